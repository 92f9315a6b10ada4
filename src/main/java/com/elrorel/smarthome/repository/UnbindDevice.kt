/*
 * Unbinds one device as a cold flow: it emits Loading, runs the unbind request on the IO
 * dispatcher, then emits Success with an empty payload or an Error carrying the server message.
 */
package com.elrorel.smarthome.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

fun ApiRepository.unbindDevice(deviceId: String) = flow<ApiRepository.Response<Any>> {
    emit(ApiRepository.Response.Loading())
    try {
        // The request body holds the single key deviceId; a String-valued map is accepted where
        // Map<String, Any> is expected.
        val param = mutableMapOf<String, String>("deviceId" to deviceId)
        val result = withContext(Dispatchers.IO) { unbindDeviceResult(param) }
        if (isRightCode(result.code))
            emit(ApiRepository.Response.Success(""))
        else emit(ApiRepository.Response.Error(result.message))

    } catch (e: Exception) {
        // On exception the collector receives an error carrying the exception message.
        e.printStackTrace()
        emit(ApiRepository.Response.Error(e.message ?: e.toString()))
    }

}
