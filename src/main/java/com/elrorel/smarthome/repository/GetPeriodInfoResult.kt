/*
 * Suspends on getPeriodInfo for deviceId and hands back its MyResponse with no further handling.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse
import com.elrorel.http.req.PeriodInfo

suspend fun ApiRepository.getPeriodInfoResult(deviceId:String): MyResponse<PeriodInfo> {
    return apiService.getPeriodInfo(deviceId)
}
