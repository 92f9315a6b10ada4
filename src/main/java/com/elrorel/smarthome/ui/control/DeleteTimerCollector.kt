/*
 * Turns each response of a timer delete request into a UI state on the view model. Success and
 * error each post a fixed message, loading posts the loading state, and any other response kind
 * leaves the current state unchanged.
 */
package com.elrorel.smarthome.ui.control

import com.elrorel.smarthome.repository.ApiRepository

import kotlinx.coroutines.flow.FlowCollector

class DeleteTimerCollector(
    private val viewModel: ControlViewModelV2
) : FlowCollector<ApiRepository.Response<Any>> {

    override suspend fun emit(value: ApiRepository.Response<Any>) {
        when (value) {
            is ApiRepository.Response.Success -> {
                // The success payload is not read; only the response kind decides which state is
                // posted.
                viewModel._uiInfo.value = ControlViewModelV2.UIState.Success("删除成功")
            }
            is ApiRepository.Response.Error -> {
                viewModel._uiInfo.value = ControlViewModelV2.UIState.Error("删除失败")
            }
            is ApiRepository.Response.Loading -> {
                viewModel._uiInfo.value = ControlViewModelV2.UIState.Loading
            }
            else -> {}
        }
    }
}
