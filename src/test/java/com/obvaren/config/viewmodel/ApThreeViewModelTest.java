package com.obvaren.config.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.AuxApp;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.app.AppInit;
import com.elrorel.app.Constant;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnDataFail;
import com.elrorel.smarthome.auxacnetwork.AUXACDevice;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.auxacnetwork.listener.AUXACNetworkListener;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.user.User;
import com.obvaren.config.model.ConfigNotifyBean;
import com.obvaren.config.process.ConfigInfoBean;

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
import java.util.function.Supplier;

import cloud.AccountApi;
import cloud.CloudStandIn;
import rx.Observable;
import standin.appliance.Appliance;
import standin.appliance.Appliances;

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
        AuxApp.init(app);
        // as the app's start does (MyApplication.onCreate): the route table gives the location service
        ARouter.init(app);
        AppInit.init(false);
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
        AUXACNetwork.getInstance().closeConfigureListener();
        Appliances.clear();
    }

    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) {
                return v;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private static <T> T await(Observable<MyResponse<T>> call) throws InterruptedException {
        AtomicReference<T> data = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        call.compose(ComposeHelper.response(null, new OnDataFail()))
                .subscribe(data::set, e -> done.set(true), () -> done.set(true));
        waitFor(() -> done.get() ? Boolean.TRUE : null);
        return data.get();
    }

    private static void signIn() throws Exception {
        await(AuxApi.getApi().getSmsLoginCode(PHONE));
        User user = await(AuxApi.getApi().smsLogin(PHONE, AccountApi.smsCode(PHONE)));
        SpHelper.getInstance().putStringValue("token", AESCipher.aesEncryptString(user.openApiToken.token));
    }

    @Test
    public void theHomeNetworkReachesTheWaitingApplianceWhichIsThenBoundAndListed() throws Exception {
        signIn();
        Appliance ac = Appliances.add("A1B2C3D4E5F6", "did-added", Appliance.Kind.AIR_CONDITIONER);
        ac.awaitingWifi = true;
        vm.configInfo = new ConfigInfoBean("home-wifi", "secret", 3, false, "app-code", null, null);

        vm.configDevice(app, 3);
        Message configured = waitFor(vm.configStateLiveData::getValue);
        assertNotNull("the appliance did not answer the configuration", configured);
        assertEquals(1, configured.what);
        assertEquals("home-wifi", ac.ssid);

        vm.bindDevice((AUXACDevice) configured.obj);
        assertEquals(Boolean.TRUE, waitFor(vm.bindResultLiveData::getValue));
        List<BindDevice> bound = await(AuxApi.getApi().getBindDevices1(false));
        assertEquals(1, bound.size());
        assertEquals("A1B2C3D4E5F6", bound.get(0).getMac());
    }

    @Test
    public void noNetworkNameAndPasswordOrNoAppCodeSendsNothingToTheAppliance() throws Exception {
        Appliance ac = Appliances.add("A1B2C3D4E5F7", "did-waiting", Appliance.Kind.AIR_CONDITIONER);
        ac.awaitingWifi = true;

        vm.configInfo = new ConfigInfoBean("", null, 3, false, "app-code", null, null);
        vm.configDevice(app, 3);
        vm.configInfo = new ConfigInfoBean("home-wifi", "secret", 3, false, "", null, null);
        vm.configDevice(app, 3);

        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ac.awaitingWifi);
        assertNull(vm.configStateLiveData.getValue());
    }
}
