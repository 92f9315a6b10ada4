package com.elrorel.smarthome.activity.control.featuredFunction.healthPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.dormelor.AuxApp;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.req.NewAirWindSchedule;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.user.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

/** Health: a fresh-air schedule is saved with its repeat rule, edited, and a custom rule may not be empty. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewWindScheduleEditViewModelTest {

    private static final String PHONE = "13800008888";
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AuxApp.init(RuntimeEnvironment.getApplication());
        CloudStandIn.start();
        CloudStandIn.reset();
        await(AuxApi.getApi().getSmsLoginCode(PHONE));
        User user = await(AuxApi.getApi().smsLogin(PHONE, AccountApi.smsCode(PHONE)));
        SpHelper.getInstance().putStringValue("token", AESCipher.aesEncryptString(user.openApiToken.token));
        BindDevice device = new BindDevice();
        device.mac = "A0B1C2D3E4FC";
        device.deviceId = "dev-wind";
        await(AuxApi.getApi().bindDevice(device));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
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

    private static NewWindScheduleEditViewModel edit(NewAirWindSchedule schedule) {
        NewWindScheduleEditViewModel model = new NewWindScheduleEditViewModel();
        Bundle args = new Bundle();
        args.putSerializable("data", schedule);
        assertTrue(model.initData(args));
        model.setRepeatRule();
        return model;
    }

    @Test
    public void aScheduleIsCreatedWithItsRuleAndEditedLater() throws Exception {
        NewAirWindSchedule fresh = new NewAirWindSchedule();
        fresh.setDeviceId("dev-wind");
        fresh.setDst(1);
        fresh.setHourSetting(7);
        fresh.setMinuteSetting(30);
        fresh.setDeviceOperate(1);
        fresh.setRepeatRule("");
        NewWindScheduleEditViewModel model = edit(fresh);
        assertTrue(model.selectNoRepeat.getValue());
        model.selectWorkday();
        AtomicBoolean saved = new AtomicBoolean();
        model.save(activity, () -> { }, () -> saved.set(true));
        until(saved::get);

        List<NewAirWindSchedule> list = await(AuxApi.getApi().getAirWindScheduleList("dev-wind"));
        assertEquals(1, list.size());
        assertEquals("1,2,3,4,5", list.get(0).getRepeatRule());

        NewWindScheduleEditViewModel again = edit(list.get(0));
        assertTrue(again.selectWorkday.getValue());
        again.selectWeekend();
        AtomicBoolean edited = new AtomicBoolean();
        again.save(activity, () -> { }, () -> edited.set(true));
        until(edited::get);
        list = await(AuxApi.getApi().getAirWindScheduleList("dev-wind"));
        assertEquals(1, list.size());
        assertEquals("6,7", list.get(0).getRepeatRule());
        assertEquals(30, list.get(0).getMinuteSetting());
    }

    @Test
    public void aCustomRuleWithNoDayIsNotSaved() throws Exception {
        NewAirWindSchedule fresh = new NewAirWindSchedule();
        fresh.setDeviceId("dev-wind");
        fresh.setRepeatRule("3,5");
        NewWindScheduleEditViewModel model = edit(fresh);
        assertTrue(model.selectCustom.getValue());
        fresh.setRepeatRule("");
        AtomicBoolean saved = new AtomicBoolean();
        model.save(activity, () -> { }, () -> saved.set(true));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.get());
        assertTrue(await(AuxApi.getApi().getAirWindScheduleList("dev-wind")).isEmpty());
    }
}
