/*
 * Passes device id and dst to apiService.getAISleepInfo, returning its AiCtlResp response
 * unchecked.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse
import com.elrorel.http.req.AiCtlResp

internal suspend fun ApiRepository.fetchAISleepInfoResult(deviceId: String, dst: Int): MyResponse<AiCtlResp> {
    return apiService.getAISleepInfo(deviceId, dst)
}
