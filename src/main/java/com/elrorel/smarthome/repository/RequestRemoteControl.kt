/*
 * Hands the caller-built params map untouched to apiService.remoteControl and returns its result.
 */
package com.elrorel.smarthome.repository

suspend fun ApiRepository.requestRemoteControl(params: Map<String, Any>) =
    apiService.remoteControl(params)
