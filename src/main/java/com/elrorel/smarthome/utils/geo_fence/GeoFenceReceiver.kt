/*
 * Turns geofence broadcasts into report jobs. onReceive filters by action and reads the status,
 * customId, fence id and fence from the extras, then maps the status to an EventType. It drops
 * repeats of the same customId and type within five seconds, using a timestamp map shared across
 * the process. Each remaining event becomes a GeofenceEvent with a random id and goes to
 * GeofenceReportWorker.scheduleReport.
 */
package com.elrorel.smarthome.utils.geo_fence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.amap.api.fence.GeoFence
import zz.base.lib.log.Finelog
import java.util.UUID

/**
 * 地理围栏单一触发入口。
 *
 * 接收围栏广播,按 event 类型去抖后交由 GeofenceReportWorker 上报。
 */
class GeoFenceReceiver : BroadcastReceiver() {

    /**
     * lastEventTime lives in the companion, so every receiver instance shares it, and it is empty
     * again whenever the process restarts.
     */
    companion object {
        private const val TAG = "GeoFenceReceiver"

        /** 同 customId 同 eventType 在该窗口内重复触发只上报第一条 */
        private const val DEBOUNCE_MS = 5_000L

        /** 抖动去重:同 customId 同 eventType 在 DEBOUNCE_MS 内不重复上报 */
        private val lastEventTime = mutableMapOf<String, Long>()
    }

    /** 地理围栏事件类型 */
    enum class EventType {
        ENTER,  // 进入围栏
        EXIT,   // 离开围栏
        STAYED, // 停留在围栏内
    }

    /** 地理围栏触发事件 */
    data class GeofenceEvent(
        val eventId: String,
        val customId: String,
        val eventType: String,
        val fenceId: String?,
        val latitude: Double?,
        val longitude: Double?,
        val radius: Double?,
        val timestamp: Long,
    )

    override fun onReceive(context: Context, intent: Intent) {
        /**
         * Any other action is ignored, as are broadcasts without extras or without a customId.
         */
        if (intent.action != GeoFenceManager.GEOFENCE_BROADCAST_ACTION) return

        val bundle = intent.extras ?: return
        val fenceStatus = bundle.getInt("event", -1)
        val customId = bundle.getString("customId") ?: return
        val fenceId = bundle.getString("fenceid")
        /**
         * The fence may be absent, in which case its center and radius stay null in the event.
         */
        val fence = bundle.getParcelable<GeoFence?>("fence")

        /**
         * Only statuses 1 to 3 are reported. A missing event extra defaults to -1 and, like any
         * other value, is logged and dropped.
         */
        val eventType = when (fenceStatus) {
            1 -> EventType.ENTER
            2 -> EventType.EXIT
            3 -> EventType.STAYED
            else -> {
                Finelog.i(TAG, "未知 fenceStatus=$fenceStatus,customId=$customId")
                return
            }
        }

        // 同 customId 同 eventType 在 DEBOUNCE_MS 内重复触发只上报第一条
        val dedupKey = "$customId:$eventType"
        val now = System.currentTimeMillis()
        val lastTime = lastEventTime[dedupKey] ?: 0L
        /**
         * Example: a report at 10,000 ms followed by a repeat at 13,000 gives 3,000 and is
         * dropped, while one at 15,000 gives 5,000 and passes. The first event for a key compares
         * against 0 and passes.
         */
        if (now - lastTime < DEBOUNCE_MS) {
            Finelog.i(TAG, "抖动丢弃: $dedupKey (距离上次 ${now - lastTime}ms)")
            return
        }
        /**
         * Only reported events update the timestamp, so dropped repeats do not extend the window.
         */
        lastEventTime[dedupKey] = now

        Finelog.i(TAG, "围栏触发: $customId $eventType fenceId=$fenceId")

        /**
         * eventType is stored as the enum name, such as ENTER, and timestamp reuses now, so it
         * matches the debounce time.
         */
        val event = GeofenceEvent(
            eventId = UUID.randomUUID().toString(),
            customId = customId,
            eventType = eventType.name,
            fenceId = fenceId,
            latitude = fence?.center?.latitude,
            longitude = fence?.center?.longitude,
            radius = fence?.radius?.toDouble(),
            timestamp = now,
        )

        GeofenceReportWorker.scheduleReport(context, event)
    }
}
