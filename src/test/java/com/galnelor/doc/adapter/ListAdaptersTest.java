/*
 * Tests adapters directly. Each adapter is put into a RecyclerView that becomes the content of a
 * plain Activity created before every test, laid out at 1080x1920, and checked through its bound
 * rows. Items are parsed from JSON strings with Gson, and rows are checked with id/text pairs.
 * Every item-click, delete and add callback appends a position:tag string to one list, so each
 * test ends by comparing the order of the calls it caused. The photo test also follows the started
 * intent into PhotoViewActivity to check which page it opens on.
 */
package com.galnelor.doc.adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelor.doc.AppTestBase;
import com.galnelor.doc.R;
import com.galnelor.doc.entity.response.ChatTp;
import com.galnelor.doc.entity.response.FollowUpPatient;
import com.galnelor.doc.entity.response.FollowUpRegister;
import com.galnelor.doc.entity.response.FuScheduleListRespEntity.Remind;
import com.galnelor.doc.entity.response.Register;
import com.galnelor.doc.interfaces.OnItemClickListener;
import com.galnelor.doc.ui.common.PhotoViewActivity;
import com.galnelor.doc.util.ResUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The list adapters that no screen hosts, shown in a RecyclerView, and the photo viewer. */
public class ListAdaptersTest extends AppTestBase {

    /**
     * JUnit builds a new instance for every test method, so this log starts empty in each test.
     */
    private final List<String> codes = new ArrayList<>();
    /**
     * The log entry joins position and tag. For example, a click on row 1 that reports tag 1 adds
     * "1:1".
     */
    private final OnItemClickListener record = (v, position, tag) -> codes.add(position + ":" + tag);

    @Test
    public void followUpRowsShowPatientAndReportCode1() {
        FollowUpPatAdapter pat = new FollowUpPatAdapter(a);
        pat.setDataList(items(FollowUpPatient.class,
                "{patientLinkName:'张三',patientLinkSexId:'Man',patientLinkSexName:'男',patientLinkAge:'30',fuSchNum:'2',schDayNum:3}",
                "{patientLinkName:'李四',patientLinkSexId:'Woman',patientLinkSexName:'女',schDayNum:0}"));
        pat.setOnItemClickListener(record);
        RecyclerView rv = show(pat);
        // The patient info joins the sex name and the age with a comma and appends 岁.
        assertRow(row(rv, 0), R.id.tv_patient_name, "张三", R.id.tv_patient_info, "男,30岁", R.id.tv_remind_count, "2", R.id.tv_recent_schedule, "3天");
        assertAvatar(row(rv, 0), R.mipmap.img_user_man);
        assertAvatar(row(rv, 1), R.mipmap.img_user_woman);
        // This click records "1:1", the first entry of the final list.
        row(rv, 1).performClick();

        FollowUpRegisterAdapter reg = new FollowUpRegisterAdapter(a);
        reg.setDataList(items(FollowUpRegister.class,
                "{patientLinkName:'王五',patientLinkSexId:'Woman',patientLinkSexName:'女',patientLinkAge:'45',diagnosis:'高血压',cc:'头晕',registerDateTime:'2024-03-05 14:30:20'}",
                "{patientLinkSexId:'Man',patientLinkAge:'45',registerDateTime:'昨天'}"));
        reg.setOnItemClickListener(record);
        rv = show(reg);
        assertRow(row(rv, 0), R.id.tv_patient_name, "王五", R.id.tv_sex_age, "女、45岁", R.id.tv_diagnose, "诊断：高血压",
                R.id.tv_description, "就诊描述：头晕", R.id.tv_apply_date, "申请时间：2024-03-05 14:30");
        // With no name and no sex name, the row shows only the age "45". A registerDateTime that
        // is not a date shows as given, while the full time above is cut to minutes.
        assertRow(row(rv, 1), R.id.tv_sex_age, "45", R.id.tv_apply_date, "申请时间：昨天");
        row(rv, 0).performClick();
        // Both follow-up adapters report tag 1: first row 1 of the patient list, then row 0 of the
        // register list.
        assertEquals(Arrays.asList("1:1", "0:1"), codes);
    }

