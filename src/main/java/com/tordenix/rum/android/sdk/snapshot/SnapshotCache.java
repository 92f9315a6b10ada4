package com.tordenix.rum.android.sdk.snapshot;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.capture.sessionreplay.model.Wireframe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Raw data 缓存
 * <p>
 * 职责：缓存原始 wireframes 数据，不分发到队列
 * <p>
 * 设计说明：
 * - 按 Activity 存储：每个 Activity 有独立的快照数据
 */
public class SnapshotCache {

	/**
	 * Stores one wireframe list per activity class name. Reads and writes always target
	 * currentActivity as it is at the moment of the call.
	 */
	public static final String TAG = "SnapshotCache";

	/**
	 * 缓存的快照数据（按 Activity）
	 * Key: Activity 类名
	 * Value: 该 Activity 的 wireframes 列表
	 */
	public final Map<String, List<Wireframe>> snapshots = new ConcurrentHashMap<>();

	/**
	 * 当前活跃的 Activity
	 * 用于确定哪个 Activity 的快照是有效的
	 */
	@Nullable
	public volatile String currentActivity = null;

	/**
	 * 保存快照
	 * <p>
	 * 实现：复制 wireframes 列表并存储
	 * <p>
	 * 会根据当前 Activity 类名存储快照
	 *
	 * @param wireframes 要保存的 wireframes 列表
	 */
	public void saveSnapshot(@NonNull List<Wireframe> wireframes) {
		// The volatile field is read once, so the null check and the map key use the same value
		// even if it changes concurrently.
		final String activity = currentActivity;
		if (activity == null) {
			Logger.logWarning(TAG, "Current activity is null, cannot save snapshot");
			return;
		}

		// 复制列表并存储
		final List<Wireframe> copy = new ArrayList<>(wireframes);
		snapshots.put(activity, copy);

		Logger.logDebug(TAG, "Saved snapshot for activity %s: %d wireframes",
			activity, wireframes.size());
	}

	/**
	 * 更新当前 Activity
	 *
	 * @param activityClassName Activity 类名
	 */
	public void setCurrentActivity(@Nullable String activityClassName) {
		this.currentActivity = activityClassName;
	}

	/**
	 * 获取快照
	 * <p>
	 * 有缓存：返回副本
	 * 无缓存：返回空列表
	 * <p>
	 * 只返回当前 Activity 的快照数据
	 *
	 * @return 当前 Activity 的快照（可能为空）
	 */
	public List<Wireframe> getSnapshot() {
		// The field is read once for the same reason as in saveSnapshot.
		final String activity = currentActivity;
		if (activity == null) {
			Logger.logWarning(TAG, "Current activity is null, returning empty snapshot");
			return new ArrayList<>();
		}

		final List<Wireframe> cached = snapshots.get(activity);

		if (cached == null) {
			Logger.logDebug(TAG, "No cached snapshot for activity %s", activity);
			return new ArrayList<>();
		}

		// 返回副本，避免并发修改
		return new ArrayList<>(cached);
	}

	/**
	 * 获取已缓存的 Activity 数量
	 *
	 * @return 已缓存的 Activity 数量
	 */
	public int getSnapshotCount() {
		return snapshots.size();
	}

	/**
	 * 获取所有缓存的 wireframes 总数
	 *
	 * @return 所有 wireframes 的总数
	 */
	public int getTotalWireframes() {
		int total = 0;
		// Iterating ConcurrentHashMap values does not throw on concurrent updates, but the total
		// may mix before and after states.
		for (List<Wireframe> wireframes : snapshots.values()) {
			if (wireframes != null) {
				total += wireframes.size();
			}
		}
		return total;
	}

	/**
	 * 检查当前 Activity 是否有缓存的快照
	 *
	 * @return true 如果当前 Activity 有缓存数据
	 */
	public boolean hasSnapshot() {
		final String activity = currentActivity;
		// Reports whether an entry exists for the key, even if its list is empty.
		return activity != null && snapshots.containsKey(activity);
	}

	/**
	 * 清空当前 Activity 的快照
	 */
	public void clearCurrent() {
		final String activity = currentActivity;
		if (activity != null) {
			snapshots.remove(activity);
			Logger.logDebug(TAG, "Cleared snapshot for activity %s", activity);
		}
	}

	/**
	 * 清空指定 Activity 的快照
	 *
	 * @param activityClassName Activity 类名
	 */
	public void clearSnapshot(@NonNull String activityClassName) {
		snapshots.remove(activityClassName);
		Logger.logDebug(TAG, "Cleared snapshot for activity %s", activityClassName);
	}

	/**
	 * 清空所有快照并重置当前 Activity
	 */
	public void clearAll() {
		final int count = snapshots.size();
		snapshots.clear();
		// After this, saveSnapshot drops data until setCurrentActivity is called again.
		currentActivity = null;
		Logger.logDebug(TAG, "Cleared all snapshots (%d activities)", count);
	}
}
