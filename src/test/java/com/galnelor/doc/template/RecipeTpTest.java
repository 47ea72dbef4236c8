/*
 * Covers the prescription template list (RecipeTpActivity) and its detail screen against
 * AppTestBase's server. list logs in as the given doctor and opens the list in TP mode, and detail
 * opens the detail screen in ADD mode. Loading is asynchronous, so row waits until a holder exists
 * at a position and, when asked, shows the expected title before a test reads it. Naming, renaming
 * and copying go through the dialog that name fills in. stored finds a template by title in the
 * live templates of D001, returning null once it is gone.
 */
package com.galnelor.doc.template;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.galnelor.doc.AppTestBase;
import com.galnelor.doc.R;
import com.galnelor.doc.ui.medicine.RecipeMedicineListActivity;
import com.galnelor.doc.ui.recipe.RecipeTpActivity;
import com.galnelor.doc.ui.recipe.RecipeTpDetailActivity;
import com.galnelor.doc.widget.EditTextCountView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Prescription templates, driven through RecipeTpActivity and RecipeTpDetailActivity. */
public class RecipeTpTest extends AppTestBase {

    @Test
    public void listShowsTemplatesAndOpensTheirMedicines() {
        RecipeTpActivity a = list("D001");
        View r = row(a, R.id.lurv, 0, "高血压");
        assertEquals("原发性高血压；血压控制欠佳", text(r, R.id.tv_zd));
        assertEquals("低盐饮食，每日监测血压", text(r, R.id.tv_yz));
        // Only the first medicine shows in tv_med, as its name, two spaces and its spec. The rest
        // are reached through the clickable span in tv_all.
        assertEquals("苯磺酸氨氯地平片  5mg*7片", text(r, R.id.tv_med));
        TextView all = r.findViewById(R.id.tv_all);
        assertTrue(all.getText().toString().startsWith("共2个药品"));
        Spanned link = (Spanned) all.getText();
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(all);

        // The span opens the template's medicine list, where index 1 is the second of the two
        // medicines.
        RecipeMedicineListActivity m = next(a, RecipeMedicineListActivity.class);
        assertEquals("处方模板药品", text(m, R.id.tv_title));
        View med = row(m, R.id.rv, 1, null);
        assertEquals("阿司匹林肠溶片  100mg*30片", text(med, R.id.tv_med_name));
        assertEquals("用法用量：1片,口服 每日一次", text(med, R.id.tv_dosingroute));
    }

    @Test
    public void newTemplateNeedsNameAndDiagnosisAndIsListed() {
        RecipeTpActivity a = list("D001");
        row(a, R.id.lurv, 0, "高血压");
        click(a, R.id.ibtn_right);
        // An empty name is refused with a toast and the dialog stays open, so the second name call
        // reuses it.
        name("");
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        name("头痛");
        RecipeTpDetailActivity d = next(a, RecipeTpDetailActivity.class);
        assertEquals("头痛", text(d, R.id.tv_recipe_name));
        // D001's mode for "Recipe" is "Both": typed and chosen diagnoses are both offered.
        settle(() -> d.findViewById(R.id.view_divider_zd_select).getVisibility() == View.INVISIBLE);
        // Saving with no diagnosis of either kind is refused, and the screen stays open.
        click(d, R.id.tv_right);
        assertEquals("请至少选择一个ICD-10编码的诊断", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isFinishing());

        // A typed diagnosis with a yz is then enough for the save to go through.
        type(d, R.id.et_zd_input, "偏头痛");
        type(d, R.id.et_yz, "避免劳累");
        click(d, R.id.tv_right);
        settle(d::isFinishing);
        assertEquals("偏头痛", stored("头痛").get("inputZd").getAsString());
        // The new template is listed at position 0, ahead of the seeded ones.
        row(a, R.id.lurv, 0, "头痛");
    }

    @Test
    public void templateIsChangedThenDeleted() {
        RecipeTpActivity a = list("D001");
        click(row(a, R.id.lurv, 0, "高血压"), R.id.ibtn_modify);
        RecipeTpDetailActivity d = next(a, RecipeTpDetailActivity.class);
        settle(() -> "高血压".equals(text(d, R.id.tv_recipe_name)));
        assertEquals("原发性高血压", text(d, R.id.et_zd));
        // The first medicine shows its amount as "数量x2盒".
        assertEquals("数量x2盒", text(row(d, R.id.rv, 0, null), R.id.tv_amount));
        // tv_recipe_tp_modify reopens the name dialog, so the template is renamed in place. Its
        // two medicines are kept.
        click(d, R.id.tv_recipe_tp_modify);
        name("高血压随访");
        type(d, R.id.et_yz, "低盐饮食");
        click(d, R.id.tv_right);
        settle(d::isFinishing);
        JsonObject changed = stored("高血压随访");
        assertEquals("低盐饮食", changed.get("yz").getAsString());
        assertEquals(2, changed.getAsJsonArray("medItemList").size());

        click(row(a, R.id.lurv, 0, "高血压随访"), R.id.ibtn_modify);
        RecipeTpDetailActivity d2 = next(a, RecipeTpDetailActivity.class);
        settle(() -> "高血压随访".equals(text(d2, R.id.tv_recipe_name)));
        // In modify mode tv_btn deletes the template. Only 感冒发热 is then left, so rows gives 1.
        click(d2, R.id.tv_btn);
        settle(d2::isFinishing);
        assertNull(stored("高血压随访"));
        row(a, R.id.lurv, 0, "感冒发热");
        assertEquals(1, rows(a));
    }

