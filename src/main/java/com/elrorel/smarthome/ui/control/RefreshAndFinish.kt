/*
 * Re-queries the device, then waits 500 ms before ending the refresh layout's refresh indicator.
 */
package com.elrorel.smarthome.ui.control

import kotlinx.coroutines.delay

internal suspend fun ControlFragmentV2.refreshAndFinish() {
        queryDevice()
        delay(500)
        binding.refreshLayout.finishRefresh()
    }
