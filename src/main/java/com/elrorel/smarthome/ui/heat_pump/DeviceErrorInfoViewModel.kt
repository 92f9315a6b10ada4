/*
 * Holds the fault and dealer screens' state for one device, fetching both from ApiRepository and
 * publishing the results through a single StateFlow. requestFaultInfo takes fault codes from the
 * device's heat pump info and collects the repository's label responses. It reads the newer fault2
 * list or the older fault list, depending on protocol support. requestDealerInfo collects the
 * dealer lookup for the device the same way. Both requests write the same state, so whichever
 * emits last is what observers see.
 */
package com.elrorel.smarthome.ui.heat_pump

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.elrorel.device.VDevice
import com.elrorel.http.req.DealerBindInfoBean
import com.elrorel.http.req.HeatPumpErrorBean
import com.elrorel.protocol.HeatPumpSupportProtocol
import com.elrorel.smarthome.repository.ApiRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class DeviceErrorInfoViewModel(private val vDevice: VDevice) : ViewModel() {
    private val repository = ApiRepository()

    /**
     * Observers get exactly one of these states at a time from uiState.
     */
    sealed class UIState {
        data class DealerInfo(val dealerInfo: DealerBindInfoBean?) : UIState()
        data class ErrorInfo(val faults: List<HeatPumpErrorBean>) : UIState()
        object Loading : UIState()
        data class Error(val message: String) : UIState()
        data class Success(val message: String) : UIState()
    }

    /**
     * Starts as Loading, so observers show a spinner before any request has run.
     */
    private val _uiState = MutableStateFlow<UIState>(UIState.Loading)
    val uiState: StateFlow<UIState> = _uiState

    /**
     * Builds a new protocol object on every read, so the answer follows the device's current data.
     */
    val supportFault2: Boolean
        get() = HeatPumpSupportProtocol(vDevice).supportFault2()

    val faultCodes: String
        get() {
            val heatPumpInfo = vDevice.selfHeatHumpInfo ?: return ""

            // For example, fault2 codes E1 and E2 give "E1,E2". On the older path, ["E1","","E3"]
            // gives "E1,E3" because empty entries are dropped.
            return if (supportFault2) {
                heatPumpInfo.fault2?.data?.joinToString(",") { it.code } ?: ""
            } else {
                heatPumpInfo.fault?.data?.takeIf { it.isNotEmpty() }?.filter { it.isNotEmpty() }?.joinToString(",") ?: ""
            }
        }

    /**
     * Keeps the full fault2 response, including entries hidden from the list. It is set only when
     * the device supports fault2.
     */
    var fault2Info: List<HeatPumpErrorBean> = emptyList()

    val fault2Codes: List<String>
        get() {
            val heatPumpInfo = vDevice.selfHeatHumpInfo ?: return emptyList()
            // Only entries with isShow set are kept. The device info is read again on each access.
            return heatPumpInfo.fault2?.data?.filter { it.isShow }?.map { it.code } ?: emptyList()
        }

    fun requestFaultInfo() {
        viewModelScope.launch {
            // The joined string is split back into a list for the request.
            val codeList = faultCodes.split(",")

            repository.getFaultLabel(codeList, "00010005").collect { response ->
                when (response) {
                    is ApiRepository.Response.Loading -> {
                        _uiState.value = UIState.Loading
                    }
                    is ApiRepository.Response.Success -> {
                        // For example, if the response has labels for A and B but only A is marked
                        // isShow on the device, only A reaches the screen.
                        if (supportFault2) {
                            fault2Info = response.data.orEmpty()
                            // Only the faults whose codes are marked to be shown
                            val list4Show = fault2Info.filter { fault2Codes.contains(it.faultCode) }
                            _uiState.value = UIState.ErrorInfo(faults = list4Show)
                        } else {
                            _uiState.value = UIState.ErrorInfo(faults = response.data.orEmpty())
                        }
                    }
                    else -> {
                        _uiState.value = UIState.Error(response.message)
                    }
                }
            }
        }
    }

    fun requestDealerInfo() {
        viewModelScope.launch {
            repository.getDealerInfo(vDevice.deviceId).collect { response ->
                when (response) {
                    is ApiRepository.Response.Loading -> {
                        _uiState.value = UIState.Loading
                    }
                    is ApiRepository.Response.Success -> {
                        _uiState.value = UIState.DealerInfo(dealerInfo = response.data)
                    }
                    else -> {
                        _uiState.value = UIState.Error(response.message)
                    }
                }
            }
        }
    }

    /**
     * Passes the device into the constructor. It ignores modelClass and always builds this view
     * model.
     */
    class Factory(private val vDevice: VDevice) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return DeviceErrorInfoViewModel(vDevice) as T
        }
    }

}
