/*
 * Drives an air-conditioner self-cleaning screen for one device. The screen starts a clean, asks
 * for progress or a device query, and builds the mode and step lists it shows. Each remote call
 * runs in viewModelScope and collects a repository flow. Only executeClean and
 * fetchAICleanProgress write results, into a single StateFlow of UIState, so the latest write
 * replaces the earlier one. The label and list helpers are pure lookups by mode number.
 */
package com.elrorel.smarthome.ui.clean

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.dormelor.device.MyToast
import com.elrorel.device.VDevice
import com.elrorel.smarthome.R
import com.elrorel.smarthome.bean.AICleanProgress
import com.elrorel.smarthome.bean.AICleanResp
import com.elrorel.smarthome.repository.ApiRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AICleanViewModel(val vDevice: VDevice): ViewModel() {

    /**
     * Starts as Empty. Only executeClean and fetchAICleanProgress assign it later.
     */
    private val _state = MutableStateFlow<UIState>(UIState.Empty)

    val state: StateFlow<UIState> = _state.asStateFlow()

    private val repository = ApiRepository()

    /**
     * Every outcome the screen observes. CleanInfo keeps the requested mode beside the response so
     * the view knows which clean it answers.
     */
    sealed class UIState {
        data object Empty: UIState()
        data class Error(val message: String): UIState()
        data object Loading: UIState()
        data object Success: UIState()
        data class CleanInfo(val info: AICleanResp?, val mode: Int): UIState()
        data class CleanProgress(val progress: AICleanProgress?): UIState()
    }

    /**
     * Returns a new AICleanViewModel bound to the supplied device, cast to whatever type was
     * requested.
     */
    class Factory(val vDevice: VDevice): ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return (AICleanViewModel(vDevice) as T)
        }
    }

    /**
     * Sends a query only when the device is online, otherwise it shows the offline toast. Its flow
     * is collected but never changes state.
     */
    fun sendQuery() {
        if (!vDevice.isOnLine()) {
            MyToast.show(R.string.common_device_offline)
            return
        }
        val args: MutableMap<String, Any> = HashMap<String, Any>()
        args["ver"] = vDevice.auxacDevice.version
        args["deviceId"] = vDevice.getDeviceId()
        args["dst"] = vDevice.address
        args["tags"] = listOf("function11")

        viewModelScope.launch {
            // 结果无需处理，仅触发查询
            repository.commonQuery(args).collect {

            }
        }
    }

    /**
     * Shows the offline toast and returns when the device is offline. Otherwise it sends the
     * device id, the chosen mode and the current aqi_value reading, so the server gets the air
     * reading from when the call ran.
     */
    fun executeClean(mode: Int) {
        if (!vDevice.isOnLine()) {
            MyToast.show(R.string.common_device_offline)
            return
        }
        viewModelScope.launch {
            val deviceId = vDevice.getDeviceId()

            val aqiValue = vDevice.getTlvValue("aqi_value")
            repository.executeAIClean(deviceId, mode, aqiValue).collect {
                // Maps each repository response onto state. Any other response kind is ignored and
                // leaves the previous state.
                when(it) {
                    is ApiRepository.Response.Success -> _state.value = UIState.CleanInfo(it.data, mode)
                    is ApiRepository.Response.Error -> _state.value = UIState.Error(it.message)
                    is ApiRepository.Response.Loading -> _state.value = UIState.Loading
                    else -> {}
                }
            }
        }
    }

    /**
     * Both the TLV check and the forceRequest override run before any network call.
     */
    fun fetchAICleanProgress(forceRequest: Boolean = false) {
        val status = vDevice.getTlvValue("ai_clean")
        // An ai_clean value of 0 or 1 skips the request unless forceRequest is true. Any other
        // value, including a missing one, fetches progress.
        if ((status == 0 || status == 1) && !forceRequest) return
        viewModelScope.launch {
            val deviceId = vDevice.getDeviceId()
            repository.getAICleanProgress(deviceId).collect {
                // Only successful responses publish progress. Loading and error responses leave
                // state unchanged, so a failed poll does not hide the last progress.
                if (it is ApiRepository.Response.Success) {
                    _state.value = UIState.CleanProgress(it.data)
                }
            }
        }
    }

    /**
     * Builds a fresh list on every call with modes 1 to 4 in order. Only mode 4 starts selected,
     * and its number matches the else branches of the helpers below.
     */
    fun initCleanMode(): List<AIModeItem> {
        val list = mutableListOf<AIModeItem>()
        AIModeItem().apply {
            name = "内机自清洁"
            description = "深度杀灭蒸发器及内部风道的病菌和灰尘"
            icon = R.mipmap.icon_clean_inner
            selected = false
            mode = 1
        }.also { list.add(it) }
        AIModeItem().apply {
            name = "外机自清洁"
            description = "高压冲洗室外冷凝器，提升换热效率"
            icon = R.mipmap.icon_clean_outer
            selected = false
            mode = 2
        }.also { list.add(it) }
        AIModeItem().apply {
            name = "内外机自清洁"
            description = "同出开启全维路净化确保系统运行最佳状态。"
            icon = R.mipmap.icon_clean_both
            selected = false
            mode = 3
        }.also { list.add(it) }
        AIModeItem().apply {
            name = "AI自清洁"
            description = "根据当前环境趙种密度，自动调节清洁时长。"
            icon = R.mipmap.icon_clean_ai
            selected = true
            mode = 4
        }.also { list.add(it) }
        return list
    }

    /**
     * Mode 1 returns the four inner steps and mode 2 the two outer steps. Any other mode, such as
     * 3 or 4, returns all six, inner steps first. Each call builds a new mutable list, so callers
     * may change it freely.
     */
    fun getCleanStepsByMode(mode: Int): List<AICleanStepAdapter.CleanStepItem> {
        val insideList = mutableListOf<AICleanStepAdapter.CleanStepItem>()
        insideList.add(AICleanStepAdapter.CleanStepItem("凝露润渍",
            "空调低风运行，内机蒸发器表面凝结大量水露，充分浸润污垢。",
            com.elrorel.widget.R.mipmap.clean_img_1))
        insideList.add(AICleanStepAdapter.CleanStepItem("结霜冻污",
            "空调低风运行或风停，蒸发器表面冷凝水结霜，并冻封住污垢。",
            com.elrorel.widget.R.mipmap.clean_img_2))
        insideList.add(AICleanStepAdapter.CleanStepItem("融霜除垢",
            "空调吹热风，蒸发器表面霜层快速融化，大水量将污垢冲刷干净。",
            com.elrorel.widget.R.mipmap.clean_img_3))
        insideList.add(AICleanStepAdapter.CleanStepItem("57℃高温杀菌",
            "空调高温制热，内部温度可达57℃，持续高温杀菌约30分钟。",
            com.elrorel.widget.R.mipmap.clean_img_4))
        val outsideList = mutableListOf<AICleanStepAdapter.CleanStepItem>()
        outsideList.add(AICleanStepAdapter.CleanStepItem("外机冲刷除垢",
            "空调制热运行，室外风机停止，冷凝器表面结霜，并冻封住污垢。",
            com.elrorel.widget.R.mipmap.clean_img_5))
        outsideList.add(AICleanStepAdapter.CleanStepItem("焕洗清风",
            "外机停止运行，冷凝器化霜冲刷污垢，同时内机通风散热，带来清新空气。",
            com.elrorel.widget.R.mipmap.clean_img_6))
        return when(mode) {
            1 -> {
                insideList
            }
            2 -> {
                outsideList
            }
            else -> {
                insideList + outsideList
            }
        }.toMutableList()
    }

    /**
     * Gives the same titles as the names in initCleanMode. Any mode outside 1 to 3 falls back to
     * the AI title.
     */
    fun getTitleMode(mode: Int): String {
        return when (mode) {
            1 -> "内机自清洁"
            2 -> "外机自清洁"
            3 -> "内外机自清洁"
            else -> "AI自清洁"
        }
    }

    /**
     * Groups protocol codes in threes, so 6 gives the outer-unit title. Codes outside 2 to 10,
     * such as 0, 1 or 11, give the AI title.
     */
    fun getModeByProtocol(mode: Int): String {
        return when (mode) {
            2, 3, 4 -> "内机自清洁"
            5, 6, 7 -> "外机自清洁"
            8, 9, 10 -> "内外机自清洁"
            else -> "AI自清洁"
        }
    }
}
