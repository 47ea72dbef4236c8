/*
 * Drives the My section's screens as doctor D001 against the StubServer, and checks both the
 * screens and the server's stored JSON after each change. list waits until a screen's R.id.rv
 * adapter holds the expected number of rows, because rows arrive only once the server's answer has
 * run on the main looper. phrases reads D001's stored phrase array of one kind, so a test can
 * confirm that an edit reached the server and not only the screen.
 */
package com.galnelor.doc.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnelor.doc.AppTestBase;
import com.galnelor.doc.R;
import com.galnelor.doc.ui.medicine.CommonMedicineActivity;
import com.galnelor.doc.ui.my.ChatTpActivity;
import com.galnelor.doc.ui.patient.MyPatientListActivity;
import com.galnelor.doc.ui.recipe.RecipeTpDetailActivity;
import com.galnelor.doc.ui.setting.SettingActivity;
import com.galnelor.doc.util.ResUtils;
import com.galnelor.doc.widget.EditTextCountView;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The My page's lists: patients, common medicines, phrases and picking a chief complaint. */
public class MyListsTest extends AppTestBase {

    private RecyclerView list(Activity a, int rows) {
        RecyclerView rv = a.findViewById(R.id.rv);
        // The check polls through waitFor, so a count that never arrives fails after ten seconds.
        waitFor(() -> rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    private JsonArray phrases(String kind) {
        return server().data().getAsJsonObject("chatTps").getAsJsonObject("D001").getAsJsonArray(kind);
    }

    @Test
    public void patientListShowsTheDoctorsPatientsWithZeroCountsGray() {
        login();
        RecyclerView rv = list(Robolectric.buildActivity(MyPatientListActivity.class).setup().get(), 2);
        View zhang = row(rv, 0);
        View zhao = row(rv, 1);
        assertEquals("张三", text(zhang, R.id.tv_patient_name));
        assertEquals("男,45岁", text(zhang, R.id.tv_patient_info));
        assertEquals("3", text(zhang, R.id.tv_inquiry_count));
        assertEquals("0", text(zhao, R.id.tv_recipe_count));
        // A zero count is drawn in dark gray and a non-zero one in the primary colour.
        assertEquals(ResUtils.getColor(R.color.color_dark_gray), ((TextView) zhao.findViewById(R.id.tv_recipe_count)).getCurrentTextColor());
        assertEquals(ResUtils.getColor(R.color.colorPrimary), ((TextView) zhao.findViewById(R.id.tv_inquiry_count)).getCurrentTextColor());
    }

    @Test
    public void commonMedicineUsageChangedThroughTheDialogIsSavedAndADeletedOneLeaves() {
        login();
        CommonMedicineActivity a = Robolectric.buildActivity(CommonMedicineActivity.class).setup().get();
        RecyclerView rv = list(a, 2);
        row(rv, 0).findViewById(R.id.ibtn_modify).performClick();
        // The dialog fragment is shown through a transaction, so the test waits until the fragment
        // manager can find it by tag.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("MedSelectDialogFragment") != null);
        View dialog = a.getSupportFragmentManager().findFragmentByTag("MedSelectDialogFragment").getView();
        ((EditText) dialog.findViewById(R.id.et_dose)).setText("10");
        dialog.findViewById(R.id.tv_confirm).performClick();
        JsonArray common = server().data().getAsJsonObject("commonMedicines").getAsJsonArray("D001");
        // The stored dose changes on the server first, and then the row text shows the new dose.
        waitFor(() -> "10".equals(common.get(0).getAsJsonObject().getAsJsonObject("medItemModel").get("doseAmount").getAsString()));
        waitFor(() -> text(row(rv, 0), R.id.tv_dosingroute).equals("用法用量：10mg,口服 每日一次"));

        row(rv, 1).findViewById(R.id.ibtn_delete).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // The removal is checked both in the adapter and in the server's array.
        assertEquals(1, common.size());
    }

    @Test
    public void chatPhrasesAreEditedAndDeleted() {
        login();
        Activity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // launch starts ChatTpActivity from the settings screen, and next then builds the activity
        // from that intent.
        ChatTpActivity.launch(host, 1);
        RecyclerView rv = list(next(host, ChatTpActivity.class), 2);
        row(rv, 0).findViewById(R.id.iv_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditTextCountView et = dialog.findViewById(R.id.etcv_msg);
        assertEquals("您好，请详细描述一下您的症状。", et.getText());
        // Text made only of spaces is refused with a toast, and the dialog stays open.
        et.setEtText("  ");
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        et.setEtText("您好，请问哪里不舒服？");
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        // A non-blank text closes the dialog once it has been saved.
        waitFor(() -> !dialog.isShowing());
        assertEquals("您好，请问哪里不舒服？", phrases("Chat").get(0).getAsJsonObject().get("chatTpMsg").getAsString());
        waitFor(() -> text(row(rv, 0), R.id.tv_tp_msg).equals("您好，请问哪里不舒服？"));

        row(rv, 1).findViewById(R.id.iv_delete).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(1, phrases("Chat").size());
    }

    @Test
    public void aPickedChiefComplaintLandsInTheDetailScreensZs() {
        login();
        RecipeTpDetailActivity detail = Robolectric.buildActivity(RecipeTpDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RecipeTpDetailActivity.class).putExtra("tag", RecipeTpDetailActivity.ADD).putExtra("recipeName", "模板")).setup().get();
        detail.findViewById(R.id.ibtn_import_zs).performClick();
        ChatTpActivity pick = next(detail, ChatTpActivity.class);
        assertEquals("选择主诉", text(pick.getWindow().getDecorView(), R.id.tv_title));
        // Tapping a phrase finishes the picker, and the phrase then appears in the detail screen's
        // et_zs, which the test waits for.
        row(list(pick, 2), 1).performClick();
        assertTrue(pick.isFinishing());
        waitFor(() -> "咳嗽咳痰一周".equals(((EditText) detail.findViewById(R.id.et_zs)).getText().toString()));
    }
}
