/*
 * Suspends while collecting executeViewModel.state through ExecuteStateCollector, until the flow
 * ends or the coroutine is cancelled.
 */
package com.elrorel.smarthome.ui.control

internal suspend fun ControlFragmentV2.observeExecuteState() {
        executeViewModel.state.collect(ExecuteStateCollector((this)))
    }
