/*
 * Takes no arguments and returns getRecommendList's MyResponse unchanged, so it must run inside a
 * coroutine.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse
import com.elrorel.smarthome.bean.scene.SceneRecommend

suspend fun ApiRepository.getRecommendListResult(): MyResponse<SceneRecommend> {
    return apiService.getRecommendList()
}
