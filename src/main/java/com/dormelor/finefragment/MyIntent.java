/*
 * A fluent builder around one Intent. Static factories create it for an activity class, for an
 * ACTION_VIEW Uri, or from an existing Intent. The put and flag methods add extras or flags and
 * return the same object for chaining. start() launches it from the application context. The
 * startForResult variants hand the intent to an ActivityResultLauncher or to RxTakeResult. All
 * configuration must happen before start(), since a successful start drops the intent.
 */
package com.dormelor.finefragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.dormelor.AuxApp;
import com.dormelor.finefragment.result.ResultData;
import com.dormelor.finefragment.result.RxTakeResult;

import java.io.Serializable;

import rx.Observable;

public class MyIntent {

    /**
     * The intent being built; set to null after a successful start(), so later put or flag calls
     * on this object fail.
     */
    private Intent dateIntent;

    public MyIntent(Intent intent) {
        this.dateIntent = intent;
    }

    // 以ACTION_VIEW打开指定的Uri
    public static MyIntent buildActionView(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return new MyIntent(intent);
    }


    public static MyIntent buildIntent(Class<?> activityClass) {
        Intent intent = new Intent(AuxApp.getApp(), activityClass);
        return new MyIntent(intent);
    }

    // 以ACTION_VIEW按scheme打开指定的Uri
    public static MyIntent buildSchema(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return new MyIntent(intent);
    }

    public static MyIntent intent(Intent intent) {
        return new MyIntent(intent);
    }

    public MyIntent put(String key, String value) {
        dateIntent.putExtra(key, value);
        return this;
    }

    public MyIntent put(String key, Serializable value) {
        dateIntent.putExtra(key, value);
        return this;
    }

    public MyIntent put(String key, Boolean value) {
        dateIntent.putExtra(key, value);
        return this;
    }

    public MyIntent put(String key, int value) {
        dateIntent.putExtra(key, value);
        return this;
    }

    public MyIntent put(Bundle bundle) {
        dateIntent.putExtras(bundle);
        return this;
    }

    public MyIntent start() {
        try {
            // Starting an activity from the application context, not from an Activity, requires
            // FLAG_ACTIVITY_NEW_TASK.
            newTask();
            AuxApp.getApp().startActivity(dateIntent);
            // Cleared only after startActivity returns; if launching throws, the exception is
            // printed and swallowed, and the intent is kept.
            dateIntent = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public void finish(Activity activity) {
        activity.finish();
    }

    public MyIntent flag(int flag) {
        this.dateIntent.addFlags(flag);
        return this;
    }

    public MyIntent newTask() {
        this.dateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return this;
    }

    public void startForResult(ActivityResultLauncher<Intent> activityResultLauncher) {

        // Unlike start(), no new-task flag is added here; the intent goes to the launcher exactly
        // as built.
        activityResultLauncher.launch(dateIntent);

    }


    public Observable<ResultData> startForResult(Context context) {
        // The context must be an AppCompatActivity, otherwise the cast throws ClassCastException.
        RxTakeResult rxTakeResult = new RxTakeResult((AppCompatActivity) context);
        return rxTakeResult.request(dateIntent);
    }


}
