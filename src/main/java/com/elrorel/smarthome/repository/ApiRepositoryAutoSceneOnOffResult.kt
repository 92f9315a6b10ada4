/*
 * Forwards a scene id and integer state to apiService.autoSceneOnOff, returning its response
 * unchanged.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse
import com.elrorel.smarthome.bean.scene.SceneItemV2

suspend fun ApiRepository.autoSceneOnOffResult(
    sceneId: String, state: Int
): MyResponse<SceneItemV2> {
    return apiService.autoSceneOnOff(sceneId, state)
}
