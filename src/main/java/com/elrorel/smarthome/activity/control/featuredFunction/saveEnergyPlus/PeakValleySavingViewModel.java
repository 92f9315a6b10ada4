/*
 * Keeps one device's peak-valley settings for its page. initData stores the deviceId and dst that
 * every request carries. requestPeakVallyInfo loads the cloud state and sorts the slots into the
 * LiveData the page observes. Each change request builds its body from deviceBody or slotBody and
 * calls requestPeakVallyInfo again on success. initData must succeed first, or requests go out
 * with a null deviceId. times is filled once in the constructor; it is the pickers' list and the
 * table that getIndexByTime searches.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.saveEnergyPlus;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.elrorel.base.BaseViewModel;
import com.elrorel.http.AuxApi;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.bean.PeakValleyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * State of the peak-valley saving page (PeakValleySavingFragment) for one device: the switch, the
 * region, its default time slots and the user's own ones. Every change is sent to the cloud and
 * the page is then read again, so what is shown is what the cloud keeps.
 */
public class PeakValleySavingViewModel extends BaseViewModel {

    public final MutableLiveData<Boolean> onOffLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> regionLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<PeakValleyBean.PeakTimeSlot>> defaultTimeSlotLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<PeakValleyBean.PeakTimeSlot>> customTimeSlotLiveData = new MutableLiveData<>();

    /** The times the slot pickers offer: every half hour of the day, "00:00" to "23:30". */
    public final String[] times = new String[48];

    /**
     * The region code from the latest requestPeakVallyInfo response; it stays null until one
     * arrives and is not posted to the page.
     */
    public String adCode;
    private String deviceId;
    /**
     * Sent as dst with every request; it is 0 when the bundle lacks the key.
     */
    private int dst;

    public PeakValleySavingViewModel() {
        for (int i = 0; i < times.length; i++) {
            // An even i gives minute 0 and an odd i gives minute 30: i = 17 gives 8 and 30, so
            // "08:30", and i = 47 gives "23:30".
            times[i] = formatTime(i / 2, i % 2 * 30);
        }
    }

    /** Reads deviceId and dst; false when the page was opened without a device. */
    public boolean initData(Bundle bundle) {
        // An empty deviceId counts as missing; dst is optional.
        if (bundle == null || TextUtils.isEmpty(bundle.getString("deviceId"))) {
            return false;
        }
        deviceId = bundle.getString("deviceId");
        dst = bundle.getInt("dst");
        return true;
    }

    /** The index of hour:minute in times, or defaultIndex when the list has no such time. */
    public int getIndexByTime(int hour, int minute, int defaultIndex) {
        // Matches text formatted the same way, so only minutes 0 and 30 of hours 0 to 23 are
        // found; 8:15 or 24:00 returns defaultIndex.
        String time = formatTime(hour, minute);
        for (int i = 0; i < times.length; i++) {
            if (times[i].equals(time)) {
                return i;
            }
        }
        return defaultIndex;
    }

    public void requestPeakVallyInfo() {
        AuxApi.getApi().getNewPeakValley(deviceId, dst)
                .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
                .subscribe(bean -> {
                    // A null body leaves every LiveData as it was.
                    if (bean == null) {
                        return;
                    }
                    List<PeakValleyBean.PeakTimeSlot> defaults = new ArrayList<>();
                    List<PeakValleyBean.PeakTimeSlot> customs = new ArrayList<>();
                    // Slots of type 1 go to the default list and slots of any other type go to the
                    // custom list; with no slots, both lists are posted empty.
                    if (bean.getTimeSlots() != null) {
                        for (PeakValleyBean.PeakTimeSlot slot : bean.getTimeSlots()) {
                            (slot.getType() == 1 ? defaults : customs).add(slot);
                        }
                    }
                    adCode = bean.getAdCode();
                    onOffLiveData.setValue(bean.isOn());
                    regionLiveData.setValue(bean.getRegion());
                    defaultTimeSlotLiveData.setValue(defaults);
                    customTimeSlotLiveData.setValue(customs);
                });
    }

    public void requestOnOffPeakValley() {
        Map<String, Object> body = deviceBody();
        // Sends the opposite of the shown state; before anything is loaded the value is null and
        // counts as off, so the request turns the feature on.
        body.put("on", !Boolean.TRUE.equals(onOffLiveData.getValue()));
        AuxApi.getApi().switchNewPeakValley(body)
                .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
                .subscribe(o -> requestPeakVallyInfo());
    }

    public void requestChangeRegion(String region, String adCode) {
        Map<String, Object> body = deviceBody();
        body.put("region", region);
        body.put("adCode", adCode);
        AuxApi.getApi().peakValleyChangeRegion(body)
                .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
                .subscribe(o -> requestPeakVallyInfo());
    }

    public void requestOnOffTimeSlot(PeakValleyBean.PeakTimeSlot timeSlot) {
        Map<String, Object> body = deviceBody();
        body.put("id", timeSlot.getId());
        // Asks for the opposite of the slot's state; the slot object itself is not changed here,
        // and the reload brings the new state.
        body.put("on", !timeSlot.isOn());
        AuxApi.getApi().switchDiyPeakValleyTime(body)
                .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
                .subscribe(o -> requestPeakVallyInfo());
    }

    /** start and end are picker texts such as "08:00". */
    public void requestAddCustomTimeSlot(String start, String end) {
        // As with every change here, the reload runs only in the success callback, so after a
        // failure the page keeps its previous data.
        AuxApi.getApi().addDiyPeakValleyTime(slotBody(start, end))
                .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
                .subscribe(o -> requestPeakVallyInfo());
    }

    public void requestEditCustomTimeSlot(String id, String start, String end) {
        Map<String, Object> body = slotBody(start, end);
        body.put("id", id);
        AuxApi.getApi().updateDiyPeakValleyTime(body)
                .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
                .subscribe(o -> requestPeakVallyInfo());
    }

    public void requestDeleteCustomTimeSlot(PeakValleyBean.PeakTimeSlot timeSlot) {
        Map<String, Object> body = deviceBody();
        body.put("id", timeSlot.getId());
        AuxApi.getApi().deleteDiyPeakValleyTime(body)
                .compose(iO2MainAndNetworkLoading(new OnToastDataFail()))
                .subscribe(o -> requestPeakVallyInfo());
    }

    private Map<String, Object> deviceBody() {
        // A new map is made on each call, so callers can add keys without affecting other
        // requests.
        Map<String, Object> body = new HashMap<>();
        body.put("deviceId", deviceId);
        body.put("dst", dst);
        return body;
    }

    private Map<String, Object> slotBody(String start, String end) {
        Map<String, Object> body = deviceBody();
        // Expects "HH:MM" text: "08:30" gives peakStartHour 8 and peakStartMinute 30; text without
        // a colon or with non-digit parts throws before any request is sent.
        String[] s = start.split(":");
        String[] e = end.split(":");
        body.put("peakStartHour", Integer.parseInt(s[0]));
        body.put("peakStartMinute", Integer.parseInt(s[1]));
        body.put("peakEndHour", Integer.parseInt(e[0]));
        body.put("peakEndMinute", Integer.parseInt(e[1]));
        return body;
    }

    private static String formatTime(int hour, int minute) {
        // Locale.US keeps the digits ASCII whatever the device locale, so the strings match the
        // entries in times and parse back in slotBody.
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }
}
