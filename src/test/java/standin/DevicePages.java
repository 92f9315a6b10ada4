package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.app.MyUser;
import com.elrorel.device.VDeviceManager;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.smarthome.bean.BindDevice;
import com.elrorel.smarthome.bean.user.User;
import com.elrorel.smarthome.ui.DeviceViewModel;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cloud.AccountApi;
import cloud.CloudStandIn;
import rx.Observable;

/**
 * Test helper for the device pages: signs in through the cloud stand-in, binds a device and lists it
 * as the home tab does, opens the activities the app starts, and undoes all of it afterwards.
 */
public final class DevicePages {

    private DevicePages() {
    }

    /** Signs the phone in (registering it) and makes it the app's user. */
    public static User signIn(String phone) throws Exception {
        CloudStandIn.start();
        await(AuxApi.getApi().getSmsLoginCode(phone));
        User user = await(AuxApi.getApi().smsLogin(phone, AccountApi.smsCode(phone)));
        SpHelper.getInstance().putStringValue("token", AESCipher.aesEncryptString(user.openApiToken.token));
        MyUser.setUser(user);
        return user;
    }

    /** Binds the device to the signed-in account and lists the account's devices as the home tab does. */
    public static void bind(BindDevice record) throws InterruptedException {
        await(AuxApi.getApi().bindDevice(record));
        new DeviceViewModel().fetchDeviceList(true);
        until(() -> VDeviceManager.findByDeviceId(record.deviceId) != null);
    }

    /** The activity the app started last, created and shown. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A openStarted() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
        A activity = Screens.open(type, intent);
        idle(300);
        return activity;
    }

    /** Closes what was opened, signs out and forgets the devices. */
    public static void close() {
        Screens.closeAll();
        VDeviceManager.clear();
        MyUser.delUser();
        SpHelper.getInstance().putStringValue("token", "");
    }

    public static <T> T await(Observable<MyResponse<T>> call) throws InterruptedException {
        AtomicReference<T> data = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        call.compose(ComposeHelper.response(null, null))
                .subscribe(data::set, e -> done.set(true), () -> done.set(true));
        until(done::get);
        return data.get();
    }

    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
