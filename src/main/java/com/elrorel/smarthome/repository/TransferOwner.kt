/*
 * Transfers a device to another phone as a cold flow: it emits Loading, runs the transfer request
 * on the IO dispatcher, then emits a success, a coded error or a message error.
 */
package com.elrorel.smarthome.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

fun ApiRepository.transferOwner(deviceId: String, targetPhone: String) = flow<ApiRepository.Response<Any>> {
    emit(ApiRepository.Response.Loading())
    try {
        val param = mapOf(
                "deviceId" to deviceId, "targetPhone" to targetPhone
        )
        val response = withContext(Dispatchers.IO) { transferOwnerResult(param) }
        // Only isRightCode decides success, and the success payload is fixed text rather than data
        // from the response.
        if (isRightCode(response.code)) {
            emit(
                    ApiRepository.Response.Success(
                            "转移成功"
                    )
            )
        } else if (response.code == 9005) {
            // Only this code is passed as ErrorWithCode, so the collector can branch on the
            // number; other failing codes send the server message.
            emit(ApiRepository.Response.ErrorWithCode(response.code))
        } else
            emit(ApiRepository.Response.Error(response.message))
    } catch (e: Exception) {
        // A thrown exception is reported as Error after Loading.
        e.printStackTrace()
        emit(ApiRepository.Response.Error(e.message ?: e.toString()))
    }

}
