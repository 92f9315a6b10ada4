package com.elrorel.smarthome.repository

import com.elrorel.http.req.AiCtlResp
import com.elrorel.smarthome.bean.CommonQueryData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/*
 * This file is one part of the ApiRepository class. It holds the flow-returning
 * request methods for the AI control, AI sleep and common query calls. Each method
 * performs the request off the main thread, then emits a success or error state
 * depending on the response code. All but getAISleepInfo emit a loading state first;
 * getAISleepInfo emits nothing when the request fails.
 *
 * Members used here but declared in other parts of the class:
 *   fun isRightCode(code: Int): Boolean
 *   abstract class Response<T>
 */
class ApiRepository(private val apiService: ApiService) {

    fun setAICtl(param: Map<String, Any>, sendValue: Int): Flow<Response<Any>> {
        return flow {
            emit(Response.Loading())
            try {
                // The request runs inside withContext, but emit stays outside it, because a flow
                // must emit from the collector's own context.
                val response = withContext(Dispatchers.IO) { apiService.setAICtl(sendValue, param) }
                if (isRightCode(response.code)) {
                    // Success carries an empty string rather than response data, so callers should
                    // rely only on the state.
                    emit(Response.Success(""))
                } else {
                    emit(Response.Error(response.message))
                }
            } catch (e: Exception) {
                // A thrown request ends the flow with no Error, so collectors see only the earlier
                // Loading state.
                e.printStackTrace()
            }
        }
    }


    /**
     * This flow can complete without emitting anything: no Loading is sent, and a wrong code or
     * null data emits nothing.
     */
    fun getAISleepInfo(deviceId: String, dst: Int): Flow<Response<AiCtlResp>> {
        return flow {
            try {
                val response =
                    withContext(Dispatchers.IO) { apiService.getAISleepInfo(deviceId, dst) }
                if (isRightCode(response.code)) {
                    if (response.data != null) {
                        emit(Response.Success(response.data))
                    }
                }
            } catch (e: Exception) {
                // Any exception is swallowed, so a failure also leaves the flow empty.
                e.printStackTrace()
            }
        }
    }


    fun setAISleep(param: Map<String, Any>, sendValue: Int): Flow<Response<Any>> {
        return flow {
            emit(Response.Loading())
            try {
                val response =
                    withContext(Dispatchers.IO) { apiService.setAISleep(sendValue, param) }
                if (isRightCode(response.code)) {
                    emit(Response.Success(""))
                } else {
                    emit(Response.Error(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun commonQuery(param: Map<String, Any>): Flow<Response<CommonQueryData>> {
        return flow {
            emit(Response.Loading())
            try {
                val response = withContext(Dispatchers.IO) { apiService.commonQuery(param) }
                // A right code with null data still counts as failure, so Error is emitted with
                // the response message.
                if (isRightCode(response.code) && response.data != null) {
                    emit(Response.Success(response.data))
                } else {
                    emit(Response.Error(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
