/*
 * Suspends the caller while each control uiInfo state goes to ControlTimerCollector.
 */
package com.elrorel.smarthome.ui.ai_good_air

internal suspend fun AiGoodAirFragment.collectControlTimer() {
    controlViewModel.uiInfo.collect(ControlTimerCollector(this))
}
