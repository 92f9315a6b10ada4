package com.tordenix.rum.android.sdk.ratelimit;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;

import com.tordenix.rum.android.sdk.clock.TimeSource;
import com.tordenix.rum.android.sdk.config.SdkMetadata;
import com.tordenix.rum.android.sdk.config.SessionReplayCaptureService;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.capture.sessionreplay.model.PointerInteractionRecord;
import com.tordenix.rum.capture.sessionreplay.model.Record;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps an activity window's callback, passing every call through to the delegate while capturing
 * touch events into batched pointer records for session replay. All state is plain fields with no
 * locking, so it expects calls on the dispatching thread only.
 */
public class WindowCallbackInterceptor implements Window.Callback {

    public static final String TAG = "WindowCallbackInterceptor";

    /**
     * 16 ms between recorded MOVE batches, roughly one per 60 Hz frame.
     */
    public static final long MOVE_THROTTLE_NANOS = 16_000_000L;
    /**
     * MOVE-only batches are flushed once 200 ms have passed since the batch start.
     */
    public static final long FLUSH_INTERVAL_NANOS = 200_000_000L;

    public final Window.Callback delegate;
    /**
     * Held weakly so the interceptor does not keep a destroyed activity alive; capture stops once
     * it is collected.
     */
    public final WeakReference<Activity> activityRef;
    public final SessionReplayCaptureService controller;
    /**
     * Tracks pointers from DOWN to UP by pointer id; entries are only ever written as TOUCH.
     */
    public final Map<Integer, PointerInteractionRecord.PointerType> pointerTypes = new HashMap<>();

    /**
     * Zero means no MOVE has been recorded yet; isThrottled treats it as never throttled.
     */
    public long lastMoveTime = 0;

    public final List<Record> pendingRecords = new ArrayList<>();
    /**
     * Zero means no batch start has been set yet; flushRecords and reset maintain it.
     */
    public long batchStartTime = 0;

    /**
     * Hit-test result for the current gesture, kept from its DOWN until the gesture ends.
     */
    public boolean hitTarget = false;
    public boolean pointerDown = false;

    public WindowCallbackInterceptor(@NonNull Activity activity, @NonNull Window.Callback delegate, @NonNull SessionReplayCaptureService controller) {
        this.activityRef = new WeakReference<>(activity);
        this.delegate = delegate;
        this.controller = controller;
    }

    public Window.Callback getDelegate() {
        return delegate;
    }

    // --- Touch Dispatching ---

    /**
     * Dispatches the touch event to the delegate while capturing it for replay if applicable.
     * 分发触摸事件给代理，同时如果适用则捕获用于回放。
     *
     * @param ev The motion event.
     *           触摸运动事件。
     * @return true if the event was handled, false otherwise.
     * 如果事件已处理则返回 true，否则返回 false。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev != null) {
            // Capture failures are logged and dropped so they can never stop the touch from
            // reaching the delegate.
            try {

                // The framework recycles ev after dispatch, so capture works on its own copy; the
                // finally releases that copy even when recordTouch throws.
                MotionEvent copy = MotionEvent.obtain(ev);
                try {
                    recordTouch(copy);
                } finally {
                    copy.recycle();
                }
            } catch (Exception e) {
                Logger.logError(TAG, "Failed to capture touch event safely: %s", e.getMessage());
            }
        }

        try {

            return delegate.dispatchTouchEvent(ev);
        } catch (NullPointerException npe) {

            // Only this null-argument contract message is swallowed and reported as handled; any
            // other NullPointerException is rethrown unchanged.
            String message = npe.getMessage();
            if (message != null && message.contains("Parameter specified as non-null is null")) {
                Logger.logError(TAG, "Wrapped callback non-null contract NPE, swallowing: %s", message);
                return true;
            }
            throw npe;
        }
    }

    /**
     * Delegates generic motion events to the wrapped callback without capturing them.
     * 将通用运动事件委托给包装的回调，不进行捕获。
     *
     * @param ev The generic motion event.
     *           通用运动事件。
     * @return Result from delegate.
     * 代理的结果。
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        return delegate.dispatchGenericMotionEvent(ev);
    }

    /**
     * Delegates key events to the wrapped callback.
     * 将按键事件委托给包装的回调。
     *
     * @param event The key event.
     *              按键事件。
     * @return Result from delegate.
     * 代理的结果。
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        return delegate.dispatchKeyEvent(event);
    }

    /**
     * Delegates key shortcut events.
     * 分发键盘快捷键事件。
     *
     * @param event The key event.
     *              按键事件。
     * @return Result.
     * 结果。
     */
    @Override
    public boolean dispatchKeyShortcutEvent(@NonNull KeyEvent event) {
        return delegate.dispatchKeyShortcutEvent(event);
    }

