/*
 * Reacts only to the Loading execute state by telling the fragment to update its UI for a ready
 * command; other states are ignored.
 */
package com.elrorel.smarthome.ui.ai_good_air

import com.elrorel.smarthome.control.ExecuteViewModel

import kotlinx.coroutines.flow.FlowCollector

internal class ExecuteStateCollector(
    private val fragment: AiGoodAirFragment
) : FlowCollector<ExecuteViewModel.UIState> {
    override suspend fun emit(value: ExecuteViewModel.UIState) {
        if (value is ExecuteViewModel.UIState.Loading) {
            fragment.updateUIOnCommendReady()
        }
    }
}
