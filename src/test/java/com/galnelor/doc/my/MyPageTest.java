package com.galnelor.doc.my;

import android.app.Dialog;
import android.content.Intent;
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
import com.galnelor.doc.base.BaseActivity;
import com.galnelor.doc.entity.response.DocQrCodeRespEntity;
import com.galnelor.doc.manager.AccountManager;
import com.galnelor.doc.presenter.DocQrCodePresenter;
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
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyPageTest extends AppTestBase {

    private MainActivity myPage() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(main, R.id.tv_doc_hos).length() > 0);
        return main;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private JsonObject d001() {
        return server().find("doctors", "doctorFlow", "D001");
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner sc = new Scanner(in, "UTF-8")) {
            return sc.useDelimiter("\\A").next();
        }
    }

    @Test
    public void myPageShowsTheServersDoctorAndRefreshes() {
        MainActivity main = myPage();
        assertEquals("李明  主任医师", text(main, R.id.tv_doc_info));
        assertEquals("市第一人民医院", text(main, R.id.tv_doc_hos));
        SwipeRefreshLayout swip = main.findViewById(R.id.swip);
        assertFalse(swip.isRefreshing());
        assertEquals("李明", AccountManager.getInstance().getUserInfo().getDoctorName());

        d001().addProperty("hosName", "市第二人民医院");
        ((MyFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content)).onRefresh();
        waitFor(() -> text(main, R.id.tv_doc_hos).equals("市第二人民医院"));
        assertFalse(swip.isRefreshing());

        // A refused request also stops the spinner.
        server().data().getAsJsonArray("doctors").remove(d001());
        ((MyFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content)).onRefresh();
        waitFor(() -> !swip.isRefreshing());
        assertEquals("医生不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrDialogShowsTheServedQrImage() throws Exception {
        MainActivity main = myPage();
        main.findViewById(R.id.ibtn_qr_code).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView qr = dialog.findViewById(R.id.iv_qr_code);
        waitFor(() -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        DocQrCodeRespEntity[] got = new DocQrCodeRespEntity[1];
        new DocQrCodePresenter(resp -> got[0] = resp).getQrCode();
        waitFor(() -> got[0] != null);
        String url = got[0].getqRCodeImgUrl();
        assertEquals(server().baseUrl() + "img/docQr?docFlow=D001", url);
        BufferedImage img = ImageIO.read(new URL(url));
        int w = img.getWidth(), h = img.getHeight();
        int[] px = img.getRGB(0, 0, w, h, null, 0, w);
        assertEquals("DOCTOR:D001", new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText());
    }

    @Test
    public void editingTheProfileSavesItAndTheMyPageShowsIt() {
        MainActivity main = myPage();
        main.findViewById(R.id.tv_doc_info).performClick();
        PersonInfoActivity edit = next(main, PersonInfoActivity.class);
        EditText name = edit.findViewById(R.id.et_name);
        waitFor(() -> name.getText().toString().equals("李明"));
        assertEquals("男", text(edit, R.id.tv_sex));
        assertEquals("1975-06-12", text(edit, R.id.tv_birthday));
        assertEquals("高血压、冠心病的诊治", ((EditText) edit.findViewById(R.id.et_good)).getText().toString());

        // An empty name is refused.
        name.setText(" ");
        edit.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();

        name.setText("李明华");
        edit.findViewById(R.id.tv_sex).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("女", text(edit, R.id.tv_sex));
        ((EditText) edit.findViewById(R.id.et_info)).setText("新的简介");
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.tv_right).performClick();
        waitFor(edit::isFinishing);

        JsonObject saved = d001();
        assertEquals("李明华", saved.get("doctorName").getAsString());
        assertEquals("Woman", saved.get("doctorSexId").getAsString());
        assertEquals("新的简介", saved.get("doctorInfo").getAsString());
        assertEquals("1975-06-12", saved.get("doctorBirthday").getAsString());
        assertEquals("img/avatar?docFlow=D001", saved.get("doctorImgUrl").getAsString());
        waitFor(() -> text(main, R.id.tv_doc_info).equals("李明华  主任医师"));
    }

    @Test
    public void licenseOpensTheApplyScreenOrTheCertificate() throws Exception {
        MainActivity main = myPage();
        main.findViewById(R.id.tv_license).performClick();
        LicenseApplyActivity apply = next(main, LicenseApplyActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        apply.findViewById(R.id.ibtn_left).performClick();
        assertTrue(apply.isFinishing());

        d001().addProperty("certFlag", "Y");
        d001().addProperty("certUrl", "page/cert?docFlow=D001");
        ((MyFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content)).onRefresh();
        String certUrl = server().baseUrl() + "page/cert?docFlow=D001";
        waitFor(() -> certUrl.equals(AccountManager.getInstance().getUserInfo().getCertUrl()));
        main.findViewById(R.id.tv_license).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(certUrl, web.getStringExtra("url"));
        assertEquals("电子证照", web.getStringExtra("title"));
        assertTrue(get(certUrl).contains("执业机构：市第一人民医院"));
    }

    @Test
    public void webEntriesAndOtherEntriesOpenTheirScreens() throws Exception {
        MainActivity main = myPage();
        main.findViewById(R.id.tv_work_manager).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(ApiService.WORKMANAGEMENT + "D001", web.getStringExtra("url"));
        assertTrue(web.getStringExtra("url").startsWith(server().baseUrl()));
        assertTrue(get(web.getStringExtra("url")).contains("李明的工作室"));
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_help_center).performClick();
        web = shadowOf(main).getNextStartedActivity();
        assertEquals(ApiService.HELPCENTER, web.getStringExtra("url"));
        assertTrue(get(ApiService.HELPCENTER).contains("帮助中心"));

        int[] ids = {R.id.tv_security, R.id.tv_patient_manager, R.id.tv_comm_recipe, R.id.tv_comm_med,
                R.id.tv_comm_phrase, R.id.tv_service_setting, R.id.tv_setting, R.id.ibtn_edit_person_info};
        Class<?>[] screens = {SecuritySettingActivity.class, MyPatientListActivity.class, RecipeTpActivity.class,
                CommonMedicineActivity.class, ChatTpActivity.class, ServiceSettingActivity.class,
                SettingActivity.class, PersonInfoActivity.class};
        for (int i = 0; i < ids.length; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void largerTextSizeChangesWhatSetTextSizeGives() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((RadioButton) setting.findViewById(R.id.rb_text_normal)).isChecked());
        TextView tv = new TextView(setting);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        float normal = tv.getTextSize();
        setting.setTextSize(tv);
        assertEquals(normal, tv.getTextSize(), 0.01f);

        setting.findViewById(R.id.rb_text_huge).performClick();
        assertEquals(1.3f, BaseActivity.getTextScale(setting), 0.001f);
        SettingActivity later = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((RadioButton) later.findViewById(R.id.rb_text_huge)).isChecked());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        later.setTextSize(tv);
        assertEquals(normal * 1.3f, tv.getTextSize(), 0.01f);
    }
}
