/*
 * Binds RecipeSelectActivity's search box, title, search button, toolbar, tab strip and pager from
 * a source view, and wires the left button to the activity's onClick. Every lookup is required, so
 * if any of the six views or the button is missing from the layout, construction fails. unbind
 * clears the fields and the button's listener, and it can run only once.
 */
package com.galnelor.doc.ui.recipe;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnelor.doc.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class RecipeSelectActivity_ViewBinding implements Unbinder {
  private RecipeSelectActivity target;

  private View view2131296419;

  public RecipeSelectActivity_ViewBinding(RecipeSelectActivity target) {
    // Uses the decor view, so the views are searched across the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  public RecipeSelectActivity_ViewBinding(final RecipeSelectActivity target, View source) {
    this.target = target;

    View view;
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBtnSearch = Utils.findRequiredViewAsType(source, R.id.tv_btn_search, "field 'tvBtnSearch'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewTab = Utils.findRequiredViewAsType(source, R.id.view_tab, "field 'viewTab'", TabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    // The left button has no field of its own; it is kept here only so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.ibtn_left, "method 'onClick'");
    view2131296419 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    RecipeSelectActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeated call fails right here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.tvTitle = null;
    target.tvBtnSearch = null;
    target.toolbar = null;
    target.viewTab = null;
    target.vp = null;

    // Detaching the listener stops the anonymous class from calling target.onClick after unbind.
    view2131296419.setOnClickListener(null);
    view2131296419 = null;
  }
}
