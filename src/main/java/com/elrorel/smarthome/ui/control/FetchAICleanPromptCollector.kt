/*
 * Posts a fetched AI clean prompt to the view model's UI state when the request succeeds.
 */
package com.elrorel.smarthome.ui.control

import com.elrorel.smarthome.bean.AICleanPrompt
import com.elrorel.smarthome.repository.ApiRepository

import kotlinx.coroutines.flow.FlowCollector

class FetchAICleanPromptCollector(
    private val viewModel: ControlViewModelV2
) : FlowCollector<ApiRepository.Response<AICleanPrompt>> {

    override suspend fun emit(value: ApiRepository.Response<AICleanPrompt>) {
        when (value) {
            is ApiRepository.Response.Success -> {
                // A success with null data is dropped, like error and loading responses, so the
                // previous UI state stays in place.
                value.data?.let {
                    viewModel._uiInfo.value = ControlViewModelV2.UIState.AICleanState(it)
                }
            }
            else -> {}
        }
    }
}
