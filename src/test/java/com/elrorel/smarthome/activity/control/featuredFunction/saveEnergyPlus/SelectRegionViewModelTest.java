package com.elrorel.smarthome.activity.control.featuredFunction.saveEnergyPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.dormelor.AuxApp;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.smarthome.bean.RegionBean;
import com.elrorel.smarthome.bean.user.User;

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

/** Peak-valley region choice: the cloud's regions, the device's region preselected by its code, and the search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectRegionViewModelTest {

    private static final String PHONE = "13800009999";

    @Before
    public void setUp() throws Exception {
        AuxApp.init(RuntimeEnvironment.getApplication());
        CloudStandIn.start();
        CloudStandIn.reset();
        await(AuxApi.getApi().getSmsLoginCode(PHONE));
        User user = await(AuxApi.getApi().smsLogin(PHONE, AccountApi.smsCode(PHONE)));
        SpHelper.getInstance().putStringValue("token", AESCipher.aesEncryptString(user.openApiToken.token));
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
    public void theDevicesRegionIsPreselectedByItsCodeAndTheListCanBeSearched() throws Exception {
        SelectRegionViewModel model = new SelectRegionViewModel();
        Bundle args = new Bundle();
        args.putString("adCode", "320583");   // a county code of the province
        assertTrue(model.initData(args));
        until(() -> model.regionsLiveData.getValue() != null);

        List<RegionBean> regions = model.regionsLiveData.getValue();
        RegionBean chosen = regions.get(model.selectIndex);
        assertEquals("江苏省", chosen.getName());
        int selected = 0;
        for (RegionBean r : regions) if (r.isSelected()) selected++;
        assertEquals(1, selected);

        model.filterByKeyword("江");
        assertEquals(4, model.regionsLiveData.getValue().size());   // 黑龙江, 江苏, 浙江, 江西
        model.initializeRegions();
        assertEquals(regions.size(), model.regionsLiveData.getValue().size());
    }

    @Test
    public void aPageWithoutArgumentsIsRefused() {
        assertFalse(new SelectRegionViewModel().initData(null));
    }
}
