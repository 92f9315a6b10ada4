/*
 * Checks SceneLogViewModel's paging of a scene's run log, read from the cloud for the signed-in
 * account. The test saves one scene and runs it 21 times. Each load call asks the view model for a
 * page and waits until its callback answers. Each row in the list is either a Date header or an
 * Event entry.
 */
package com.elrorel.smarthome.scene.pages.scene.scene_log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static standin.DevicePages.await;
import static standin.DevicePages.until;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.bean.scene.SceneItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.DevicePages;
import standin.Screens;

/**
 * The scene log's paging (20 runs a page): a page whose date already has a header is appended
 * under it with no second header, the last page stops the load-more, and a refresh starts over.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneLogViewModelTest {

    private static final String PHONE = "13800006666";

    @After
    public void signOut() {
        DevicePages.close();
    }

    @Test
    public void aSecondPageJoinsItsDateAndARefreshStartsOver() throws Exception {
        DevicePages.signInAfresh(PHONE);
        SceneItem scene = new SceneItem();
        scene.sceneName = "Back home";
        scene.sceneType = 3;
        SceneItem saved = await(AuxApi.getApi().scenes_add(scene));
        // 21 runs fill one page of 20 and leave exactly one run for the second page.
        for (int i = 0; i < 21; i++) {
            await(AuxApi.getApi().scenes_Manual(saved.sceneId));
        }

        FragmentActivity activity = Screens.open(FragmentActivity.class, null);
        Fragment fragment = new Fragment();
        // commitNow attaches the headless fragment at once, so requestSceneLog gets a fragment
        // that is already added.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "log").commitNow();
        SceneLogViewModel viewModel = new SceneLogViewModel();

        load(viewModel, fragment, false);
        List<Object> rows = viewModel.sceneLogLiveData.getValue();
        // 21 rows: one date header and the 20 runs of the first page, since every run falls on the
        // same day.
        assertEquals(21, rows.size());
        assertTrue(rows.get(0) instanceof Date);
        assertEquals("执行成功", ((Event) rows.get(1)).getResult());
        // Load-more has not been marked finished after a full first page.
        assertNull(viewModel.finishLoadMoreLiveData.getValue());

        load(viewModel, fragment, true);
        rows = viewModel.sceneLogLiveData.getValue();
        // 22 = the previous 21 rows plus the one remaining run, with no second header for the same
        // date.
        assertEquals(22, rows.size());
        assertEquals(1, rows.stream().filter(r -> r instanceof Date).count());
        assertTrue(((Event) rows.get(21)).isEnd);
        assertTrue(viewModel.finishLoadMoreLiveData.getValue());

        // A load with more false replaces the list rather than appending to it, so it is back to
        // 21 rows.
        load(viewModel, fragment, false);
        assertEquals(21, viewModel.sceneLogLiveData.getValue().size());
    }

    private static void load(SceneLogViewModel viewModel, Fragment fragment, boolean more) throws InterruptedException {
        AtomicBoolean answered = new AtomicBoolean();
        // The callback only sets the flag, whatever its argument; until polls the flag so the next
        // step sees the view model's new values.
        viewModel.requestSceneLog(fragment, more, false, ok -> answered.set(true));
        until(answered::get);
    }
}
