package com.elrorel.smarthome.repository

import com.elrorel.http.req.AISceneInfo
import com.elrorel.http.req.RoomInfo
import com.elrorel.smarthome.bean.QrBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Every call emits Loading first, then at most one Success or Error; the flows are cold, so each
 * collection sends a new request.
 */
class ApiRepository {

    /**
     * 生成转移所有权的二维码
     */
    fun getTransferOwnerQrCode(deviceId: String): Flow<Response<QrBean>> = flow {
        emit(Response.Loading())
        try {
            // The network call runs on Dispatchers.IO, while emissions stay in the collector's
            // context, since emitting from inside withContext breaks the flow's context rule.
            val response = withContext(Dispatchers.IO) {
                RetrofitHttpManager.client.service.transferOwnerQrCodeResult(deviceId)
            }
            // 请求接口成功
            if (isRightCode(response.code) && response.data != null) {
                emit(Response.Success(response.data))
            } else {
                emit(Response.Error(response.message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设备转移所有权
     */
    fun transferOwner(
        deviceId: String,
        targetPhone: String
    ): Flow<Response<Any>> = flow {
        emit(Response.Loading())
        try {
            val response = withContext(Dispatchers.IO) {
                RetrofitHttpManager.client.service.transferDeviceOwner(
                    Base64.toBase64(PhoneUtil.getEmail()!!),
                    Base64.toBase64(targetPhone),
                    deviceId
                )
            }
            // 请求接口成功
            if (isRightCode(response.code)) {
                // The reply body is ignored, so callers get Success with an empty string and must
                // not read a payload from it.
                emit(Response.Success(""))
            } else {
                emit(Response.Error(response.message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置感官新风
     */
    fun setAIGoodAir(param: Map<String, Any>): Flow<Response<Any>> = flow {
        emit(Response.Loading())
        try {
            val response = withContext(Dispatchers.IO) {
                RetrofitHttpManager.client.service.setAIGoodAirResult(param)
            }
            // 请求接口成功
            if (isRightCode(response.code)) {
                emit(Response.Success(""))
            } else {
                emit(Response.Error(response.message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取风感场景信息
     */
    fun getAiSceneInfo(deviceId: String): Flow<Response<AISceneInfo>> = flow {
        emit(Response.Loading())
        try {
            val response = withContext(Dispatchers.IO) {
                RetrofitHttpManager.client.service.aiSceneInfoResult(deviceId)
            }
            if (isRightCode(response.code) && response.data != null) {
                emit(Response.Success(response.data))
            } else {
                emit(Response.Error(response.message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置风感场景开关
     */
    fun setAiScene(deviceId: String, mode: Int, on: Int): Flow<Response<Any>> = flow {
        emit(Response.Loading())
        try {
            val response = withContext(Dispatchers.IO) {
                RetrofitHttpManager.client.service.setAiSceneResult(deviceId, mode, on)
            }
            if (isRightCode(response.code)) {
                emit(Response.Success(""))
            } else {
                emit(Response.Error(response.message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取房间位置和面积
     */
    fun getRoomInfo(deviceId: String): Flow<Response<RoomInfo>> = flow {
        emit(Response.Loading())
        try {
            val response = withContext(Dispatchers.IO) {
                RetrofitHttpManager.client.service.roomInfoResult(deviceId)
            }
            if (isRightCode(response.code) && response.data != null) {
                emit(Response.Success(response.data))
            } else {
                emit(Response.Error(response.message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置房间位置和面积
     */
    fun setRoomInfo(deviceId: String, location: Int?, area: Int?): Flow<Response<Any>> = flow {
        emit(Response.Loading())
        try {
            val response = withContext(Dispatchers.IO) {
                // A null location or area is passed through unchanged, so how it is sent depends
                // on the service definition.
                RetrofitHttpManager.client.service.setRoomInfoResult(deviceId, location, area)
            }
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
