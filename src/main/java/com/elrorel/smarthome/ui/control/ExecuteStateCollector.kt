/*
 * Turns each ExecuteViewModel UI state into calls on ControlFragmentV2 that drive its loading,
 * success, error and navigation displays. Empty and Error do nothing. The Net states report
 * network command results, and NetSuccess also re-renders the controls from the device.
 * ToOtherPage hands its label to the fragment for navigation.
 */
package com.elrorel.smarthome.ui.control

import com.elrorel.smarthome.control.ExecuteViewModel
import kotlinx.coroutines.flow.FlowCollector
import zz.base.lib.log.Finelog

class ExecuteStateCollector(private val fragment: ControlFragmentV2) : FlowCollector<ExecuteViewModel.UIState> {
    override suspend fun emit(value: ExecuteViewModel.UIState) {
        when (value) {
            is ExecuteViewModel.UIState.Empty -> {}
            is ExecuteViewModel.UIState.Error -> {
            }
            is ExecuteViewModel.UIState.Loading -> {
                // 虚拟设备和组只显示模拟加载，并在更新界面后重置状态
                if (fragment.vDevice.isVirtual() || fragment.vDevice.isGroup() || fragment.vDevice.isGroupMulti()) {
                    fragment.showFakeLoading()
                } else {
                    fragment.showLoading("通讯异常，请稍后重试")
                }
                // This runs for every device type, after the loading display has been chosen and
                // before any state reset.
                fragment.updateUIOnCommendReady()
                if (fragment.vDevice.isVirtual() || fragment.vDevice.isGroup() || fragment.vDevice.isGroupMulti()) {
                    // For the same device kinds, the state is reset only after the UI has been
                    // updated, so the Loading state is cleared just for them.
                    fragment.executeViewModel.resetUIState()
                }
            }
            is ExecuteViewModel.UIState.Success -> {
                fragment.showSuccess {
                }
            }
            is ExecuteViewModel.UIState.NetLoading -> {
                fragment.showLoading()
            }
            is ExecuteViewModel.UIState.NetSuccess -> {
                fragment.showSuccess(value.message)
                Finelog.d("updateView:  NetSuccess")
                // After a network command succeeds, the controls are redrawn from the device data.
                fragment.updateUIByVDevice()
            }
            is ExecuteViewModel.UIState.NetError -> {
                fragment.showError(value.message)
            }
            is ExecuteViewModel.UIState.ToOtherPage -> {
                fragment.toOtherPage(value.label)
            }
        }
    }
}
