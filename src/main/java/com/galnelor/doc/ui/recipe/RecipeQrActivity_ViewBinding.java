/*
 * Binds RecipeQrActivity's title text, QR image and left button to views found under a source
 * view, and undoes that on unbind. The one-argument constructor uses the window's decor view as
 * that source. The two-argument one looks up each required view, assigns the activity fields, and
 * keeps the button so unbind can detach its listener. A click passes through a debouncing listener
 * and NBS click enter/exit calls before it reaches the activity's onClick.
 */
package com.galnelor.doc.ui.recipe;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnelor.doc.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class RecipeQrActivity_ViewBinding implements Unbinder {
  private RecipeQrActivity target;

  private View view2131296419;

  public RecipeQrActivity_ViewBinding(RecipeQrActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecipeQrActivity_ViewBinding(final RecipeQrActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ibtn_left, "method 'onClick'");
    view2131296419 = view;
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
    RecipeQrActivity target = this.target;
    // A second unbind fails here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivQr = null;

    // The button is kept only for this step: clearing its listener stops clicks from reaching the
    // activity after unbind.
    view2131296419.setOnClickListener(null);
    view2131296419 = null;
  }
}
