/*
 * Exercises the MyFragment page inside MainActivity and the screens it opens, against the test
 * server's doctor record D001. myPage logs in, starts MainActivity and waits until the hospital
 * line is filled, so every test begins with the server's doctor data already shown. Tests then
 * edit the server's JSON data directly, trigger MyFragment.onRefresh through refresh, and wait for
 * the page or AccountManager to reflect the change. The last test instead checks that
 * SettingActivity's text size choice persists across two activity instances and scales what
 * setTextSize gives.
 */
package com.galnelor.doc.my;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnelor.doc.AppTestBase;
import com.galnelor.doc.R;
import com.galnelor.doc.api.ApiService;
import com.galnelor.doc.manager.AccountManager;
import com.galnelor.doc.ui.common.WebViewActivity;
import com.galnelor.doc.ui.fragment.MyFragment;
import com.galnelor.doc.ui.home.MainActivity;
import com.galnelor.doc.ui.license.LicenseApplyActivity;
import com.galnelor.doc.ui.medicine.CommonMedicineActivity;
import com.galnelor.doc.ui.my.ChatTpActivity;
import com.galnelor.doc.ui.my.PersonInfoActivity;
import com.galnelor.doc.ui.my.SecuritySettingActivity;
import com.galnelor.doc.ui.my.ServiceSettingActivity;
import com.galnelor.doc.ui.patient.MyPatientListActivity;
import com.galnelor.doc.ui.recipe.RecipeTpActivity;
import com.galnelor.doc.ui.setting.SettingActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyPageTest extends AppTestBase {

    private MainActivity myPage() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A non-empty hospital text shows that the doctor info request has returned and been
        // bound.
        waitFor(() -> text(main, R.id.tv_doc_hos).length() > 0);
        return main;
    }

    private JsonObject d001() {
        // Returns the server's own JSON object for D001, so properties the tests add to it show up
        // in the server's next answer.
        return server().find("doctors", "doctorFlow", "D001");
    }

    /**
     * Calls the refresh callback directly, as a pull-to-refresh gesture would, on the fragment
     * currently held in fl_content.
     */
    private static void refresh(MainActivity main) {
        ((MyFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content)).onRefresh();
    }

    @Test
    public void myPageShowsTheServersDoctorAndRefreshes() {
        MainActivity main = myPage();
        // The doctor name and title are joined by two spaces.
        assertEquals("李明  主任医师", text(main, R.id.tv_doc_info));
        SwipeRefreshLayout swip = main.findViewById(R.id.swip);
        assertFalse(swip.isRefreshing());
        assertEquals("李明", AccountManager.getInstance().getUserInfo().getDoctorName());

        d001().addProperty("hosName", "市第二人民医院");
        refresh(main);
        waitFor(() -> text(main, R.id.tv_doc_hos).equals("市第二人民医院"));
        // A successful refresh must leave the spinner stopped.
        assertFalse(swip.isRefreshing());

        // A refused request also stops the spinner.
        JsonObject doctor = d001();
        // With D001 removed from the server's doctors list, the info request is refused, and the
        // page must show this toast.
        server().data().getAsJsonArray("doctors").remove(doctor);
        refresh(main);
        waitFor(() -> !swip.isRefreshing());
        assertEquals("医生不存在", ShadowToast.getTextOfLatestToast());

        // An answer that comes after the page's view is gone is still saved.
        server().data().getAsJsonArray("doctors").add(doctor);
        doctor.addProperty("hosName", "市第三人民医院");
        refresh(main);
        // commitNow removes the fragment synchronously, so the removal is sure to come before the
        // answer to the refresh started just above.
        main.getSupportFragmentManager().beginTransaction()
                .remove(main.getSupportFragmentManager().findFragmentById(R.id.fl_content)).commitNow();
        waitFor(() -> "市第三人民医院".equals(AccountManager.getInstance().getUserInfo().getHosName()));
    }

    @Test
    public void qrDialogShowsTheServedQrImage() {
        MainActivity main = myPage();
        main.findViewById(R.id.ibtn_qr_code).performClick();
        // The QR dialog is an AlertDialog whose image loads later, so the test waits a second
        // time, for a bitmap.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.iv_qr_code);
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        // The expected image is built by StubServer.qrPng from the same payload and compared with
        // the shown bitmap by sameAs.
        byte[] png = StubServer.qrPng("DOCTOR:D001");
        assertTrue(BitmapFactory.decodeByteArray(png, 0, png.length).sameAs(((BitmapDrawable) qr.getDrawable()).getBitmap()));
    }

    @Test
    public void editingTheNameSavesItAndTheMyPageShowsIt() {
        MainActivity main = myPage();
        main.findViewById(R.id.tv_doc_info).performClick();
        PersonInfoActivity edit = next(main, PersonInfoActivity.class);
        EditText name = edit.findViewById(R.id.et_name);
        // The edit screen fills the name from the server asynchronously.
        waitFor(() -> name.getText().toString().equals("李明"));

        // A blank name is refused with a toast; idle() then runs the main looper's queued tasks
        // before the next attempt.
        name.setText(" ");
        edit.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        name.setText("李明华");
        edit.findViewById(R.id.tv_right).performClick();
        // Saving must finish the edit screen, write the new name into D001 on the server, and
        // update the page's name and title line.
        waitFor(edit::isFinishing);
        assertEquals("李明华", d001().get("doctorName").getAsString());
        waitFor(() -> text(main, R.id.tv_doc_info).equals("李明华  主任医师"));
    }

    @Test
    public void licenseOpensTheApplyScreenOrTheCertificate() {
        MainActivity main = myPage();
        // With no certificate flag, the license entry opens the apply screen.
        main.findViewById(R.id.tv_license).performClick();
        next(main, LicenseApplyActivity.class);

        // Once the server marks the certificate present and gives a relative URL, the refreshed
        // user info holds that URL with the server's base URL in front, and the entry then opens
        // it in WebViewActivity.
        d001().addProperty("certFlag", "Y");
        d001().addProperty("certUrl", "page/cert?docFlow=D001");
        refresh(main);
        String certUrl = server().baseUrl() + "page/cert?docFlow=D001";
        waitFor(() -> certUrl.equals(AccountManager.getInstance().getUserInfo().getCertUrl()));
        click(main, R.id.tv_license);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(certUrl, web.getStringExtra("url"));
        assertEquals("电子证照", web.getStringExtra("title"));
    }

    @Test
    public void webEntriesAndOtherEntriesOpenTheirScreens() {
        MainActivity main = myPage();
        click(main, R.id.tv_work_manager);
        // The work management URL is the ApiService constant with the doctor flow D001 appended.
        assertEquals(ApiService.WORKMANAGEMENT + "D001", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        click(main, R.id.tv_help_center);
        assertEquals(ApiService.HELPCENTER, shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        // ids and screens are parallel arrays: entry i must start screens[i], so both must keep
        // the same order and length.
        int[] ids = {R.id.tv_security, R.id.tv_patient_manager, R.id.tv_comm_recipe, R.id.tv_comm_med,
                R.id.tv_comm_phrase, R.id.tv_service_setting, R.id.tv_setting};
        Class<?>[] screens = {SecuritySettingActivity.class, MyPatientListActivity.class, RecipeTpActivity.class,
                CommonMedicineActivity.class, ChatTpActivity.class, ServiceSettingActivity.class, SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void largerTextSizeChangesWhatSetTextSizeGives() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A fresh install starts on the normal text size.
        assertTrue(((RadioButton) setting.findViewById(R.id.rb_text_normal)).isChecked());
        TextView tv = new TextView(setting);
        // Measures 15sp at the normal setting to serve as the baseline in pixels.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        float normal = tv.getTextSize();
        setting.findViewById(R.id.rb_text_huge).performClick();
        // A second SettingActivity shows the huge option checked, so the choice is stored rather
        // than held by the first instance.
        SettingActivity later = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((RadioButton) later.findViewById(R.id.rb_text_huge)).isChecked());
        later.setTextSize(tv);
        // With huge chosen, setTextSize must give 1.3 times the baseline within 0.01 px; for
        // example a 30 px baseline must become 39 px.
        assertEquals(normal * 1.3f, tv.getTextSize(), 0.01f);
    }
}
