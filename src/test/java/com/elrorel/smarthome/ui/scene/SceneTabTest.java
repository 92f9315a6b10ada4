package com.elrorel.smarthome.ui.scene;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelor.event.FineEventBus;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.app.MyUser;
import com.elrorel.event.ToMainEvent;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnDataFail;
import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.bean.scene.SceneHistory;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.bean.user.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cloud.AccountApi;
import cloud.CloudStandIn;
import rx.Observable;
import standin.Screens;

/**
 * The scenes tab of the main screen (MainFragment -> SceneMainFragment -> SceneListFragment), opened
 * as MainPageService.goMainScene opens it, for a signed-in account: its own manual scene is listed on
 * the "mine" tab and runs from the row's execute button; the scene log page (the record button's
 * route) shows that run under its date.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneTabTest {

    private static final String PHONE = "13800006601";

    private MainActivity main;

    @Before
    public void signInAndOpenTheScenesTab() throws Exception {
        // WorkManager as the merged manifest's startup provider would set it up (MainActivity enqueues work)
        if (!androidx.work.WorkManager.isInitialized()) {
            androidx.work.WorkManager.initialize(RuntimeEnvironment.getApplication(),
                    new androidx.work.Configuration.Builder().build());
        }
        CloudStandIn.start();
        CloudStandIn.reset();
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", true);
        await(AuxApi.getApi().getSmsLoginCode(PHONE));
        User user = await(AuxApi.getApi().smsLogin(PHONE, AccountApi.smsCode(PHONE)));
        SpHelper.getInstance().putStringValue("token", AESCipher.aesEncryptString(user.openApiToken.token));
        MyUser.setUser(user);
        SceneItem scene = new SceneItem();
        scene.sceneName = "Back home";
        scene.sceneType = 3;
        await(AuxApi.getApi().scenes_add(scene));

        // as MainPageServiceImpl.goMainScene: the scene tab, its "mine" page
        SpHelper.getInstance().putIntValue("sceneIndex", 1);
        FineEventBus.postSticky(new ToMainEvent(1));
        main = Screens.open(MainActivity.class, null);
    }

    /** The pages leave the event bus, and the next test starts signed out (statics outlive the test). */
    @After
    public void closeAndSignOut() {
        Screens.closeAll();
        MyUser.delUser();
        SpHelper.getInstance().putBooleanValue("KNOW_PRIVACY", false);
        SpHelper.getInstance().putStringValue("token", "");
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void theOwnManualSceneIsListedRunsAndShowsInTheLog() throws Exception {
        until(() -> find(main.findViewById(R.id.recyclerview_manual), "Back home") != null);
        View row = find(main.findViewById(R.id.recyclerview_manual), "Back home");
        ((View) row.getParent()).findViewById(R.id.clickable_execute).performClick();
        until(() -> history().getContent().size() == 1);

        // the record button's route (AuxRouter.toAuxFineActivity("/scene/log"); ARouter starts it from the
        // first context it was given, which in a whole suite is an earlier test's application)
        Intent route = new Intent(RuntimeEnvironment.getApplication(), AuxFineActivity2.class).putExtra("fragment", "/scene/log");
        Activity log = Screens.open(AuxFineActivity2.class, route);
        until(() -> find(log.getWindow().getDecorView(), "Back home") != null);
    }

    private static SceneHistory history() {
        try {
            return await(AuxApi.getApi().scene_history("0", "20"));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T> T await(Observable<MyResponse<T>> call) throws InterruptedException {
        AtomicReference<T> data = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        call.compose(ComposeHelper.response(null, new OnDataFail()))
                .subscribe(data::set, e -> done.set(true), () -> done.set(true));
        until(done::get);
        return data.get();
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // the clock moves on too, so the pages' layout frames run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("not reached in time", condition.getAsBoolean());
    }
}
