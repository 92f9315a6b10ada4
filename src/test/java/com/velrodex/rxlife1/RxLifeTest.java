/*
 * Robolectric tests that RxLife.with(activity) transformers end RxJava 1 subscriptions at the
 * right lifecycle event. bindToLifecycle, bound while resumed, stops at pause, and bindOnDestroy
 * stops at destroy. Binding to an activity already destroyed delivers nothing. A PublishSubject
 * emits values between lifecycle steps driven by ActivityController.
 */
package com.velrodex.rxlife1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subjects.PublishSubject;

/** Requests bound with RxLife stop delivering when the page goes away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxLifeTest {

    @Test
    public void bindToLifecycleEndsAtPauseWhenBoundWhileResumedAndBindOnDestroyLastsTillDestroy() {
        // setup() takes the activity through create, start and resume, so both bindings below are
        // made while it is resumed.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        PublishSubject<Integer> source = PublishSubject.create();
        List<Integer> toLifecycle = new ArrayList<>();
        List<Integer> onDestroy = new ArrayList<>();
        Subscription a = source.compose(RxLife.with(activity).<Integer>bindToLifecycle()).subscribe(toLifecycle::add);
        Subscription b = source.compose(RxLife.with(activity).<Integer>bindOnDestroy()).subscribe(onDestroy::add);

        source.onNext(1);
        controller.pause();
        // Emitted after pause, so only the onDestroy binding receives 2.
        source.onNext(2);
        controller.stop().destroy();
        source.onNext(3);

        assertEquals(List.of(1), toLifecycle);
        assertEquals(List.of(1, 2), onDestroy);
        // Both subscriptions are ended, not merely silenced, once the activity is destroyed.
        assertTrue(a.isUnsubscribed() && b.isUnsubscribed());
    }

    @Test
    public void anOwnerThatIsAlreadyDestroyedGetsNothing() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Destroyed before binding, so no later lifecycle event will come to end the subscription;
        // nothing must be delivered anyway.
        controller.pause().stop().destroy();
        PublishSubject<Integer> source = PublishSubject.create();
        List<Integer> got = new ArrayList<>();
        source.compose(RxLife.with(controller.get()).<Integer>bindToLifecycle()).subscribe(got::add);
        source.onNext(1);
        assertTrue(got.isEmpty());
    }
}
