/*
 * Tests the pickers that RecipeTpDetailActivity opens: diagnosis search, medicine search and
 * common medicines, the usage dialog, the collect star, imported past prescriptions and the search
 * history. detail logs in and starts the form with a tag and a patient; picker opens
 * MedicineSelectActivty from that form; search types a keyword and presses the search button of
 * whichever picker it is given. The row helper waits until a list row is bound with an expected
 * text, and dialog waits until the usage dialog fragment has its choices, so that assertions never
 * run against half-loaded views.
 */
package com.galnelor.doc.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.galnelor.doc.AppTestBase;
import com.galnelor.doc.R;
import com.galnelor.doc.adapter.MedicineDataAdapter;
import com.galnelor.doc.adapter.TabAdapter;
import com.galnelor.doc.ui.medicine.MedicineSelectActivty;
import com.galnelor.doc.ui.recipe.DiagSelectActivity;
import com.galnelor.doc.ui.recipe.RecipeSelectActivity;
import com.galnelor.doc.ui.recipe.RecipeTpDetailActivity;
import com.galnelor.doc.widget.AmountView;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pickers of the prescription screen, opened from RecipeTpDetailActivity. */
public class PickerTest extends AppTestBase {

    @Test
    public void diagnosisPickReachesDetail() {
        // ADD mode with an empty patient flow opens a blank form.
        RecipeTpDetailActivity d = detail(RecipeTpDetailActivity.ADD, "");
        click(d.findViewById(R.id.ibtn_import_zd));
        DiagSelectActivity a = next(d, DiagSelectActivity.class);
        search(a, "高血压");
        row(a, R.id.rv, 0, R.id.tv_diag_name, "原发性高血压").performClick();
        search(a, "i48");
        // The lowercase query still finds code I48, so the code search ignores case.
        row(a, R.id.rv, 0, R.id.tv_diag_code, "I48").performClick();
        click(a.findViewById(R.id.tv_right));
        assertTrue(a.isFinishing());
        // Two diagnoses picked in separate searches are joined in pick order with a full-width
        // semicolon.
        assertEquals("原发性高血压；心房颤动", text(root(d), R.id.et_zd));
    }

    @Test
    public void searchedMedicineIsAddedWithItsUsage() {
        RecipeTpDetailActivity d = detail(RecipeTpDetailActivity.ADD, "");
        MedicineSelectActivty m = picker(d);
        search(m, "阿莫西林");
        View found = row(m, R.id.rv_search, 0, R.id.tv_med_name, "阿莫西林胶囊");
        // The maker line joins the specification and the maker with three spaces.
        assertEquals("0.25g*24粒   石药集团中诺药业", text(found, R.id.tv_from));
        found.performClick();
        View dialog = dialog(m);
        EditText dose = dialog.findViewById(R.id.et_dose);
        // The usage dialog opens with a default dose of 2.
        assertEquals("2", dose.getText().toString());
        dose.setText("");
        // An empty dose is refused with a toast, and the dialog stays open for the retry.
        click(dialog.findViewById(R.id.tv_confirm));
        assertEquals("请输入单次用量", ShadowToast.getTextOfLatestToast());
        dose.setText("3");
        ((Spinner) dialog.findViewById(R.id.sp_freq)).setSelection(1);
        click(dialog.findViewById(R.id.tv_confirm));
        assertTrue(m.isFinishing());
        // The confirmed medicine is added with quantity 1 box, the dose with its unit, route and
        // chosen frequency in the usage line, and the price with two decimals.
        View r = row(d, R.id.rv, 0, R.id.tv_med_name, "阿莫西林胶囊");
        assertEquals("数量x1盒", text(r, R.id.tv_amount));
        assertEquals("用法用量：3粒,口服 每日两次", text(r, R.id.tv_dosingroute));
        assertEquals("￥12.80", text(r, R.id.tv_price));
    }

