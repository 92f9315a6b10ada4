package com.elrorel.smarthome.ui.control;

import static org.junit.Assert.assertTrue;

import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The horizontal temperature picker. */
@RunWith(RobolectricTestRunner.class)
public class TemperatureSelectorViewTest {

    @Test
    public void anAccessibilityClickIsTaken() {
        TemperatureSelectorView view = new TemperatureSelectorView(RuntimeEnvironment.getApplication());
        view.setTemperatureList(Arrays.asList(24.0, 25.0, 26.0));
        assertTrue(view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null));
    }
}
