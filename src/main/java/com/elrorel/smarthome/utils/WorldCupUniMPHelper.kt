/*
 * Opens a uni mini program for one device and relays events between it and the host app.
 * openWorldCupPage switches to the UI thread. If the SDK is not initialized yet, it stores the
 * launch in pendingLaunch and calls initSDK, whose success callback runs that launch once.
 * launchUniMP registers the event handler, fills the open configuration with a decrypted token and
 * device fields, then keeps the returned instance in uniMP. Events from the mini program can close
 * it or ask for notification permission, which may show a dialog inside the mini program task.
 * release only clears the stored instance and flag.
 */
package com.elrorel.smarthome.utils

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.core.app.ActivityCompat

import com.alibaba.fastjson.JSONObject
import com.dormelor.postcard.MainLooper
import com.dormelor.utils.SpHelper
import com.elrorel.aes.AESCipher
import com.elrorel.app.HttpConfig
import com.elrorel.device.VDevice
import com.elrorel.smarthome.ui.MySplashBlueView
import com.elrorel.smarthome.ui.UniMPDialogActivity

import io.dcloud.feature.sdk.DCSDKInitConfig
import io.dcloud.feature.sdk.DCUniMPSDK
import io.dcloud.feature.sdk.Interface.IUniMP
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration

import zz.base.lib.log.Finelog

/**
 * 世界杯小程序的初始化、打开与关闭
 */
object WorldCupUniMPHelper {
    //APPID
    private const val APP_ID = "__UNI__AE6E114"

    //已打开的小程序实例
    private var uniMP: IUniMP? = null

    //是否已打开小程序
    private var hasOpenedMiniApp = false

    //初始化完成后待执行的打开操作
    private var pendingLaunch: (() -> Unit)? = null

    /**
     * Initializes the SDK only when it is not already initialized. A launch queued by
     * openWorldCupPage runs only if init reports success; on failure nothing is invoked.
     */
    fun initSDK(activity: Activity) {
        // SDK 未初始化时才进行初始化
        if (!DCUniMPSDK.getInstance().isInitialize()) {
            val initConfig = DCSDKInitConfig.Builder().setCapsule(false)
                .setMenuDefFontSize("16px")
                .setMenuDefFontColor("#ff00ff")
                .setMenuDefFontWeight("normal")
                .setEnableBackground(false).build()
            DCUniMPSDK.getInstance().initialize(activity.applicationContext, initConfig) { isSuccess ->
                Log.d("unimpaa", "onInitFinished----$isSuccess")
                if (isSuccess) {
                    MainLooper.runOnUiThread {
                        // The queued launch is read and cleared before it is invoked, so it runs
                        // at most once, and a launch queued during the invoke is not wiped.
                        val launch = pendingLaunch
                        pendingLaunch = null
                        launch?.invoke()
                    }
                }
            }
        }
    }

    /**
     * If this is called twice before init finishes, the second call overwrites pendingLaunch, so
     * only the latest activity and device get launched.
     */
    fun openWorldCupPage(activity: Activity, vDevice: VDevice) {
        MainLooper.runOnUiThread {
            // When the SDK is not yet initialized, the launch waits for the init finish callback.
            if (!DCUniMPSDK.getInstance().isInitialize())  {
                // The closure captures this activity and vDevice until init completes.
                pendingLaunch = { launchUniMP(activity, vDevice) }
                initSDK(activity)
            } else {
                launchUniMP(activity, vDevice)
            }
        }
    }

