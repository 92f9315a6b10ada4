/*
 * Passes the parameter map straight to apiService.executeAIClean and returns its response.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse
import com.elrorel.smarthome.bean.AICleanResp

suspend fun ApiRepository.executeAICleanResult(params: Map<String,Any>): MyResponse<AICleanResp> {
    return apiService.executeAIClean(params)
}
