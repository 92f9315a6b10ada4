/*
 * Runs one manual scene via a new ApiRepository and toasts its outcome.
 */
package com.elrorel.smarthome.ui

import com.elrorel.smarthome.repository.ApiRepository

/**手动执行单个场景*/
internal suspend fun runManualScene(sceneId: String) {
    ApiRepository().executeManualScene(sceneId).collect(ManualSceneResultCollector)
}
