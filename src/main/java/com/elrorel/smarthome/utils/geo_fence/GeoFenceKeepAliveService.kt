/*
 * Keeps geofence location running through a foreground service, and schedules a periodic job as a
 * second way to keep it alive. start uses startForegroundService on Android 8+, so onCreate must
 * call startForeground promptly, and it does so before anything else. onCreate then starts
 * location through GeoFenceManager and schedules the KeepAliveJobService job under JOB_ID. stop
 * ends the service and cancels the job using that same id.
 */
package com.elrorel.smarthome.utils.geo_fence

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import zz.base.lib.log.Finelog

/**
 * GeoFenceKeepAliveService - 前台服务 + JobScheduler 双重保活
 */
class GeoFenceKeepAliveService : Service() {

	companion object {
		private const val TAG = "GeoFenceService"
		private const val CHANNEL_ID = "geofence_keep_alive"
		private const val NOTIFICATION_ID = 1001
		/**
		 * This is public, and both scheduling and stop use the same id, so cancel removes exactly
		 * the job this service scheduled.
		 */
		const val JOB_ID = 2001

		fun start(context: Context) {
			val intent = Intent(context, GeoFenceKeepAliveService::class.java)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// On Android 8+ a service started this way must enter the foreground soon, which
				// onCreate does first.
				context.startForegroundService(intent)
			} else {
				context.startService(intent)
			}
		}

		fun stop(context: Context) {
			// Both the stop and the job cancel sit in one try, so an exception is logged rather
			// than thrown to the caller.
			try {
				val intent = Intent(context, GeoFenceKeepAliveService::class.java)
				context.stopService(intent)
				
				// 取消 JobScheduler 中的保活任务
				val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
				jobScheduler.cancel(JOB_ID)
				Finelog.i(TAG, "前台服务已停止,保活任务已取消")
			} catch (e: Exception) {
				Finelog.e(TAG, "停止服务失败: $e")
			}
		}
	}

	
	/**
	 * Location and job setup happen in onCreate, not onStartCommand, so repeated start calls on a
	 * running service do not restart them.
	 */
	override fun onCreate() {
		super.onCreate()
		Finelog.i(TAG, "onCreate —— 前台服务启动")

		// 启动前台通知
		startForeground(NOTIFICATION_ID, buildNotification())

		// 在前台服务里启动定位
		GeoFenceManager.get(this).startLocation()

		// 安排 JobScheduler 保活任务
		scheduleKeepAliveJob()
	}

	/**
	 * The Intent is ignored, so a null Intent on a sticky restart needs no handling.
	 */
	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		// START_STICKY：系统杀死 Service 后自动重建
		return START_STICKY
	}

	override fun onBind(intent: Intent?): IBinder? = null

	/**
	 * Only logs here; the job is cancelled by stop(), not by destruction.
	 */
	override fun onDestroy() {
		super.onDestroy()
		Finelog.i(TAG, "onDestroy —— 服务被销毁")
	}

	// ── 构建前台通知 ──────────────────────────────────────────────────────

	private fun buildNotification(): Notification {
		// 创建通知渠道（Android 8.0+）
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel whose id already exists does not add a second channel, so calling
			// this on every onCreate is harmless.
			val channel = NotificationChannel(
				CHANNEL_ID,
				"智能家居位置场景服务",
				NotificationManager.IMPORTANCE_LOW  // LOW：不发声、不弹出，只在状态栏静默显示
			).apply {
				description = "用于在后台感知进出家/公司的位置变化"
				setShowBadge(false)
			}
			// Channels exist only from Android 8, hence the version check around this block.
			val nm = getSystemService(NotificationManager::class.java)
			nm.createNotificationChannel(channel)
		}

		// 点击通知打开 App
		val pendingIntent: PendingIntent? = packageManager
			.getLaunchIntentForPackage(packageName)
			?.let { launchIntent ->
				PendingIntent.getActivity(
					this, 0, launchIntent,
					PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
				)
			}

		// 构建常驻通知
		return NotificationCompat.Builder(this, CHANNEL_ID)
			.setSmallIcon(android.R.drawable.ic_menu_mylocation)
			.setContentTitle("自动化的位置服务正在运行")
			.setContentText("前往场景列表页关闭该自动化可停止服务")
			.setContentIntent(pendingIntent)
			.setOngoing(true)               // 不可滑动清除
			.setPriority(NotificationCompat.PRIORITY_LOW)
			.build()
	}

	// ── JobScheduler 双重保活 ─────────────────────────────────────────────

	private fun scheduleKeepAliveJob() {
		val jobScheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
		val componentName = ComponentName(this, KeepAliveJobService::class.java)

		// 每 15 分钟触发一次
		val jobInfo = JobInfo.Builder(JOB_ID, componentName).apply {
			// 15 * 60 * 1000 = 900000 ms, which is JobScheduler's minimum periodic interval.
			setPeriodic(15 * 60 * 1000L)
			// A persisted job is kept across device reboots.
			setPersisted(true)      // 重启后仍有效
			setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)  // 无网络也执行
		}.build()

		try {
			// Scheduling again with the same JOB_ID replaces the existing job, so each onCreate
			// does not pile up duplicates. Failures are only logged, and the service keeps running
			// without the job.
			jobScheduler.schedule(jobInfo)
			Finelog.i(TAG, "JobScheduler 已安排保活任务")
		} catch (e: Exception) {
			Finelog.e(TAG, "JobScheduler 安排失败$e")
		}
	}
}
