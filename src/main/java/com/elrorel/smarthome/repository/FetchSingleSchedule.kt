/*
 * Forwards deviceId and dst unchanged to apiService.getSingleSchedule and returns its result.
 */
package com.elrorel.smarthome.repository

suspend fun ApiRepository.fetchSingleSchedule(deviceId: String, dst: Int) =
    apiService.getSingleSchedule(deviceId, dst)
