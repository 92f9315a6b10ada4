package com.elrorel.smarthome.ui.control

/**
 * Suspends while collecting uiInfo; launch it in its own coroutine.
 */
internal suspend fun ControlFragmentV2.observeUiInfo() {
        controlViewModel.uiInfo.collect (UiInfoCollector((this)))
    }
