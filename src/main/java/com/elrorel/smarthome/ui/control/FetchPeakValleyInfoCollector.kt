/*
 * Sets the peak-valley function item from a fetched on/off flag, then republishes both function
 * lists so observers redraw.
 */
package com.elrorel.smarthome.ui.control

import com.elrorel.smarthome.activity.control.v2.component.UIItem
import com.elrorel.smarthome.bean.PeakValleyBean
import com.elrorel.smarthome.repository.ApiRepository

import kotlinx.coroutines.flow.FlowCollector

class FetchPeakValleyInfoCollector(
    private val viewModel: ControlViewModelV2
) : FlowCollector<ApiRepository.Response<PeakValleyBean>> {

    override suspend fun emit(value: ApiRepository.Response<PeakValleyBean>) {
        when (value) {
            is ApiRepository.Response.Success -> {
                // A success with null data, and any error or loading response, leaves the item and
                // the posted lists unchanged.
                value.data?.let {
                    viewModel.commonFunctionRepository.peakValleyItem.selected = it.isOn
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