    @Test
    public void inquiryRowsColorTheTypeAndReportCode0() {
        PatientInquiryDataAdapter adapter = new PatientInquiryDataAdapter(a);
        adapter.setDataList(items(Register.class,
                "{registerTypeId:'Question',registerTypeName:'图文问诊',registerDateTime:'2024-03-05 10:00',latestMsg:'头疼三天',registerPrice:'20'}",
                "{registerTypeId:'Visit',registerTypeName:'复诊'}"));
        adapter.setOnMyItemClickListener(record);
        RecyclerView rv = show(adapter);
        assertRow(row(rv, 0), R.id.tv_inquiry_type, "图文问诊", R.id.tv_time, "2024-03-05 10:00", R.id.tv_question, "头疼三天", R.id.tv_charge, "20");
        // The Question type gets green text on a transparent green background. Other types get the
        // primary colour on a transparent blue background.
        assertTag(row(rv, 0), R.color.color_green, R.color.color_green_transparent);
        assertTag(row(rv, 1), R.color.colorPrimary, R.color.color_blue_transparent);
        // The click goes to ll_content rather than to the row itself, and it reports tag 0.
        row(rv, 1).findViewById(R.id.ll_content).performClick();
        assertEquals(Arrays.asList("1:0"), codes);
    }

    @Test
    public void photoGridsDeleteAddAndOpenTheViewer() {
        PhotoNineAdapter nine = new PhotoNineAdapter(a);
        nine.setDataList(Arrays.asList("p0.png", "p1.png", "p2.png"));
        nine.setOnDeleteClickListener(record);
        RecyclerView rv = show(nine);
        assertPlaceholder(row(rv, 0));
        // Deleting photo 1 records "1:0". Tapping the cover of photo 2 starts the viewer, which
        // must open on page 2.
        row(rv, 1).findViewById(R.id.iv_delete).performClick();
        row(rv, 2).findViewById(R.id.iv_cover).performClick();
        PhotoViewActivity viewer = next(a, PhotoViewActivity.class);
        ViewPager vp = viewer.findViewById(R.id.vp);
        assertEquals(2, vp.getCurrentItem());

        UploadPicAdapter upload = new UploadPicAdapter(a);
        upload.setDataList(Arrays.asList("u0.png", "u1.png"));
        upload.setOnDeleteClickListener(record);
        upload.setOnAddClickListener((v, position, tag) -> codes.add("add" + position + ":" + tag));
        rv = show(upload);
        // Index 2 is past the two photos, so that row is the add cell, which has no cover view.
        assertPlaceholder(row(rv, 1));
        assertNull(row(rv, 2).findViewById(R.id.iv_cover));
        // Tapping the add cell records "add2:0", and then deleting photo 0 records "0:0".
        row(rv, 2).performClick();
        row(rv, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals(Arrays.asList("1:0", "add2:0", "0:0"), codes);

        // At the maximum there is no add cell.
        upload.setDataList(Arrays.asList("u0.png", "u1.png", "u2.png", "u3.png"));
        // No new setAdapter is called, so the four rows appear only because setDataList notifies
        // the RecyclerView.
        layout(rv);
        assertEquals(4, rv.getChildCount());
        assertNull(row(rv, 3).findViewById(R.id.iv_add));
    }

    @Test
    public void remindersReportEditAndDeleteOnlyWhenAllowed() {
        // The second constructor argument decides whether edit is offered at all. With false, the
        // edit view is GONE even when canEdit is Y.
        ScheduleRemindListAdapter adapter = new ScheduleRemindListAdapter(a, true);
        String y = "{schTitle:'复查血压',remindDatetime:'2024-03-05 09:00',canEdit:'Y',canDelete:'N'}";
        String n = "{schTitle:'服药',remindDatetime:'2024-03-06 08:00',canEdit:'N',canDelete:'Y'}";
        adapter.setDataList(items(Remind.class, y, n));
        adapter.setOnItemClickListener(record);
        RecyclerView rv = show(adapter);
        assertRow(row(rv, 1), R.id.tv_title, "服药", R.id.tv_remind_time, "提醒时间：2024-03-06 08:00");
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.tv_edit).getVisibility());
        // Both rows have edit and delete tapped, but only the allowed actions report. Row 0's edit
        // gives "0:1" and row 1's delete gives "1:2", and the later tap on row 1 itself gives
        // "1:3".
        for (int i = 0; i < 2; i++) {
            row(rv, i).findViewById(R.id.tv_edit).performClick();
            row(rv, i).findViewById(R.id.tv_delete).performClick();
        }
        row(rv, 1).performClick();
        assertEquals(Arrays.asList("0:1", "1:2", "1:3"), codes);

