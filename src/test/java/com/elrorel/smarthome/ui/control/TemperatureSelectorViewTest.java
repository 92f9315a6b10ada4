package com.elrorel.smarthome.ui.control;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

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

    @After
    public void tearDown() {
        Screens.closeAll();
    }
}
