/*
 * Wraps the pet-mode switch call in a cold flow: it emits Loading, then exactly one Success or
 * Error, with the request run on the IO dispatcher.
 */
package com.elrorel.smarthome.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

fun ApiRepository.switchPetModeFlow(
    deviceId: String,
    on: Int,
    mode: Int
): Flow<ApiRepository.Response<Any>> = flow {
    val requestParams = mutableMapOf<String, Any>(
        "deviceId" to deviceId,
        "on" to on,
        "petMode" to mode
    )
    emit(ApiRepository.Response.Loading())
    try {
        val bean = withContext(Dispatchers.IO) {
            apiService.switchPetMode(requestParams)
        }
        // A rejected code emits Error with the server's message.
        if (isRightCode(bean.code)) {
            emit(ApiRepository.Response.Success(""))
        } else {
            emit(ApiRepository.Response.Error(bean.message))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // A thrown exception still ends the flow with an Error, but its message carries no
        // exception text.
        emit(ApiRepository.Response.Error(""))
    }
}
