/*
 * Drives a BaseFragment subclass through a real activity lifecycle under Robolectric. A shared log
 * then shows the order in which a registered ILife part and the page itself are called. It also
 * shows that the @EventEnable page receives bus events only between its creation and its
 * destruction. The part and the page write every callback into one list, so a single equality
 * check pins both order and count.
 */
package com.dormelor.finefragment.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dormelor.event.FineEventBus;
import com.dormelor.finefragment.anno.EventEnable;
import com.dormelor.finefragment.anno.ILife;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A page hands its view to its parts before its own setup, and is on the event bus while it lives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseFragmentTest {

    @EventEnable
    public static class Page extends BaseFragment {
        final List<String> log = new ArrayList<>();

        /**
         * The part writes into the page's own log, so its entries interleave with the page's and
         * the final assertion sees their relative order.
         */
        final ILife part = new ILife() {
            @Override public void onCreate() { log.add("part create"); }
            @Override public void onCreateView(View contentView) { log.add("part view " + (contentView != null)); }
            @Override public void onResume() { log.add("part resume"); }
            @Override public void onPause() { log.add("part pause"); }
            @Override public void onDestroy() { log.add("part destroy"); }
        };

        public Page() {
            // Registered in the constructor, so the part is in place before the fragment manager
            // runs any lifecycle callback on the page.
            addILife(part);
        }

        @Override
        public int getlayout() {
            // A platform layout that holds a view with id android.R.id.text1, so the lookup in
            // onFinishedCreate can find one.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void onFinishedCreate() {
            // Records the data taken from the arguments and whether the inflated tree holds text1;
            // with the arguments set below the entry reads page ready scene-7 true.
            log.add("page ready " + getData() + " " + (findViewById(android.R.id.text1) != null));
        }

        @Subscribe
        public void onEvent(String event) {
            log.add("event " + event);
        }
    }

    @Test
    public void partsGetTheViewFirstAndTheMarkedPageHearsEventsOnlyWhileItLives() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // AppCompatActivity needs an AppCompat theme, and it has to be set before setup creates
        // the activity.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        Page page = new Page();
        Bundle arguments = new Bundle();
        arguments.putString(BaseFragment.KEY_DATA, "scene-7");
        page.setArguments(arguments);
        // commitNow runs the transaction synchronously, so the page is created, handed its view
        // and resumed before the next line reads mainView.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertNotNull(page.mainView);

        FineEventBus.post("on");
        // Pausing, stopping and destroying the activity takes the page down with it, so the later
        // post must not reach the page and event after is absent from the log.
        controller.pause().stop().destroy();
        FineEventBus.post("after");

        // part view true comes before page ready, so parts get the content view before
        // onFinishedCreate; the single event entry shows the subscription ended at destruction.
        assertEquals(List.of("part create", "part view true", "page ready scene-7 true", "part resume",
                "event on", "part pause", "part destroy"), page.log);
    }
}
