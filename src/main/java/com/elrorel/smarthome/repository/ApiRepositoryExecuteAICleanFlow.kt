package com.elrorel.smarthome.repository

import com.elrorel.smarthome.bean.AICleanResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits Loading first, then one Success or Error chosen by isRightCode on the response code; a
 * thrown exception is logged and emitted as Error.
 */
internal suspend fun ApiRepository.emitAICleanFlow(
    collector: FlowCollector<ApiRepository.Response<AICleanResp>>,
    deviceId: String,
    mode: Int,
    aqi: Int?,
) {
    collector.emit(ApiRepository.Response.Loading())
    val body = mutableMapOf<String, Any>(
        "deviceId" to deviceId,
        "mode" to mode,
    )
    // "aqi" is only sent when a value was given
    aqi?.let { body["aqi"] = it }
    try {
        // The request runs on the IO dispatcher while emits stay in the caller's context.
        val response = withContext(Dispatchers.IO) {
            executeAICleanResult(body)
        }
        if (isRightCode(response.code)) {
            collector.emit(ApiRepository.Response.Success(response.data))
        } else {
            collector.emit(ApiRepository.Response.Error(response.message))
        }
    } catch (e: Exception) {
        // request and result failures are logged and reported as Error
        e.printStackTrace()
        collector.emit(ApiRepository.Response.Error(e.message ?: e.toString()))
    }
}
