/*
 * Wraps one geofence client and one location client behind a process-wide instance that callers
 * obtain through get. Construction enables the in, out and stayed actions, sets up the broadcast
 * pending intent and attaches the creation listener. registerCircleFence then adds circular fences
 * and records each customId in a local map. A customId already in that map is skipped until
 * removeFence, removeAll or release clears it. Creation results arrive asynchronously through
 * onCreateListener, and trigger events are sent as GEOFENCE_BROADCAST_ACTION broadcasts.
 */
package com.elrorel.smarthome.utils.geo_fence

import android.content.Context
import com.amap.api.fence.GeoFenceClient
import com.amap.api.fence.GeoFenceListener
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.DPoint
import zz.base.lib.log.Finelog

/**
 * 圆形地理围栏服务。
 *
 * 围栏事件通过 GEOFENCE_BROADCAST_ACTION 广播,由 Receiver 按 event 类型分发上报。
 */
class GeoFenceManager private constructor(private val context: Context) {

    companion object {
        private const val TAG = "GeoFenceManager"

        /**
         * These are bit flags combined with or, so 1 or 2 or 4 gives 7, which enables all three
         * actions at construction.
         */
        const val ACTION_IN = 1
        const val ACTION_OUT = 2
        const val ACTION_STAYED = 4
        const val GEOFENCE_BROADCAST_ACTION = "com.quadano.geofence.BROADCAST"

        @Volatile
        private var instance: GeoFenceManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside synchronized stops two threads from each building one. Only the
         * application context is kept, and later calls ignore their context argument.
         */
        operator fun get(context: Context): GeoFenceManager {
            return instance ?: synchronized(this) {
                instance ?: GeoFenceManager(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * Local record of a registered fence; registerCircleFence always stores type as 0.
     */
    data class FenceInfo(
        val customId: String,
        val lat: Double,
        val lng: Double,
        val radius: Float,
        val type: Int,
    )

    // 围栏创建结果回调:(是否成功, customId, errorCode)
    var onCreateListener: ((Boolean, String, Int) -> Unit)? = null

    private val geoFenceClient: GeoFenceClient = GeoFenceClient(context)
    private val locationClient: AMapLocationClient = AMapLocationClient(context)

    /**
     * Keyed by customId and changed only by this class's own calls, so it reflects what was
     * requested, not what the client confirmed.
     */
    private val registeredFences = mutableMapOf<String, FenceInfo>()

    /**
     * Receives the outcome of addGeoFence. errorCode 0 means success, each fence in the list gets
     * one callback, and a null customId is passed on as an empty string.
     */
    private val geoFenceListener = GeoFenceListener { fences, errorCode, errorMessage ->
        if (errorCode == 0) {
            for (fence in fences!!) {
                Finelog.i(TAG, "围栏创建成功 customId=${fence.customId} fenceId=${fence.fenceId}")
                onCreateListener?.invoke(true, fence.customId ?: "", errorCode)
            }
        } else {
            Finelog.e(TAG, "围栏创建失败 errorCode=$errorCode")
            for (fence in fences!!) {
                onCreateListener?.invoke(false, fence.customId ?: "", errorCode)
            }
        }
    }

    /**
     * Runs once per instance, before any registerCircleFence call can reach addGeoFence.
     */
    init {
        geoFenceClient.setActivateAction(ACTION_IN or ACTION_OUT or ACTION_STAYED)
        geoFenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION)
        geoFenceClient.setGeoFenceListener(geoFenceListener)
    }

    /**
     * 注册圆形地理围栏。已存在的 customId 直接跳过(幂等)。
     *
     * actionType 为 ACTION_OUT 时监听进入,否则监听离开。
     */
    fun registerCircleFence(
        customId: String,
        lat: Double,
        lng: Double,
        radius: Float = 200f,
        actionType: Int,
    ) {
        // Duplicates are checked only against the local map, so a customId whose creation later
        // failed still blocks re-registration until removeFence.
        if (registeredFences.containsKey(customId)) {
            Finelog.i(TAG, "围栏 $customId 已注册,跳过")
            return
        }

        val point = DPoint().apply { latitude = lat; longitude = lng }
        // Inverted mapping: passing ACTION_OUT arms ACTION_IN, and any other value, including
        // ACTION_IN, arms ACTION_OUT.
        val activateAction = if (actionType == ACTION_OUT) ACTION_IN else ACTION_OUT
        // This overrides the action set at construction, which is why it is set again before every
        // add.
        geoFenceClient.setActivateAction(activateAction)
        geoFenceClient.addGeoFence(point, radius, customId)

        // Recorded at once, before the asynchronous creation result arrives.
        registeredFences[customId] = FenceInfo(customId, lat, lng, radius, 0)
        Finelog.i(TAG, "注册圆形围栏,id: $customId,中心点: ($lat, $lng),半径：$radius")
    }

    /**
     * 从已注册记录中移除围栏
     */
    fun removeFence(customId: String) {
        // This removes the client fence and the local record, so the same customId can then be registered again.
        geoFenceClient.allGeoFence?.filter { it.customId == customId }?.forEach { geoFenceClient.removeGeoFence(it) }
        registeredFences.remove(customId)
    }

    /**
     * 移除所有围栏
     */
    fun removeAll() {
        // Clears the client fences and the record together, so any customId can then be registered
        // again.
        geoFenceClient.removeGeoFence()
        registeredFences.clear()
    }

    /**
     * 启动一次性高精度定位。
     */
    fun startLocation() {
        // The options are rebuilt and applied on each call, so every call requests one
        // high-accuracy fix.
        val option = AMapLocationClientOption().apply {
            locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
            isOnceLocation = true
            locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        }
        locationClient.setLocationOption(option)
        locationClient.startLocation()
    }

    /**
     * 释放资源，移除所有围栏。
     */
    fun release() {
        // The location client is destroyed and not recreated, yet get keeps returning this same
        // instance.
        locationClient.stopLocation()
        locationClient.onDestroy()
        geoFenceClient.removeGeoFence()
        registeredFences.clear()
    }
}
