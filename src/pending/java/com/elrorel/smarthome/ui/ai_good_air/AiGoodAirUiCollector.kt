/*
 * Routes UI states from the AI scene view model into fragment calls: Loading calls showLoading,
 * scene info refreshes the adapter's list and then its mode and on flag, and a successful scene
 * change shows the message and refetches.
 */
package com.elrorel.smarthome.ui.ai_good_air

import kotlinx.coroutines.flow.FlowCollector

internal class AiGoodAirUiCollector(
    private val fragment: AiGoodAirFragment
) : FlowCollector<AiGoodAirViewModel.UIState> {
    override suspend fun emit(value: AiGoodAirViewModel.UIState) {
        when (value) {
            is AiGoodAirViewModel.UIState.Loading -> fragment.showLoading()
            is AiGoodAirViewModel.UIState.AiSceneInfo -> {
                fragment.aiSceneAdapter.updateList(value.list)
                fragment.aiSceneAdapter.updateList(value.mode, value.on)
            }
            is AiGoodAirViewModel.UIState.setSceneSuccess -> {
                fragment.showSuccess(value.message)
                // Refetching brings the scene list up to date after the change.
                fragment.aiGoogAirViewModel.fetchAiSceneInfo()
            }
        }
    }
}
