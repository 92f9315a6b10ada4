package com.elrorel.smarthome.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Each method returns a cold flow, so the request is sent again every time the flow is collected,
 * and not at all until then.
 */
class ApiRepository {
    /** 执行手动场景 */
    fun executeManualScene(sceneId: String): Flow<Response<Any>> = flow {
        // Loading is always emitted first, before the request starts.
        emit(Response.Loading())
        try {
            // Only the request runs on the IO dispatcher; emit stays outside withContext because a
            // flow may not emit from a different context.
            val json = withContext(Dispatchers.IO) {
                executeManualSceneRequest(sceneId)
            }
            // A response counts as success only when isRightCode accepts its code; otherwise the
            // server's message becomes the error.
            if (isRightCode(json.code)) {
                emit(Response.Success("执行成功"))
            } else {
                emit(Response.Error(json.message))
            }
        } catch (e: Exception) {
            // Any thrown exception is turned into a fixed error message, and the stack trace is
            // only printed.
            emit(Response.Error("执行失败"))
            e.printStackTrace()
        }
    }

    /** 自动场景开关 */
    fun autoSceneOnOff(sceneId: String, state: Int): Flow<Response<Any>> = flow {
        emit(Response.Loading())
        try {
            val json = withContext(Dispatchers.IO) {
                autoSceneOnOffRequest(sceneId, state)
            }
            if (isRightCode(json.code)) {
                // Success carries an empty string here, unlike the other methods.
                emit(Response.Success(""))
            } else {
                emit(Response.Error(json.message))
            }
        } catch (e: Exception) {
            emit(Response.Error(""))
            e.printStackTrace()
        }
    }

    /** 删除场景 */
    fun deleteScenes(sceneIds: Array<String>): Flow<Response<Any>> = flow {
        emit(Response.Loading())
        try {
            val json = withContext(Dispatchers.IO) {
                deleteScenesRequest(sceneIds)
            }
            if (isRightCode(json.code)) {
                emit(Response.Success("删除成功"))
            } else {
                emit(Response.Error(json.message))
            }
        } catch (e: Exception) {
            emit(Response.Error("删除失败"))
            e.printStackTrace()
        }
    }

    /** 执行家庭场景 */
    fun executePlaceScene(sceneId: String): Flow<Response<Any>> = flow {
        emit(Response.Loading())
        try {
            val json = withContext(Dispatchers.IO) {
                executePlaceSceneRequest(sceneId)
            }
            if (isRightCode(json.code)) {
                emit(Response.Success("执行成功"))
            } else {
                emit(Response.Error(json.message))
            }
        } catch (e: Exception) {
            emit(Response.Error("执行失败"))
            e.printStackTrace()
        }
    }
}
