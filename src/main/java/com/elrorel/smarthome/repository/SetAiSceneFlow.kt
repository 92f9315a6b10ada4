/*
 * Wraps the AI scene call in a cold flow that emits Loading, then one Success or Error.
 */
package com.elrorel.smarthome.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun setAiSceneFlow(deviceId: String, mode: Int, on: Int, repository: ApiRepository): Flow<ApiRepository.Response<Any>> {
    return flow {
        emit(ApiRepository.Response.Loading())
        try {
            val params = mapOf("deviceId" to deviceId, "mode" to mode, "on" to on)
            // Only the request runs on IO; emits stay in the collector's context, as flow
            // requires.
            val resp = withContext(Dispatchers.IO) {
                repository.apiService.setAiScene(params)
            }
            if (repository.isRightCode(resp.code)) {
                // Success carries an empty string.
                emit(ApiRepository.Response.Success(""))
            } else {
                emit(ApiRepository.Response.Error(resp.message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Uses toString when the exception has no message.
            emit(ApiRepository.Response.Error(e.message ?: e.toString()))
        }
    }
}
