package com.elrorel.smarthome.activity.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dormelor.AuxApp;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.smarthome.SubDeviceBean;
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.user.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cloud.AccountApi;
import cloud.CloudStandIn;
import rx.Observable;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

/** Multi-split: the sub-units of a gateway are listed by their names, and renaming one is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubDeviceViewModelTest {

    private static final String PHONE = "13800004444";
    private static final String MAC = "A0B1C2D3E4FE";
    private Application app;
    private VDevice gateway;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AuxApp.init(app);
        CloudStandIn.start();
        CloudStandIn.reset();
        await(AuxApi.getApi().getSmsLoginCode(PHONE));
        User user = await(AuxApi.getApi().smsLogin(PHONE, AccountApi.smsCode(PHONE)));
        SpHelper.getInstance().putStringValue("token", AESCipher.aesEncryptString(user.openApiToken.token));
        Appliances.add(MAC, "dev-multi", Appliance.Kind.AIR_CONDITIONER)
                .addUnit(1, "客厅").addUnit(2, "主卧");
        BindDevice record = new BindDevice();
        record.mac = MAC;
        record.deviceId = "dev-multi";
        record.source = 1;
        await(AuxApi.getApi().bindDevice(record));
        gateway = new VDevice(MAC);
        gateway.setNetDevice(record);
        gateway.setAuxAcDevice(AUXACDeviceManager.getInstance().createAUXDevice(MAC, "dev-multi", ""));
        VDeviceManager.addVDevice(gateway);
    }

    @After
    public void tearDown() {
        VDeviceManager.clear();
        Appliances.clear();
    }

    private static <T> T await(Observable<MyResponse<T>> call) throws InterruptedException {
        AtomicReference<T> data = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        call.compose(ComposeHelper.response(null, null))
                .subscribe(data::set, e -> done.set(true), () -> done.set(true));
        until(done::get);
        return data.get();
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void theSubUnitsAreListedAndARenameIsKept() throws Exception {
        SubDeviceViewModel model = new SubDeviceViewModel();
        model.initData(gateway);
        model.requestSubDeviceList(app, false, false);
        until(() -> model.subDevicesLiveData.getValue().size() == 2);
        List<SubDeviceBean> units = model.subDevicesLiveData.getValue();
        assertEquals("客厅", units.get(0).getName());
        assertEquals(Integer.valueOf(2), units.get(1).getDst());
        assertEquals("主卧", gateway.getAuxACDevice().aliasMap.get(2));

        AtomicBoolean renamed = new AtomicBoolean();
        model.requestUpdateSubDeviceName(app, 2, "书房", () -> renamed.set(true));
        until(renamed::get);
        model.requestSubDeviceList(app, false, false);
        until(() -> "书房".equals(model.subDevicesLiveData.getValue().get(1).getName()));
        assertEquals("书房", gateway.getAuxACDevice().aliasMap.get(2));
    }
}
