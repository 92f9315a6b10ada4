/*
 * Tracks AndroidX fragment lifecycles for view monitoring once registered with a FragmentManager.
 * Each callback that acts builds the same key from the fragment's class name and identity hash, so
 * calls for one fragment instance line up. Pre-attach starts a trace in the ViewTraceCallback,
 * view creation ends it, resume opens a view in ViewManager, pause closes that view, and
 * destruction hands the context to the tracker. The remaining overrides only defer to the base
 * class.
 */
package com.tordenix.rum.capture.fragment.androidx;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tordenix.rum.android.sdk.view.ViewManager;
import com.tordenix.rum.android.sdk.view.ViewTraceCallback;

public class CaptureFragmentAndroidX extends FragmentManager.FragmentLifecycleCallbacks {
    public static final String TAG = "CaptureFragmentAndroidX";
    /**
     * One tracker serves every fragment this object sees; viewStart and viewEnd are matched only
     * by key, so both calls must reach this same instance.
     */
    public final ViewTraceCallback tracker = new ViewTraceCallback();

// 唯一key构造方法
    private String generateUniqueKey(String fragmentName, Fragment f) {
        // identityHashCode stays the same for the object's lifetime, so every callback for one
        // fragment builds an equal key, and two instances of one class get separate keys such as
        // "HomeFragment_fragment_123" and "HomeFragment_fragment_456".
        return fragmentName + "_fragment_" + System.identityHashCode(f);
    }

    //Fragment 名字定义
    private String getFragmentName(Fragment f) {
        String simpleName = f.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so they fall back to the full name, such as
        // "pkg.Outer$1", instead of producing a key that starts with "_fragment_".
        if (!simpleName.isEmpty()) {
            return simpleName;
        }
        return f.getClass().getName();
    }

    @Override
    public void onFragmentActivityCreated(
            @NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
        super.onFragmentActivityCreated(fm, f, savedInstanceState);
    }

    @Override
    public void onFragmentAttached(
            @NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
        super.onFragmentAttached(fm, f, context);
    }

    @Override
    public void onFragmentCreated(
            @NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
        super.onFragmentCreated(fm, f, savedInstanceState);
    }

    @Override
    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentDestroyed(fm, f);
        tracker.onAttach(f.getContext());
    }

    @Override
    public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentDetached(fm, f);
    }

    @Override
    public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentPaused(fm, f);

        String fragmentName = getFragmentName(f);
        String bizId = generateUniqueKey(fragmentName, f);

        // Rebuilds the key used at resume, so the view opened there is the one closed here. A
        // resume and pause pair repeats each time the fragment comes back to the foreground.
        ViewManager.getInstance().closeView(bizId);
    }

    @Override
    public void onFragmentPreAttached(
            @NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
        super.onFragmentPreAttached(fm, f, context);

        String fragmentName = getFragmentName(f);
        String bizId = generateUniqueKey(fragmentName, f);

        // Pre-attach is the earliest callback here, so the trace started now and ended in
        // onFragmentViewCreated spans attach, create and view inflation.
        tracker.viewStart(f.getContext(), bizId);
    }

    @Override
    public void onFragmentPreCreated(
            @NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
        super.onFragmentPreCreated(fm, f, savedInstanceState);
    }

    @Override
    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentResumed(fm, f);

        String fragmentName = getFragmentName(f);
        String bizId = generateUniqueKey(fragmentName, f);
        String fragmentType = "fragment";

        // Every resume opens a fresh view record under the same key, typed "fragment" and named
        // after the class.
        ViewManager.getInstance().startView(fragmentName, fragmentType, bizId);
    }

    @Override
    public void onFragmentSaveInstanceState(
            @NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Bundle outState) {
        super.onFragmentSaveInstanceState(fm, f, outState);
    }

    @Override
    public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentStarted(fm, f);
    }

    @Override
    public void onFragmentStopped(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentStopped(fm, f);
    }

    @Override
    public void onFragmentViewCreated(
            @NonNull FragmentManager fm,
            @NonNull Fragment f,
            @NonNull View v,
            @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(fm, f, v, savedInstanceState);

        String fragmentName = getFragmentName(f);
        String bizId = generateUniqueKey(fragmentName, f);

        tracker.viewEnd(f.getContext(), bizId);
    }

    @Override
    public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentViewDestroyed(fm, f);
    }
}
