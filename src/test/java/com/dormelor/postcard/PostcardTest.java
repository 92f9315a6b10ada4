/*
 * Exercises the Postcard chain on its own. A Postcard is built, optionally seeded with data, given
 * steps with doNext and an error handler with onErrorRetern, and then sent to an arrival. Each
 * test pins one rule: steps run in order on the previous value, keyed data reaches the arrival,
 * and an error or throw stops the chain. The others cover a step's first answer being the only one
 * that counts, WhenBooleanIInterceptor passing on what it sees, an arrival's own exception
 * escaping send, and MainThreadArrival running on the main looper with the activity.
 */
package com.dormelor.postcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The rules of the Postcard chain that login, scenes, feedback and the geo service rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PostcardTest {

    /** A step that records what it got and passes on raw + suffix. */
    private static Interceptor<String> append(List<String> seen, String suffix) {
        // Uses Interceptor, whose process also receives the previous value as raw; the
        // IInterceptor steps elsewhere get only the postcard and the callback.
        return new Interceptor<String>() {
            @Override
            public void process(Postcard postcard, Object raw, InterceptorCallback<String> callback) {
                // String.valueOf records a null raw as the text null instead of throwing.
                seen.add(String.valueOf(raw));
                // Example: with raw a and suffix b the next step receives ab.
                callback.onContinueData(raw + suffix);
            }
        };
    }

    @Test
    public void stepsRunInOrderEachOnThePreviousValueAndKeyedDataReachesTheArrival() {
        List<String> seen = new ArrayList<>();
        AtomicReference<String> arrived = new AtomicReference<>();
        AtomicReference<Object> keyed = new AtomicReference<>();
        // Trace: the chain starts with a, and the first step records a and passes ab. The second
        // step ignores ab, stores 42 under detials and passes x. The third records x and passes xc
        // to the arrival.
        Postcard.build().withData("a")
                .doNext(append(seen, "b"))
                .doNext(new IInterceptor<String>() {
                    @Override
                    public void process(Postcard postcard, InterceptorCallback<String> callback) {
                        // The key is spelled detials both here and in the arrival; the two
                        // spellings must match for the value to be found.
                        postcard.putData("detials", 42);
                        callback.onContinueData("x");
                    }
                })
                .doNext(append(seen, "c"))
                .send(new IArrival<String>() {
                    @Override
                    public void onArrival(Postcard postcard, String data) {
                        arrived.set(data);
                        keyed.set(postcard.getData("detials"));
                    }
                });
        // The IInterceptor step records nothing, so only the two append steps appear.
        assertEquals(List.of("a", "x"), seen);
        assertEquals("xc", arrived.get());
        // Both sides box 42 to Integer, so assertEquals compares values.
        assertEquals(42, keyed.get());
    }

    @Test
    public void anErrorOrAThrowingStepStopsTheChainAndGoesToOnErrorRetern() {
        List<String> seen = new ArrayList<>();
        List<Throwable> errors = new ArrayList<>();
        RuntimeException failure = new IllegalStateException("server");
        // No withData, so the chain starts empty; the first step never reads the value anyway.
        Postcard.build()
                .doNext(new IInterceptor<String>() {
                    @Override
                    public void process(Postcard postcard, InterceptorCallback<String> callback) {
                        // Reports an error instead of continuing, so the following append step
                        // must never run and seen stays empty.
                        callback.onError(failure);
                    }
                })
                .doNext(append(seen, "never"))
                .onErrorRetern(errors::add)
                .send((postcard, data) -> fail("no arrival after an error"));
        assertEquals(List.of(failure), errors);
        assertTrue(seen.isEmpty());

        // Second case: a step that throws from process is handled like onError, and the same
        // exception object reaches the handler.
        Postcard.build()
                .doNext(new IInterceptor<String>() {
                    @Override
                    public void process(Postcard postcard, InterceptorCallback<String> callback) {
                        throw failure;
                    }
                })
                .onErrorRetern(errors::add)
                .send((postcard, data) -> fail("no arrival after a throw"));
        // Both cases hand over the same instance, so the list holds it twice.
        assertEquals(List.of(failure, failure), errors);
    }

    @Test
    public void aStepAnswersOnceAndMayAnswerLaterFromAnotherThread() throws Exception {
        List<Object> arrivals = new ArrayList<>();
        AtomicReference<InterceptorCallback<String>> held = new AtomicReference<>();
        Postcard.build()
                .doNext(new IInterceptor<String>() {
                    @Override
                    public void process(Postcard postcard, InterceptorCallback<String> callback) {
                        // Keeping the callback without answering leaves the chain waiting, so send
                        // returns with no arrival yet.
                        held.set(callback);
                    }
                })
                .send((postcard, data) -> arrivals.add(data));
        assertTrue(arrivals.isEmpty());

        Thread worker = new Thread(() -> {
            // Only this first answer counts; the second onContinueData and the onError are
            // dropped, so arrivals holds just late.
            held.get().onContinueData("late");
            held.get().onContinueData("again");
            held.get().onError(new RuntimeException("ignored"));
        });
        worker.start();
        // join orders the worker's writes before the read below, which the plain ArrayList needs
        // because it is not synchronized.
        worker.join();
        assertEquals(List.of("late"), arrivals);
    }

    @Test
    public void whenBooleanSeesThePreviousAnswerAndPassesItOn() {
        List<Boolean> when = new ArrayList<>();
        AtomicReference<Boolean> arrived = new AtomicReference<>();
        Postcard.build()
                .doNext(new IInterceptor<Boolean>() {
                    @Override
                    public void process(Postcard postcard, InterceptorCallback<Boolean> callback) {
                        // This false is the previous answer that the when step must observe.
                        callback.onContinueData(false);
                    }
                })
                .doNext(new WhenBooleanIInterceptor() {
                    @Override
                    public void when(Postcard postcard, Boolean value) {
                        // when only observes the value; the chain continues with that same false,
                        // so the arrival receives it.
                        when.add(value);
                    }
                })
                .send((BoolArrival) (postcard, data) -> arrived.set(data));
        assertEquals(List.of(false), when);
        assertEquals(Boolean.FALSE, arrived.get());
    }

    @Test
    public void aFailingArrivalIsNotTakenForAFailingStep() {
        List<Throwable> errors = new ArrayList<>();
        try {
            // Every step succeeds and then the arrival throws; that exception must come out of
            // send and not be routed to onErrorRetern.
            Postcard.build().withData("v")
                    .doNext(append(new ArrayList<>(), ""))
                    .onErrorRetern(errors::add)
                    .send((postcard, data) -> {
                        throw new IllegalArgumentException("arrival");
                    });
            // Reached only if send swallowed the arrival's exception.
            fail("the arrival's exception reaches the caller");
        } catch (IllegalArgumentException expected) {
            assertTrue(errors.isEmpty());
        }
    }

    @Test
    public void mainThreadArrivalRunsOnTheMainThreadWithTheActivity() throws Exception {
        // A real activity is passed to build so that MainThreadArrival can hand it back to
        // onArrival.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Activity> navigation = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        AtomicReference<InterceptorCallback<String>> held = new AtomicReference<>();
        Postcard.build(activity)
                .doNext(new IInterceptor<String>() {
                    @Override
                    public void process(Postcard postcard, InterceptorCallback<String> callback) {
                        held.set(callback);
                    }
                })
                .send(new MainThreadArrival<String>() {
                    @Override
                    public void onArrival(Postcard postcard, String data, Activity act) {
                        navigation.set(act);
                        thread.set(Thread.currentThread());
                    }
                });
        // The step answers from a worker thread, where the arrival must not run.
        Thread worker = new Thread(() -> held.get().onContinueData("user"));
        worker.start();
        worker.join();
        // The main looper has not run yet, so the arrival has not happened and nothing is
        // recorded.
        assertNull(navigation.get());
        // Runs the pending main-looper work, which is where the arrival is expected to execute.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity, navigation.get());
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }
}
