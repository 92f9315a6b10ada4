/*
 * Holds the device-list screen's state in one StateFlow of UIState, fed by collecting
 * ApiRepository flows inside viewModelScope. A successful list fetch is published first and then
 * passed to onGetDeviceList. That method posts a sticky device-count event and starts per-device
 * follow-up queries, which write into the VDevice objects rather than into the state. Unbind and
 * share reuse the same flow and then re-fetch or navigate. The period flow chains
 * tryLaunchPeriodUniApp, downloadUniApp and requestPeriodInfo, comparing the stored "uniapp-build"
 * value with the server build, and ends in PeriodInfo or a ToControlPage fallback.
 */
package com.elrorel.smarthome.ui

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dormelor.event.FineEventBus
import com.dormelor.utils.SpHelper
import com.elrorel.app.MyUser
import com.elrorel.device.VDevice
import com.elrorel.event.DeviceNumChangeEvent
import com.elrorel.event.EditModeChangeEvent
import com.elrorel.http.AuxApi
import com.elrorel.http.ComposeHelper
import com.elrorel.route.AuxRouter
import com.elrorel.smarthome.SubDeviceBean
import com.elrorel.smarthome.activity.main.devicelist.DeviceEventHandler
import com.elrorel.smarthome.app.MyApplication
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork
import com.elrorel.smarthome.bean.CommonQueryBean
import com.elrorel.smarthome.bean.SortDeviceRequest
import com.elrorel.smarthome.repository.ApiRepository
import com.elrorel.smarthome.repository.DownloadRepository
import io.dcloud.feature.sdk.DCUniMPSDK
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import zz.base.lib.log.Finelog

class DeviceViewModel : ViewModel() {

    private val repository = ApiRepository()

    private val downloadRepository = DownloadRepository

    /**
     * Success carries the device list, SuccessWithMsg and Error carry only text, and ToControlPage
     * and PeriodInfo carry the device the period flow started for; since every operation writes
     * the same flow, a later call replaces whatever state an earlier one set.
     */
    sealed class UIState<out T> {
        data object Empty : UIState<Nothing>()
        data object Loading : UIState<Nothing>()
        data class Success<T>(val data: T) : UIState<T>()
        data class SuccessWithMsg<T>(val message: String) : UIState<T>()
        data class ToControlPage(val vDevice: VDevice) : UIState<Nothing>()
        data class PeriodInfo(val mode: String, val vDevice: VDevice) : UIState<Nothing>()
        data class Error<T>(val message: String) : UIState<T>()
    }

    /**
     * Starts as Empty, and fetchDeviceList reads that to decide on its first-load delay;
     * resetUIState puts it back to Empty, so the next non-refresh fetch waits again.
     */
    private val _uiInfo = MutableStateFlow<UIState<List<VDevice>>>(UIState.Empty)
    val uiInfo: StateFlow<UIState<List<VDevice>>> = _uiInfo.asStateFlow()


    /**
     * 重置状态
     */
    fun resetUIState() {
        _uiInfo.value = UIState.Empty
    }

    /**
     * 获取设备列表
     */
    fun fetchDeviceList(isRefresh: Boolean) {
        viewModelScope.launch {
            // With isRefresh=false on an Empty state the request waits 500 ms; with
            // isRefresh=true, or after any other state such as Success or Error, it starts at
            // once.
            if (_uiInfo.value is UIState.Empty && !isRefresh) {
                // 首次加载时延迟后再请求
                delay(500L)
            }
            repository.getDeviceList().collect { response ->
                when (response) {
                    is ApiRepository.Response.Loading -> {
                        _uiInfo.value = UIState.Loading
                    }

                    is ApiRepository.Response.Success -> {
                        // A Success with null data throws here inside the coroutine instead of
                        // publishing a state.
                        val data = response.data!!
                        _uiInfo.value = UIState.Success(data)
                        // The list is published before the follow-up queries run, so the UI shows
                        // devices before sub-device or heat-pump data lands in those same VDevice
                        // instances.
                        onGetDeviceList(data)
                    }

                    is ApiRepository.Response.Error -> {
                        _uiInfo.value = UIState.Error(response.message)
                    }
                    else -> {}
                }
            }

        }
    }


