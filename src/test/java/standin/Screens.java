// Test support (no stand-in): opens activities and closes them after the test. A test's sandbox is
// reused by the next test classes, and the app's event bus (EventBus.getDefault()) outlives the test:
// an activity left resumed keeps its pages subscribed (MainFragment registers in onResume, leaves in
// onStop), so a later test's sticky event (e.g. ToMainEvent) is taken and removed by the old page.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elrorel.http.AuxApi;
import com.elrorel.http.MyBaseRetrofitService;
import com.elrorel.utils.FastClickUtil;
import com.tordenix.rum.capture.javacrash.CaptureJavaCrashPipeline;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public final class Screens {

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Screens() {
    }

    /**
     * The host's clock set to the wall clock, as a phone has it: Robolectric starts each test's clock at the epoch, so
     * a page that dates by it (android.text.format.Time) would ask for 1970-01-01. Once a test: moved again later, it
     * would run the pages' delayed work early.
     */
    public static void wallClock() {
        long wall = System.currentTimeMillis();
        if (org.robolectric.shadows.ShadowSystem.currentTimeMillis() < wall - 86_400_000L) android.os.SystemClock.setCurrentTimeMillis(wall);
    }

    /** Creates, starts and resumes the activity (intent may be null), to be closed by closeAll(). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** Destroys the opened activities that finished themselves, as the system does (a page's onDestroy may hand on its result). */
    public static void closeFinished() {
        for (ActivityController<?> controller : OPEN) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page shows again after the one it opened is gone: paused and resumed, as the system does. */
    public static void resume(Activity page) {
        for (ActivityController<?> controller : OPEN) {
            if (controller.get() == page) controller.pause().resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen goes off and on again while the page shows: it is paused, stopped, restarted and resumed, as the system does. */
    public static void screenOffAndOn(Activity page) {
        for (ActivityController<?> controller : OPEN) {
            if (controller.get() == page) controller.pause().stop().restart().resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** For @After: pauses, stops and destroys what open() opened and is not gone yet; drops sticky events no page took. */
    public static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        OPEN.clear();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().removeAllStickyEvents();
        forgetLastTap();
        cancelCalls();
        // the timers and polls a page left on the app's schedulers end with the test: left running, they would call
        // the cloud during the next test with no session or this one's, and the cloud's refusal signs that test's user out
        rx.schedulers.Schedulers.shutdown();
        rx.schedulers.Schedulers.start();
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
        removeCrashHandlers();
    }

    /**
     * The monitoring SDK a test's start ran (app/InitializeSdkWorker) installs its crash handler, which ends the
     * process when the main thread reports an error (RxJava hands an unhandled one to the thread's handler); it goes
     * with the test, as it goes with the app's process, else a later test's error ends the whole run.
     */
    private static void removeCrashHandlers() {
        Thread main = Looper.getMainLooper().getThread();
        while (Thread.getDefaultUncaughtExceptionHandler() instanceof CaptureJavaCrashPipeline) {
            Thread.setDefaultUncaughtExceptionHandler(((CaptureJavaCrashPipeline) Thread.getDefaultUncaughtExceptionHandler()).originalGlobalHandler);
        }
        while (main.getUncaughtExceptionHandler() instanceof CaptureJavaCrashPipeline) {
            main.setUncaughtExceptionHandler(((CaptureJavaCrashPipeline) main.getUncaughtExceptionHandler()).originalMainHandler);
        }
    }

    /** Steps of a test that may throw. */
    public interface Steps {
        void run() throws Exception;
    }

    /**
     * The errors the main thread reports while the steps run: an error a page leaves unhandled goes to the main
     * thread's handler, which ends the app; here it is kept and handed back.
     */
    public static List<Throwable> crashesWhile(Steps steps) throws Exception {
        Thread main = Looper.getMainLooper().getThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            steps.run();
        } finally {
            main.setUncaughtExceptionHandler(handler);
        }
        return crashes;
    }

    /**
     * The cloud calls a page left running are cancelled with it: calls still running from an earlier test would
     * answer into the next test's pages and session.
     */
    static void cancelCalls() {
        cloudClient().dispatcher().cancelAll();
    }

    /** The app's client to the cloud (AuxApi's). */
    static OkHttpClient cloudClient() {
        try {
            Field client = MyBaseRetrofitService.class.getDeclaredField("client");
            client.setAccessible(true);
            return (OkHttpClient) client.get(AuxApi.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A finger's tap at the view's centre, dispatched to its window after scrolling it into view, as a user
     * would: it misses a view that is 0 px, hidden or under another.
     */
    public static void tap(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
    }

    /**
     * The app's tap guard (FastClickUtil) keeps the time of the last tap in a static and takes a tap only
     * 500 ms (by the app's clock) after it; each test's clock starts again, so a tap left from an earlier
     * test would swallow the next taps; ButterKnife's guard (DebouncingOnClickListener) is opened again too.
     * A test calls this before a guarded tap that must go through.
     */
    public static void forgetLastTap() {
        try {
            Field last = FastClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 4);
            // ButterKnife's click guard takes taps again only when its post to the main looper runs; a test that
            // ends first leaves it shut for every later test
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A finger's press (ACTION_DOWN) or lift (ACTION_UP) at the view's centre, dispatched to its window, so a view
     * that is 0 px or covered does not get it; true when the window took it.
     */
    public static boolean touch(View view, int action) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
        boolean taken = view.getRootView().dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }
}
