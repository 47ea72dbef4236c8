/*
 * Launches SplashActivity the way the launcher would and waits until a dialog appears. It then
 * prints the visible texts of the activity window and of the dialog, and draws both into one PNG.
 * The screen is drawn first and dimmed with a translucent black layer, and then the dialog is
 * drawn centred over it. The NATIVE graphics mode makes Robolectric render real pixels, so the
 * saved image contains the drawn views.
 */
package com.galnelor.doc;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnelor.doc.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start command (see README): launches SplashActivity as the host does, against the
 * stand-in server, prints the texts of the first screen and writes target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first screen counts as ready once any dialog exists. Meanwhile waitFor keeps the
        // main looper running.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View screen = splash.getWindow().getDecorView();
        View front = dialog.getWindow().getDecorView();
        System.out.println("First screen: " + splash.getClass().getSimpleName());
        printTexts(screen);
        printTexts(front);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // This colour is black at alpha 0x99, which darkens the screen underneath the dialog.
        canvas.drawColor(0x99000000);
        // The offsets centre the dialog. For example, a 900-px-wide dialog on a 1080-px-wide
        // screen is drawn from x = 90.
        canvas.translate((screen.getWidth() - front.getWidth()) / 2f, (screen.getHeight() - front.getHeight()) / 2f);
        front.draw(canvas);
        // The target directory must already exist, because FileOutputStream does not create
        // directories.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start-screen.png");
    }

    private static void printTexts(View view) {
        // Only shown, non-empty TextViews are printed. A TextView is not searched any further, and
        // views that are neither text nor groups are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
