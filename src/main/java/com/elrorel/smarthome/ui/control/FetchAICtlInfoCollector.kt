/*
 * Applies a fetched on/off value for AI control. It marks the shared function item, stores the raw
 * value on the device, then republishes both function lists so observers redraw.
 */
package com.elrorel.smarthome.ui.control

import com.elrorel.http.req.AiCtlResp
import com.elrorel.smarthome.activity.control.v2.component.UIItem
import com.elrorel.smarthome.repository.ApiRepository

import kotlinx.coroutines.flow.FlowCollector

class FetchAICtlInfoCollector(
    private val viewModel: ControlViewModelV2
) : FlowCollector<ApiRepository.Response<AiCtlResp>> {

    override suspend fun emit(value: ApiRepository.Response<AiCtlResp>) {
        when (value) {
            is ApiRepository.Response.Success -> {
                value.data?.let {
                    val aiCtlItem = viewModel.commonFunctionRepository.aiCtlItem
                    // Only 1 counts as selected; 0 or any other number clears the item, while
                    // vDevice keeps the raw number.
                    aiCtlItem.selected = it.on == 1
                    viewModel.vDevice.aiCtl = it.on
                    // The item is changed in place, so a new UIItem is posted to notify observers
                    // of the change.
                    viewModel.funcLiveData.value = UIItem(
                        viewModel.commonFunctions,
                        viewModel.advancedFunctions
                    )
                }
            }
            else -> {}
        }
    }
}
