package com.elrorel.smarthome.ui.ai_good_air

/**
 * Suspends while each AI scene uiInfo state goes to AiGoodAirUiCollector.
 */
internal suspend fun AiGoodAirFragment.collectUiInfo() {
    aiGoogAirViewModel.uiInfo.collect(AiGoodAirUiCollector(this))
}
