/*
 * Fetches scenes through getSceneList with no parameters and returns the response without changing
 * it.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse
import com.elrorel.smarthome.bean.scene.SceneItemV2

suspend fun ApiRepository.getSceneListResult(): MyResponse<List<SceneItemV2>> {
    return apiService.getSceneList()
}
