/*
 * Feeds fragment lifecycle events into view tracking exactly as CaptureFragmentAndroidX does, with
 * the same key format, so reports from either registrant look the same. The key joins the class
 * name with the fragment's identity hash. Pre-attach and view creation bracket a trace in the
 * ViewTraceCallback, resume and pause open and close a ViewManager view, and destruction passes
 * the context to the tracker. The other overrides only call super.
 */
package com.tordenix.rum.capture.fragment.support;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tordenix.rum.android.sdk.view.ViewManager;
import com.tordenix.rum.android.sdk.view.ViewTraceCallback;

public class CaptureFragmentSupport extends FragmentManager.FragmentLifecycleCallbacks {
  public static final String TAG = "CaptureFragmentSupport";
  /**
   * Start and end calls for a fragment are paired by key inside this single tracker, so it has to
   * be shared by every callback below.
   */
  public final ViewTraceCallback tracker = new ViewTraceCallback();

  // 唯一key构造方法
  private String generateUniqueKey(String fragmentName, Fragment f) {
    // Two live instances of one class get different keys through their identity hashes, while one
    // instance keeps its key for its whole life.
    return fragmentName + "_fragment_" + System.identityHashCode(f);
  }

  // Fragment名字定义
  private String getFragmentName(Fragment f) {
    String simpleName = f.getClass().getSimpleName();
    if (simpleName.isEmpty()) {
      // 如果SimpleName返回空，回退到getName()
      return f.getClass().getName();
    } else {
      return simpleName;
    }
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

    // Closes the view opened under this key in onFragmentResumed; pausing again after a later
    // resume closes that newer record.
    ViewManager.getInstance().closeView(bizId);
  }

  @Override
  public void onFragmentPreAttached(
      @NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
    super.onFragmentPreAttached(fm, f, context);

    String fragmentName = getFragmentName(f);
    String bizId = generateUniqueKey(fragmentName, f);

    // Opens the trace that onFragmentViewCreated ends, covering the time from attach until the
    // fragment's view exists.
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

    // Each return to the foreground starts a new "fragment" view named after the class, which the
    // next pause closes.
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

    // Ends the trace begun at pre-attach; since the key is rebuilt from the same fragment, it
    // matches the one used there.
    tracker.viewEnd(f.getContext(), bizId);
  }

  @Override
  public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
    super.onFragmentViewDestroyed(fm, f);
  }
}