    @Test
    public void commonMedicineIsAddedThenItsUsageChanged() {
        RecipeTpDetailActivity d = detail(RecipeTpDetailActivity.ADD, "");
        MedicineSelectActivty m = picker(d);
        // Plus on the common-list row at index 1 adds the medicine straight away with its stored
        // usage and a quantity of 2, skipping the usage dialog.
        row(m, R.id.rv_common, 1, R.id.tv_med_name, "阿司匹林肠溶片").findViewById(R.id.ibtn_plus).performClick();
        assertTrue(m.isFinishing());
        View r = row(d, R.id.rv, 0, R.id.tv_dosingroute, "用法用量：1片,口服 每日一次");
        assertEquals("数量x2盒", text(r, R.id.tv_amount));

        r.findViewById(R.id.ibtn_modify).performClick();
        // Modify opens the same usage dialog, this time hosted by the form instead of the picker.
        View dialog = dialog(d);
        AmountView amount = dialog.findViewById(R.id.view_amount);
        assertEquals(2, amount.getmAmount());
        // A quantity of 0 is refused with a toast.
        amount.setmAmount(0);
        click(dialog.findViewById(R.id.tv_confirm));
        assertEquals("数量不能为0", ShadowToast.getTextOfLatestToast());
        amount.setmAmount(3);
        ((EditText) dialog.findViewById(R.id.et_dose)).setText("2");
        ((Spinner) dialog.findViewById(R.id.sp_route)).setSelection(1);
        click(dialog.findViewById(R.id.tv_confirm));
        // The edit replaces the row's usage and quantity instead of adding a row, as the item
        // count of 1 shows.
        r = row(d, R.id.rv, 0, R.id.tv_dosingroute, "用法用量：2片,外用 每日一次");
        assertEquals("数量x3盒", text(r, R.id.tv_amount));
        assertEquals(1, this.<RecyclerView>view(d, R.id.rv).getAdapter().getItemCount());
    }

    @Test
    public void collectButtonAddsToCommonMedicines() {
        MedicineSelectActivty m = picker(detail(RecipeTpDetailActivity.ADD, ""));
        search(m, "布洛芬");
        ImageButton collect = row(m, R.id.rv_search, 0, R.id.tv_med_name, "布洛芬缓释胶囊").findViewById(R.id.ibtn_collect);
        // The star first shows the not-collected icon.
        assertTrue(shows(collect, R.mipmap.ic_btn_medicine_collect));
        collect.performClick();
        // Collecting appends the medicine to D001's common list on the server, growing it from 2
        // entries to 3 with M003 last.
        settle(() -> common().size() == 3);
        assertEquals("M003", common().get(2).getAsJsonObject().getAsJsonObject("medItemModel").get("itemFlow").getAsString());
        // The same row is rebound with the payload: only its icon changes.
        settle(() -> shows(collect, R.mipmap.ic_btn_medicine_collected));
    }

    @Test
    public void collectAnswerAfterNewSearchLeavesNewList() throws InterruptedException {
        MedicineSelectActivty m = picker(detail(RecipeTpDetailActivity.ADD, ""));
        search(m, "胶囊");
        // The broad query gives several results; the third row is the one whose star is tapped
        // later.
        View old = row(m, R.id.rv_search, 2, R.id.tv_med_name, "奥美拉唑肠溶胶囊");
        // The new search's answer is queued, not yet shown, when the star of the old row is tapped.
        search(m, "布洛芬");
        // Sleeps in real time, at most 500 times 10 ms, until the main looper has queued work,
        // meaning the new search's answer is waiting but not yet shown.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        old.findViewById(R.id.ibtn_collect).performClick();
        // The late collect still reaches the server, but the list must end as the new
        // single-result search with its item not faved.
        settle(() -> common().size() == 3);
        settle(() -> this.<RecyclerView>view(m, R.id.rv_search).getAdapter().getItemCount() == 1);
        assertEquals("N", ((MedicineDataAdapter) this.<RecyclerView>view(m, R.id.rv_search).getAdapter()).getDataList().get(0).getIsFaved());
    }

    @Test
    public void pastPrescriptionIsImported() {
        // MAKE mode with patient PL001 gives the import screen a second tab of that patient's past
        // prescriptions.
        RecipeTpDetailActivity d = detail(RecipeTpDetailActivity.MAKE, "PL001");
        click(d.findViewById(R.id.tv_import));
        RecipeSelectActivity s = next(d, RecipeSelectActivity.class);
        ViewPager vp = s.findViewById(R.id.vp);
        assertEquals("患者历史处方", vp.getAdapter().getPageTitle(1));
        vp.setCurrentItem(1);
        Fragment past = ((TabAdapter) vp.getAdapter()).getItem(1);
        // The page fragment has no view until the pager creates it after setCurrentItem.
        settle(() -> past.getView() != null);
        View r = row(past.getView(), R.id.rv, 0, R.id.tv_recipe_tp_name, "患者处方");
        assertEquals("原发性高血压", text(r, R.id.tv_zd));
        r.findViewById(R.id.tv_use).performClick();
        // Using a past prescription finishes the picker and copies its complaint, diagnosis,
        // advice and medicines into the form.
        assertTrue(s.isFinishing());
        assertEquals("反复头晕1月", text(root(d), R.id.et_zs));
        assertEquals("原发性高血压", text(root(d), R.id.et_zd));
        assertEquals("低盐饮食，每日监测血压", text(root(d), R.id.et_yz));
        assertEquals("用法用量：3片,口服 每日三次", text(row(d, R.id.rv, 0, R.id.tv_med_name, "阿司匹林肠溶片"), R.id.tv_dosingroute));
    }

