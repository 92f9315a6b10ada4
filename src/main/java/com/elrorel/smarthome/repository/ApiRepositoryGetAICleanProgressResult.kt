/*
 * Returns apiService's AI clean progress response for a device unchecked; exceptions reach the
 * caller.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse
import com.elrorel.smarthome.bean.AICleanProgress

internal suspend fun ApiRepository.fetchAICleanProgressResult(deviceId: String): MyResponse<AICleanProgress> {
    return apiService.getAICleanProgress(deviceId)
}