    override fun onCleared() {

        super.onCleared()

    }

    private fun onGetDeviceList(vDevices: List<VDevice>) {
        // Runs on every successful fetch, before the per-device loop, with the current user's uid
        // and open-API token.
        AUXACNetwork.getInstance().probeDevices(MyUser.getUid(), MyUser.getOpenApiToken(), 2)
        // 通知设备数量变化
        FineEventBus.postSticky(DeviceNumChangeEvent(vDevices.size))
        // return@forEach acts as continue, so each device takes at most one branch: non-single new
        // devices, then heat pumps, then other new devices; initAppSupportBean runs first for
        // every device because the AI air check below reads appSupportBean.
        vDevices.forEach { vDevice ->
            vDevice.initAppSupportBean()
            // For these devices the sub-device list is requested unless isBleNoFarConnect is set,
            // and when isFarConnect is set only if isDuoNetOnline is too; they skip the heat-pump
            // and TLV steps even when no request is made.
            if (!vDevice.isSingle && vDevice.isNewDevice) {
                if (!vDevice.isBleNoFarConnect) {
                    if (!vDevice.isFarConnect || vDevice.isDuoNetOnline) {
                        requestSubDeviceList(vDevice)
                    }
                }
                return@forEach
            }
            if (vDevice.isHumpDevice) {
                // 单热泵设备
                queryHeatPumpData(vDevice)
                return@forEach
            }

            // Old devices that are not heat pumps get nothing beyond initAppSupportBean.
            if (vDevice.isNewDevice) {
                if (vDevice.appSupportBean.isSupportAiGoodAir) {
                    queryAiGoodAir(vDevice)
                }
                vDevice.initTlvData()
            }
        }
    }

    /**
     * Only a Success response writes heatPumpSupportBean; Loading and Error leave the earlier
     * value in place.
     */
    private fun queryHeatPumpFunction(vDevice: VDevice) {
        viewModelScope.launch {
            repository.getHeatPumpSupportFunction(vDevice.deviceId).collect { response ->
                if (response is ApiRepository.Response.Success) {
                    vDevice.appSupportBean.heatPumpSupportBean = response.data
                }
            }
        }
    }

    private fun queryHeatPumpData(vDevice: VDevice) {
        // The query is addressed by deviceId and snToSend and asks for the listed tags in a single
        // common_query action.
        val commonQueryBean = CommonQueryBean().apply {
            this.deviceId = vDevice.deviceId
            action = CommonQueryBean.Action().apply {
                this.type = "common_query"
                this.tags = listOf(
                    "onoff",
                    "mode",
                    "temperature",
                    "eco",
                    "silence",
                    "turbo",
                    "auto_temperature",
                    "outgoing",
                    "key_status",
                    "fault",
                    "fault_2"
                )
                this.sn = vDevice.auxACDevice.snToSend
            }
        }
        viewModelScope.launch {
            // The response is ignored; collecting only drives the request to completion.
            repository.throughJson2Uart(commonQueryBean).collect { response ->
                // 不处理
            }
            // The support query therefore starts only after the pass-through flow has completed,
            // plus 500 ms.
            delay(500L)
            repository.getHeatPumpSupportFunction(vDevice.deviceId).collect { response ->
                if (response is ApiRepository.Response.Success) {
                    vDevice.appSupportBean.heatPumpSupportBean = response.data
                }
            }
        }
    }

    private fun queryAiGoodAir(vDevice: VDevice) {
        // Asks for the function11 tag using the device's version, id and address; the response is
        // collected and dropped.
        val params: HashMap<String, Any> = HashMap()
        params["ver"] = vDevice.auxacDevice.version
        params["deviceId"] = vDevice.deviceId
        params["dst"] = vDevice.address
        params["tags"] = listOf("function11")
        viewModelScope.launch {
            repository.commonQuery(params).collect { response ->

            }
        }
    }

