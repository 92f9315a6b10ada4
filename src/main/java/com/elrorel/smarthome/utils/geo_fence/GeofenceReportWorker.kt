/*
 * Queues a geofence event for upload as unique one-time WorkManager work, then runs that work as a
 * coroutine worker that triggers a scene on the server. scheduleReport turns the event into JSON
 * in the work input and names the work after the eventId. doWork reads the event back and gives up
 * once the attempt limit is reached. Otherwise it posts the event's customId on the IO dispatcher.
 * On success it stops the keep-alive service, releases the geofences and posts an
 * UpdateSceneEvent; on failure it returns retry, so WorkManager reschedules with exponential
 * backoff.
 */
package com.elrorel.smarthome.utils.geo_fence

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.dormelor.event.FineEventBus
import com.elrorel.event.UpdateSceneEvent
import com.elrorel.smarthome.repository.ApiRepository
import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import zz.base.lib.log.Finelog

/**
 * 地理围栏事件上报 WorkManager Worker
 *
 * 职责：
 *   1. 通过 WorkManager 保证地理围栏事件上报
 *   2. 任务仅在有网络时执行
 *   3. 上报失败时返回 retry，由 WorkManager 按指数退避重新调度
 *
 * Task 命名规则：geofence_report_<eventId>，通过 ExistingWorkPolicy.KEEP 保证幂等
 */
class GeofenceReportWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    companion object {
        private const val TAG = "GeofenceReportWorker"
        /**
         * scheduleReport and doWork both use this key, so the JSON written into the input data can
         * be read back.
         */
        private const val KEY_EVENT = "event_json"
        /** 最大尝试次数，达到后放弃上报 */
        private const val MAX_RETRIES = 6
        /**
         * The prefix plus eventId gives one unique work name per event, so the same event never
         * queues twice while its work is unfinished.
         */
        private const val WORK_NAME_PREFIX = "geofence_report_"

        /**
         * 入队一次性上报任务
         * 任务网络约束：CONNECTED（有网时才执行）
         * 退避策略：指数退避，初始延迟 10s
         */
        fun scheduleReport(context: Context, event: GeoFenceReceiver.GeofenceEvent) {
            val json = Gson().toJson(event)
            val inputData = Data.Builder().putString(KEY_EVENT, json).build()

            // For example, eventId 42 gives the name geofence_report_42.
            val workName = WORK_NAME_PREFIX + event.eventId

            val uploadWork = OneTimeWorkRequest.Builder(GeofenceReportWorker::class.java)
                .setInputData(inputData)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    10, TimeUnit.SECONDS
                )
                .build()

            // With KEEP, a second enqueue under the same name is ignored while the earlier work is
            // still pending or running.
            WorkManager.getInstance(context).enqueueUniqueWork(
                workName,
                ExistingWorkPolicy.KEEP,
                uploadWork
            )
            Finelog.i(TAG, "上报任务入队 customId=${event.customId} type=${event.eventType}")
        }
    }

    override suspend fun doWork(): Result {
        val json = inputData.getString(KEY_EVENT)
            ?: return Result.failure()

        // The event is parsed before the retry check so the give-up log can include its eventId.
        val event = Gson().fromJson(json, GeoFenceReceiver.GeofenceEvent::class.java)

        // 尝试次数达到上限后放弃上报
        if (runAttemptCount >= MAX_RETRIES) {
            // runAttemptCount is 0 on the first run, so with MAX_RETRIES 6 runs 0 to 5 post to the
            // server and the seventh run ends here.
            Finelog.e(TAG, "重试超限,放弃上报 eventId=${event.eventId}")
            return Result.failure()
        }

        // The repository call runs on the IO dispatcher; doWork suspends until it returns a
        // boolean.
        val success = withContext(Dispatchers.IO) {
            postToServer(event.customId)
        }

        return if (success) {
            // 上报成功，关闭所有前台服务（前台常驻通知 + 地理围栏）
            shutdownGeoFenceServices()
            // The scene update is posted only after the services are shut down, and only on
            // success.
            FineEventBus.post(UpdateSceneEvent())
            Result.success()
        } else {
            Finelog.e(TAG, "上报失败,runAttemptCount=$runAttemptCount 将重试")
            // With 10s exponential backoff, the retries wait about 10s, 20s, 40s and so on.
            Result.retry()
        }
    }

    /**
     * 关闭前台服务（常驻通知）和地理围栏注册
     */
    private fun shutdownGeoFenceServices() {
        // Exceptions are caught here, so a failed shutdown is only logged and the work still ends
        // as success.
        try {
            // 停止前台常驻通知服务
            GeoFenceKeepAliveService.stop(applicationContext)

            // 注销所有地理围栏
            GeoFenceManager.get(applicationContext).release()

            Finelog.i(TAG, "场景执行成功,已关闭前台服务及地理围栏")
        } catch (e: Exception) {
            Finelog.e(TAG, "关闭地理围栏服务失败: $e")
        }
    }

    /**
     * 上报到服务端
     */
    private suspend fun postToServer(sceneId: String): Boolean {
        val repository = ApiRepository()
        var success = false

        // collect runs until the flow completes. Any Success sets the flag; Error or other
        // responses leave it false.
        repository.executePlaceScene(sceneId).collect { response ->
            when (response) {
                is ApiRepository.Response.Success -> {
                    Finelog.i(TAG, "场景执行成功 sceneId=$sceneId")
                    success = true
                }
                is ApiRepository.Response.Error -> {
                    Finelog.e(TAG, "场景执行失败 sceneId=$sceneId, message=${response.message}")
                }
                else -> {}
            }
        }

        return success
    }
}