    @Test
    public void searchHistoryListsLastQueryFirst() {
        RecipeTpDetailActivity d = detail(RecipeTpDetailActivity.ADD, "");
        MedicineSelectActivty m = picker(d);
        // Three searches with one repeat leave two history entries, with the repeated query moved
        // to the front.
        search(m, "阿莫西林");
        search(m, "布洛芬");
        search(m, "阿莫西林");
        click(m.findViewById(R.id.ibtn_left));

        MedicineSelectActivty again = picker(d);
        LinearLayout history = again.findViewById(R.id.ll_history_list);
        assertEquals(2, history.getChildCount());
        assertEquals("阿莫西林", text(history.getChildAt(0)));
        // Tapping the second entry reruns that search in the picker.
        history.getChildAt(1).performClick();
        row(again, R.id.rv_search, 0, R.id.tv_med_name, "布洛芬缓释胶囊");
    }

    private RecipeTpDetailActivity detail(int tag, String patientLinkFlow) {
        // Every picker test starts from this form for the logged-in doctor, with questionFlow Q001
        // and the prescription name set.
        login();
        return Robolectric.buildActivity(RecipeTpDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RecipeTpDetailActivity.class).putExtra("tag", tag).putExtra("recipeName", "处方")
                .putExtra("patientLinkFlow", patientLinkFlow).putExtra("questionFlow", "Q001")).setup().get();
    }

    private MedicineSelectActivty picker(RecipeTpDetailActivity d) {
        // The add-medicine button starts the picker from the form.
        click(d.findViewById(R.id.tv_add_med));
        return next(d, MedicineSelectActivty.class);
    }

    private void search(Activity a, String keyword) {
        // Works for any picker whose layout has et_content and tv_btn_search.
        this.<EditText>view(a, R.id.et_content).setText(keyword);
        click(a.findViewById(R.id.tv_btn_search));
    }

    /** The usage dialog's view once the server's choices are in it. */
    private View dialog(AppCompatActivity a) {
        // The dialog is found by its fragment tag; the route spinner getting an adapter marks that
        // the server's choices have arrived.
        settle(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag("MedSelectDialogFragment");
            return f != null && f.getView() != null && ((Spinner) f.getView().findViewById(R.id.sp_route)).getAdapter() != null;
        });
        return a.getSupportFragmentManager().findFragmentByTag("MedSelectDialogFragment").getView();
    }

    private JsonArray common() {
        // Returns the server's own array of D001's common medicines, so its size reflects collects
        // as they happen.
        return server().data().getAsJsonObject("commonMedicines").getAsJsonArray("D001");
    }

    private static boolean shows(ImageButton b, int res) {
        // Compares the drawables' constant states, which tells which resource each one was loaded
        // from.
        return b.getDrawable().getConstantState().equals(b.getContext().getDrawable(res).getConstantState());
    }

    /** The row at pos once it is laid out and its view textId shows text. */
    private View row(Object in, int listId, int pos, int textId, String text) {
        // in may be an activity, searched from its decor view, or any view such as a fragment's
        // root.
        RecyclerView rv = (in instanceof Activity ? root((Activity) in) : (View) in).findViewById(listId);
        settle(() -> {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
            return h != null && text.equals(text(h.itemView, textId));
        });
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static View root(Activity a) {
        // The decor view covers the whole window, so views added to the window outside the content
        // view are found as well.
        return a.getWindow().getDecorView();
    }

    private <T extends View> T view(Activity a, int id) {
        // Generic return type lets callers choose the view type with this.<T>view, with no cast.
        return a.findViewById(id);
    }
}