    /**
     * The event handler is set before openUniMP, so the first events from the opened page already
     * find it. It captures this activity for the permission dialog. Any exception in the body is
     * printed and leaves uniMP and hasOpenedMiniApp unchanged.
     */
    fun launchUniMP(activity: Activity, vDevice: VDevice) {
        try {
            //监听来自小程序的操作事件
            DCUniMPSDK.getInstance()
                .setOnUniMPEventCallBack { appid, event, data, callback ->
                    Finelog.d("uni-app", "onUniMPEventReceive appid=$appid, event=$event, data=$data")
                    //判断是否是自己的小程序
                    if (appid == APP_ID) {
                        //获取小程序的事件名称
                        when (JSONObject.parseObject(event).getString("event")) {
                            "closeUniMP" ->  { //关闭小程序事件
                                // Only events whose appid equals APP_ID reach here, and the event
                                // name comes from the "event" field of the event JSON.
                                closeUniMP()
                            }

                            "tokenExpired" -> {  //Token 过期
                                // An expired token is handled the same way as an explicit close
                                // request.
                                closeUniMP()
                            }

                            "requestPushPermission" -> {  //系统通知权限
                                // This returns at once: true if notifications are already enabled,
                                // otherwise false while the settings dialog is shown. A later
                                // grant is not reported back.
                                val granted = checkAndRequestPushNotificationPermission(activity)
                                val result = JSONObject()
                                // The reply body is, for example, {"granted":false}, sent as the
                                // pushPermissionResponse event.
                                result.put("granted", granted)
                                Finelog.d("uni-app", "push notification permission: $result + , ver: ${Build.VERSION.SDK_INT}")
                                //uniMP 是 openUniMP 返回的小程序实例
                                uniMP?.sendUniMPEvent("pushPermissionResponse", result)
                            }

                            else -> {

                            }
                        }
                    }
                }

            val extraParams = UniMPOpenConfiguration()
            // A missing token yields "" through the default argument.
            var cacheToken = SpHelper.getInstance().getStringValue("token", "")
            // 解密 Token
            try {
                // If decryption throws, the token is read again without a default, and that stored
                // value is passed unchanged.
                cacheToken = AESCipher.aesDecryptString(cacheToken)
            } catch (e: Exception) {
                e.printStackTrace()
                //解密失败，使用原数据
                cacheToken = SpHelper.getInstance().getStringValue("token")
            }

            // These three device values go to the mini program as-is, and are logged first so they
            // can be checked.
            val feature = vDevice.netDevice.feature
            val supportTLV = vDevice.shouldUseTA1() //是否支持TLV设备
            val supportVoice = vDevice.appSupportBean.voiceSupport //是否支持语音功能
            Finelog.d("uni-app", "feature=$feature, supportTLV=$supportTLV, supportVoice=$supportVoice")

            // In the extra data below, baseUrl has every "/app/" removed, so a base such as x/app/
            // becomes x.
            extraParams.splashClass = MySplashBlueView::class.java
            //传递参数
            extraParams.extraData.put("darkmode", "light")
            //继续传递一些参数给小程序
            extraParams.extraData.put("deviceId", vDevice.deviceId)
                .put("deviceName", vDevice.alias)
                .put("userToken", cacheToken)
                .put("baseUrl", HttpConfig.BASE_URL.replace("/app/", ""))
                .put("feature", feature)
                .put("supportTLV", supportTLV)
                .put("supportVoice", supportVoice)
                .put("use_type", vDevice.useType)
                .put("pk", vDevice.netDevice.productKey) //productKey
            // The instance is kept so the event handler can reply with sendUniMPEvent and
            // closeUniMP can reach it.
            uniMP = DCUniMPSDK.getInstance().openUniMP(activity, APP_ID, extraParams)
            hasOpenedMiniApp = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //检查且请求 push 通知权限
    fun checkAndRequestPushNotificationPermission(activity: Activity): Boolean {
        // The system NotificationManager reports whether this app may post notifications at all.
        val notificationManager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Check if notifications are enabled
        val isAllowed = notificationManager.areNotificationsEnabled()
        // If notifications are enabled, the method returns true and shows no dialog.
        if (isAllowed) {
            return true
        } else {
            // On confirm, Android 13+ gets a runtime request for POST_NOTIFICATIONS with request
            // code 5005. Older versions open the app's notification settings page for this
            // package.
            showDialogOnUniMP(
                activity,
                "温馨提示",
                "当前操作需要开启通知权限，是否前往设置？",
                "去开启",
                "暂不",
                true,
                onConfirm = {
                    //跳转到设置-> 通知 权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            //Android 13 及以上直接申请通知权限
                            ActivityCompat.requestPermissions(activity,
                                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                                5005
                            )
                    } else {
                        val intent = Intent().apply {
                            action = "android.settings.APP_NOTIFICATION_SETTINGS"
                            putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
                        }
                        activity.startActivity(intent)
                    }
                },
            )
            // False is returned whatever the user later picks in the dialog.
            return false
        }
    }

    //关闭小程序
    fun closeUniMP() {
        // Posted to the UI thread. This does nothing when nothing was opened, and it leaves uniMP
        // and hasOpenedMiniApp set until release is called.
        MainLooper.runOnUiThread {
            uniMP?.closeUniMP()
            Finelog.d("uni-app", "关闭小程序")
        }
    }

    //是否已打开标识
    fun isOpened(): Boolean = hasOpenedMiniApp

    /**
     * The callbacks go into static fields of UniMPDialogActivity, so each call replaces those of
     * any earlier dialog. The texts travel as Intent extras. The activity is started in the mini
     * program's task, so it appears over the mini program rather than the host activity.
     */
    fun showDialogOnUniMP(
        activity: Activity,
        title: String,
        content: String,
        confirmText: String = "确认",
        cancelText: String = "取消",
        showCancel: Boolean = true,
        onConfirm: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null,
    ) {
        // 设置回调
        UniMPDialogActivity.onConfirmAction = onConfirm
        // Passing no onCancel stores null, which clears any cancel action left by a previous
        // dialog.
        UniMPDialogActivity.onCancelAction = onCancel

        // 创建 Intent 并启动为小程序 Task
        val intent = Intent(activity, UniMPDialogActivity::class.java).apply {
            putExtra("title", title)
            putExtra("content", content)
            putExtra("confirm_text", confirmText)
            putExtra("cancel_text", cancelText)
            putExtra("show_cancel", showCancel)
        }

        DCUniMPSDK.getInstance().startActivityForUniMPTask(APP_ID, intent)
    }

    //销毁资源
    fun release() {
        // This only drops the reference and resets the flag, so isOpened() returns false
        // afterwards. It does not close the mini program.
        uniMP = null
        hasOpenedMiniApp = false
    }
}
