/*
 * Posts every boolean it receives to the view model as a ScheduleState, with no filtering or
 * deduplication.
 */
package com.elrorel.smarthome.ui.control

import kotlinx.coroutines.flow.FlowCollector

class FetchCurrentTimerCollector(
    private val viewModel: ControlViewModelV2
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        viewModel._uiInfo.value = ControlViewModelV2.UIState.ScheduleState(value)
    }
}
