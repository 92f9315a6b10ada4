/*
 * Opens a uni-app mini program for one device through DCUniMPSDK, passing the device data and the
 * stored user token, and reacts to the events it sends back. openWomenPeriodPage makes sure the
 * SDK is initialised and then calls launchUniMP, which registers on the event bus, installs the
 * SDK event callback and opens the mini program. The singleton keeps shared state across calls:
 * the current device, whether the launch came from MainActivity, the period mode reported by the
 * mini program, and the open handle. "closeUniMP" and "tokenExpired" events lead back to the main
 * device list, and release() clears the state.
 */
package com.elrorel.smarthome.utils

import android.app.Activity
import android.os.Bundle
import android.util.Log

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.dormelor.event.FineEventBus
import com.dormelor.postcard.MainLooper
import com.dormelor.utils.SpHelper
import com.elrorel.aes.AESCipher
import com.elrorel.device.VDevice
import com.elrorel.route.AuxRouter
import com.elrorel.rpc.MainPageService
import com.elrorel.smarthome.activity.control.v2.setting.ControlSettingFragment
import com.elrorel.smarthome.activity.main.MainActivity
import com.elrorel.smarthome.activity.main.devicelist.event.PeriodChangeEvent
import com.elrorel.smarthome.ui.MySplashView
import com.elrorel.smarthome.ui.control.ControlFragmentV2

import io.dcloud.feature.sdk.DCSDKInitConfig
import io.dcloud.feature.sdk.DCUniMPSDK
import io.dcloud.feature.sdk.Interface.IUniMP
import io.dcloud.feature.unimp.DCUniMPJSCallback
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zz.base.lib.log.Finelog

object UniMPHelper {
    /**
     * Holds the handle from the last openUniMP; it stays null until a launch succeeds and again
     * after release, and sendUniEvent and closeUniMP check for this.
     */
    private var uniMP: IUniMP? = null
    private const val APP_ID = "__UNI__PLACEHOLDER"
    /**
     * Guards registration so that repeated launches register on the event bus only once.
     */
    private var isEventBusRegistered = false
    private var callback: Callback? = null
    /**
     * Becomes true once openUniMP returns; only release resets it, and closing the mini program
     * does not.
     */
    private var hasOpenedMiniApp = false
    /**
     * Set only when the launching activity is MainActivity and cleared only by release, so it
     * carries over to later launches from other activities.
     */
    private var fromMain = false
    private var vDevice: VDevice? = null

    /**
     * Starts as "none" and is overwritten by "modeChanged" events; a user close leads to the main
     * page only while it is not "none".
     */
    var periodMode = "none"
        set(value) {
            field = value
        }

    interface Callback {
        fun onCloseUniMP(periodMode: String)
        fun onModeChanged(mode: String)
        fun onTokenExpired()
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun enableEventBus() {
        if (!isEventBusRegistered) {
            FineEventBus.register(this)
            isEventBusRegistered = true
        }
    }

    fun disableEventBus() {
        if (isEventBusRegistered) {
            FineEventBus.unregister(this)
            isEventBusRegistered = false
        }
    }