    /**
     * Delegates trackball/pan events.
     * 分发轨迹球/平移事件。
     *
     * @param event The motion event.
     *              运动事件。
     * @return Result.
     * 结果。
     */
    @Override
    public boolean dispatchTrackballEvent(@NonNull MotionEvent event) {
        return delegate.dispatchTrackballEvent(event);
    }

    /**
     * Delegates accessibility population.
     * 分发无障碍事件填充。
     *
     * @param event The accessibility event.
     *              无障碍事件。
     * @return Result from delegate.
     * 代理的结果。
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(@NonNull AccessibilityEvent event) {
        return delegate.dispatchPopulateAccessibilityEvent(event);
    }

    // --- Delegate Methods ---

    /**
     * Delegates action mode finished.
     * 分发操作模式结束事件。
     *
     * @param mode The action mode.
     *             操作模式。
     */
    @Override
    public void onActionModeFinished(@NonNull ActionMode mode) {
        delegate.onActionModeFinished(mode);
    }

    /**
     * Delegates action mode started.
     * 分发操作模式开始事件。
     *
     * @param mode The action mode.
     *             操作模式。
     */
    @Override
    public void onActionModeStarted(@NonNull ActionMode mode) {
        delegate.onActionModeStarted(mode);
    }

    /**
     * Delegates attached to window.
     * 分发附着到窗口事件。
     */
    @Override
    public void onAttachedToWindow() {
        delegate.onAttachedToWindow();
    }

    /**
     * Delegates content changed.
     * 分发内容更改事件。
     */
    @Override
    public void onContentChanged() {
        delegate.onContentChanged();
    }

    /**
     * Delegates panel menu creation.
     * 分发面板菜单创建事件。
     *
     * @param featureId The feature ID.
     *                  特征 ID。
     * @param menu      The menu.
     *                  菜单。
     * @return Result.
     * 结果。
     */
    @Override
    public boolean onCreatePanelMenu(int featureId, @NonNull Menu menu) {
        return delegate.onCreatePanelMenu(featureId, menu);
    }

    /**
     * Delegates panel view creation.
     * 分发面板视图创建事件。
     *
     * @param featureId The feature ID.
     *                  特征 ID。
     * @return The view.
     * 视图。
     */
    @Override
    public View onCreatePanelView(int featureId) {
        return delegate.onCreatePanelView(featureId);
    }

    /**
     * Delegates detached from window.
     * 分发从窗口分离事件。
     */
    @Override
    public void onDetachedFromWindow() {
        delegate.onDetachedFromWindow();
    }

    /**
     * Delegates menu item selected.
     * 分发菜单项选择事件。
     *
     * @param featureId The feature ID.
     *                  特征 ID。
     * @param item      The menu item.
     *                  菜单项。
     * @return Result.
     * 结果。
     */
    @Override
    public boolean onMenuItemSelected(int featureId, @NonNull MenuItem item) {
        return delegate.onMenuItemSelected(featureId, item);
    }

    /**
     * Delegates menu opened.
     * 分发菜单打开事件。
     *
     * @param featureId The feature ID.
     *                  特征 ID。
     * @param menu      The menu.
     *                  菜单。
     * @return Result.
     * 结果。
     */
    @Override
    public boolean onMenuOpened(int featureId, @NonNull Menu menu) {
        return delegate.onMenuOpened(featureId, menu);
    }

    /**
     * Delegates panel closed.
     * 分发面板关闭事件。
     *
     * @param featureId The feature ID.
     *                  特征 ID。
     * @param menu      The menu.
     *                  菜单。
     */
    @Override
    public void onPanelClosed(int featureId, @NonNull Menu menu) {
        delegate.onPanelClosed(featureId, menu);
    }

