/*
 * Connects SummaryListActivity to its layout through ButterKnife. The constructor looks up each
 * required view by id, assigns it to the activity's fields and keeps the four clickable views so
 * it can detach them later. Each of those views gets a DebouncingOnClickListener that forwards to
 * the activity's onClick, wrapped in the click instrumentation calls. unbind clears every field
 * and listener and may run only once.
 */
package com.galnelor.doc.ui.summary;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnelor.doc.R;
import com.galnelor.doc.widget.EditTextCountView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SummaryListActivity_ViewBinding implements Unbinder {
  private SummaryListActivity target;

  /**
   * Kept only so unbind can remove the click listeners; the ibtn_left view has no matching
   * activity field.
   */
  private View viewTvAdd;

  private View viewTvBtnAdd;

  private View viewTvDate;

  private View viewIbtnLeft;

  @UiThread
  public SummaryListActivity_ViewBinding(SummaryListActivity target) {
    // Without an explicit root, views are searched in the whole window's decor view, so the
    // activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SummaryListActivity_ViewBinding(final SummaryListActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so a layout missing
    // any of these views fails at binding time rather than later.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onClick'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    viewTvAdd = view;
    // The debouncing listener drops a click that arrives while another is still pending, which
    // guards onClick against double taps, for example a duplicate submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.ivE = Utils.findRequiredViewAsType(source, R.id.iv_e, "field 'ivE'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onClick'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    viewTvDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_add, "field 'tvBtnAdd' and method 'onClick'");
    target.tvBtnAdd = Utils.castView(view, R.id.tv_btn_add, "field 'tvBtnAdd'", TextView.class);
    viewTvBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The layout id et backs the etContent field, so the field and id names differ here.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et, "field 'etContent'", EditTextCountView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.clHead = Utils.findRequiredViewAsType(source, R.id.cl_head, "field 'clHead'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ibtn_left, "method 'onClick'");
    viewIbtnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    SummaryListActivity target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvAdd = null;
    target.ivE = null;
    target.tvDate = null;
    target.tvBtnAdd = null;
    target.etContent = null;
    target.rv = null;
    target.clHead = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    viewTvAdd.setOnClickListener(null);
    viewTvAdd = null;
    viewTvBtnAdd.setOnClickListener(null);
    viewTvBtnAdd = null;
    viewTvDate.setOnClickListener(null);
    viewTvDate = null;
    viewIbtnLeft.setOnClickListener(null);
    viewIbtnLeft = null;
  }
}
