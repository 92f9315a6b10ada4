/*
 * Forwards the device id and dst to apiService.deleteSingleSchedule unchanged.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse

suspend fun ApiRepository.deleteTimerResult(deviceId: String, dst: Int): MyResponse<Any> {
    return apiService.deleteSingleSchedule(deviceId, dst)
}
