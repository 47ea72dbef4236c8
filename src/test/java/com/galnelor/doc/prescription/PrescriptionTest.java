/*
 * Drives the prescribing screen (RecipeTpDetailActivity) in MAKE, SUPPLEMENT_ILL_HISTORY and
 * MODIFY_RECIPE modes, and the prescription password screen, against AppTestBase's server, then
 * checks both the screen and the JSON the server kept. Each test logs in through open or
 * pwdScreen, which start the screen from a plain host Activity and take the activity that was
 * launched next. template builds the RecipeTp handed in from the server's own seed records. stored
 * reads the Q002 prescription, so a null there shows nothing was submitted. In the password test
 * the password must be set on the security screen before the prescribing screen asks for it.
 */
package com.galnelor.doc.prescription;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.galnelor.doc.AppTestBase;
import com.galnelor.doc.R;
import com.galnelor.doc.entity.response.RecipeTp;
import com.galnelor.doc.ui.my.RecipePwdSettingActivity;
import com.galnelor.doc.ui.my.SecuritySettingActivity;
import com.galnelor.doc.ui.recipe.RecipeTpDetailActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Prescribing (MAKE / SUPPLEMENT / MODIFY) with the prescription password, and setting that password. */
public class PrescriptionTest extends AppTestBase {

    /**
     * In MAKE mode the template's one medicine is imported at once, but an empty zs still blocks
     * the submit until it is typed.
     */
    @Test
    public void makeImportsTemplateRefusesEmptyZsAndSubmits() {
        RecipeTpDetailActivity d = open(RecipeTpDetailActivity.MAKE, "Q002", template(""), null, false);
        assertEquals(1, this.<RecyclerView>view(d, R.id.rv).getAdapter().getItemCount());
        click(d.findViewById(R.id.tv_btn));
        assertEquals("主诉不能为空", ShadowToast.getTextOfLatestToast());
        this.<EditText>view(d, R.id.et_zs).setText("血压偏高2周");
        click(d.findViewById(R.id.tv_btn));
        // After the accepted submit the screen finishes, and the stored zd joins the chosen
        // diagnosis and the typed inputZd with a full-width semicolon.
        waitFor(d::isFinishing);
        JsonObject r = stored();
        assertEquals("PendingAudit", r.get("auditStatusId").getAsString());
        assertEquals("原发性高血压；头晕待查", r.get("zd").getAsString());
        assertEquals("苯磺酸氨氯地平片", r.getAsJsonArray("medItemList").get(0).getAsJsonObject().get("itemName").getAsString());
    }

