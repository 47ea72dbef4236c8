/*
 * Makes the status bar see-through so content draws beneath it, and can push one view down by the
 * status bar height.
 */
package com.galnelor.doc.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarUtils {

    /**
     * 状态栏透明（alpha 为黑色遮罩的透明度 0-255），内容延伸到状态栏下；
     * offsetView 不为空时下移一个状态栏高度
     */
    public static void setTranslucentForImageView(Activity activity, int alpha, View offsetView) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // From Lollipop on, the window paints the bar itself, so the color is set directly:
            // alpha 0 gives a clear bar and 255 gives solid black.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        } else {
            // Older versions only offer the system's translucent bar, so alpha has no effect
            // there.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (offsetView != null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) offsetView.getLayoutParams();
            // This adds to the existing margin, so calling it twice for one view moves the view
            // down twice. The view's layout params must be MarginLayoutParams.
            lp.topMargin += activity.getResources().getDimensionPixelSize(id);
            offsetView.setLayoutParams(lp);
        }
    }
}
