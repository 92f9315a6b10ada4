/*
 * Maps each pet-mode request response onto the view model's UI state: loading shows the loading
 * state, success reports the position and on/off flag given at construction, and an error carries
 * the response message.
 */
package com.elrorel.smarthome.ui.control

import com.elrorel.smarthome.repository.ApiRepository

import kotlinx.coroutines.flow.FlowCollector

/**
 * 宠物模式设置 Collector
 */
internal class PetModeCollector(
    private val viewModel: ControlViewModelV2,
    private val position: Int,
    private val onoff: Boolean
) : FlowCollector<ApiRepository.Response<Any>> {
    override suspend fun emit(value: ApiRepository.Response<Any>) {
        // Any other response subtype leaves the UI state unchanged.
        if (value is ApiRepository.Response.Loading) {
            viewModel._uiInfo.value = ControlViewModelV2.UIState.Loading
        } else if (value is ApiRepository.Response.Success) {
            viewModel._uiInfo.value = ControlViewModelV2.UIState.SmartSceneState(
                position, onoff
            )
        } else if (value is ApiRepository.Response.Error) {
            viewModel._uiInfo.value = ControlViewModelV2.UIState.Error(value.message)
        }
    }
}
