/*
 * Backs an AI air page for one device by building three menu lists (common, health, comfort) from
 * the device's support flags and offering AI scene fetch and set calls. List changes go out as
 * UiState values on a replaying shared flow, while scene request results land in the nullable
 * uiInfo StateFlow as UIState values. initData fills the lists once, updateItemsByDeviceData
 * refreshes the same items from device data, and setAiScene re-fetches scenes after a successful
 * change so the selection flags stay current.
 */
package com.elrorel.smarthome.ui.ai_good_air

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.elrorel.device.VDevice
import com.elrorel.smarthome.activity.control.v2.component.MenuItemV2
import com.elrorel.smarthome.bean.scene.AiSceneItem
import com.elrorel.smarthome.repository.ApiRepository
import com.elrorel.smarthome.repository.CommonFunctionRepository

import java.time.LocalDate

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AiGoodAirViewModel(private val vDevice: VDevice) : ViewModel() {
    /**
     * Created lazily, so the repository is first built when initData calls initCommonFunctions.
     */
    private val commonFunctionRepository by lazy { CommonFunctionRepository(vDevice) }
    private val repository = ApiRepository()

    var commonFunctions: MutableList<MenuItemV2> = mutableListOf()

    var healthFunctions: MutableList<MenuItemV2> = mutableListOf()

    var comfortFunctions: MutableList<MenuItemV2> = mutableListOf()

    private val _uiInfo = MutableStateFlow<UIState?>(null)
    val uiInfo: StateFlow<UIState?> = _uiInfo.asStateFlow()

    /** What the page shows; the last updates are replayed to a page that starts collecting late. */
    private val _uiState = MutableSharedFlow<UiState>(replay = 4, extraBufferCapacity = 4)
    /**
     * tryEmit never suspends; once the replay and extra buffer are full because of slow
     * collectors, it returns false and that update is not delivered.
     */
    val uiState: SharedFlow<UiState> = _uiState

    private fun emitFunctionLists() {
        _uiState.tryEmit(UiState.UpdateCommonFunctions(commonFunctions))
        _uiState.tryEmit(UiState.UpdateHealthFunctions(healthFunctions))
        _uiState.tryEmit(UiState.UpdateComfortFunctions(comfortFunctions))
    }

    /**
     * Lists are appended to, never cleared, so a second call adds every item again. UVC joins the
     * health list when any of its three flags is set.
     */
    fun initData() {
        commonFunctionRepository.initCommonFunctions()

        commonFunctions.add(commonFunctionRepository.temperatureItem)
        commonFunctions.add(commonFunctionRepository.windSpeedItem)

        if (vDevice.appSupportBean.isSupportWindNew) {
            healthFunctions.add(commonFunctionRepository.newWindItem)
        }
        if (vDevice.appSupportBean.isSupportWindNew2) {
            healthFunctions.add(commonFunctionRepository.newWind2Item)
        }
        if(vDevice.appSupportBean.isSupportPurify){
            healthFunctions.add(commonFunctionRepository.purifyItem)
        }
        if (vDevice.appSupportBean.isSupportUVC || vDevice.appSupportBean.isSupportUVCSterilization || vDevice.appSupportBean.isSupportHealthy) {
            healthFunctions.add(commonFunctionRepository.uvcItem)
        }

        //舒适功能
        if (vDevice.appSupportBean.isSupportHumidityControl) {//舒适功能
            comfortFunctions.add(commonFunctionRepository.humidityControlItem)
        }
        if (vDevice.appSupportBean.isSupportBreezeWind) {//舒适功能
            comfortFunctions.add(commonFunctionRepository.breezeWindItem)
        }
        if (vDevice.appSupportBean.isSupportBreezeWind2) {//舒适功能
            comfortFunctions.add(commonFunctionRepository.breezeWind2Item)
        }
        if (vDevice.appSupportBean.isSupportNoWindFeeling) {//舒适功能
            comfortFunctions.add(commonFunctionRepository.noWindFeelingItem)
        }
        if (vDevice.appSupportBean.isSupportWindLightV2) {//舒适功能
            comfortFunctions.add(commonFunctionRepository.zonedWindLightItem)
        }
        emitFunctionLists()
    }

    fun updateItemsByDeviceData() {
        // Feeds the repository's own mutex-disabled labels back into its item update, then
        // re-emits all three lists so the page redraws with the new item states.
        commonFunctionRepository.updateItemsByDevice(commonFunctionRepository.getMutexDisabledLabels())
        emitFunctionLists()
    }

    /**
     * Only the UVC and UVC sterilization flags are checked here, not isSupportHealthy. The list is
     * changed in place without emitting, so the page sees it on the next emitFunctionLists call.
     */
    fun updateHealthList(isPowerOn: Boolean) {
        // 动态更新 healthFunctions：根据电源状态添加/移除 uvcItem
        if (vDevice.appSupportBean.isSupportUVC || vDevice.appSupportBean.isSupportUVCSterilization) {
            if (!isPowerOn) {
                healthFunctions.remove(commonFunctionRepository.uvcItem)
            } else {
                // The contains check keeps repeated power-on updates from adding UVC twice.
                if (!healthFunctions.contains(commonFunctionRepository.uvcItem)) {
                    healthFunctions.add(commonFunctionRepository.uvcItem)
                }
            }
        }
    }

    fun fetchAiSceneInfo() {
        viewModelScope.launch {
            // Only Success is handled; Loading and failures leave uiInfo and the scene list
            // unchanged.
            repository.getAiSceneInfo(vDevice.deviceId).collect { response ->
                when (response) {
                    is ApiRepository.Response.Success -> {
                        val data = response.data
                        _uiInfo.value = UIState.AiSceneInfo(data!!.mode, data.on, data.aiSceneList)
                        // A scene is marked selected only when its mode equals the current mode
                        // and on is 1; with mode 2 and on 0, no scene is selected.
                        data.aiSceneList?.forEach { it.isSelected = it.mode == data.mode && data.on == 1 }
                        _uiState.tryEmit(UiState.UpdateAiScenes(data.aiSceneList ?: emptyList()))
                    }

                    else -> {}
                }

            }
        }
    }

    fun setAiScene(sceneItem: AiSceneItem) {
        viewModelScope.launch {
            // The item's isSelected value is sent as the target state, so true requests 1 and
            // false requests 0.
            val selected = if (sceneItem.isSelected) 1 else 0
            repository.setAiScene(vDevice.deviceId, sceneItem.mode, selected).collect { response ->
                when (response) {
                    is ApiRepository.Response.Loading -> {
                        _uiInfo.value = UIState.Loading
                    }

                    is ApiRepository.Response.Success -> {
                        val selectedText = when (selected) {
                            0 -> "已关闭"
                            1 -> "已开启"
                            else -> ""
                        }
                        // The message is the scene name followed by the on or off text.
                        _uiInfo.value = UIState.setSceneSuccess(sceneItem.name + selectedText)
                        // Re-fetching recomputes isSelected for every scene and emits the
                        // refreshed list.
                        fetchAiSceneInfo()
                    }

                    else -> {
                        // Any response that is neither Loading nor Success is reported as this
                        // error.
                        _uiInfo.value = UIState.Error("设置失败")
                    }
                }

            }
        }
    }

    /**
     * The month comes from the device clock. Bounds are inclusive on the comfortable side: 25.0 in
     * July falls within 22 to 28 and is comfortable, while 25.0 in January exceeds 24 and is hot.
     * December through February take the last branch.
     */
    fun getTemperatureLevel(roomTemperature: Double): String {
        val month = LocalDate.now().month.value

        // 定义季节
        val isSummer = month in 6..8
        val isSpring = month in 3..5
        val isTransitional = month in 9..11 // 过渡季节

        return when {
            isSummer -> {
                when {
                    roomTemperature < 22 -> "偏冷"
                    roomTemperature > 28 -> "偏热"
                    else -> "舒适"
                }
            }

            isSpring || isTransitional -> {
                when {
                    roomTemperature < 18 -> "偏冷"
                    roomTemperature > 26 -> "偏热"
                    else -> "舒适"
                }
            }

            // 冬季
            else -> {
                when {
                    roomTemperature < 16 -> "偏冷"
                    roomTemperature > 24 -> "偏热"
                    else -> "舒适"
                }
            }
        }
    }


    class AiGoodAirViewModelFactory(
        private val vDevice: VDevice
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked, so this view model is returned for any requested class
            // through an unchecked cast.
            return AiGoodAirViewModel(vDevice) as T
        }
    }



    /**
     * Values held by uiInfo: Loading while a scene change is in flight, AiSceneInfo after a fetch,
     * and setSceneSuccess or Error after a change.
     */
    sealed class UIState {
        data object Loading : UIState()
        data class Error(val message: String) : UIState()
        data class Success(val message: String) : UIState()
        data class AiSceneInfo(val mode: Int, val on: Int, val list: List<AiSceneItem>) :
            UIState()
        data class setSceneSuccess(val message: String) : UIState()
    }



}
