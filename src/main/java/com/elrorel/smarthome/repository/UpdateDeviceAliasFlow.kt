package com.elrorel.smarthome.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Emits Loading first, then exactly one Success or Error; if the request throws, the exception is
 * printed and an Error follows Loading.
 */
internal suspend fun FlowCollector<ApiRepository.Response<Any>>.updateDeviceAliasFlow(
    deviceId: String,
    name: String,
    apiRepository: ApiRepository
) {
    emit(ApiRepository.Response.Loading())
    val map = mutableMapOf("deviceId" to deviceId, "alias" to name)
    try {
        // The request runs on the IO dispatcher; emitting stays in the collector's own context.
        val result = withContext(Dispatchers.IO) {
            apiRepository.updateDeviceAliasResult(map)
        }
        if (apiRepository.isRightCode(result.code)) {
            emit(ApiRepository.Response.Success(""))
        } else {
            emit(ApiRepository.Response.Error(result.message))
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        emit(ApiRepository.Response.Error(e.message ?: e.toString()))
    }
}
