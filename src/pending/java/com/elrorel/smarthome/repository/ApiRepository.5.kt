package com.elrorel.smarthome.repository

import com.elrorel.http.req.AiCtlResp
import com.elrorel.smarthome.bean.PeakValleyBean
import com.elrorel.smarthome.bean.QrBean
import com.elrorel.smarthome.bean.SmartPower
import com.elrorel.smarthome.bean.voice.VoiceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class ApiRepository {

    private val networkErrorInfo: String

    fun shareDevices(deviceIds: String): Flow<Response<QrBean>> {
        return flow {
            // Loading always comes first, so collectors see one or two values: Loading, then
            // Success or Error.
            emit(Response.Loading())
            try {
                // Only the request moves to Dispatchers.IO; emit stays outside withContext because
                // a flow may only emit in its collector's context.
                val result = withContext(Dispatchers.IO) {
                    shareDevicesResult(deviceIds)
                }
                if (isRightCode(result.code)) {
                    emit(Response.Success(result.data))
                } else {
                    // A wrong code reports the server's message, while a thrown exception reports
                    // the fixed networkErrorInfo text.
                    emit(Response.Error<QrBean>(result.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emit(Response.Error<QrBean>(networkErrorInfo))
            }
        }
    }

    /**
     * Unlike shareDevices, this flow emits no Loading or Error; a failed call, a wrong code or
     * null data ends it with no values, so collectors must handle an empty flow.
     */
    fun getVoiceInfo(deviceId: String): Flow<Response<VoiceInfo>> {
        return flow {
            try {
                val result = withContext(Dispatchers.IO) {
                    getVoiceInfoResult(deviceId)
                }
                if (isRightCode(result.code) && result.data != null) {
                    emit(Response.Success(result.data))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getPeakValleyInfo(deviceId: String, dst: Int): Flow<Response<PeakValleyBean>> {
        return flow {
            try {
                val result = withContext(Dispatchers.IO) { getPeakValleyInfoResult(deviceId, dst) }
                if (isRightCode(result.code) && result.data != null) {
                    emit(Response.Success(result.data))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getSmartPowerInfo(deviceId: String): Flow<Response<SmartPower>> {
        return flow {
            try {
                val result = withContext(Dispatchers.IO) { getSmartPowerInfoResult(deviceId) }
                if (isRightCode(result.code) && result.data != null) {
                    emit(Response.Success(result.data))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 获取AICtl信息
     */
    fun getAICtlInfo(deviceId: String, dst: Int): Flow<Response<AiCtlResp>> {
        return flow {
            try {
                val result = withContext(Dispatchers.IO) { getAICtlInfoResult(deviceId, dst) }
                // A wrong code or null data returns from the flow builder, completing the flow
                // with nothing emitted.
                if (!isRightCode(result.code) || result.data == null) {
                    return@flow
                }
                emit(Response.Success(result.data))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
