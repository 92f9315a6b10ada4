/*
 * A job that checks the running-service list and starts GeoFenceKeepAliveService when it is
 * missing. All of this runs synchronously inside onStartJob.
 */
package com.elrorel.smarthome.utils.geo_fence

import android.app.ActivityManager
import android.app.job.JobParameters
import android.app.job.JobService

/**
 * Job：检查 GeoFenceKeepAliveService 是否在运行，若未运行则启动
 */
class KeepAliveJobService : JobService() {

    override fun onStartJob(params: JobParameters?): Boolean {
        if (!isServiceRunning(GeoFenceKeepAliveService::class.java)) {
            GeoFenceKeepAliveService.start(this)
        }
        // Returning false marks the job as finished, so jobFinished is never called.
        return false // 同步完成
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        return false // 不重试
    }

    private fun isServiceRunning(clazz: Class<*>): Boolean {
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        @Suppress("DEPRECATION")
        val running = am.getRunningServices(Integer.MAX_VALUE)
        // Matches on the fully qualified class name across every service the call returns.
        return running.any { it.service.className == clazz.name }
    }
}
