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
import android.widget.TextView;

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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceSettingTest extends AppTestBase {

    private ServiceSettingActivity open() {
        ServiceSettingActivity a = Robolectric.buildActivity(ServiceSettingActivity.class).setup().get();
        waitFor(() -> rows(a).size() == 1);
        return a;
    }

    /** The add-on rows of the list, after a frame has laid them out. */
    private static List<View> rows(ServiceSettingActivity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView rv = a.findViewById(R.id.lurv);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(R.id.ibtn_delete) != null) {
                rows.add(rv.getChildAt(i));
            }
        }
        return rows;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(ServiceSettingActivity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static boolean checked(ServiceSettingActivity a, int id) {
        return ((SwitchCompat) a.findViewById(id)).isChecked();
    }

    /** Taps a row and returns the bottom dialog it opened. */
    private static Dialog edit(ServiceSettingActivity a, int row) {
        a.findViewById(row).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void plus(Dialog d, int times) {
        ViewGroup stepper = d.findViewById(R.id.view_amount);
        for (int i = 0; i < times; i++) {
            stepper.getChildAt(2).performClick();
        }
    }

    private JsonObject stored(String group) {
        return server().data().getAsJsonObject("serviceSettings").getAsJsonObject("D001").getAsJsonObject(group);
    }

    @Test
    public void screenShowsTheServersSettings() {
        login();
        ServiceSettingActivity a = open();
        assertEquals("20元", text(a, R.id.tv_question_price));
        assertEquals("0人", text(a, R.id.tv_charity_person));
        assertEquals("20条", text(a, R.id.tv_charity_msglimit));
        assertEquals("24小时", text(a, R.id.tv_charity_duration));
        assertEquals("30元", text(a, R.id.tv_visit_price));
        assertEquals("10人", text(a, R.id.tv_charityvisit_person));
        assertEquals("1次", text(a, R.id.tv_freevisit_count));
        assertEquals("10条", text(a, R.id.tv_offline_tp_msg_limit));
        assertTrue(checked(a, R.id.sc_question));
        assertFalse(checked(a, R.id.sc_charity));
        assertTrue(checked(a, R.id.sc_charityvisit));
        View cap = rows(a).get(0);
        assertEquals("10", text(cap, R.id.et_input_times));
        assertEquals("5", text(cap, R.id.et_input_price));
        assertEquals(View.GONE, cap.findViewById(R.id.ibtn_delete).getVisibility());
    }

    @Test
    public void stepperEditIsSavedToTheServer() {
        login();
        ServiceSettingActivity a = open();
        Dialog d = edit(a, R.id.rl_charity_msglimit);
        plus(d, 2);
        d.findViewById(R.id.btn_dialog_confirm).performClick();
        assertFalse(d.isShowing());
        assertEquals("22条", text(a, R.id.tv_charity_msglimit));

        a.findViewById(R.id.tv_right).performClick();
        waitFor(() -> stored("questionSettings").get("questionMsgLimit").getAsInt() == 22);
        waitFor(() -> "22条".equals(text(a, R.id.tv_charity_msglimit)));
    }

    @Test
    public void nonNumericPriceIsRefusedByTheServer() {
        login();
        ServiceSettingActivity a = open();
        Dialog d = edit(a, R.id.rl_question_price);
        EditText money = d.findViewById(R.id.et_money);
        assertEquals("20", money.getText().toString());
        money.setText("abc");
        d.findViewById(R.id.btn_dialog_confirm).performClick();
        assertEquals("abc元", text(a, R.id.tv_question_price));

        a.findViewById(R.id.tv_right).performClick();
        waitFor(() -> "费用须为不小于0的数字".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("20", stored("questionSettings").get("questionPrice").getAsString());
    }

    @Test
    public void charityRowsFollowTheirSwitches() {
        login();
        ServiceSettingActivity a = open();
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.rl_charity_price).performClick();
        assertEquals(a.getString(R.string.str_open_charity), ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());

        // switching charity on asks for the person count, switching it off clears it
        a.findViewById(R.id.sc_charity).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("设置本次咨询义诊可参与患者人数", text(d.getWindow().getDecorView(), R.id.tv_dialog_title));
        plus(d, 3);
        d.findViewById(R.id.btn_dialog_confirm).performClick();
        assertEquals("3人", text(a, R.id.tv_charity_person));
        a.findViewById(R.id.sc_charityvisit).performClick();

        a.findViewById(R.id.tv_right).performClick();
        waitFor(() -> "Y".equals(stored("questionSettings").get("enableCharityQuestion").getAsString()));
        assertEquals(3, stored("questionSettings").get("charityQuestionPersonLimit").getAsInt());
        assertEquals("N", stored("visitSettings").get("enableCharityvisit").getAsString());
        assertEquals(0, stored("visitSettings").get("charityvisitPersonLimit").getAsInt());
    }

    @Test
    public void backWithAnUnsavedEditPrompts() {
        login();
        ServiceSettingActivity plain = open();
        plain.onBackPressed();
        assertTrue(plain.isFinishing());

        ServiceSettingActivity a = open();
        Dialog d = edit(a, R.id.rl_visit_duration);
        plus(d, 1);
        d.findViewById(R.id.btn_dialog_confirm).performClick();
        a.findViewById(R.id.ibtn_left).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(a.isFinishing());
        assertEquals("放弃保存", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> stored("visitSettings").get("visitServiceDuration").getAsInt() == 49);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void addOnRowWithinTheCapsIsAddedAndDeletedAndOneAboveIsRefused() {
        login();
        ServiceSettingActivity a = open();
        a.findViewById(R.id.ibtn_give_add).performClick();
        View form = a.findViewById(R.id.rl_visit_ask_time_setting);
        assertEquals(View.VISIBLE, form.getVisibility());
        EditText times = form.findViewById(R.id.et_input_times);
        EditText price = form.findViewById(R.id.et_input_price);

        times.setText("11");
        price.setText("3");
        form.findViewById(R.id.ibtn_give_done).performClick();
        assertEquals(a.getString(R.string.str_times_error), ShadowToast.getTextOfLatestToast());
        times.setText("8");
        price.setText("6");
        form.findViewById(R.id.ibtn_give_done).performClick();
        assertEquals(a.getString(R.string.str_price_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server().data().getAsJsonArray("askTimeSettings").size());

        // the keyboard's next on the price field adds the row
        price.setText("4.50");
        price.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        waitFor(() -> rows(a).size() == 2);
        assertEquals(2, server().data().getAsJsonArray("askTimeSettings").size());
        View added = rows(a).get(1);
        assertEquals("8", text(added, R.id.et_input_times));
        assertEquals("4.5", text(added, R.id.et_input_price));

        added.findViewById(R.id.ibtn_delete).performClick();
        waitFor(() -> rows(a).size() == 1);
        assertEquals(1, server().data().getAsJsonArray("askTimeSettings").size());
    }
}
