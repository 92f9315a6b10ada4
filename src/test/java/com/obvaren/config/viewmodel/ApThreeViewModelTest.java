package com.obvaren.config.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.await;
import static standin.DevicePages.signIn;
import static standin.DevicePages.until;

import android.app.Application;
import android.os.Message;

import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.http.AuxApi;
import com.elrorel.http.req.DeviceConnectInfo;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.listener.AUXACNetworkListener;
import com.elrorel.smarthome.bean.BindDevice;
import com.obvaren.config.manager.WiFiCacheManager;
import com.obvaren.config.model.ConfigNotifyBean;
import com.obvaren.config.process.ConfigInfoBean;
import com.obvaren.config.util.ConfigHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import cloud.CloudStandIn;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

import standin.DevicePages;
import standin.MainScreen;

/**
 * Wi-Fi provisioning through the provisioning view model: the network reaches the appliance that
 * waits for one, the configured device is bound in the cloud and the device list then holds it;
 * provisioning without a network or without the cloud's app code is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApThreeViewModelTest {

    private static final String PHONE = "13800002222";

    /** The view model as the soft-AP page uses it; the page's step callback is not needed here. */
    public static class Provisioning extends ApThreeViewModel {
        @Override
        public void onStepProcessed(int step, String info) {
        }
    }

    private Application app;
    private Provisioning vm;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // as the app's start does: the route table gives the pages and services it routes to
        MainScreen.routesAsAtStart();
        CloudStandIn.start();
        CloudStandIn.reset();
        AUXACNetwork.getInstance().setNetworkListener(new AUXACNetworkListener() {
        });
        AUXACNetwork.getInstance().initSDK(app, PHONE);
        Constant.isSoftAp = false;
        Constant.configProductKey = "00010001";
        vm = new Provisioning();
        vm.configNotify = new ConfigNotifyBean();
    }

    @After
    public void tearDown() {
        DevicePages.close();
        AUXACNetwork.getInstance().closeConfigureListener();
        Appliances.clear();
    }

    @Test
    public void theHomeNetworkReachesTheWaitingApplianceWhichIsThenBoundAndListed() throws Exception {
        signIn(PHONE);
        Appliance ac = Appliances.add("A1B2C3D4E5F6", "did-added", Appliance.Kind.AIR_CONDITIONER);
        ac.awaitingWifi = true;
        vm.configInfo = new ConfigInfoBean("home-wifi", "secret", 3, false, "app-code", null, null);

        vm.configDevice(app, 3);
        until(() -> vm.configStateLiveData.getValue() != null);
        Message configured = vm.configStateLiveData.getValue();
        assertEquals(1, configured.what);
        assertEquals("home-wifi", ac.ssid);

        vm.bindDevice((AUXACDevice) configured.obj);
        until(() -> vm.bindResultLiveData.getValue() != null);
        assertEquals(Boolean.TRUE, vm.bindResultLiveData.getValue());
        List<BindDevice> bound = await(AuxApi.getApi().getBindDevices1(false));
        assertEquals(1, bound.size());
        assertEquals("A1B2C3D4E5F6", bound.get(0).getMac());
    }

    @Test
    public void noNetworkNameAndPasswordOrNoAppCodeSendsNothingToTheAppliance() throws Exception {
        Appliance ac = Appliances.add("A1B2C3D4E5F7", "did-waiting", Appliance.Kind.AIR_CONDITIONER);
        ac.awaitingWifi = true;

        // each is refused on the spot, with its reason shown
        vm.configInfo = new ConfigInfoBean("", null, 3, false, "app-code", null, null);
        vm.configDevice(app, 3);
        assertEquals("WIFI账号、密码为空", DevicePages.toastText());
        vm.configInfo = new ConfigInfoBean("home-wifi", "secret", 3, false, "", null, null);
        vm.configDevice(app, 3);
        assertEquals("app_code为空", DevicePages.toastText());

        assertTrue(ac.awaitingWifi);
        assertNull(vm.configStateLiveData.getValue());
    }

    /** A Bluetooth setup whose scan found no unit: its fault report carries that cause (5). */
    @Test
    public void aBluetoothSetupWhoseScanFoundNoUnitReportsIt() {
        MainScreen.onHomeWifi();
        Constant.lastConfigWifi = WiFiCacheManager.getInstance().getSsid(app);
        SpHelper.getInstance().putIntValue("config_hardware_type", 6);
        DeviceConnectInfo report = ConfigHelp.report(-1, null, new ConfigNotifyBean());
        SpHelper.getInstance().putIntValue("config_hardware_type", 3);
        assertEquals("5", report.notifyError);
    }

}