    /**
     * 请求二级设备列表
     */
    private fun requestSubDeviceList(vDevice: VDevice) {
        // Uses the RxJava API with a callback instead of a repository flow, and hands each emitted
        // list to parseSubDeviceInfo.
        AuxApi.getApi()
            .getSubDeviceList(vDevice.deviceId)
            .compose(
                ComposeHelper.response<MutableList<SubDeviceBean>?>(
                    null, null
                )
            )
            .subscribe { list: MutableList<SubDeviceBean>? ->
                parseSubDeviceInfo(
                    vDevice, list
                )
            }
    }

    private fun parseSubDeviceInfo(vDevice: VDevice, subDeviceList: MutableList<SubDeviceBean>?) {
        // aliasMap is cleared even for a null list, while subDeviceAddressList is cleared only
        // when a list arrives; featureMap is only added to, so an entry from an earlier call stays
        // when a dst's feature is now empty.
        vDevice.auxACDevice.aliasMap.clear()
        subDeviceList?.let {
            vDevice.auxACDevice.subDeviceAddressList.clear()
            for (bean in subDeviceList) {
                val dst = bean.dst
                val name = bean.name
                val feature = bean.feature
                vDevice.auxACDevice.aliasMap.put(dst, name)
                if (!TextUtils.isEmpty(feature)) {
                    vDevice.auxACDevice.featureMap.put(dst, bean.featureBean)
                }
                // One address is added per bean, so a dst repeated in the response appears twice
                // here, while aliasMap keeps the last name for it.
                vDevice.auxACDevice.subDeviceAddressList.add(bean.dst)
            }
        }
    }

