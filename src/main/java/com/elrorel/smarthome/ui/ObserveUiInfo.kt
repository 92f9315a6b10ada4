/*
 * Watches the device view model's UI state and ends the pull-to-refresh animation when a request
 * completes.
 */
package com.elrorel.smarthome.ui

internal suspend fun MainFragmentV2.observeUiInfo() {
    // Only Error and Success stop the refresh indicator; every other state does nothing.
    viewModel.uiInfo.collect {
        when (it) {
            is DeviceViewModel.UIState.Empty -> {}
            is DeviceViewModel.UIState.Error -> {
                binding.refreshLayout.finishRefresh()
            }
            is DeviceViewModel.UIState.Loading -> {}
            is DeviceViewModel.UIState.Success -> {
                binding.refreshLayout.finishRefresh()
            }
            is DeviceViewModel.UIState.SuccessWithMsg -> {

            }
            else -> {}
        }
    }
}
