package com.elrorel.viewmodle;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * Observers skip the value that was current when they subscribed and get only the values set after
 * that.
 */
public class UnStickyLiveData<T> extends MutableLiveData<T> {
    private int mVersion = 0;
    private int observeVersion = 0;

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        // A single observeVersion is shared by all observers, so each new observe call resets the
        // baseline for every existing observer.
        observeVersion = mVersion;
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                // Suppresses delivery until a setValue after subscribing has bumped mVersion.
                if (mVersion != observeVersion)
                    observer.onChanged(t);
            }
        });
    }

    /**
     * Dispatches the value, bumps the version, then dispatches again so that
     * observers registered before this call receive the new value.
     * @param value The new value
     */
    @Override
    public void setValue(T value) {
        // Levels the versions, so that every observer filters the first dispatch below.
        observeVersion = mVersion;
        super.setValue(value);
        // The first dispatch goes out with the old version and is filtered, while the second
        // carries the new version and passes.
        mVersion++;
        super.setValue(value);
    }
}
