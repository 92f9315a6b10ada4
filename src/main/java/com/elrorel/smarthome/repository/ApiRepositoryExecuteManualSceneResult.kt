/*
 * Forwards a scene id to apiService.executeManualScene and returns its response unchanged.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse

internal suspend fun ApiRepository.fetchManualSceneResult(sceneId: String): MyResponse<Any> {
    return apiService.executeManualScene(sceneId)
}