    @Test
    public void copyIsSavedUnderNewName() {
        RecipeTpActivity a = list("D001");
        // ll_copy on row 1 asks for a new name and opens the detail screen filled from the source.
        // Saving adds the copy and leaves the source as it was.
        click(row(a, R.id.lurv, 1, "感冒发热"), R.id.ll_copy);
        name("儿童感冒");
        RecipeTpDetailActivity d = next(a, RecipeTpDetailActivity.class);
        settle(() -> "多饮水，注意休息".equals(text(d, R.id.et_yz)));
        click(d, R.id.tv_right);
        settle(d::isFinishing);
        JsonObject copy = stored("儿童感冒");
        assertEquals("急性上呼吸道感染", copy.getAsJsonArray("zds").get(0).getAsJsonObject().get("diagName").getAsString());
        assertEquals(2, copy.getAsJsonArray("medItemList").size());
        assertNotNull(stored("感冒发热"));
        row(a, R.id.lurv, 0, "儿童感冒");
    }

    @Test
    public void twelveTemplatesPageAsTenAndTwo() {
        JsonArray all = templates();
        // Ten deep copies are added to the live seed array. deepCopy keeps each edit off the first
        // template, and each copy gets its own flow and title. With the two seeded templates that
        // makes 12, with 模板12 listed first.
        for (int i = 3; i <= 12; i++) {
            JsonObject t = all.get(0).getAsJsonObject().deepCopy();
            t.addProperty("templateFlow", "TPX" + i);
            t.addProperty("templateTitle", "模板" + i);
            all.add(t);
        }
        RecipeTpActivity a = list("D001");
        row(a, R.id.lurv, 0, "模板12");
        // The first page holds 10 rows. Scrolling to position 9 loads the last 2, and scrolling
        // past the end for 2 s loads no more.
        assertEquals(10, rows(a));
        RecyclerView lurv = a.findViewById(R.id.lurv);
        lurv.scrollToPosition(9);
        settle(() -> rows(a) == 12);
        lurv.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(12, rows(a));
    }

    @Test
    public void emptyListShowsAddView() {
        RecipeTpActivity a = list("D002");
        // A failed load, then 重试 that answers an empty first page.
        a.showErrorPage();
        a.onErrorRefresh();
        settle(() -> a.findViewById(R.id.ll_empty).isShown());
        click(a, R.id.ll_empty);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("给处方模板取个名字", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_title));
    }

    @Test
    public void useInPickModeImportsTemplate() {
        RecipeTpDetailActivity d = detail("新模板");
        // tv_import opens the list in pick mode, where ibtn_modify is hidden. tv_use finishes the
        // list and fills the detail screen with the chosen and typed diagnoses, the yz and both
        // medicines.
        click(d, R.id.tv_import);
        RecipeTpActivity pick = next(d, RecipeTpActivity.class);
        View r = row(pick, R.id.lurv, 0, "高血压");
        assertEquals(View.GONE, r.findViewById(R.id.ibtn_modify).getVisibility());
        click(r, R.id.tv_use);
        assertTrue(pick.isFinishing());
        settle(() -> "低盐饮食，每日监测血压".equals(text(d, R.id.et_yz)));
        assertEquals("原发性高血压", text(d, R.id.et_zd));
        assertEquals("血压控制欠佳", text(d, R.id.et_zd_input));
        assertEquals("阿司匹林肠溶片", text(row(d, R.id.rv, 1, null), R.id.tv_med_name));
    }

    private <T extends Activity> T open(Intent intent, Class<T> cls) {
        // setup runs the activity through create, start and resume, so its first load has already
        // been started.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private RecipeTpActivity list(String docFlow) {
        // The logged-in doctor decides which templates the list loads, for example D002 with none.
        login(docFlow);
        return open(new Intent(RuntimeEnvironment.getApplication(), RecipeTpActivity.class)
                .putExtra("tag", RecipeTpActivity.TP), RecipeTpActivity.class);
    }

    private RecipeTpDetailActivity detail(String name) {
        login();
        return open(new Intent(RuntimeEnvironment.getApplication(), RecipeTpDetailActivity.class)
                .putExtra("tag", RecipeTpDetailActivity.ADD).putExtra("recipeName", name), RecipeTpDetailActivity.class);
    }

    /** Types the name into the open name dialog and confirms. */
    private void name(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditTextCountView) dialog.findViewById(R.id.etcv_msg)).setEtText(name);
        click(dialog.getWindow().getDecorView(), R.id.btn_dialog_confirm);
    }

    private static void click(View parent, int id) {
        click(parent.findViewById(id));
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The row at pos once laid out (and showing that template title, when one is given). */
    private View row(Activity a, int listId, int pos, String title) {
        RecyclerView rv = a.findViewById(listId);
        // Waits until a holder is bound at pos and, when a title is given, until its name reads
        // that title. A null title skips the check.
        settle(() -> {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
            TextView name = h == null ? null : h.itemView.findViewById(R.id.tv_recipe_tp_name);
            return h != null && (title == null || name != null && title.equals(name.getText().toString()));
        });
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private int rows(RecipeTpActivity a) {
        // getItemCount includes one item beyond the templates, which is taken off here. For
        // example, one template left gives 1.
        return ((RecyclerView) a.findViewById(R.id.lurv)).getAdapter().getItemCount() - 1;
    }

    private JsonArray templates() {
        // This returns the live array, so tests that add to it change what the server then serves.
        return server().data().getAsJsonObject("templates").getAsJsonArray("D001");
    }

    private JsonObject stored(String title) {
        // The first template whose title matches is returned, or null when none does, which is how
        // a deletion is confirmed.
        for (JsonElement e : templates()) {
            if (title.equals(e.getAsJsonObject().get("templateTitle").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
