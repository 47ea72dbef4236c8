/*
 * Opens SummaryListActivity for question Q001 as doctor D001. It checks the list, the add form and
 * the edit flow against the summaries the StubServer stores for Q001. open must run first in each
 * test: it signs in, builds the activity and waits until the two stored summaries are listed.
 * stored reads the server's array, so the assertions can compare what the screen shows with what
 * was saved.
 */
package com.galnelor.doc.list;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.galnelor.doc.AppTestBase;
import com.galnelor.doc.R;
import com.galnelor.doc.ui.summary.SummaryListActivity;
import com.galnelor.doc.util.DateUtils;
import com.galnelor.doc.widget.EditTextCountView;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Visit summaries of Q001 (patient 张三), driven through SummaryListActivity. */
public class SummaryTest extends AppTestBase {

    private SummaryListActivity a;
    private RecyclerView rv;

    private void open() {
        login();
        a = Robolectric.buildActivity(SummaryListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SummaryListActivity.class).putExtra("questionFlow", "Q001")).setup().get();
        rv = a.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
    }

    private JsonArray stored() {
        return server().data().getAsJsonObject("summaries").getAsJsonArray("Q001");
    }

    @Test
    public void listShowsTheVisitsPatientAndSummaries() {
        open();
        CharSequence title = ((TextView) a.findViewById(R.id.tv_title)).getText();
        assertEquals("张三 (男,45岁)", title.toString());
        // Only the part after the name is shrunk: the span starts at index 2, right after the
        // two-character name, and scales the text to 0.92.
        RelativeSizeSpan size = ((Spanned) title).getSpans(0, title.length(), RelativeSizeSpan.class)[0];
        assertEquals(0.92f, size.getSizeChange(), 0.001f);
        assertEquals(2, ((Spanned) title).getSpanStart(size));
        assertEquals("2024-03-02", text(row(rv, 0), R.id.tv_date));
        assertEquals("初诊：头晕一周。", text(row(rv, 1), R.id.tv_content));
    }

    @Test
    public void aNewSummaryIsStoredAndListedAndAnEmptyOneRefused() {
        open();
        View form = a.findViewById(R.id.cl_head);
        TextView date = a.findViewById(R.id.tv_date);
        click(a, R.id.tv_add);
        assertEquals(View.VISIBLE, form.getVisibility());
        // Opening the form fills its date with the current date.
        assertEquals(DateUtils.getCurDate(), date.getText().toString());

        click(a, R.id.tv_btn_add);
        // Empty content is refused: the form stays open and the server still holds two entries.
        waitFor(() -> "请输入小结内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals(2, stored().size());

        click(a, R.id.tv_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 3 is written as 04 in the date text.
        picker.updateDate(2024, 3, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the button posted, so the date text is updated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-04-05", date.getText().toString());
        ((EditTextCountView) a.findViewById(R.id.et)).setEtText("复诊：血压正常");
        click(a, R.id.tv_btn_add);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // The new summary is stored at index 2 but listed in row 0.
        assertEquals("2024-04-05", stored().get(2).getAsJsonObject().get("summaryDate").getAsString());
        assertEquals("复诊：血压正常", text(row(rv, 0), R.id.tv_content));
        assertEquals(View.GONE, form.getVisibility());
        // After a save the form closes and its date returns to the current date.
        assertEquals(DateUtils.getCurDate(), date.getText().toString());
    }

    @Test
    public void aTappedSummaryIsChangedUnderItsFlowAndALaterNewOneStaysNew() {
        open();
        // Tapping a row switches the button text to 修改 and loads that summary's date and content
        // into the form.
        row(rv, 1).performClick();
        assertEquals("修改", text(a, R.id.tv_btn_add));
        assertEquals("2024-02-18", text(a, R.id.tv_date));
        EditTextCountView et = a.findViewById(R.id.et);
        assertEquals("初诊：头晕一周。", et.getText());
        et.setEtText("初诊：已调整用药。");
        click(a, R.id.tv_btn_add);
        waitFor(() -> text(row(rv, 1), R.id.tv_content).equals("初诊：已调整用药。"));
        // The edit replaces the existing entry instead of adding a third one.
        assertEquals("初诊：已调整用药。", stored().get(1).getAsJsonObject().get("summaryContent").getAsString());
        assertEquals(2, stored().size());

        // Pressing tv_add after an edit starts a new summary, so the save adds a third entry and
        // index 1 keeps its edited text.
        click(a, R.id.tv_add);
        et.setEtText("复诊：好转。");
        click(a, R.id.tv_btn_add);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("初诊：已调整用药。", stored().get(1).getAsJsonObject().get("summaryContent").getAsString());
    }
}