    /**
     * 解绑设备
     */
    fun unbindDevices(deviceIds: Array<String>) {
        viewModelScope.launch {
            repository.unbindDevices(deviceIds).collect { response ->
                when (response) {
                    is ApiRepository.Response.Loading -> {
                        _uiInfo.value = UIState.Loading
                    }

                    is ApiRepository.Response.Success -> {
                        // The state is now SuccessWithMsg rather than Empty, so the
                        // fetchDeviceList(false) call below runs without the 500 ms delay.
                        _uiInfo.value = UIState.SuccessWithMsg(response.data.toString())
                        fetchDeviceList(false)
                        FineEventBus.post(EditModeChangeEvent(0, false))
                        for (deviceId in deviceIds) {
                            // Ids that have no entry in newDeviceTags are skipped.
                            if (MyApplication.getInstance().newDeviceTags.contains(deviceId)) {
                                MyApplication.getInstance().newDeviceTags.remove(deviceId)

                            }
                        }
                    }

                    is ApiRepository.Response.Error -> {
                        _uiInfo.value = UIState.Error(response.message)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * 获取分享内容并进行跳转
     */
    fun shareDevices(deviceIds: String) {
        viewModelScope.launch {
            repository.shareDevices(deviceIds).collect { response ->
                when (response) {
                    is ApiRepository.Response.Loading -> {
                        _uiInfo.value = UIState.Loading
                    }

                    is ApiRepository.Response.Success -> {
                        // The share page gets a null qrContent if data is missing, and always an
                        // empty deviceName.
                        _uiInfo.value = UIState.SuccessWithMsg("")
                        val bundle = Bundle()
                        bundle.putString("qrContent", response.data?.qrContent)
                        bundle.putString("deviceName", "")
                        AuxRouter.toAuxFineActivity("/share/devices", bundle)
                        FineEventBus.post(EditModeChangeEvent(0, false))
                    }

                    is ApiRepository.Response.Error -> {
                        _uiInfo.value = UIState.Error(response.message)
                    }
                    else -> {}
                }
            }
        }
    }

    fun requestSortDevice(list: List<DeviceEventHandler>) {
        if (list.isNotEmpty()) {
            // sortOrder is the index in the input list, counting handlers without a vDevice, so
            // [A, handler with no device, B] sends orders 0 and 2; an empty list sends no request.
            val requestList: MutableList<SortDeviceRequest> = mutableListOf()
            list.forEachIndexed { index, eventHandler ->
                eventHandler.vDevice?.let {
                    val request = SortDeviceRequest().apply {
                        this.deviceId = it.deviceId
                        this.sortOrder = index
                    }
                    requestList.add(request)
                }
            }
            viewModelScope.launch {
                repository.sortDevices(requestList).collect {
                    // 不理会
                }
            }
        }
    }

    fun tryLaunchPeriodUniApp(vDevice: VDevice) {
        viewModelScope.launch {
            repository.getUniAppVersion("womenPeriod").collect { response ->
                // 获取本地的build
                val build = SpHelper.getInstance().getIntValue("uniapp-build", 0)
                when (response) {
                    is ApiRepository.Response.Success -> {
                        val latestBuild = response.data?.build ?: 0
                        // Local build 3 and server build 5 trigger a download that records 5; an
                        // equal or lower server build, or missing data counted as 0, goes straight
                        // to requestPeriodInfo.
                        if (latestBuild > build) {
                            downloadUniApp(response.data?.link ?: "", latestBuild, vDevice)
                        } else {
                            requestPeriodInfo(vDevice)
                        }
                    }

                    is ApiRepository.Response.Error -> {
                        // Loading is ignored here, and on Error the user still reaches the control
                        // page.
                        _uiInfo.value = UIState.ToControlPage(vDevice)
                    }

                    else -> {}
                }
            }
        }
    }

    fun requestPeriodInfo(vDevice: VDevice) {
        viewModelScope.launch {
            repository.getPeriodInfo(vDevice.deviceId).collect { response ->
                when (response) {
                    is ApiRepository.Response.Loading -> {
                        _uiInfo.value = UIState.Loading
                    }

                    is ApiRepository.Response.Success -> {
                        // currentMode is read through !!, so null data throws instead of falling
                        // back to the control page.
                        val mode = response.data!!.currentMode
                        _uiInfo.value = UIState.PeriodInfo(mode, vDevice)
                    }

                    is ApiRepository.Response.Error -> {
                        _uiInfo.value = UIState.ToControlPage(vDevice)
                    }
                    else -> {}
                }
            }
        }
    }

    fun downloadUniApp(url: String, build: Int, vDevice: VDevice) {
        val appId = "__UNI__BE1C3BB"
        // The package is saved under the external cache directory, and an empty path is passed
        // when that directory is null.
        downloadRepository.download(url, MyApplication.getInstance().applicationContext.externalCacheDir?.absolutePath ?: "", "__UNI__BE1C3BB.wgt", object : DownloadRepository.OnDownloadListener {
            override fun onDownloading(progress: Int) {

            }

            override fun onDownloadSuccess(file: File) {
                Finelog.d("下载成功")
                val mConfiguration = UniMPReleaseConfiguration()
                mConfiguration.wgtPath = file.path
                // Callback code 1 counts as success; the build number is stored only after a
                // successful release, so a failed release leads to another download on the next
                // attempt.
                DCUniMPSDK.getInstance().releaseWgtToRunPath(appId, mConfiguration) { code, pArgs ->
                    if (code == 1) {
                        // 释放成功
                        SpHelper.getInstance().putIntValue("uniapp-build", build)
                        try {
                            Finelog.d("释放wgt成功")
                            // The request only launches a coroutine, so the try block covers the
                            // launch itself and not the network result.
                            requestPeriodInfo(vDevice)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                       Finelog.d("释放wgt失败")
                        _uiInfo.value = UIState.ToControlPage(vDevice)
                    }
                }
            }

            override fun onDownloadFailed() {
                Finelog.d("下载失败 ")
                // A failed download falls back to the control page, as a failed release does.
                _uiInfo.value = UIState.ToControlPage(vDevice)
            }
        })
    }
}
