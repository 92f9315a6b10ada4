/*
 * Returns apiService's AI clean prompt response for a device unchecked; exceptions reach the
 * caller.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse
import com.elrorel.smarthome.bean.AICleanPrompt

internal suspend fun ApiRepository.fetchAICleanPromptResult(deviceId: String): MyResponse<AICleanPrompt> {
    return apiService.getAICleanPrompt(deviceId)
}
