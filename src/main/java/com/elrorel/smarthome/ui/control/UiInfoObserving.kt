/*
 * Collects controlViewModel.uiInfo, skips null emissions, and passes each remaining state to
 * UiInfoCollector.
 */
package com.elrorel.smarthome.ui.control

import kotlinx.coroutines.flow.filterNotNull

internal suspend fun ControlFragmentV2.observeUiInfo() {
        controlViewModel.uiInfo.filterNotNull().collect (UiInfoCollector((this)))
    }
