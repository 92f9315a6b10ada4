package com.elrorel.smarthome.repository

import com.elrorel.device.VDevice
import com.elrorel.smarthome.bean.CustomerDevFuncsReq
import com.elrorel.smarthome.bean.scene.SceneItemV2
import com.elrorel.smarthome.bean.scene.SceneRecommend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class ApiRepository {

    fun setCustomFunc(customerDevFuncsReq: CustomerDevFuncsReq): Flow<Response<Any>> = flow {
        emit(Response.Loading())
        try {
            // The request runs on Dispatchers.IO while emits stay in the collector's context,
            // because emitting from inside withContext would break the flow's context rule.
            val myResult = withContext(Dispatchers.IO) {
                AuxMainServiceRepository.setCustomFuncResult(customerDevFuncsReq)
            }
            if (isRightCode(myResult.code)) {
                // Success carries only the response code, not any payload.
                emit(Response.Success(myResult.code))
            } else {
                emit(Response.Error(myResult.message))
            }
        } catch (e: Exception) {
            emit(Response.Error("保存失败"))
        }
    }

    fun createTimer(vDevice: VDevice, value: Float): Flow<Response<Any>> = flow {
        emit(Response.Loading())
        try {
            val myResult = withContext(Dispatchers.IO) {
                AuxMainServiceRepository.createTimerResult(vDevice, value)
            }
            if (isRightCode(myResult.code)) {
                emit(Response.Success(myResult.code))
            } else {
                emit(Response.Error(myResult.message))
            }
        } catch (e: Exception) {
            // Unlike setCustomFunc and deleteTimer, a thrown exception here only prints the trace,
            // so collectors see Loading and then the flow completes with no Success or Error.
            e.printStackTrace()
        }
    }

    fun deleteTimer(deviceId: String, dst: Int): Flow<Response<Any>> = flow {
        emit(Response.Loading())
        try {
            val myResult = withContext(Dispatchers.IO) {
                AuxMainServiceRepository.deleteTimerResult(deviceId, dst)
            }
            if (isRightCode(myResult.code)) {
                emit(Response.Success(myResult.code))
            } else {
                emit(Response.Error(myResult.message))
            }
        } catch (e: Exception) {
            emit(Response.Error("删除失败"))
        }
    }

    /**
     * No Loading is emitted, and a bad code or null data ends the flow silently, so collectors may
     * receive nothing at all.
     */
    fun getRecommendList() : Flow<Response<SceneRecommend>> = flow {
        try {
            val myResult = withContext(Dispatchers.IO) {
                AuxMainServiceRepository.getRecommendListResult()
            }
            if (isRightCode(myResult.code) && myResult.data != null) {
                myResult.data?.let {
                    emit(Response.Success(it))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getSceneList(): Flow<Response<List<SceneItemV2>>> = flow {
        emit(Response.Loading())
        try {
            val myResult = withContext(Dispatchers.IO) {
                AuxMainServiceRepository.getSceneListResult()
            }
            // Both a non-right code and a right code with null data fall to Error with the server
            // message.
            if (isRightCode(myResult.code) && myResult.data != null) {
                myResult.data?.let {
                    emit(Response.Success(it))
                }
            } else {
                emit(Response.Error(myResult.message))
            }
        } catch (e: Exception) {
            // An exception ends the flow after Loading with no Error, so a collector waiting for a
            // final state must also handle completion.
            e.printStackTrace()
        }
    }

}
