package com.elrorel.smarthome.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Emits Loading first, then exactly one Success or Error; an exception from the request is
 * emitted as Error, so collectors always see a terminal state.
 */
fun setRoomInfoFlow(
    deviceId: String,
    location: Int?,
    area: Int?,
    repository: ApiRepository
): Flow<ApiRepository.Response<Any>> = flow {
    emit(ApiRepository.Response.Loading())
    val requestParams = mutableMapOf<String, Any>(
        "deviceId" to deviceId
    ).apply {
        // Null location or area is left out of the request rather than sent as null, so only
        // deviceId is always present.
        location?.let { put("location", it) }
        area?.let { put("area", it) }
    }
    try {
        val myResponse = withContext(Dispatchers.IO) {
            setRoomInfoResult(repository, requestParams)
        }
        if (repository.isRightCode(myResponse.code)) {
            emit(ApiRepository.Response.Success(""))
        } else {
            emit(ApiRepository.Response.Error(myResponse.message))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        emit(ApiRepository.Response.Error(e.message ?: e.toString()))
    }

}
