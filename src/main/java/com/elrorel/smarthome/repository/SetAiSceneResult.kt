/*
 * Raw suspending form of setAiSceneFlow: the caller builds the map and checks the code.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse

internal suspend inline fun setAiSceneResult(repository: ApiRepository, params: Map<String, Any>): MyResponse<Any> {
    return repository.apiService.setAiScene(params)
}
