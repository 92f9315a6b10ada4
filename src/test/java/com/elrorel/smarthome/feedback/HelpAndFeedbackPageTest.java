package com.elrorel.smarthome.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.app.MyUser;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnDataFail;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.activity.passport.core.LoginHandler;
import com.elrorel.smarthome.bean.user.User;
import com.elrorel.smarthome.databinding.FragmentMainBinding;
import com.elrorel.smarthome.myprofile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cloud.AccountApi;
import cloud.CloudStandIn;
import rx.Observable;

/**
 * Help and feedback from the mine tab: the help page's feedback link opens the form, the feedback sent reaches
 * the cloud stand-in, and the page's record list shows it again.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedbackPageTest {
    private static final String PHONE = "13800006161";
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        Collections.reverse(opened);
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        idle();
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", false);
        SpHelper.getInstance().putStringValue("token", "");
        MyUser.delUser();
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void feedbackSentFromTheHelpPageIsListedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudStandIn.start();
        // ARouter keeps the context of the process's first application; each test is a fresh start
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, app);
        CloudStandIn.reset();
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", true);
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, new Configuration.Builder().build());
        await(AuxApi.getApi().getSmsLoginCode(PHONE));
        User user = await(AuxApi.getApi().smsLogin(PHONE, AccountApi.smsCode(PHONE)));
        SpHelper.getInstance().putStringValue("token", AESCipher.aesEncryptString(user.openApiToken.token));
        LoginHandler.login(user);

        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(com.elrorel.smarthome.R.id.container_fragment);
        FragmentMainBinding binding = DataBindingUtil.getBinding(tabs.getView());
        binding.viewPager.setCurrentItem(3, false);
        idle();
        main.findViewById(com.elrorel.smarthome.R.id.tv_help_feedback_v2).performClick();
        HelpAndFeedbackPage help = page(next(app), HelpAndFeedbackPage.class);
        WebView web = help.mAgentWeb.getWebCreator().getWebView();

        // the help centre's "功能异常" link
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link("quadano://help/feedback?type=4"));
        FragmentActivity form = next(app);
        page(form, FeedbackSubmitFragment.class);
        ((EditText) form.findViewById(R.id.et_feedback)).setText("空调遥控无反应");
        form.findViewById(R.id.tv_commit).performClick();
        waitFor(form::isFinishing);

        // the help centre's title shows the records button
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "帮助与反馈");
        help.getView().findViewById(R.id.imv_top_right).performClick();
        RecyclerView rows = next(app).findViewById(R.id.recyclerview);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("功能异常", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("空调遥控无反应", ((TextView) rows.getChildAt(0).findViewById(R.id.content)).getText().toString());
    }

    private static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private <T extends android.app.Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private FragmentActivity next(Application app) throws ClassNotFoundException {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        Class<FragmentActivity> host = (Class<FragmentActivity>) Class.forName(started.getComponent().getClassName());
        return open(Robolectric.buildActivity(host, started));
    }

    private static <F> F page(FragmentActivity host, Class<F> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown in " + host);
    }

    private static <T> T await(Observable<MyResponse<T>> call) throws InterruptedException {
        AtomicReference<T> data = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        call.compose(ComposeHelper.response(null, new OnDataFail()))
                .subscribe(data::set, e -> done.set(true), () -> done.set(true));
        waitFor(done::get);
        return data.get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("no answer from the cloud stand-in", condition.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
