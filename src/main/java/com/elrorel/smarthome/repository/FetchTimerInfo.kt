/*
 * Delegates to apiService.getDeviceNextCron with deviceId and dst and returns its result as is.
 */
package com.elrorel.smarthome.repository

suspend fun ApiRepository.fetchTimerInfo(deviceId: String, dst: Int) =
    apiService.getDeviceNextCron(deviceId, dst)
