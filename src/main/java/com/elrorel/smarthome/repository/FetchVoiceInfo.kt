/*
 * Suspends on apiService.getVoiceInfo for deviceId and returns its result unchanged.
 */
package com.elrorel.smarthome.repository

suspend fun ApiRepository.fetchVoiceInfo(deviceId: String) =
    apiService.getVoiceInfo(deviceId)
