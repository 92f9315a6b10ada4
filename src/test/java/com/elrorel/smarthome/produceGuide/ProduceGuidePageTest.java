package com.elrorel.smarthome.produceGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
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
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cloud.AccountApi;
import cloud.CloudStandIn;
import rx.Observable;

/**
 * Product guide and e-manual from the mine tab: the e-manual page loads the cloud's catalogue, the model search
 * finds a model in it, and its manual opens in the PDF page from the address the cloud stand-in gave.
 */
@RunWith(RobolectricTestRunner.class)
public class ProduceGuidePageTest {
    private static final String PHONE = "13800006262";
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        Collections.reverse(opened);
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        idle();
        SpHelper.getInstance().putStringValue("electronicVersion_v2", "v0");
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", false);
        SpHelper.getInstance().putStringValue("token", "");
        MyUser.delUser();
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void theModelSearchOpensTheCloudsManualOfTheModel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String base = CloudStandIn.start();
        // ARouter keeps the context of the process's first application; each test is a fresh start
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, app);
        CloudStandIn.reset();
        LitePal.initialize(app);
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
        main.findViewById(com.elrorel.smarthome.R.id.tv_product_guide_v2).performClick();
        Activity guide = next(app);
        guide.findViewById(R.id.electronic_instruction).performClick();
        Activity manuals = next(app);
        waitFor(() -> !"v0".equals(SpHelper.getInstance().getStringValue("electronicVersion_v2", "v0")));

        manuals.findViewById(R.id.tv_input_find).performClick();
        Activity search = next(app);
        RecyclerView rows = search.findViewById(R.id.rv_search_result);
        EditText box = search.findViewById(R.id.search_edit);
        waitFor(() -> {
            box.setText("72lw");
            return rows.getAdapter().getItemCount() == 1;
        });
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        View row = rows.getChildAt(0);
        assertEquals("KFR-72LW/BpR3AQE1", ((TextView) row.findViewById(R.id.model)).getText().toString());
        row.performClick();

        WebView web = findWebView(next(app).getWindow().getDecorView());
        assertNotNull(web);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.endsWith("?file=" + base + "manuals/KFR-72LW_BpR3.pdf"));
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private <T extends Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private Activity next(Application app) throws ClassNotFoundException {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        return open(Robolectric.buildActivity((Class<Activity>) Class.forName(started.getComponent().getClassName()), started));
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
