/*
 * Connects a VerifyLoginActivity to its layout. Seven views are bound into the activity's fields,
 * and four views get debounced click listeners that forward to the activity's onClick inside the
 * same instrumentation calls. unbind clears the fields and the listeners. Binding must happen
 * once, before the activity's code reads any of these fields, and unbinding can happen only once.
 */
package com.galnelor.doc.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnelor.doc.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class VerifyLoginActivity_ViewBinding implements Unbinder {
  private VerifyLoginActivity target;

  private View view2131296313;

  private View view2131296978;

  private View view2131296307;

  private View view2131296309;

  /**
   * Searches from the decor view, so the content view must already be set.
   */
  public VerifyLoginActivity_ViewBinding(VerifyLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerifyLoginActivity_ViewBinding(final VerifyLoginActivity target, View source) {
    this.target = target;

    View view;
    // The back button is bound as a field only and gets no click listener, unlike in
    // LoginActivity's binding.
    target.ibtnLeft = Utils.findRequiredViewAsType(source, R.id.ibtn_left, "field 'ibtnLeft'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'etVerify'", EditText.class);
    // One lookup serves both the field and the listener; castView throws if the view is not a
    // Button.
    view = Utils.findRequiredView(source, R.id.btn_send_verify, "field 'btnSendVerify' and method 'onClick'");
    target.btnSendVerify = Utils.castView(view, R.id.btn_send_verify, "field 'btnSendVerify'", Button.class);
    view2131296313 = view;
    // The debouncing listener drops a click that arrives before the main thread runs its re-enable
    // post. A fast double tap on send or login therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The checkbox is found after the send button is wired; lookup order does not matter because
    // all of them search the same root.
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_user_agreement, "field 'tvUserAgreement' and method 'onClick'");
    target.tvUserAgreement = Utils.castView(view, R.id.tv_user_agreement, "field 'tvUserAgreement'", TextView.class);
    view2131296978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    view2131296307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The password-login button has only a listener, since the activity needs no field for it.
    view = Utils.findRequiredView(source, R.id.btn_password_login, "method 'onClick'");
    view2131296309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyLoginActivity target = this.target;
    // Unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnLeft = null;
    target.tvTitle = null;
    target.etPhone = null;
    target.etVerify = null;
    target.btnSendVerify = null;
    target.cbAgree = null;
    target.tvUserAgreement = null;

    // Each view's listener is removed before its reference is dropped, so the views stop pointing
    // back at the activity.
    view2131296313.setOnClickListener(null);
    view2131296313 = null;
    view2131296978.setOnClickListener(null);
    view2131296978 = null;
    view2131296307.setOnClickListener(null);
    view2131296307 = null;
    view2131296309.setOnClickListener(null);
    view2131296309 = null;
  }
}
