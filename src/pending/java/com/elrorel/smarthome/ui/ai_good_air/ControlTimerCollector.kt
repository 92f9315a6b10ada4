/*
 * Passes only timer states through: each refreshes the fragment's timer view, and a countdown is
 * started only when the state's shouldShow flag is set.
 */
package com.elrorel.smarthome.ui.ai_good_air

import com.elrorel.smarthome.ui.control.ControlViewModelV2

import kotlinx.coroutines.flow.FlowCollector

internal class ControlTimerCollector(
    private val fragment: AiGoodAirFragment
) : FlowCollector<ControlViewModelV2.UIState> {
    override suspend fun emit(value: ControlViewModelV2.UIState) {
        if (value is ControlViewModelV2.UIState.TimerState) {
            fragment.updateTimerView(value)
            if (value.shouldShow) {
                fragment.setCountDownTimer(value)
            }
        }
    }
}
