/*
 * One shared Stack behind INSTANCE holds activity references: addActivity pushes on top,
 * removeActivity drops the first equal entry, so each add needs a matching remove.
 */
package com.dormelor.utils;

import android.app.Activity;

import java.util.Stack;

/** The activities built on the old BaseActivity, newest last. */
public class XAppManager {

    private static final XAppManager INSTANCE = new XAppManager();

    private final Stack<Activity> activities = new Stack<>();

    public static XAppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
