/*
 * Backs a heat pump settings screen by loading device details, the sharing count and the dealer
 * phone from ApiRepository, and by renaming or unbinding the device. Each public call launches its
 * own coroutine in viewModelScope and collects a repository flow, turning Success, Error and
 * Loading responses into UIState values. All results go to one nullable StateFlow, so a later
 * emission replaces an earlier one and collectors see only the latest state. The nested factory
 * supplies the VDevice, whose deviceId keys every request.
 */
package com.elrorel.smarthome.ui.heat_pump

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.elrorel.device.VDevice
import com.elrorel.smarthome.bean.DeviceOtherInfo
import com.elrorel.smarthome.repository.ApiRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * vDevice comes from the factory below; renaming also writes the new alias back onto it.
 */
class HeatPumpSettingViewModel(private val vDevice: VDevice) : ViewModel() {

    /**
     * Set by fetchDeviceInfo on success and null until then.
     */
    var deviceOtherInfo: DeviceOtherInfo? = null
    private val repository = ApiRepository()

    /**
     * Starts as null, so collectors receive null before any request emits.
     */
    private val _uiInfo = MutableStateFlow<UIState?>(null)
    val uiInfo = _uiInfo.asStateFlow()

    /**
     * Stays empty until fetchDealerInfo succeeds, and a Success without a phone also leaves it
     * empty.
     */
    var dealerPhone = ""

    /**
     * Starts three independent coroutines, so their results can arrive in any order, each
     * overwriting uiInfo.
     */
    fun fetchNetData() {
        fetchDeviceInfo()
        fetchSharingList()
        fetchDealerInfo()
    }

    fun changeDeviceName(name: String) {
        viewModelScope.launch {
            try {
                repository.updateDeviceAlias(vDevice.deviceId, name)
                    .collect { resp ->
                        if (resp is ApiRepository.Response.Success) {
                            // The local alias changes only after the server reports success.
                            vDevice.alias = name
                            _uiInfo.value = UIState.Success("保存成功")
                        } else if (resp is ApiRepository.Response.Error) {
                            _uiInfo.value = UIState.Error(resp.message)
                        } else if (resp is ApiRepository.Response.Loading) {
                            _uiInfo.value = UIState.Loading
                        }
                    }
            } catch (e: Exception) {
                // Exceptions from the flow are only logged, so uiInfo keeps whatever state was
                // last emitted.
                e.printStackTrace()
            }
        }
    }

    fun deleteDevice() {
        viewModelScope.launch {
            // Unbinds only this device by wrapping its id in a one-element array.
            repository.unbindDevices(arrayOf(vDevice.deviceId))
                .collect { resp ->
                    when (resp) {
                        is ApiRepository.Response.Success -> {
                            _uiInfo.value = UIState.UnbindDeviceSuccess
                        }

                        is ApiRepository.Response.Error -> {
                            _uiInfo.value = UIState.Error(resp.message)
                        }

                        is ApiRepository.Response.Loading -> {
                            _uiInfo.value = UIState.Loading
                        }

                        else -> {}
                    }
                }
        }
    }

    fun fetchDeviceInfo() {
        viewModelScope.launch {
            // Only Success is handled here, so errors and loading leave uiInfo unchanged.
            repository.getDeviceInfo(vDevice.deviceId)
                .collect { resp ->
                    if (resp is ApiRepository.Response.Success) {
                        _uiInfo.value = UIState.DeviceInfo(resp.data!!)
                        deviceOtherInfo = resp.data
                    }
                }
        }
    }

    fun fetchSharingList() {
        viewModelScope.launch {
            repository.getSharingList(vDevice.deviceId)
                .collect { resp ->
                    if (resp is ApiRepository.Response.Success) {
                        val count = resp.data?.size
                        // The label is built from the size of the returned sharing list.
                        _uiInfo.value = UIState.SharingInfo("${count}位子用户")
                    }
                }
        }
    }

    fun fetchDealerInfo() {
        viewModelScope.launch {
            repository.getDealerInfo(vDevice.deviceId).collect { resp ->
                if (resp is ApiRepository.Response.Success) {
                    dealerPhone = resp.data?.phone ?: ""
                    _uiInfo.value = UIState.DealerInfo(dealerPhone)
                }
            }
        }
    }

    /**
     * create ignores modelClass and always builds HeatPumpSettingViewModel, so it should only be
     * requested for that class.
     */
    class HeatPumpSettingViewModelFactory(private val device: VDevice) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // 确保VDevice可以传递到ViewModel构造器
            return HeatPumpSettingViewModel(device) as T
        }
    }

    /**
     * Combines request outcomes with data snapshots, and each new value replaces the previous one
     * in uiInfo.
     */
    sealed class UIState {
        data class Success(val message: String) : UIState()
        data object Loading : UIState()
        data object UnbindDeviceSuccess : UIState()
        data class Error(val message: String) : UIState()

        data class SharingInfo(val info: String) : UIState()
        data class DeviceInfo(val deviceOtherInfo: DeviceOtherInfo) : UIState()
        data class DealerInfo(val dealerPhone: String) : UIState()
    }
}
