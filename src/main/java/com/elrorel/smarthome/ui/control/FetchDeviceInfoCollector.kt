/*
 * Decides, from fetched device info, whether the SN tip and the scan-SN guide should be shown.
 * Only owners of a device whose model id matches one of two fixed ids get the tip. The guide is
 * also posted for them unless this user has already been marked as having seen it.
 */
package com.elrorel.smarthome.ui.control

import com.dormelor.utils.SpHelper
import com.elrorel.app.MyUser
import com.elrorel.smarthome.bean.DeviceOtherInfo
import com.elrorel.smarthome.repository.ApiRepository

import kotlinx.coroutines.flow.FlowCollector

class FetchDeviceInfoCollector(
    private val viewModel: ControlViewModelV2
) : FlowCollector<ApiRepository.Response<DeviceOtherInfo>> {

    override suspend fun emit(value: ApiRepository.Response<DeviceOtherInfo>) {
        when (value) {
            is ApiRepository.Response.Success -> {
                val info = value.data
                val modelId = info?.deviceModelExtra?.modelId
                // The key is built per user id, so each account on the device keeps its own flag.
                // If the flag was never stored, it reads as false.
                val scanGuide = SpHelper.getInstance()
                    .getBooleanValue(MyUser.getUid() + "_scan_sn_guide", false)

                // Null info or a null model id fails both comparisons and falls through to hiding
                // the tip.
                if (
                    viewModel.vDevice.isOwner &&
                    ("340d46be-75c8-4018-81e1-4a72592cb403" == modelId ||
                            "2480e2de-5b6b-45c4-a023-765c29b6b09f" == modelId)
                ) {
                    // The guide state is posted before the tip state, so both are set in that
                    // order within one call.
                    if (!scanGuide) {
                        viewModel._uiInfo.value = ControlViewModelV2.UIState.ScanSnState(true)
                    }
                    // The tip is shown for a matching owner whether or not the guide was posted.
                    viewModel._uiInfo.value = ControlViewModelV2.UIState.SnTipState(true)
                } else {
                    viewModel._uiInfo.value = ControlViewModelV2.UIState.SnTipState(false)
                }
            }
            else -> {}
        }
    }
}