    /**
     * Q999 has no visit in the seed, so open passes an empty patientLinkFlow and the server
     * refuses the submit.
     */
    @Test
    public void refusedSubmitShowsMessageAndFreesButton() {
        RecipeTpDetailActivity d = open(RecipeTpDetailActivity.MAKE, "Q999", template("头晕"), null, false);
        click(d.findViewById(R.id.tv_btn));
        waitFor(() -> "就诊记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the button must be enabled again and the screen still open, so the
        // doctor can retry.
        assertTrue(d.findViewById(R.id.tv_btn).isEnabled());
        assertFalse(d.isFinishing());
    }

    @Test
    public void passwordSetOnSecurityScreenGuardsPrescribing() throws InterruptedException {
        // The SMS code is read from the server's data rather than typed from a fixed value, so the
        // code check on the server is exercised for real.
        RecipePwdSettingActivity p = pwdScreen();
        setText(p, R.id.et_verify, smsCode(p));
        setText(p, R.id.et_pwd, "246810");
        setText(p, R.id.et_pwd_again, "246810");
        click(p.findViewById(R.id.btn_confirm));
        waitFor(p::isFinishing);
        assertEquals("开方密码设置成功", ShadowToast.getTextOfLatestToast());

        // With needPwd true, tv_btn opens the password dialog instead of submitting.
        RecipeTpDetailActivity d = open(RecipeTpDetailActivity.MAKE, "Q002", template("头晕"), null, true);
        click(d.findViewById(R.id.tv_btn));
        Dialog pwd = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) pwd.findViewById(R.id.rb_exempt_today)).isChecked());
        // Filling all six digits into the hidden field starts the check with no confirm tap. A
        // wrong password answers with an AlertDialog whose OK clears the field, and no
        // prescription is stored.
        codeField(pwd).setText("135790");
        waitFor(() -> ShadowDialog.getLatestDialog() != pwd);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("开方密码不正确，请重新输入。", text(alert.getWindow().getDecorView(), android.R.id.message));
        click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("", codeField(pwd).getText().toString());
        assertNull(stored());

        // The week exemption is picked before the right password goes in, so that choice is sent
        // with it and later shows up under densityFree.
        click(pwd.findViewById(R.id.rb_exempt_week));
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idle();
        codeField(pwd).setText("246810");
        main.idle();
        // The check is answered off the main thread. The loop sleeps in 5 ms steps until the
        // answer is queued on the main looper, and gives up after 2000 rounds, about 10 s.
        for (int i = 0; main.isIdle(); i++) { // until the check's answer waits on the main looper
            assertTrue("no answer in 10 s", i < 2000);
            Thread.sleep(5);
        }
        // Holding the server object's lock keeps the submission from being answered while the
        // looper runs the password answer. The asserts therefore see the moment after the dialog
        // closes and before the submit returns.
        synchronized (server()) {
            // with the prescription held at the server, the closed dialog leaves the button off
            main.idle();
            assertFalse(pwd.isShowing());
            assertFalse(d.findViewById(R.id.tv_btn).isEnabled());
        }
        // Once the lock is released the submission completes and the screen finishes.
        waitFor(d::isFinishing);
        assertEquals("PendingAudit", stored().get("auditStatusId").getAsString());
        assertEquals(2, server().data().getAsJsonObject("densityFree").getAsJsonObject("D001").get("P002").getAsInt());
    }

    @Test
    public void modifyRejectedRecipeShowsAuditAndStoresChange() {
        // with no recipe come (one the server lacks), 审方结果 has nothing to show
        RecipeTpDetailActivity none = open(RecipeTpDetailActivity.MODIFY_RECIPE, "Q001", null, "AR404", false);
        waitFor(() -> "处方不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A plain performClick with no assert: tapping 审方结果 with nothing loaded only has to run
        // without an exception.
        none.findViewById(R.id.tv_right).performClick();

        // AR001 is loaded from the server, and tv_right shows because that record carries an audit
        // result, which opens as a message dialog.
        RecipeTpDetailActivity d = open(RecipeTpDetailActivity.MODIFY_RECIPE, "Q001", null, "AR001", false);
        waitFor(() -> "反复头晕1月".equals(this.<EditText>view(d, R.id.et_zs).getText().toString()));
        assertEquals("原发性高血压", this.<EditText>view(d, R.id.et_zd).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_right).getVisibility());
        click(d.findViewById(R.id.tv_right));
        Dialog audit = ShadowDialog.getLatestDialog();
        assertEquals("用法用量不合理\n阿司匹林肠溶片每日一次、每次1片即可，请调整后重新提交。",
                text(audit.getWindow().getDecorView(), android.R.id.message));
        audit.dismiss();
        // Only yz is changed. The submit writes back to AR001 itself, resets it to PendingAudit
        // and keeps its medicine list.
        this.<EditText>view(d, R.id.et_yz).setText("低盐饮食，阿司匹林每日1片");
        click(d.findViewById(R.id.tv_btn));
        waitFor(d::isFinishing);
        JsonObject r = server().find("prescriptions", "adviceRecipeFlow", "AR001");
        assertEquals("低盐饮食，阿司匹林每日1片", r.get("yz").getAsString());
        assertEquals("PendingAudit", r.get("auditStatusId").getAsString());
        assertEquals("阿司匹林肠溶片", r.getAsJsonArray("medItemList").get(0).getAsJsonObject().get("itemName").getAsString());
    }

    @Test
    public void supplementImportsOnlyOnGoImport() {
        // In SUPPLEMENT_ILL_HISTORY mode nothing is filled on open. An AlertDialog asks first, and
        // only its positive button imports zs, the medicine and the illHistory that is stored
        // later.
        RecipeTpDetailActivity d = open(RecipeTpDetailActivity.SUPPLEMENT_ILL_HISTORY, "Q002", template("头晕"), null, false);
        assertEquals("写病历开处方", text(d, R.id.tv_title));
        assertEquals("", this.<EditText>view(d, R.id.et_zs).getText().toString());
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("头晕", this.<EditText>view(d, R.id.et_zs).getText().toString());
        assertEquals(1, this.<RecyclerView>view(d, R.id.rv).getAdapter().getItemCount());
        click(d.findViewById(R.id.tv_btn));
        waitFor(d::isFinishing);
        assertEquals("高血压病史3年", stored().get("illHistory").getAsString());
    }

    @Test
    public void pwdSettingRefusesMismatchAndWrongCode() {
        RecipePwdSettingActivity p = pwdScreen();
        String code = smsCode(p);
        // The whole server data is snapshotted as a string, so the final compare shows that
        // neither the refused taps nor the wrong code changed anything.
        String before = server().data().toString();
        setText(p, R.id.et_verify, code);
        setText(p, R.id.et_pwd, "24681");
        click(p.findViewById(R.id.btn_confirm));
        // A five-digit password is refused on the screen itself with a toast.
        assertEquals("请输入6位数字开方密码", ShadowToast.getTextOfLatestToast());
        setText(p, R.id.et_pwd, "246810");
        setText(p, R.id.et_pwd_again, "246811");
        click(p.findViewById(R.id.btn_confirm));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        // The wrong code's answer also comes after anything the refused taps might have sent.
        setText(p, R.id.et_verify, "000000".equals(code) ? "111111" : "000000");
        setText(p, R.id.et_pwd_again, "246810");
        click(p.findViewById(R.id.btn_confirm));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(p.isFinishing());
        assertFalse(server().data().getAsJsonObject("opPasswords").has("D001"));
        assertEquals(before, server().data().toString());
    }

    /** The prescribing screen as RecipeTpDetailActivity.launch starts it. */
    private RecipeTpDetailActivity open(int tag, String questionFlow, RecipeTp tp, String adviceRecipeFlow, boolean needPwd) {
        // The host Activity only gives launch a context. When the seed has no such visit, an empty
        // patientLinkFlow is passed. next then returns the RecipeTpDetailActivity that the launch
        // started.
        login();
        JsonObject visit = server().find("visits", "questionFlow", questionFlow);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RecipeTpDetailActivity.launch(from, tag, "", visit == null ? "" : visit.get("patientLinkFlow").getAsString(),
                questionFlow, tp, adviceRecipeFlow, needPwd, 1);
        return next(from, RecipeTpDetailActivity.class);
    }

    /** A past record with a chosen and a typed diagnosis and one medicine of the catalogue. */
    private RecipeTp template(String zs) {
        // The diagnosis and the medicine come from the server's diagnoses and medicines seed by
        // code, so the template refers to records the server holds. Gson then maps the JSON onto
        // RecipeTp's fields.
        JsonObject t = new JsonObject();
        t.addProperty("zs", zs);
        t.addProperty("illHistory", "高血压病史3年");
        t.addProperty("inputZd", "头晕待查");
        // "Both" means the template carries a typed diagnosis in inputZd as well as a chosen one
        // in zds.
        t.addProperty("inputMod", "Both");
        t.addProperty("yz", "低盐饮食");
        JsonArray zds = new JsonArray();
        zds.add(server().find("diagnoses", "diagCode", "I10"));
        t.add("zds", zds);
        // Each list entry wraps the catalogue medicine under medItemModel rather than holding it
        // directly.
        JsonObject item = new JsonObject();
        item.add("medItemModel", server().find("medicines", "itemFlow", "M001"));
        JsonArray meds = new JsonArray();
        meds.add(item);
        t.add("medItemList", meds);
        return new Gson().fromJson(t, RecipeTp.class);
    }

    /** 安全中心 → 开方密码, once the doctor's phone is known. */
    private RecipePwdSettingActivity pwdScreen() {
        // The helper waits for btn_send_verify to become enabled, so the tap in smsCode is not
        // lost.
        login();
        SecuritySettingActivity s = Robolectric.buildActivity(SecuritySettingActivity.class).setup().get();
        assertEquals("安全中心", text(s, R.id.tv_title));
        click(s.findViewById(R.id.tv_recipe_pwd));
        RecipePwdSettingActivity p = next(s, RecipePwdSettingActivity.class);
        waitFor(() -> p.findViewById(R.id.btn_send_verify).isEnabled());
        return p;
    }

    /** Asks for a code and reads it where the server keeps it. */
    private String smsCode(RecipePwdSettingActivity p) {
        // The send button turning off is taken as the sign that the request went out. The code is
        // then read from opPwdSmsCodes under D001.
        click(p.findViewById(R.id.btn_send_verify));
        waitFor(() -> !p.findViewById(R.id.btn_send_verify).isEnabled());
        return server().data().getAsJsonObject("opPwdSmsCodes").getAsJsonObject("D001").get("code").getAsString();
    }

    /** The prescription the seed has none of, for Q002. */
    private JsonObject stored() {
        return server().find("prescriptions", "questionFlow", "Q002");
    }

    /** The hidden field of the VerificationCodeView that takes the digits. */
    private static EditText codeField(Dialog pwd) {
        // Child 1 of the verification view is taken as the EditText. Text set there is what the
        // dialog checks.
        return (EditText) ((ViewGroup) pwd.findViewById(R.id.verification_view)).getChildAt(1);
    }

    private static void setText(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The generic return lets callers choose the view type with this.<EditText>view, with no cast.
     */
    private <T extends View> T view(Activity a, int id) {
        return a.findViewById(id);
    }
}
