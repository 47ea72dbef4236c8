/*
 * Exercises ServiceSettingActivity against AppTestBase's server. open logs in, starts the screen
 * and waits until the list holds the one seeded add-on row, so every test begins from loaded
 * settings. Edits are made in bottom dialogs through edit and plusAndConfirm, and change only the
 * screen until tv_right saves. stored then reads the serviceSettings groups for D001 from the live
 * server data. Add-on rows are added to and deleted from the server's askTimeSettings array, and
 * rows counts them on screen.
 */
package com.galnelor.doc.service;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galnelor.doc.AppTestBase;
import com.galnelor.doc.R;
import com.galnelor.doc.ui.my.ServiceSettingActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceSettingTest extends AppTestBase {

    private ServiceSettingActivity open() {
        login();
        ServiceSettingActivity a = Robolectric.buildActivity(ServiceSettingActivity.class).setup().get();
        // rows is polled so that the test waits for the settings to arrive, not just for the
        // activity to be created.
        waitFor(() -> rows(a).size() == 1);
        return a;
    }

    /** The add-on rows of the list, after a frame has laid them out. */
    private static List<View> rows(ServiceSettingActivity a) {
        // Idling the main looper for 50 ms lets pending layout run on each call, so the
        // RecyclerView has children before they are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView rv = a.findViewById(R.id.lurv);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only children that hold an ibtn_delete count as add-on rows; any other child of lurv
            // is skipped.
            if (rv.getChildAt(i).findViewById(R.id.ibtn_delete) != null) {
                rows.add(rv.getChildAt(i));
            }
        }
        return rows;
    }

    private static boolean checked(ServiceSettingActivity a, int id) {
        return ((SwitchCompat) a.findViewById(id)).isChecked();
    }

    /** Taps a row and returns the bottom dialog it opened. */
    private static Dialog edit(ServiceSettingActivity a, int row) {
        click(a, row);
        return ShadowDialog.getLatestDialog();
    }

    private static void plusAndConfirm(Dialog d, int times) {
        ViewGroup stepper = d.findViewById(R.id.view_amount);
        for (int i = 0; i < times; i++) {
            // Child 2 of the stepper is the button that raises the value. For example, two taps
            // take the seeded 20条 to 22条.
            stepper.getChildAt(2).performClick();
        }
        click(d.findViewById(R.id.btn_dialog_confirm));
    }

    private JsonObject stored(String group) {
        // Each call reads the live server JSON, so polling it inside waitFor sees the save as soon
        // as it lands.
        return server().data().getAsJsonObject("serviceSettings").getAsJsonObject("D001").getAsJsonObject(group);
    }

    @Test
    public void screenShowsTheServersSettings() {
        ServiceSettingActivity a = open();
        assertEquals("20元", text(a, R.id.tv_question_price));
        assertEquals("0人", text(a, R.id.tv_charity_person));
        assertEquals("20条", text(a, R.id.tv_charity_msglimit));
        assertEquals("24小时", text(a, R.id.tv_charity_duration));
        assertEquals("1次", text(a, R.id.tv_freevisit_count));
        assertTrue(checked(a, R.id.sc_question));
        assertFalse(checked(a, R.id.sc_charity));
        // The seeded row's delete button is GONE yet still present, so rows counts it. It holds
        // the caps of 10 times and 5 for price used in the add-on test.
        View cap = rows(a).get(0);
        assertEquals("10", text(cap, R.id.et_input_times));
        assertEquals("5", text(cap, R.id.et_input_price));
        assertEquals(View.GONE, cap.findViewById(R.id.ibtn_delete).getVisibility());
    }

    @Test
    public void stepperEditIsSavedToTheServer() {
        ServiceSettingActivity a = open();
        Dialog d = edit(a, R.id.rl_charity_msglimit);
        plusAndConfirm(d, 2);
        assertFalse(d.isShowing());
        // The new value shows as soon as the dialog confirms. The server is only updated after
        // tv_right, which is why the test waits for 22 there.
        assertEquals("22条", text(a, R.id.tv_charity_msglimit));
        click(a, R.id.tv_right);
        waitFor(() -> stored("questionSettings").get("questionMsgLimit").getAsInt() == 22);
    }

    @Test
    public void nonNumericPriceIsRefusedByTheServer() {
        ServiceSettingActivity a = open();
        Dialog d = edit(a, R.id.rl_question_price);
        EditText money = d.findViewById(R.id.et_money);
        assertEquals("20", money.getText().toString());
        // The price dialog accepts any text and the screen shows "abc元". The refusal comes only
        // from the server on save, and the stored price stays "20".
        money.setText("abc");
        click(d.findViewById(R.id.btn_dialog_confirm));
        assertEquals("abc元", text(a, R.id.tv_question_price));
        click(a, R.id.tv_right);
        waitFor(() -> "费用须为不小于0的数字".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("20", stored("questionSettings").get("questionPrice").getAsString());
    }

    @Test
    public void charityRowsFollowTheirSwitches() {
        ServiceSettingActivity a = open();
        // While charity is off, tapping one of its rows only toasts and opens no dialog.
        click(a, R.id.rl_charity_price);
        assertEquals(a.getString(R.string.str_open_charity), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Tapping the charity switch itself turns it on and opens the dialog for the person limit.
        // Three plus taps from the seeded 0人 give 3人.
        Dialog d = edit(a, R.id.sc_charity);
        assertEquals("设置本次咨询义诊可参与患者人数", text(d.getWindow().getDecorView(), R.id.tv_dialog_title));
        plusAndConfirm(d, 3);
        assertEquals("3人", text(a, R.id.tv_charity_person));
        click(a, R.id.sc_charityvisit);
        click(a, R.id.tv_right);
        waitFor(() -> "Y".equals(stored("questionSettings").get("enableCharityQuestion").getAsString()));
        assertEquals(3, stored("questionSettings").get("charityQuestionPersonLimit").getAsInt());
        // After the visit switch is tapped, the visit group is stored as off with a limit of 0.
        assertEquals("N", stored("visitSettings").get("enableCharityvisit").getAsString());
        assertEquals(0, stored("visitSettings").get("charityvisitPersonLimit").getAsInt());
    }

    @Test
    public void backWithAnUnsavedEditPrompts() {
        ServiceSettingActivity a = open();
        // One plus tap on the visit duration leaves an unsaved change, so back shows the prompt
        // instead of finishing.
        plusAndConfirm(edit(a, R.id.rl_visit_duration), 1);
        click(a, R.id.ibtn_left);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(a.isFinishing());
        assertEquals("放弃保存", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The positive button saves. The duration then reads 49 on the server, one more than the
        // seed.
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        // after the save, D001 (no prescription password, one required) is asked to set one
        waitFor(() -> ShadowDialog.getLatestDialog() != prompt);
        AlertDialog setPassword = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("去设置", setPassword.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(49, stored("visitSettings").get("visitServiceDuration").getAsInt());
        assertFalse(a.isFinishing());
        // Only after the set-password dialog does a further back finish the screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void addOnRowWithinTheCapsIsAddedAndDeletedAndOneAboveIsRefused() {
        ServiceSettingActivity a = open();
        click(a, R.id.ibtn_give_add);
        View form = a.findViewById(R.id.rl_visit_ask_time_setting);
        assertEquals(View.VISIBLE, form.getVisibility());
        EditText times = form.findViewById(R.id.et_input_times);
        EditText price = form.findViewById(R.id.et_input_price);
        // 11 times is above the seeded cap of 10 and is refused. Then price 6 is above the cap of
        // 5 and is refused with a separate toast.
        times.setText("11");
        price.setText("3");
        click(form.findViewById(R.id.ibtn_give_done));
        assertEquals(a.getString(R.string.str_times_error), ShadowToast.getTextOfLatestToast());
        times.setText("8");
        price.setText("6");
        click(form.findViewById(R.id.ibtn_give_done));
        assertEquals(a.getString(R.string.str_price_error), ShadowToast.getTextOfLatestToast());

        price.setText("4.50");
        // The editor's next action adds the row just as ibtn_give_done would. The server keeps
        // 4.50 and the row shows 4.5.
        price.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        waitFor(() -> rows(a).size() == 2);
        assertEquals(2, server().data().getAsJsonArray("askTimeSettings").size());
        View added = rows(a).get(1);
        assertEquals("8", text(added, R.id.et_input_times));
        assertEquals("4.5", text(added, R.id.et_input_price));
        server().data().getAsJsonArray("askTimeSettings").remove(0); // then no row at all, not even the caps
        added.findViewById(R.id.ibtn_delete).performClick();
        waitFor(() -> rows(a).isEmpty());
        times.setText("1");
        price.setText("1");
        // With the cap row gone, this valid-looking entry adds nothing to the server's list.
        click(form.findViewById(R.id.ibtn_give_done));
        assertEquals(0, server().data().getAsJsonArray("askTimeSettings").size());
    }
}
