/*
 * Holds the Application in a static field set by init, and keeps a static list of open activities
 * that exitApp finishes. getVersionName reads the app's version through the package manager.
 */
package com.dormelor;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The application and the activities that are open, oldest first (MyApplication adds and removes
 * them from its lifecycle callbacks).
 */
public class AuxApp {

    public static Application app;

    public static final List<Activity> activities = new ArrayList<>();

    public static void init(Application application) {
        // init must run before getApp or getVersionName. Until then app is null, and
        // getVersionName throws a NullPointerException.
        app = application;
    }

    public static Application getApp() {
        return app;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity. */
    public static void exitApp() {
        // Iterates over a copy, so a removeActivity call made during the loop cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public static String getVersionName() {
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
