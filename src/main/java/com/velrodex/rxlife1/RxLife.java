package com.velrodex.rxlife1;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Ends an RxJava 1 subscription with a LifecycleOwner:
 * {@code observable.compose(RxLife.with(owner).bindToLifecycle())}.
 * bindToLifecycle ends it at the event that undoes the state the owner is in when subscribed
 * (created: destroy, started: stop, resumed: pause); bindOnDestroy ends it at destroy.
 * An owner that is already destroyed ends it at once.
 */
public class RxLife {

    private final LifecycleOwner owner;

    private RxLife(LifecycleOwner owner) {
        this.owner = owner;
    }

    public static RxLife with(LifecycleOwner owner) {
        return new RxLife(owner);
    }

    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        return source -> Observable.defer(() -> source.takeUntil(events(endOf(owner.getLifecycle().getCurrentState()))));
    }

    public <T> Observable.Transformer<T, T> bindOnDestroy() {
        return source -> Observable.defer(() -> source.takeUntil(events(Lifecycle.Event.ON_DESTROY)));
    }

    static Lifecycle.Event endOf(Lifecycle.State state) {
        switch (state) {
            case RESUMED:
                return Lifecycle.Event.ON_PAUSE;
            case STARTED:
                return Lifecycle.Event.ON_STOP;
            default:
                return Lifecycle.Event.ON_DESTROY;
        }
    }

    /** Emits once when the owner reaches the given event (or is already destroyed). */
    private Observable<Lifecycle.Event> events(Lifecycle.Event end) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return Observable.just(end);
        }
        BehaviorSubject<Lifecycle.Event> subject = BehaviorSubject.create();
        LifecycleEventObserver observer = (source, event) -> {
            if (event == end || event == Lifecycle.Event.ON_DESTROY) {
                subject.onNext(end);
            }
        };
        return subject.take(1)
                .doOnSubscribe(() -> onMain(() -> lifecycle.addObserver(observer)))
                .doOnUnsubscribe(() -> onMain(() -> lifecycle.removeObserver(observer)));
    }

    /** The Lifecycle is touched on the main thread only. */
    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
