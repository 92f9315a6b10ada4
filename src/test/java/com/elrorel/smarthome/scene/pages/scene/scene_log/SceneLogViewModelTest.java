package com.elrorel.smarthome.scene.pages.scene.scene_log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnDataFail;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cloud.AccountApi;
import cloud.CloudStandIn;
import rx.Observable;

/**
 * The scene log's paging (20 runs a page): a page whose date already has a header is appended
 * under it with no second header, the last page stops the load-more, and a refresh starts over.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneLogViewModelTest {

    private static final String PHONE = "13800006666";

    @Test
    public void aSecondPageJoinsItsDateAndARefreshStartsOver() throws Exception {
        CloudStandIn.start();
        CloudStandIn.reset();
        await(AuxApi.getApi().getSmsLoginCode(PHONE));
        User user = await(AuxApi.getApi().smsLogin(PHONE, AccountApi.smsCode(PHONE)));
        SpHelper.getInstance().putStringValue("token", AESCipher.aesEncryptString(user.openApiToken.token));
        SceneItem scene = new SceneItem();
        scene.sceneName = "Back home";
        scene.sceneType = 3;
        SceneItem saved = await(AuxApi.getApi().scenes_add(scene));
        for (int i = 0; i < 21; i++) {
            await(AuxApi.getApi().scenes_Manual(saved.sceneId));
        }

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "log").commitNow();
        SceneLogViewModel viewModel = new SceneLogViewModel();

        load(viewModel, fragment, false);
        List<Object> rows = viewModel.sceneLogLiveData.getValue();
        assertEquals(21, rows.size());
        assertTrue(rows.get(0) instanceof Date);
        assertEquals("执行成功", ((Event) rows.get(1)).getResult());
        assertNull(viewModel.finishLoadMoreLiveData.getValue());

        load(viewModel, fragment, true);
        rows = viewModel.sceneLogLiveData.getValue();
        assertEquals(22, rows.size());
        assertEquals(1, rows.stream().filter(r -> r instanceof Date).count());
        assertTrue(((Event) rows.get(21)).isEnd);
        assertTrue(viewModel.finishLoadMoreLiveData.getValue());

        load(viewModel, fragment, false);
        assertEquals(21, viewModel.sceneLogLiveData.getValue().size());
    }

    private static void load(SceneLogViewModel viewModel, Fragment fragment, boolean more) throws InterruptedException {
        AtomicBoolean answered = new AtomicBoolean();
        viewModel.requestSceneLog(fragment, more, false, ok -> answered.set(true));
        until(answered::get);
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
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the cloud stand-in", condition.getAsBoolean());
    }
}