    /**
     * Delegates pointer capture change.
     * 分发指针捕获更改事件。
     *
     * @param hasCapture Capture state.
     *                   捕获状态。
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        delegate.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Delegates panel preparation.
     * 分发面板准备事件。
     *
     * @param featureId The feature ID.
     *                  特征 ID。
     * @param view      The view.
     *                  视图。
     * @param menu      The menu.
     *                  菜单。
     * @return Result.
     * 结果。
     */
    @Override
    public boolean onPreparePanel(int featureId, View view, @NonNull Menu menu) {
        return delegate.onPreparePanel(featureId, view, menu);
    }

    /**
     * Delegates keyboard shortcuts provision.
     * 分发键盘快捷键提供事件。
     *
     * @param data     The shortcuts list.
     *                 快捷键列表。
     * @param menu     The menu.
     *                 菜单。
     * @param deviceId The device ID.
     *                 设备 ID。
     */
    @Override
    public void onProvideKeyboardShortcuts(@NonNull List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        delegate.onProvideKeyboardShortcuts(data, menu, deviceId);
    }

    /**
     * Delegates search requested.
     * 分发搜索请求事件。
     *
     * @return Result.
     * 结果。
     */
    @Override
    public boolean onSearchRequested() {
        return delegate.onSearchRequested();
    }

    /**
     * Delegates window attributes change.
     * 分发窗口属性更改事件。
     *
     * @param attrs The layout params.
     *              布局参数。
     */
    @Override
    public void onWindowAttributesChanged(@NonNull WindowManager.LayoutParams attrs) {
        delegate.onWindowAttributesChanged(attrs);
    }

    /**
     * Handling window focus change to refresh window registrations.
     * 处理窗口焦点更改以刷新窗口注册。
     *
     * @param hasFocus Focus state.
     *                 焦点状态。
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        delegate.onWindowFocusChanged(hasFocus);

        try {
            // Listeners are re-registered on every focus change while recording, after the
            // delegate has already handled it.
            if (controller.isRecording()) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    controller.addActivityListener(activity);
                }
            }
        } catch (Exception e) {
            Logger.logError(TAG, "Failed to refresh windows on focus change: %s", e.getMessage());
        }
    }

    /**
     * Delegates window starting action mode.
     * 委托窗口开始操作模式。
     *
     * @param callback The callback.
     *                 回调。
     * @return The action mode.
     * 操作模式。
     */
    @Override
    public ActionMode onWindowStartingActionMode(@NonNull ActionMode.Callback callback) {
        return delegate.onWindowStartingActionMode(callback);
    }

