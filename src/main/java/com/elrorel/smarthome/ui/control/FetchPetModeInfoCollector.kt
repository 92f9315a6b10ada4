/*
 * Reports a fetched smart scene's on/off status to the UI, tagged with the list position given at
 * construction.
 */
package com.elrorel.smarthome.ui.control

import com.elrorel.smarthome.bean.scene.SmartSceneItem
import com.elrorel.smarthome.repository.ApiRepository

import kotlinx.coroutines.flow.FlowCollector

class FetchPetModeInfoCollector(
    private val viewModel: ControlViewModelV2,
    private val position: Int
) : FlowCollector<ApiRepository.Response<SmartSceneItem>> {

    override suspend fun emit(value: ApiRepository.Response<SmartSceneItem>) {
        when (value) {
            is ApiRepository.Response.Success -> {
                // Only on equal to 1 counts as enabled. A success with null data, and any error or
                // loading response, posts nothing.
                value.data?.let { item ->
                    viewModel._uiInfo.value = ControlViewModelV2.UIState.SmartSceneState(
                        position,
                        item.on == 1
                    )
                }
            }

            else -> {}
        }
    }
}
