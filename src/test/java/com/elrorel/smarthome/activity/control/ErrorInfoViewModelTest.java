package com.elrorel.smarthome.activity.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import android.app.Application;
import android.os.Bundle;

import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager;
import com.elrorel.smarthome.auxacnetwork.AUXACStatusInfo;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.ErrorBean;

import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import cloud.ControlApi;
import standin.DevicePages;

/** The device-fault job: the fault page's state from the cloud, and "filter washed". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorInfoViewModelTest {

    private static final String PHONE = "13800008888";
    private static final String MAC = "A0B1C2D3E4F8";

    /**
     * JUnit runs this rule around each test, so the bind and the bound-device query below go to
     * the account of PHONE.
     */
    @Rule
    public final TestRule signedIn = DevicePages.signedIn(PHONE);

    /** A bound single unit (not a hanging one) whose status reports fault code 5. */
    private static VDevice faultyDevice() throws Exception {
        BindDevice record = new BindDevice();
        record.mac = MAC;
        record.deviceId = "dev-fault";
        record.alias = "Study";
        record.source = 1;
        record.useType = 1;
        record.faultLabel = "E5";
        // The first test reads this flag back from the cloud as false once cleanAirFilter has run.
        record.wash = true;
        // await blocks until the bind returns, so the record is at the cloud before
        // getBindDevices1 reads it back.
        await(AuxApi.getApi().bindDevice(record));
        AUXACDevice link = AUXACDeviceManager.getInstance().createAUXDevice(MAC, "did-fault", "");
        AUXACStatusInfo status = new AUXACStatusInfo();
        status.setFaultCode(5);
        link.statusMap.put(1, status);
        VDevice device = new VDevice(MAC);
        device.setNetDevice(record);
        device.setAuxAcDevice(link);
        // Registering the device is what lets initData resolve MAC; a MAC with no registered
        // device makes it return false, as the second test shows.
        VDeviceManager.addVDevice(device);
        return device;
    }

    @Test
    public void faultIsLabelledByTheCloudAndWashingClearsTheFilter() throws Exception {
        faultyDevice();
        // Published before requestFaultDetail so the query finds this text; the second test
        // publishes none and gets an empty list.
        ControlApi.publishFaultLabel(2, 0, 5, "室内温度传感器故障");
        ErrorInfoViewModel model = new ErrorInfoViewModel();
        Bundle args = new Bundle();
        args.putString("data", MAC);

        assertTrue(model.initData(args));
        assertEquals("Study", model.titleLiveData.getValue());
        model.requestFaultDetail(null);
        // The lists are filled after the request returns, so they are polled rather than read at
        // once.
        until(() -> !model.errorListLiveData.getValue().isEmpty());
        assertEquals("室内温度传感器故障", model.errorListLiveData.getValue().get(0).getFaultReason());
        assertEquals(1, model.filterListLiveData.getValue().size());

        model.cleanAirFilter(null);
        until(() -> model.filterListLiveData.getValue().isEmpty());
        List<BindDevice> bound = await(AuxApi.getApi().getBindDevices1(false));
        assertFalse(bound.get(0).isWash());
    }

    @Test
    public void unknownFaultListsNothingAndAnUnknownDeviceNeedsAnAlias() throws Exception {
        faultyDevice();
        ErrorInfoViewModel model = new ErrorInfoViewModel();
        Bundle args = new Bundle();
        args.putString("data", MAC);
        assertTrue(model.initData(args));
        model.requestFaultDetail(null);
        AtomicBoolean hidden = new AtomicBoolean();
        // An empty error list is also the starting state, so hideLoading firing is taken as the
        // sign the request has finished.
        model.hideLoadingLiveData.observeForever(tag -> hidden.set(true));
        until(hidden::get);
        assertTrue(model.errorListLiveData.getValue().isEmpty());

        Bundle pushed = new Bundle();
        // A MAC that no registered device has: initData fails until devAlias and fault are added,
        // and then the fault text itself is the listed reason, read without until.
        pushed.putString("data", "00:00:00:00:00:00");
        assertFalse(new ErrorInfoViewModel().initData(pushed));
        pushed.putString("devAlias", "Hall");
        pushed.putString("fault", "E2");
        ErrorInfoViewModel fromPush = new ErrorInfoViewModel();
        assertTrue(fromPush.initData(pushed));
        List<ErrorBean> errors = fromPush.errorListLiveData.getValue();
        assertEquals("E2", errors.get(0).getFaultReason());
    }
}