    /**
     * Delegates search requested with event.
     * 委托带有事件的搜索请求。
     *
     * @param searchEvent The search event.
     *                    搜索事件。
     * @return Result.
     * 结果。
     */
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return delegate.onSearchRequested(searchEvent);
    }

    /**
     * Delegates window starting action mode with type.
     * 委托带有类型的窗口开始操作模式。
     *
     * @param callback Callback.
     *                 回调。
     * @param type     Action mode type.
     *                 操作模式类型。
     * @return Result.
     * 结果。
     */
    @Override
    public ActionMode onWindowStartingActionMode(@NonNull ActionMode.Callback callback, int type) {
        return delegate.onWindowStartingActionMode(callback, type);
    }

    // --- Capture Logic ---
    // --- 捕获逻辑 ---

    /**
     * Records touch events for replay. Filters events and performs throttling.
     * 记录触摸事件用于回放。过滤事件并执行节流。
     *
     * @param ev The motion event.
     *           触摸运动事件。
     */
    public final void recordTouch(@NonNull MotionEvent ev) {
        if (!controller.isRecording()) return;

        Activity activity = activityRef.get();
        if (activity == null) return;

        int action = ev.getActionMasked();

        // 1. Target Filtering Logic
        // 1. 目标过滤逻辑
        if (action == MotionEvent.ACTION_DOWN || !pointerDown) {

            int rawX = Math.round(ev.getRawX());
            int rawY = Math.round(ev.getRawY());

            hitTarget = controller.shouldRecordTouch(rawX, rawY);
        }
        // UP and CANCEL close the gesture; every other action, including POINTER_UP, keeps it
        // open.
        pointerDown = !(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL);

        // When the gesture started outside a recordable area, nothing is queued or flushed,
        // including any records already pending.
        if (!hitTarget) {
            return;
        }

        List<Record> eventsToRecord = new ArrayList<>();

        // 2. Event Creation
        // 2. 事件创建
        try {
            // From API 29 the raw screen position of each pointer can be read, so every pointer is
            // recorded; below that only pointer 0 is recorded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                int pointerCount = ev.getPointerCount();
                int actionIndex = ev.getActionIndex();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        eventsToRecord.add(createPointerRecord(ev, actionIndex, PointerInteractionRecord.PointerEventType.DOWN));
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        eventsToRecord.add(createPointerRecord(ev, actionIndex, PointerInteractionRecord.PointerEventType.DOWN));
                        break;
                    case MotionEvent.ACTION_UP:
                        eventsToRecord.add(createPointerRecord(ev, actionIndex, PointerInteractionRecord.PointerEventType.UP));
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        eventsToRecord.add(createPointerRecord(ev, actionIndex, PointerInteractionRecord.PointerEventType.UP));
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // CANCEL ends every pointer, so each one gets an UP record that also
                        // clears its entry in pointerTypes.
                        for (int i = 0; i < pointerCount; i++) {
                            eventsToRecord.add(createPointerRecord(ev, i, PointerInteractionRecord.PointerEventType.UP));
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A throttled MOVE returns before flushIfNeeded, so it cannot trigger a
                        // time-based flush either.
                        if (isThrottled()) {
                            Logger.logDebug(TAG, "Throttling MOVE event");
                            return;
                        }
                        for (int i = 0; i < pointerCount; i++) {
                            eventsToRecord.add(createPointerRecord(ev, i, PointerInteractionRecord.PointerEventType.MOVE));
                        }
                        // The throttle clock restarts only when a MOVE is actually recorded, so
                        // dropped moves do not push the next allowed one further out.
                        lastMoveTime = TimeSource.getNanoTime();
                        break;
                }
            } else {
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        eventsToRecord.add(createPointerRecord(ev, 0, PointerInteractionRecord.PointerEventType.DOWN));
                        break;
                    case MotionEvent.ACTION_UP:
                        eventsToRecord.add(createPointerRecord(ev, 0, PointerInteractionRecord.PointerEventType.UP));
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        eventsToRecord.add(createPointerRecord(ev, 0, PointerInteractionRecord.PointerEventType.UP));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isThrottled()) {
                            return;
                        }
                        eventsToRecord.add(createPointerRecord(ev, 0, PointerInteractionRecord.PointerEventType.MOVE));
                        lastMoveTime = TimeSource.getNanoTime();
                        break;
                }
            }

            // 3. Write to queue immediately (synchronously)
            // 3. 立即同步写入队列
            if (!eventsToRecord.isEmpty()) {
                pendingRecords.addAll(eventsToRecord);
            }

            // 4. Flush if needed
            // 4. 按需刷新
            flushIfNeeded(action);
        } catch (Exception e) {
            Logger.logError(TAG, "Failed to capture touch event: %s", e.getMessage());
        }
    }

    /**
     * Checks if the touch move event should be throttled.
     * 检查触摸移动事件是否应该被节流。
     *
     * @return true if throttled, false otherwise.
     * 如果被节流则返回 true，否则返回 false。
     */
    public final boolean isThrottled() {
        // Example: last MOVE at 100,000,000 ns and now at 110,000,000 ns gives a 10 ms gap, which
        // is under 16 ms, so the event is throttled.
        long now = TimeSource.getNanoTime();
        if (lastMoveTime == 0) return false;
        return (now - lastMoveTime) < MOVE_THROTTLE_NANOS;
    }

    /**
     * Check whether to flush records (called synchronously during touch dispatch)
     * 检查是否刷新记录（在触摸分发过程中同步调用）
     *
     * @param action MotionEvent 动作
     */
    public final void flushIfNeeded(int action) {
        if (pendingRecords.isEmpty()) return;

        // Trigger Flush: immediate action or time interval
        // 触发刷新：立即动作或时间间隔
        boolean shouldFlush = false;

        // Special condition: Flush immediately
        // 特殊条件：立即刷新
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) shouldFlush = true;
        // Gesture starts and ends flush at once so down and up records are not held back by the
        // 200 ms window.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL)
            shouldFlush = true;

        // Time window policy: Regular MOVE events flush after 200ms
        // 时间窗口策略：普通 MOVE 事件在 200ms 后刷新
        if (!shouldFlush) {
            long now = TimeSource.getNanoTime();
            // The first MOVE-only batch after a reset just starts the clock and never flushes on
            // that call.
            if (batchStartTime == 0) {
                batchStartTime = now;
            } else if ((now - batchStartTime) >= FLUSH_INTERVAL_NANOS) {
                shouldFlush = true;
            }
        }

        if (shouldFlush) {
            flushRecords();
        }
    }

    /**
     * Writes pending records to the session replay service.
     * 将挂起的记录写入会话回放服务。
     */
    public final void flushRecords() {
        if (pendingRecords.isEmpty()) return;

        // Copy pending records, then clear the list
        // 复制挂起的记录，然后清空列表
        List<Record> recordsBatch = new ArrayList<>(pendingRecords);
        pendingRecords.clear();
        // The next batch window starts at this flush, not at its first record.
        batchStartTime = TimeSource.getNanoTime();

        // Send to the monitoring service.
        // 发送给监控服务。
        controller.receiveRecords(recordsBatch, SdkMetadata.create());
    }

    /**
     * Creates a {@link PointerInteractionRecord} from a {@link MotionEvent}.
     * 从 {@link MotionEvent} 创建 {@link PointerInteractionRecord}。
     *
     * @param event     The motion event.
     *                  触摸运动事件。
     * @param index     The pointer index.
     *                  指针索引。
     * @param eventType The pointer event type.
     *                  指针事件类型。
     * @return The created record.
     * 创建的记录。
     */
    public final PointerInteractionRecord createPointerRecord(MotionEvent event, int index, PointerInteractionRecord.PointerEventType eventType) {
        long timestamp = TimeSource.getCurrentTimeMillis();
        int pointerId = event.getPointerId(index);

        float rawX = getPointerX(event, index);
        float rawY = getPointerY(event, index);
        float density = getDensity();

        // default touch
        // 默认触摸
        PointerInteractionRecord.PointerType type = PointerInteractionRecord.PointerType.TOUCH;
        // The pointer type is registered at DOWN and dropped at UP; MOVE leaves the map unchanged.
        if (eventType == PointerInteractionRecord.PointerEventType.DOWN) {
            pointerTypes.put(pointerId, type);
        } else if (eventType == PointerInteractionRecord.PointerEventType.UP) {
            pointerTypes.remove(pointerId);
        }

        // Screen pixels are turned into density-independent units. Example: rawX 540 at density
        // 2.625 gives 205.7, rounded to 206.
        long x = Math.round(rawX / (double) density);
        long y = Math.round(rawY / (double) density);

        return new PointerInteractionRecord(timestamp, eventType, pointerId, type, x, y);
    }

    /**
     * Retrieves the current display density.
     * 获取当前显示密度。
     *
     * @return Density value.
     * 密度值。
     */
    public final float getDensity() {
        Context context = activityRef.get();
        if (context != null) {
            try {
                float density = context.getResources().getDisplayMetrics().density;
                // A density of zero or below would break the division in createPointerRecord, so
                // 1.0 is used instead.
                if (density > 0) {
                    return density;
                }
            } catch (Exception e) {
                // fall back to the default density
                // 回退到默认密度
            }
        }
        return 1.0f;
    }

    public final float getPointerX(MotionEvent event, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return event.getRawX(index);
        } else {
            // Below API 29 only pointer 0 has a raw position; its raw-minus-local offset is
            // applied to the other pointers. Example: raw 500, local 450 gives offset 50, so a
            // pointer at local 120 maps to 170.
            float offsetX = event.getRawX() - event.getX(0);
            return event.getX(index) + offsetX;
        }
    }

    public final float getPointerY(MotionEvent event, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return event.getRawY(index);
        } else {
            float offsetY = event.getRawY() - event.getY(0);
            return event.getY(index) + offsetY;
        }
    }

    /**
     * Resets interceptor state.
     * 重置拦截器状态。
     */
    public void reset() {
        // Clears gesture, throttle and batch state and drops pending records without sending them.
        pointerTypes.clear();
        lastMoveTime = 0;
        hitTarget = false;
        pointerDown = false;

        pendingRecords.clear();
        batchStartTime = 0;
    }
}
