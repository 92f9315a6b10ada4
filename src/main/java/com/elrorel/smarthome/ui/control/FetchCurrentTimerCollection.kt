/*
 * Collects the given boolean flow into a FetchCurrentTimerCollector, suspending until the flow
 * completes or the calling coroutine is cancelled.
 */
package com.elrorel.smarthome.ui.control

import kotlinx.coroutines.flow.Flow

class FetchCurrentTimerCollection(
    private val combinedFlow: Flow<Boolean>,
    private val viewModel: ControlViewModelV2
) {

    suspend operator fun invoke() {
        combinedFlow.collect(
            FetchCurrentTimerCollector(viewModel)
        )
    }
}
