/*
 * Sets the smart-use item's selection from a successful query result, then posts the function
 * lists again so observers redraw with the new selection.
 */
package com.elrorel.smarthome.ui.control

import com.elrorel.smarthome.activity.control.v2.component.UIItem
import com.elrorel.smarthome.bean.SmartPower
import com.elrorel.smarthome.repository.ApiRepository

import kotlinx.coroutines.flow.FlowCollector

/**
 * 智能用电（智能节能）查询状态 Collector
 */
internal class SmartPowerCollector(
    private val viewModel: ControlViewModelV2
) : FlowCollector<ApiRepository.Response<SmartPower>> {
    override suspend fun emit(value: ApiRepository.Response<SmartPower>) {
        // Loading and error responses are ignored, as is a success with null data, so the item
        // keeps its previous selection.
        if (value is ApiRepository.Response.Success) {
            val data = value.data
            if (data != null) {
                viewModel.commonFunctionRepository.smartUseItem.selected = data.isOn
                // A new UIItem is posted so the changed selection reaches the UI.
                viewModel.funcLiveData.value = UIItem(
                    viewModel.commonFunctions, viewModel.advancedFunctions
                )
            }
        }
    }
}