        adapter = new ScheduleRemindListAdapter(a, false);
        adapter.setDataList(items(Remind.class, y));
        rv = show(adapter);
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.tv_edit).getVisibility());
    }

    @Test
    public void phraseCheckboxesFollowTheirItems() {
        CommChatTpAdapter adapter = new CommChatTpAdapter(a);
        List<ChatTp> tps = items(ChatTp.class, "{chatTpMsg:'按时服药',checked:true}", "{chatTpMsg:'多喝水'}");
        adapter.setDataList(tps);
        RecyclerView rv = show(adapter);
        assertRow(row(rv, 1), R.id.tv_tp_msg, "多喝水");
        assertTrue(cb(rv, 0).isChecked());
        assertFalse(cb(rv, 1).isChecked());
        // A checkbox tap flips the checked field of the item object passed to setDataList, so tps
        // sees the change.
        cb(rv, 0).performClick();
        cb(rv, 1).performClick();
        assertFalse(tps.get(0).isChecked());
        assertTrue(tps.get(1).isChecked());
    }

    private Activity a;

    @Before
    public void host() {
        a = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * setContentView attaches the RecyclerView to a window before the manual measure and layout
     * bind the rows.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(adapter);
        a.setContentView(rv);
        layout(rv);
        return rv;
    }

    private void layout(RecyclerView rv) {
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    private CheckBox cb(RecyclerView rv, int position) {
        return row(rv, position).findViewById(R.id.cb);
    }

    /**
     * A Gson created with default settings parses these strings with single quotes and unquoted
     * names.
     */
    private static <T> List<T> items(Class<T> cls, String... json) {
        List<T> list = new ArrayList<>();
        for (String j : json) {
            list.add(new Gson().fromJson(j, cls));
        }
        return list;
    }

    /**
     * The arguments alternate between a view id and its expected text, and each pair is checked in
     * order.
     */
    private static void assertRow(View row, Object... idAndText) {
        for (int i = 0; i < idAndText.length; i += 2) {
            assertEquals(idAndText[i + 1], ((TextView) row.findViewById((Integer) idAndText[i])).getText().toString());
        }
    }

    private static void assertAvatar(View row, int mipmap) {
        // getCreatedFromResId tells which mipmap the avatar drawable was loaded from.
        assertEquals(mipmap, shadowOf(((ImageView) row.findViewById(R.id.iv_avatar)).getDrawable()).getCreatedFromResId());
    }

    private static void assertPlaceholder(View row) {
        assertEquals(ResUtils.getColor(R.color.color_placeholder), ((ColorDrawable) ((ImageView) row.findViewById(R.id.iv_cover)).getDrawable()).getColor());
    }

    private static void assertTag(View row, int text, int background) {
        TextView tag = row.findViewById(R.id.tv_inquiry_type);
        assertEquals(ResUtils.getColor(text), tag.getCurrentTextColor());
        assertEquals(ResUtils.getColor(background), ((ColorDrawable) tag.getBackground()).getColor());
    }
}
