/*
 * Tests the offline prescription form of RecipeTpDetailActivity and the prescription list of
 * VisitDetailActivity against the test server. offline logs in as a given doctor, can turn off
 * that doctor's operation-password requirement, and starts the form for adding or modifying. fill
 * types the patient name, chief complaint and diagnosis; the tests then submit and use qrDialog to
 * wait for the QR dialog that the form shows once the server accepts. Results are checked directly
 * in the server's offlineRecipes and prescriptions lists. row and qrDialog wrap settle so that
 * each assertion runs only once the asynchronous view it needs exists.
 */
package com.galnelor.doc.offline;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelor.doc.AppTestBase;
import com.galnelor.doc.R;
import com.galnelor.doc.ui.inquiry.VisitDetailActivity;
import com.galnelor.doc.ui.my.RecipePwdSettingActivity;
import com.galnelor.doc.ui.recipe.RecipeQrActivity;
import com.galnelor.doc.ui.recipe.RecipeTpActivity;
import com.galnelor.doc.ui.recipe.RecipeTpDetailActivity;
import com.galnelor.doc.util.EncryptionUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline prescriptions through RecipeTpDetailActivity, and a visit's prescriptions in VisitDetailActivity. */
public class OfflineRecipeTest extends AppTestBase {

    @Test
    public void offlineWithoutPasswordShowsQrAndOkCloses() {
        // Submitting the empty form is refused with the chief complaint toast; idle then runs
        // queued main-thread work before the test goes on.
        RecipeTpDetailActivity d = offline("D001", RecipeTpDetailActivity.OFFLINE_RECIPE_ADD, null, false);
        d.findViewById(R.id.tv_btn).performClick();
        assertEquals("主诉不能为空", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // Import opens RecipeTpActivity; using its first template fills this form's medicine list.
        d.findViewById(R.id.tv_import).performClick();
        RecipeTpActivity pick = next(d, RecipeTpActivity.class);
        row(pick.findViewById(R.id.lurv), 0, R.id.tv_use).performClick();
        RecyclerView meds = d.findViewById(R.id.rv);
        settle(() -> meds.getAdapter().getItemCount() > 0);
        d.findViewById(R.id.tv_user_sex).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("女", text(d.findViewById(R.id.tv_user_sex)));
        shadowOf(Looper.getMainLooper()).idle();
        fill(d, "王芳芳", "发热1天", "急性上呼吸道感染");
        d.findViewById(R.id.tv_btn).performClick();
        Dialog qr = qrDialog(null);
        assertEquals("就诊人姓名：王芳芳", text(qr.findViewById(R.id.tv_name)));
        ImageView iv = qr.findViewById(R.id.iv_qr_code);
        settle(() -> iv.getDrawable() instanceof BitmapDrawable);
        // The new record is at index 1 of offlineRecipes, after the record the server data already
        // held.
        JsonObject r = server().list("offlineRecipes").get(1).getAsJsonObject();
        assertEquals("女", r.get("patientLinkGender").getAsString());
        assertEquals(meds.getAdapter().getItemCount(), r.getAsJsonArray("medItemList").size());
        // OK must close the dialog and also finish the form.
        qr.findViewById(R.id.tv_btn_ok).performClick();
        assertTrue(d.isFinishing());
    }

    @Test
    public void secondDoctorTypesDiagnosisAndGetsQr() {
        RecipeTpDetailActivity d = offline("D002", RecipeTpDetailActivity.OFFLINE_RECIPE_ADD, null, false);
        // For D002 the diagnosis picker row is hidden, leaving only the typed diagnosis field.
        settle(() -> d.findViewById(R.id.rl_zd_select).getVisibility() == View.GONE);
        fill(d, "周敏", "口渴多饮1月", "2型糖尿病");
        d.findViewById(R.id.tv_btn).performClick();
        qrDialog(null);
        JsonObject r = server().list("offlineRecipes").get(1).getAsJsonObject();
        assertEquals("D002", r.get("docFlow").getAsString());
        assertEquals("2型糖尿病", r.get("zd").getAsString());
    }

    @Test
    public void passwordRequiredPromptsOrAsksForIt() {
        // needPwd true keeps the server's password requirement in place for D001.
        RecipeTpDetailActivity d = offline("D001", RecipeTpDetailActivity.OFFLINE_RECIPE_ADD, null, true);
        fill(d, "李雷", "头痛2天", "头痛");
        d.findViewById(R.id.tv_btn).performClick();
        // With no password stored for D001, submitting shows a prompt; its positive button opens
        // RecipePwdSettingActivity and leaves the submit button enabled for a retry.
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(prompt.findViewById(android.R.id.message)).startsWith("为保障您的账户安全"));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent set = shadowOf(d).getNextStartedActivity();
        assertEquals(RecipePwdSettingActivity.class.getName(), set.getComponent().getClassName());
        assertTrue(d.findViewById(R.id.tv_btn).isEnabled());

        // Stores an operation password for D001, encrypted with EncryptionUtils, so the next
        // submit asks for the code instead of prompting the doctor to set one.
        server().data().getAsJsonObject("opPasswords").addProperty("D001",
                EncryptionUtils.encryptToBase64("246810", "YOUR_OP_PWD_KEY"));
        d.findViewById(R.id.tv_btn).performClick();
        settle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.verification_view) != null);
        ViewGroup code = ShadowDialog.getLatestDialog().findViewById(R.id.verification_view);
        // Every EditText child of the verification view gets the full code; no click follows, so
        // entering the code alone must lead on to the QR dialog.
        for (int i = 0; i < code.getChildCount(); i++) {
            if (code.getChildAt(i) instanceof EditText) {
                ((EditText) code.getChildAt(i)).setText("246810");
            }
        }
        qrDialog(null);
        assertEquals("头痛2天", server().list("offlineRecipes").get(1).getAsJsonObject().get("zs").getAsString());
    }

    @Test
    public void offlineRecordLoadsAndResubmits() {
        // Modify mode with registerFlow R001 loads the stored record; offline skips its empty-form
        // wait because registerFlow is not null.
        RecipeTpDetailActivity d = offline("D001", RecipeTpDetailActivity.OFFLINE_RECIPE_MODIFY, "R001", false);
        settle(() -> "陈静".equals(text(d.findViewById(R.id.et_user_name))));
        assertEquals("女", text(d.findViewById(R.id.tv_user_sex)));
        assertEquals("急性支气管炎", text(d.findViewById(R.id.et_zd_input)));
        assertEquals("咳嗽咳痰3天", text(d.findViewById(R.id.et_zs)));
        assertEquals(1, ((RecyclerView) d.findViewById(R.id.rv)).getAdapter().getItemCount());
        // In modify mode the submit button carries the confirm label.
        assertEquals("确认提交", text(d.findViewById(R.id.tv_btn)));
        ((EditText) d.findViewById(R.id.et_zs)).setText("咳嗽3天，夜间加重");
        d.findViewById(R.id.tv_btn).performClick();
        qrDialog(null);
        // Resubmitting updates R001 in place: the list still holds one record, and the medicine's
        // frequency survives the round trip.
        JsonObject r = server().find("offlineRecipes", "registerFlow", "R001");
        assertEquals("咳嗽3天，夜间加重", r.get("zs").getAsString());
        assertEquals(1, server().list("offlineRecipes").size());
        assertEquals("每日两次", r.getAsJsonArray("medItemList").get(0).getAsJsonObject()
                .getAsJsonObject("medItemModel").get("adviceFreqName").getAsString());
    }

    @Test
    public void visitListModifiesShowsQrAndRevokes() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitDetailActivity.class)
                .putExtra("type", 1).putExtra("content", "").putExtra("questionFlow", "Q001");
        VisitDetailActivity v = Robolectric.buildActivity(VisitDetailActivity.class, intent).setup().get();
        RecyclerView rv = v.findViewById(R.id.rv);
        // Row 0 is an approved prescription with no revoke action; row 1 is rejected and shows its
        // reason in brackets.
        View passed = row(rv, 0, R.id.ll_content);
        assertEquals("-处方1", text(passed.findViewById(R.id.tv_recipe_child_title)));
        assertEquals("审核通过", text(passed.findViewById(R.id.tv_audit_status)));
        assertEquals(View.GONE, passed.findViewById(R.id.tv_revoke).getVisibility());
        View rejected = row(rv, 1, R.id.ll_content);
        assertEquals("（阿司匹林肠溶片每日一次、每次1片即可，请调整后重新提交。）", text(rejected.findViewById(R.id.tv_reject_reason)));

        rejected.findViewById(R.id.tv_modify).performClick();
        Intent started = shadowOf(v).getNextStartedActivity();
        assertEquals(RecipeTpDetailActivity.class.getName(), started.getComponent().getClassName());
        // Modifying the rejected prescription opens the form in MODIFY_RECIPE mode with that
        // prescription's flow, AR001.
        assertEquals(RecipeTpDetailActivity.MODIFY_RECIPE, started.getIntExtra("tag", 0));
        assertEquals("AR001", started.getStringExtra("advice_recipe_flow"));

        // A single ACTION_UP at (1, 1) on the approved row's medicine list counts as a tap and
        // opens RecipeQrActivity.
        passed.findViewById(R.id.rv_med).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        RecipeQrActivity q = next(v, RecipeQrActivity.class);
        assertEquals("处方二维码", text(q.findViewById(R.id.tv_title)));
        settle(() -> ((ImageView) q.findViewById(R.id.iv_qr)).getDrawable() instanceof BitmapDrawable);

        // Revoking row 1 marks AR001 as revoked on the server and redraws its title with the void
        // suffix and a strike-through.
        rejected.findViewById(R.id.tv_revoke).performClick();
        settle(() -> text(row(rv, 1, R.id.tv_recipe_child_title)).equals("-处方2（已作废）"));
        assertEquals("Y", server().find("prescriptions", "adviceRecipeFlow", "AR001").get("isRevoke").getAsString());
        TextView title = (TextView) row(rv, 1, R.id.tv_recipe_child_title);
        assertTrue((title.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // the struck-through row's holder, bound again to the active prescription, is plain
        rv.getAdapter().bindViewHolder(rv.findViewHolderForAdapterPosition(1), 0);
        // Rebinding must clear the strike-through flag, so a reused holder keeps no stale styling.
        assertEquals(0, title.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Logs in as docFlow and, when needPwd is false, sets opPasswordRequired to N on that doctor's
     * server record before starting the form with tag and registerFlow. For a new form
     * (registerFlow null) it waits until the diagnosis input row is visible, which marks the form
     * as loaded.
     */
    private RecipeTpDetailActivity offline(String docFlow, int tag, String registerFlow, boolean needPwd) {
        login(docFlow);
        if (!needPwd) {
            server().find("doctors", "doctorFlow", docFlow).addProperty("opPasswordRequired", "N");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeTpDetailActivity.class)
                .putExtra("tag", tag).putExtra("questionFlow", "").putExtra("registerFlow", registerFlow);
        RecipeTpDetailActivity d = Robolectric.buildActivity(RecipeTpDetailActivity.class, intent).setup().get();
        if (registerFlow == null) {
            settle(() -> d.findViewById(R.id.rl_zd_input).getVisibility() == View.VISIBLE);
        }
        return d;
    }

    /**
     * Fills patient name, chief complaint and typed diagnosis, in that order of arguments.
     */
    private static void fill(RecipeTpDetailActivity d, String name, String zs, String zd) {
        ((EditText) d.findViewById(R.id.et_user_name)).setText(name);
        ((EditText) d.findViewById(R.id.et_zs)).setText(zs);
        ((EditText) d.findViewById(R.id.et_zd_input)).setText(zd);
    }

    /**
     * Waits for a showing dialog that has an OK button and is not previous; every caller passes
     * null, which accepts any such dialog.
     */
    private Dialog qrDialog(Dialog previous) {
        settle(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest != previous && latest.isShowing() && latest.findViewById(R.id.tv_btn_ok) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Waits until the holder at pos is laid out and contains id, then returns that child view of
     * the holder.
     */
    private View row(RecyclerView rv, int pos, int id) {
        settle(() -> {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
            return h != null && h.itemView.findViewById(id) != null;
        });
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }
}
