/*
 * Returns apiService's AI scene info for a device without checking the response code.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse
import com.elrorel.http.req.AISceneInfo

internal suspend fun ApiRepository.fetchAiSceneInfoResult(deviceId: String): MyResponse<AISceneInfo> {
    return apiService.getAISceneInfo(deviceId)
}