    /**
     * Acts only when a device is attached, the event is for that same device and the new mode is
     * "none"; it then closes the mini program and, for launches from MainActivity, opens the
     * control page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWomenPeriodChanged(event: PeriodChangeEvent) {
        Finelog.d("收到mode变更事件")
        if (vDevice != null
            && event.getDeviceId() == vDevice!!.getDeviceId()
            && event.getMode() == "none"
        ) {
            closeUniMP()
            if (fromMain) {
                toControlPage(vDevice!!)
            }
        }
    }

    fun initSDK(activity: Activity) {
        val configuration = DCSDKInitConfig.Builder()
            .setCapsule(false)
            .setMenuDefFontSize("16px")
            .setMenuDefFontColor("#ff00ff")
            .setMenuDefFontWeight("normal")
            .setEnableBackground(false)
            .build()
        // Initialisation reports its result only to this logging lambda, so callers are not told
        // when it has finished.
        DCUniMPSDK.getInstance().initialize(
            activity.applicationContext, configuration
        ) { isSuccess -> Log.d("unimpaa", "onInitFinished----$isSuccess") }
    }

    fun openWomenPeriodPage(activity: Activity, vDevice: VDevice) {
        MainLooper.runOnUiThread {
            if (!DCUniMPSDK.getInstance().isInitialize) {
                initSDK(activity)
                // Instead of waiting for the init result, the launch is delayed by a fixed 1000
                // ms.
                MainLooper.runOnUiThread(1000) {
                    launchUniMP(activity, vDevice)
                }
            } else {
                launchUniMP(activity, vDevice)
            }
        }
    }

    fun launchUniMP(activity: Activity, vDevice: VDevice) {
        try {
            if (activity is MainActivity) {
                fromMain = true
            }
            this.vDevice = vDevice
            enableEventBus()
            // Each launch replaces the callback; the lambda captures this activity and device, so
            // events are routed for the most recent launch, and events from other app ids are
            // ignored.
            DCUniMPSDK.getInstance().setOnUniMPEventCallBack { appId: String?, event: String?, data: Any?, jsCallback: DCUniMPJSCallback? ->
                Finelog.d("uni-app", "onUniMPEventReceive appid=$appId, event=$event, data=$data")
                if (appId == APP_ID) {
                    // The event argument itself is parsed as JSON and its "event" field picks the
                    // action; for "modeChanged", the "data" field is a nested JSON string whose
                    // "mode" value is stored.
                    val jsonObject = JSONObject.parseObject(event)
                    when (jsonObject.getString("event")) {
                        "closeUniMP" -> {
                            closeUniMP()
                            // When the mode is still "none", the mini program closes and the
                            // current screen stays in place.
                            if (periodMode != "none") {
                                toMainPage(activity)
                            }
                        }

                        "tokenExpired" -> {
                            closeUniMP()
                            toMainPage(activity)
                        }

                        "modeChanged" -> {
                            val modeData = jsonObject.getString("data")
                            val mode = JSONObject.parseObject(modeData).getString("mode")
                            periodMode = mode
                        }

                        "settingsClicked" -> toControlSettingPage(vDevice)
                    }
                }
            }
            var configuration = UniMPOpenConfiguration()

            //获取本地token
            val loginInfo = SpHelper.getInstance().getStringValue("token", "")
            var token: String
            try {
                val decryptString = AESCipher.aesDecryptString(loginInfo)
                token = decryptString
            } catch (e: Exception) {
                e.printStackTrace()
                //解密失败时直接读取token
                token = SpHelper.getInstance().getStringValue("token")
            }
            val indoorTemperature = vDevice.getRoomTemperature()
            configuration.splashClass = MySplashView::class.java
            configuration.extraData.put("darkmode", "light")
            configuration.extraData.put("deviceId", vDevice.getDeviceId())
                .put("deviceName", vDevice.getAlias())
                .put("userToken", token)
                .put("baseUrl", "https://api.example")
                .put("indoorTemperature", indoorTemperature)
            uniMP = DCUniMPSDK.getInstance().openUniMP(activity, APP_ID, configuration)
            hasOpenedMiniApp = true
            val appVersionInfo = DCUniMPSDK.getInstance().getAppVersionInfo(APP_ID)
            if (appVersionInfo != null) {
                Finelog.d(
                    "uni-app", "小程序版本号：" + appVersionInfo.optString(
                        "code", "0"
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            disableEventBus()
            this.vDevice = null
        }
    }

    fun closeUniMP() {
        // Closing is posted to the UI thread, and uniMP is not cleared here, so sendUniEvent still
        // targets the old handle until release.
        MainLooper.runOnUiThread {
            if (uniMP != null) {
                uniMP!!.closeUniMP()
            }
            Finelog.d("uni-app", "关闭小程序")
        }
    }

    private fun toMainPage(activity: Activity) {
        MainLooper.runOnUiThread {
            val mainService = ARouter.getInstance()
                .navigation(MainPageService::class.java)
            mainService.goMainDeviceList(activity)
        }
    }

    /**
     * Opens the control screen for the device's MAC address with address and type both fixed at 1.
     */
    private fun toControlPage(vDevice: VDevice) {
        val bundle = Bundle()
        bundle.putString("mac", vDevice.getMac())
        bundle.putInt("address", 1)
        bundle.putInt("type", 1)
        AuxRouter.toAuxActivity(ControlFragmentV2::class.java, bundle)
    }

    private fun toControlSettingPage(vDevice: VDevice) {
        val bundle = Bundle()
        bundle.putString("deviceId", vDevice.getDeviceId())
        bundle.putBoolean("isVirtual", vDevice.isVirtual())
        AuxRouter.toAuxFineActivity(ControlSettingFragment::class.java, bundle)
    }

    fun sendUniEvent(tag: String, data: String) {
        if (uniMP != null) {
            uniMP!!.sendUniMPEvent(tag, data)
        }
    }

    fun isOpened(): Boolean {
        return hasOpenedMiniApp
    }

    fun resetPeriodMode() {
        this.periodMode = "none"
    }

    /**
     * Returns the singleton to its initial state, apart from periodMode, which only
     * resetPeriodMode puts back to "none".
     */
    fun release() {
        // 重置打开小程序的来源标记
        fromMain = false

        disableEventBus()
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(null)
        vDevice = null
        callback = null
        uniMP = null
        hasOpenedMiniApp = false
    }

}
