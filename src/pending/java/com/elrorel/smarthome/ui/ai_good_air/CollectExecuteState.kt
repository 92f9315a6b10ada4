package com.elrorel.smarthome.ui.ai_good_air

/**
 * Collects the execute view model's state flow, handing each value to ExecuteStateCollector.
 */
internal suspend fun AiGoodAirFragment.collectExecuteState() {
    executeViewModel.state.collect(ExecuteStateCollector(this))
}
