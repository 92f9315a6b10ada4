/*
 * Runs AuxApi calls against CloudStandIn, which every test starts and resets along with the stored
 * token. It checks that a signed-in session reads the user's data. An expired session must run the
 * hook set with setTokenTimeoutRunnable and show no failure text. A wrong SMS code must reach
 * OnDataFail.onFail and not the subscriber. The wrapped logout must surface a ServerException
 * carrying TOKEN_INVALID, and password login must succeed only with the registered password.
 */
package com.elrorel.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.await;
import static standin.DevicePages.signIn;
import static standin.DevicePages.until;

import android.app.Application;

import com.dormelor.AuxApp;
import com.dormelor.utils.SpHelper;
import com.elrorel.smarthome.bean.user.AppUserBean;
import com.elrorel.smarthome.bean.user.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import cloud.CloudStandIn;
import cloud.Users;
import standin.DevicePages;
import standin.AccountPages;

/** The session job: sign-in, the token on every call, expiry and the logout hook; failed codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuxApiSessionTest {

    private static final String PHONE = "13800001111";

    /** Records what OnDataFail hands to the page. */
    private static class Fail extends OnDataFail {
        /**
         * Keeps the last message and stays null if onFail is never called, which the expiry test
         * relies on.
         */
        final AtomicReference<String> message = new AtomicReference<>();

        @Override
        public void onFail(String msg) {
            message.set(msg);
        }
    }

    @Before
    public void setUp() {
        AuxApp.init(RuntimeEnvironment.getApplication());
        CloudStandIn.start();
        CloudStandIn.reset();
        // Clearing the stored token makes each test start signed out, whatever an earlier test
        // left behind.
        SpHelper.getInstance().putStringValue("token", "");
    }

    @After
    public void signOut() {
        DevicePages.close();
    }

    @Test
    public void everyCallCarriesTheStoredTokenAndAnExpiredOneRunsTheLogoutHook() throws Exception {
        signIn(PHONE);
        AppUserBean me = await(AuxApi.getApi().getUserInfo(), new Fail());
        assertEquals(PHONE, me.getPhone());

        AtomicBoolean loggedOut = new AtomicBoolean();
        // The hook is set before the sessions expire, so it is in place when the next call meets
        // the expired token.
        MyBaseRetrofitService.setTokenTimeoutRunnable(() -> loggedOut.set(true));
        CloudStandIn.expireSessions();
        Fail fail = new Fail();
        // await gives null when the call ends without data; here the hook fires and onFail is left
        // uncalled.
        assertNull(await(AuxApi.getApi().getUserInfo(), fail));
        assertTrue(loggedOut.get());
        assertNull("an expired session shows no failure text", fail.message.get());
    }

    @Test
    public void aCodeOutsideTheRightCodesReachesOnDataFailAndNotTheSubscriber() throws Exception {
        await(AuxApi.getApi().getSmsLoginCode(PHONE), new Fail());
        Fail fail = new Fail();
        // A code is requested first and the login then uses AccountPages.wrongCode; the refusal
        // text must reach Fail while the result stays null.
        User user = await(AuxApi.getApi().smsLogin(PHONE, AccountPages.wrongCode(PHONE)), fail);
        assertNull(user);
        assertEquals("验证码错误", fail.message.get());
    }

    @Test
    public void theWrappedCallsRouteAServerRefusalToTheSubscriberAsServerException() throws Exception {
        AtomicBoolean loggedOut = new AtomicBoolean();
        MyBaseRetrofitService.setTokenTimeoutRunnable(() -> loggedOut.set(true));
        AtomicReference<Throwable> error = new AtomicReference<>();
        // Nothing signed in and the token is empty, so logout is refused; the refusal arrives on
        // the error path as ServerException and still fires the logout hook.
        AuxApi.getInstance().logout(null).subscribe(o -> { }, error::set);
        // The subscription completes asynchronously, so the test polls until the error arrives.
        until(() -> error.get() != null);
        assertEquals(CloudStandIn.TOKEN_INVALID, ((com.dormelor.exception.ServerException) error.get()).getCode());
        assertTrue(loggedOut.get());
    }

    @Test
    public void aPasswordGoesRsaEncryptedWithTheHandedOutKeyAndOnlyTheRightOneSignsIn() throws Exception {
        Users.add(PHONE, "secret-123");
        Fail fail = new Fail();
        // The first try differs only in its last character and must be refused with the failure
        // text; only the registered password yields a user.
        assertNull(DevicePages.passwordLogin(PHONE, "secret-124", fail));
        assertEquals("账号或密码错误", fail.message.get());
        User user = DevicePages.passwordLogin(PHONE, "secret-123", new Fail());
        assertEquals(PHONE, user.appUser.getPhone());
    }
}
