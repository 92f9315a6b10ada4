package com.elrorel.smarthome.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;

import com.dormelor.AuxApp;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.PeakValley;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The peak and valley slots of the peak-valley saving screen may wrap past midnight but not overlap. */
@RunWith(RobolectricTestRunner.class)
public class PeakEnergySavingDelegateTest {

    private PeakEnergySavingDelegate delegate;

    @Before
    public void setUp() {
        AuxApp.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        delegate = new PeakEnergySavingDelegate();
        delegate.create(LayoutInflater.from(activity), null, null);
        delegate.initWidget();
        delegate.get(R.id.peak_open_tv).setSelected(true);
    }

    private boolean slots(int peakStart, int peakEnd, int valleyStart, int valleyEnd, PeakValley pv) {
        delegate.pickerView_peak_1_start_hour.setSelected(peakStart);
        delegate.pickerView_peak_1_end_hour.setSelected(peakEnd);
        delegate.pickerView_peak_2_start_hour.setSelected(valleyStart);
        delegate.pickerView_peak_2_end_hour.setSelected(valleyEnd);
        return delegate.setPeakValleyValue(pv);
    }

    @Test
    public void overlappingOrEmptySlotsAreRefused() {
        PeakValley pv = new PeakValley();
        // Valley 22:00-06:00 wraps past midnight and stays clear of peak 08:00-12:00.
        assertTrue(slots(8, 12, 22, 6, pv));
        assertTrue(pv.isOn());
        assertEquals(8, pv.getPeakStartHour());
        assertEquals(6, pv.getValleyEndHour());
        // Valley 10:00-14:00 shares 10 and 11 with the peak.
        assertFalse(slots(8, 12, 10, 14, new PeakValley()));
        // A wrapped peak 23:00-02:00 meets a valley 01:00-05:00 at 1.
        assertFalse(slots(23, 2, 1, 5, new PeakValley()));
        // Ending where the other slot starts is no overlap; equal start and end is refused.
        assertTrue(slots(8, 12, 12, 16, new PeakValley()));
        assertFalse(slots(8, 8, 12, 16, new PeakValley()));
        // Switched off, the slots are not checked.
        delegate.get(R.id.peak_open_tv).setSelected(false);
        assertTrue(slots(8, 12, 10, 14, new PeakValley()));
    }
}
