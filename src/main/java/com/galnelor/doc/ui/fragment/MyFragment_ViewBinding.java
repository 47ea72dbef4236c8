/*
 * Connects MyFragment to its inflated layout. The constructor looks up required views by id, puts
 * five of them in the fragment's fields and gives fifteen views a debouncing click listener that
 * forwards to MyFragment.onClick. The clickable views are kept in fields so that unbind can remove
 * their listeners. unbind then nulls the fragment's view fields and its own target, and it throws
 * if called a second time.
 */
package com.galnelor.doc.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnelor.doc.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this to detect that the bindings were already cleared.
   */
  private MyFragment target;

  /**
   * Holds the avatar view so unbind can detach its listener. Each field below does the same for
   * one clickable view, matched by the assignment that follows its lookup in the constructor.
   */
  private View view2131296441;

  private View view2131296816;

  private View view2131296815;

  private View view2131296873;

  private View view2131296414;

  private View view2131296424;

  private View view2131296896;

  private View view2131296799;

  private View view2131296797;

  private View view2131296798;

  private View view2131296939;

  private View view2131296992;

  private View view2131296941;

  private View view2131296846;

  private View view2131296931;

  /**
   * source is the inflated root. Every lookup here is required: a missing id makes the lookup
   * throw with a message naming the field or method it was needed for.
   */
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // The refresh layout gets no click listener; its refresh listener is set by the fragment's
    // initListener.
    target.swipRefresh = Utils.findRequiredViewAsType(source, R.id.swip, "field 'swipRefresh'", SwipeRefreshLayout.class);
    // Found as a plain View first so the same reference can be both cast into the field and given
    // the click listener; castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    view2131296441 = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The instrumentation enter and exit wrap the forwarded call, and MyFragment.onClick wraps
        // its own body again.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_doc_info, "field 'tvDocInfo' and method 'onClick'");
    target.tvDocInfo = Utils.castView(view, R.id.tv_doc_info, "field 'tvDocInfo'", TextView.class);
    view2131296816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_doc_hos, "field 'tvDocHos' and method 'onClick'");
    target.tvDocHos = Utils.castView(view, R.id.tv_doc_hos, "field 'tvDocHos'", TextView.class);
    view2131296815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The license entry is both a fragment field and a click target, like the three views before
    // it.
    view = Utils.findRequiredView(source, R.id.tv_license, "field 'mTvLicense' and method 'onClick'");
    target.mTvLicense = Utils.castView(view, R.id.tv_license, "field 'mTvLicense'", TextView.class);
    view2131296873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // This and the lookups after it have no fragment field; the view is kept here only so unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.ibtn_edit_person_info, "method 'onClick'");
    view2131296414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Clicks here make the fragment request the QR code through its separate presenter.
    view = Utils.findRequiredView(source, R.id.ibtn_qr_code, "method 'onClick'");
    view2131296424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_patient_manager, "method 'onClick'");
    view2131296896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comm_recipe, "method 'onClick'");
    view2131296799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comm_med, "method 'onClick'");
    view2131296797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comm_phrase, "method 'onClick'");
    view2131296798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_setting, "method 'onClick'");
    view2131296939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Forwards to onClick, which ignores the tap until the fragment has a profile loaded.
    view = Utils.findRequiredView(source, R.id.tv_work_manager, "method 'onClick'");
    view2131296992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onClick'");
    view2131296941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help_center, "method 'onClick'");
    view2131296846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The last of the fifteen clickable views; its field is the last one unbind clears.
    view = Utils.findRequiredView(source, R.id.tv_security, "method 'onClick'");
    view2131296931 = view;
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
    // Copies target and nulls the field first, so a second unbind hits the check below instead of
    // clearing again.
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the fragment holds no views, so its callbacks must test for null before
    // using them.
    target.swipRefresh = null;
    target.ivAvatar = null;
    target.tvDocInfo = null;
    target.tvDocHos = null;
    target.mTvLicense = null;

    // Each listener is removed before the reference is dropped, so the view can no longer call
    // into the fragment after unbinding.
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
    view2131296816.setOnClickListener(null);
    view2131296816 = null;
    view2131296815.setOnClickListener(null);
    view2131296815 = null;
    view2131296873.setOnClickListener(null);
    view2131296873 = null;
    view2131296414.setOnClickListener(null);
    view2131296414 = null;
    view2131296424.setOnClickListener(null);
    view2131296424 = null;
    view2131296896.setOnClickListener(null);
    view2131296896 = null;
    view2131296799.setOnClickListener(null);
    view2131296799 = null;
    view2131296797.setOnClickListener(null);
    view2131296797 = null;
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
    view2131296939.setOnClickListener(null);
    view2131296939 = null;
    view2131296992.setOnClickListener(null);
    view2131296992 = null;
    view2131296941.setOnClickListener(null);
    view2131296941 = null;
    view2131296846.setOnClickListener(null);
    view2131296846 = null;
    view2131296931.setOnClickListener(null);
    view2131296931 = null;
  }
}
