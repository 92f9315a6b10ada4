/*
 * Drives a simplified control screen for one air-conditioner device by turning a tapped label into
 * a protocol command whose value is worked out from the device's current status. Commands go out
 * either through executeFunctionCustom or by building them with MutexProtocol.executeFunction and
 * passing the result to sendCommand. The exposed state moves from Loading, set in onCommendSent,
 * to Success, set in onReceiveControlAck, and resetUIState returns it to Empty.
 */
package com.elrorel.smarthome.control

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.dormelor.device.MyToast
import com.elrorel.device.VDevice
import com.elrorel.enumdata.FunctionEnum
import com.elrorel.enumdata.ScreenEnums
import com.elrorel.enumdata.WindSpeedEnum
import com.elrorel.http.MyResponse
import com.elrorel.protocol.MutexProtocol
import com.elrorel.smarthome.R
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo
import com.elrorel.utils.UmengDataTagManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import zz.base.lib.log.Finelog

class ExecuteElderViewModel(val vDevice: VDevice) : ExecuteBaseViewModel(vDevice) {
    /**
     * Lets a ViewModelProvider build this model with a device; create ignores modelClass and casts
     * the result.
     */
    class ExecuteElderViewModelFactory(val device: VDevice) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ExecuteElderViewModel(device) as T
    }

    private val _state = MutableStateFlow<ExecuteViewModel.UIState>(ExecuteViewModel.UIState.Empty)
    val state = _state.asStateFlow()
    override fun resetUIState() {
        _state.value = ExecuteViewModel.UIState.Empty
    }

    /**
     * The base class handles the send first, then the screen enters Loading while it waits for the
     * ack.
     */
    override fun onCommendSent() {
        super.onCommendSent()
        _state.value = ExecuteViewModel.UIState.Loading
    }
    /**
     * An ack only counts while Loading, so an ack that arrives in Empty or after Success leaves
     * the state alone.
     */
    fun onReceiveControlAck() {
        if(_state.value == ExecuteViewModel.UIState.Loading) {
            Finelog.i("executeFunctionCustom  UIState.Success")
            _state.value = ExecuteViewModel.UIState.Success
        }
    }

    /**
     * An offline device shows a toast and sends nothing; a label that no branch matches also does
     * nothing.
     */
    fun execute(label: String) {
        if (!vDevice.isOnLine) {
            MyToast.show(R.string.common_device_offline)
            return
        }
        when (label) {
            "left_right_swing" -> {
                val this_key: String = "left_right_swing"
                // The swing, wind speed and silence branches send nothing when executeToastMutex
                // returns false.
                if (MutexProtocol.getInstance().executeToastMutex(vDevice, this_key)) {
                    // A status of 0 or 4 sends 7 and any other status sends 0, so status 4 gives
                    // state 7 and the analytics value 0.
                    val state = if (vDevice.statusLeftRightSwing() == 0 || vDevice.statusLeftRightSwing() == 4) 7 else 0
                    UmengDataTagManager.onEventLeftRightAuto(if (state == 0) 1 else 0)
                    /** 如果是ta1用新的指令*/
                    val protocolKey = if (vDevice.shouldUseTA1()) "zoned_left_right_swing" else this_key
                    executeFunctionCustom(protocolKey, state)
                }
            }

            "up_down_swing" -> {
                val this_key = "up_down_swing"
                if (MutexProtocol.getInstance().executeToastMutex(vDevice, this_key)) {
                    // Only a status of exactly 7 sends 0; any other status sends 7.
                    val state = if (vDevice.statusUpDownSwing() == 7) 0 else 7
                    UmengDataTagManager.onEventUpDownAuto(if (state == 7) 0 else 1)
                    /** 如果是ta1用新的指令*/
                    val protocolKey = if (vDevice.shouldUseTA1()) "zoned_up_down_swing" else this_key

                    executeFunctionCustom(protocolKey, state)
                }
            }

            "wind_speed" -> {
                val this_key = "wind_speed"
                if (MutexProtocol.getInstance().executeToastMutex(vDevice, this_key)) {
                    val list = mutableListOf(
                        WindSpeedEnum.WindSpeedMin,
                        WindSpeedEnum.WindSpeedMid,
                        WindSpeedEnum.WindSpeedMax
                    )
                    // 循环切换到下一档风速
                    var currentIndex = if (list.contains(vDevice.windSpeed)) {
                        list.indexOf(vDevice.windSpeed)
                    } else 0
                    currentIndex++
                    val response: MyResponse<AUXACControlInfo>
                    // Stepping past the last entry wraps around: Max is at index 2, the increment
                    // makes 3, which equals the size, so Min is sent.
                    if (currentIndex == list.size) {
                        response = MutexProtocol.getInstance().executeFunction(vDevice, this_key, list[0].netValue)
                    } else {
                        response = MutexProtocol.getInstance().executeFunction(vDevice, this_key, list[currentIndex].netValue)
                    }
                    // The command is sent only when the SDK call succeeds with data; otherwise the
                    // tap has no effect and the state is not changed.
                    if (response.isSdkSuccess && response.data != null) {
                        val airControlInfo = response.data as AUXACControlInfo
                        sendCommand(airControlInfo)
                    }
                }
            }

            "sleep_mode" -> {
                // Sleep, eco and screen skip the mutex check and flip the current status, sending
                // 0 when it is on and 1 when it is off.
                executeFunctionCustom("sleep_mode", if (vDevice.statusSleepMode()) 0 else 1)
            }

            "eco" -> {
                executeFunctionCustom("eco", if (vDevice.statusEco()) 0 else 1)
            }

            "screen" -> {
                executeFunctionCustom("screen", if (vDevice.screenEnums != ScreenEnums.close) 0 else 1)
            }

            "elder_on_off" -> {
                powerOnOff()
            }

            "elder_cold", "elder_heat" -> {
                // Both labels use the same key and differ only in the mode value sent.
                executeFunctionCustom("air_con_func", if (label == "elder_heat") FunctionEnum.MODEHEAT.value else FunctionEnum.MODECOOL.value)
            }

            "elder_silence" -> {
                // Silence uses the wind_speed mutex key because it is sent as a wind speed value.
                if (MutexProtocol.getInstance().executeToastMutex(vDevice, "wind_speed")) {
                    val response: MyResponse<AUXACControlInfo>
                    // Silence switches between Silence and Min, so leaving Silence always goes to
                    // Min and not back to the speed used before.
                    if (vDevice.windSpeed == WindSpeedEnum.Silence) {
                        response = MutexProtocol.getInstance()
                            .executeFunction(vDevice, "wind_speed", WindSpeedEnum.WindSpeedMin.netValue)
                    } else {
                        response = MutexProtocol.getInstance()
                            .executeFunction(vDevice, "wind_speed", WindSpeedEnum.Silence.netValue)
                    }
                    if (response.isSdkSuccess && response.data != null) {
                        val airControlInfo = response.data as AUXACControlInfo
                        sendCommand(airControlInfo)
                    }
                }
            }
        }
    }
    sealed class UIState {
        data object Empty : UIState()
        data object Loading : UIState()
        data object NetLoading : UIState()
        data class NetSuccess(val message: String) : UIState()
        data class NetError(val message: String) : UIState()
        data object Success : UIState()
        data object Error : UIState()
    }
}
