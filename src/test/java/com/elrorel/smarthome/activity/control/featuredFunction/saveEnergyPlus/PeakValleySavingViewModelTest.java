/*
 * Tests PeakValleySavingViewModel against the cloud record for "dev-peak". open() builds a model,
 * asks for the saved state and waits until the switch value has arrived. Every request is then
 * followed by a wait on the LiveData it updates. A second model opened afterwards checks what the
 * cloud kept. The model's time-picker index lookup is tested on that reopened state.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.saveEnergyPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.until;

import android.app.Application;
import android.os.Bundle;

import com.elrorel.smarthome.bean.PeakValleyBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.DevicePages;

/** Peak-valley saving: switch, region and the user's own time slots reach the cloud and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PeakValleySavingViewModelTest {

    private static final String PHONE = "13800007777";

    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    @Before
    public void setUp() throws Exception {
        DevicePages.bindAtCloud("A0B1C2D3E4FB", "dev-peak", 0);
    }

    /**
     * A null switch value means the first load has not answered yet, so callers get the model only
     * once its state is filled.
     */
    private static PeakValleySavingViewModel open() throws InterruptedException {
        PeakValleySavingViewModel model = new PeakValleySavingViewModel();
        Bundle args = new Bundle();
        args.putString("deviceId", "dev-peak");
        args.putInt("dst", 1);
        assertTrue(model.initData(args));
        model.requestPeakVallyInfo();
        until(() -> model.onOffLiveData.getValue() != null);
        return model;
    }

    @Test
    public void switchRegionAndOwnTimeSlotsAreKeptByTheCloud() throws Exception {
        PeakValleySavingViewModel model = open();
        // A freshly bound device starts off and has no user slots.
        assertFalse(model.onOffLiveData.getValue());
        assertTrue(model.customTimeSlotLiveData.getValue().isEmpty());

        // Toggles the switch. Starting from off, it should end up on.
        model.requestOnOffPeakValley();
        until(() -> Boolean.TRUE.equals(model.onOffLiveData.getValue()));
        model.requestChangeRegion("江苏省", "320000");
        until(() -> "江苏省".equals(model.regionLiveData.getValue()));
        // A new slot starts switched on, with its end stored as hour 10 and minute 30.
        model.requestAddCustomTimeSlot("08:00", "10:30");
        until(() -> model.customTimeSlotLiveData.getValue().size() == 1);

        PeakValleyBean.PeakTimeSlot slot = model.customTimeSlotLiveData.getValue().get(0);
        assertTrue(slot.isOn());
        assertEquals(10, slot.getPeakEndHour());
        assertEquals(30, slot.getPeakEndMinute());
        // Toggles the slot itself, which is separate from the overall switch.
        model.requestOnOffTimeSlot(slot);
        until(() -> !model.customTimeSlotLiveData.getValue().get(0).isOn());
        // Changes the slot's times by its id, so the same slot now runs from 09:30 to 11:00.
        model.requestEditCustomTimeSlot(slot.getId(), "09:30", "11:00");
        until(() -> model.customTimeSlotLiveData.getValue().get(0).getPeakStartHour() == 9);

        // Reopening the page reads what the cloud keeps.
        PeakValleySavingViewModel reopened = open();
        assertTrue(reopened.onOffLiveData.getValue());
        // Only the code is checked here, because the region is passed to the cloud as a name plus
        // a code.
        assertEquals("320000", reopened.adCode);
        List<PeakValleyBean.PeakTimeSlot> slots = reopened.customTimeSlotLiveData.getValue();
        assertEquals(1, slots.size());
        // The edited start minute is what the cloud kept, not the minute the slot was first added
        // with.
        assertEquals(30, slots.get(0).getPeakStartMinute());
        // The picker opens on the slot's times; a time the half-hour list lacks falls back.
        assertEquals(19, reopened.getIndexByTime(9, 30, 2));
        assertEquals(4, reopened.getIndexByTime(9, 15, 4));

        // Leaves the cloud with no user slots, and waits until the list shows it.
        reopened.requestDeleteCustomTimeSlot(slots.get(0));
        until(() -> reopened.customTimeSlotLiveData.getValue().isEmpty());
    }

    @Test
    public void aPageWithoutADeviceIsRefused() {
        PeakValleySavingViewModel model = new PeakValleySavingViewModel();
        // Both a null bundle and one without "deviceId" are refused.
        assertFalse(model.initData(null));
        assertFalse(model.initData(new Bundle()));
    }
}
