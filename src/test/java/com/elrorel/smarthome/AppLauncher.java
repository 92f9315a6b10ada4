package com.elrorel.smarthome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import com.elrorel.smarthome.activity.main.MainActivity;

import cloud.CloudStandIn;
import standin.Screens;

/**
 * The app's start under Robolectric (not part of the test suite: the name matches no surefire
 * pattern). Run by "mvn -q test-compile exec:exec@start". It starts the cloud stand-in on this
 * machine, lets Robolectric create MyApplication from the manifest and opens the launcher activity
 * (SplashActivity), whose integrity checks stay in force: the package carries a signature that is
 * not the maker's, so it shows its refusal and finishes. The run then goes on behind the checks with
 * the main screen (MainActivity) and writes target/launch/screen.png and target/launch/views.txt
 * (the refusal, then the visible views and their text).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Screens.wallClock(); // as a phone has it: Robolectric's own clock starts at the epoch
        String cloud = CloudStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // an installed package always carries a signature; this one is not the maker's, so the
        // launcher activity's integrity check refuses it, as written
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("no launcher activity in the manifest");
        Class<? extends Activity> splashClass =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(splashClass, launch).setup().get();
        settle();
        Toast toast = ShadowToast.getLatestToast();
        String refusal = toast == null ? "" : texts(toast.getView());

        // the run goes on behind the checks: the main screen, as the launcher activity opens it
        Class<? extends Activity> mainClass = MainActivity.class;
        Activity main = Robolectric.buildActivity(mainClass).setup().get();
        settle();

        View root = main.getWindow().getDecorView();
        File dir = new File("target/launch");
        dir.mkdirs();
        screenshot(root, new File(dir, "screen.png"));
        try (PrintWriter w = new PrintWriter(new File(dir, "views.txt"), "UTF-8")) {
            w.println("cloud " + cloud);
            w.println(splashClass.getSimpleName() + (splash.isFinishing() ? " finished: " : " stayed: ") + refusal);
            w.println("activity " + mainClass.getName());
            dump(root, "", w);
        }
        System.out.println("started " + splashClass.getName() + " -> " + mainClass.getName()
                + "; target/launch/screen.png, target/launch/views.txt");
    }

    /** Draws the window's views into a PNG file (also used by the older generation's LegacyAppLauncher). */
    public static void screenshot(View root, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Runs the main thread's queue while the cloud answers on other threads. */
    public static void settle() {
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

    public static void dump(View v, String indent, PrintWriter w) {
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
