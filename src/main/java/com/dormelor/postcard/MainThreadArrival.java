package com.dormelor.postcard;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Arrival that runs on the main thread and is handed the Activity the Postcard was built with
 * (null when it was built without one).
 */
public abstract class MainThreadArrival<T> implements IArrival<T> {

    @Override
    public final void onArrival(final Postcard postcard, final T data) {
        MainLooper.runOnUiThread(() -> onArrival(postcard, data, findActivity(postcard.getContext())));
    }

    public abstract void onArrival(Postcard postcard, T data, Activity navigation);

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
