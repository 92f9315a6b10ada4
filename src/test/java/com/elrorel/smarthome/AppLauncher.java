package com.elrorel.smarthome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import cloud.CloudStandIn;

/**
 * The app's start under Robolectric (not part of the test suite: the name matches no surefire
 * pattern). Run by "mvn -q test-compile exec:exec@start". It starts the cloud stand-in on this
 * machine, lets Robolectric create MyApplication from the manifest, opens the launcher activity
 * (SplashActivity), accepts the privacy consent the way a user does (the notice's agree button,
 * then the welcome dialog's button), follows the app to the activity it opens (MainActivity),
 * and writes target/launch/screen.png and target/launch/views.txt (the visible views and their
 * text). -Dconsent=refuse refuses the consent instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        String cloud = CloudStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("no launcher activity in the manifest");
        Class<? extends Activity> splashClass =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(splashClass, launch).setup();
        settle();

        boolean accept = !"refuse".equals(System.getProperty("consent"));
        tap(ShadowDialog.getLatestDialog(), accept ? com.elrorel.widget.R.id.btn2 : com.beldenix.basemodule.R.id.btn1);
        if (accept) {
            tap(ShadowDialog.getLatestDialog(), com.elrorel.widget.R.id.tv_next);
        }

        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) throw new IllegalStateException("the start opened no activity after the consent");
        Class<? extends Activity> mainClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(mainClass, next).setup().get();
        settle();

        View root = main.getWindow().getDecorView();
        File dir = new File("target/launch");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter w = new PrintWriter(new File(dir, "views.txt"), "UTF-8")) {
            w.println("cloud " + cloud);
            w.println("consent " + (accept ? "accepted" : "refused"));
            w.println("activity " + mainClass.getName());
            dump(root, "", w);
        }
        System.out.println("started " + splashClass.getName() + " -> " + mainClass.getName()
                + "; target/launch/screen.png, target/launch/views.txt");
    }

    private static void tap(Dialog dialog, int id) {
        if (dialog == null || !dialog.isShowing()) throw new IllegalStateException("no consent dialog on screen");
        dialog.findViewById(id).performClick();
        settle();
    }

    /** Runs the main thread's queue while the cloud answers on other threads. */
    private static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dump(View v, String indent, PrintWriter w) {
        if (v.getVisibility() != View.VISIBLE) return;
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " id/" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                id = " id=" + v.getId();
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        w.println(indent + v.getClass().getSimpleName() + id + " " + r.toShortString() + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", w);
        }
    }
}
