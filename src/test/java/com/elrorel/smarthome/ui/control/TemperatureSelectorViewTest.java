package com.elrorel.smarthome.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Screens;

/** The horizontal temperature picker. */
@RunWith(RobolectricTestRunner.class)
public class TemperatureSelectorViewTest {

    @Test
    public void anAccessibilityClickIsTaken() {
        TemperatureSelectorView view = new TemperatureSelectorView(RuntimeEnvironment.getApplication());
        view.setTemperatureList(Arrays.asList(24.0, 25.0, 26.0));
        assertTrue(view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null));
    }

    /** A touch on the picker before it has its temperatures selects nothing, and the view's snap afterwards passes. */
    @Test
    public void aTouchBeforeTheTemperaturesAreSetSelectsNothing() {
        TemperatureSelectorView view = new TemperatureSelectorView(RuntimeEnvironment.getApplication());
        Screens.open(Activity.class, null).setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.touch(view, MotionEvent.ACTION_DOWN);
        assertTrue(Screens.touch(view, MotionEvent.ACTION_UP));
    }

    /** A tap on the temperature right of the selected one selects it: the selected listener is told. */
    @Test
    public void aTappedTemperatureIsReportedAsSelected() {
        TemperatureSelectorView view = new TemperatureSelectorView(RuntimeEnvironment.getApplication());
        view.setTemperatureList(Arrays.asList(24.0, 25.0, 26.0));
        List<Double> selected = new ArrayList<>();
        view.setOnTemperatureSelectedListener(selected::add);
        Screens.open(Activity.class, null).setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        // the finger on the next item, a third of the width right of the centre
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() * 5 / 6f, at[1] + view.getHeight() / 2f, 0));
        }
        for (int i = 0; i < 100 && selected.isEmpty(); i++) { // the picker's scroll goes on each frame until its time is up
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(Arrays.asList(25.0), selected);
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }
}
