/*
 * Passes deviceId to apiService.requestVoiceSupport; the return type is whatever that call
 * returns.
 */
package com.elrorel.smarthome.repository

suspend fun ApiRepository.fetchVoiceSupport(deviceId: String) =
    apiService.requestVoiceSupport(deviceId)
