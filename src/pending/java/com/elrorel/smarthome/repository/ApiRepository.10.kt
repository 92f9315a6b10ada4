package com.elrorel.smarthome.repository

import com.elrorel.smarthome.bean.AICleanProgress
import com.elrorel.smarthome.bean.AICleanPrompt
import com.elrorel.smarthome.bean.AICleanResp
import com.elrorel.smarthome.bean.CommonControlBean
import com.elrorel.smarthome.bean.CommonQueryBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class ApiRepository constructor(
) {

    fun throughJson2Uart(controlBean: CommonControlBean): Flow<Response<Any>> = flow {
        emit(Response.Loading())
        try {
            // The call runs on the IO dispatcher while emits stay in the collector's context, as
            // flow requires.
            val result = withContext(Dispatchers.IO) {
                throughJson2UartResult(controlBean)
            }

            // Only the status is checked; the payload is discarded and Success carries an empty
            // string.
            if (isRightCode(result.code)) {
                val data = ""
                emit(Response.Success(data))
            } else {
                emit(Response.Error(result.message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun throughJson2Uart(queryBean: CommonQueryBean): Flow<Response<Any>> = flow {
        emit(Response.Loading())
        try {
            val result = withContext(Dispatchers.IO) {
                throughJson2UartResult(queryBean)
            }

            if (isRightCode(result.code)) {
                val data = ""
                emit(Response.Success(data))
            } else {
                emit(Response.Error(result.message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the flow built by executeAICleanFlow, passing this repository along with the
     * arguments.
     */
    fun executeAIClean(
        deviceId: String,
        mode: Int,
        aqi: Int?
    ): Flow<Response<AICleanResp>> = this.executeAICleanFlow(deviceId, mode, this, aqi)

    fun getAICleanProgress(deviceId: String): Flow<Response<AICleanProgress>> = flow {
        emit(Response.Loading())
        try {
            val result = withContext(Dispatchers.IO) {
                getAICleanProgressResult(deviceId)
            }

            if (isRightCode(result.code)) {
                val data = result.data
                emit(Response.Success(data))
            } else {
                emit(Response.Error(result.message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getAICleanPrompt(deviceId: String): Flow<Response<AICleanPrompt>> = flow {
        emit(Response.Loading())
        try {
            val result = withContext(Dispatchers.IO) {
                getAICleanPromptResult(deviceId)
            }

            // A success with null data is reported as Error carrying the server message, so
            // collectors of this flow never receive a Success holding null.
            if (isRightCode(result.code) && null != result.data) {
                val data = result.data
                emit(Response.Success(data))
            } else {
                emit(Response.Error(result.message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Only exactly 200 counts as success; any other value, including other 2xx codes, takes the
     * Error branch.
     */
    private fun isRightCode(code: Int): Boolean {
        return code == 200
    }

    sealed class Response<T>(val data: T?, val message: String, val code: Int) {
        class Success<T>(data: T) : Response<T>(data, "", 200)
        class Empty<T> : Response<T>(null, "", 200)
        class Loading<T> : Response<T>(null, "", 200)
        /**
         * Error keeps code 200 like Success, so code alone cannot tell outcomes apart; match on
         * the subclass instead.
         */
        class Error<T>(message: String) : Response<T>(null, message, 200)
        class ErrorWithCode<T>(code: Int) : Response<T>(null, "", code)
    }

}
