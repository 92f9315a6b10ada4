package com.elrorel.smarthome.repository

import com.elrorel.http.req.DealerBindInfoBean
import com.elrorel.http.req.HeatPumpErrorBean
import com.elrorel.smarthome.bean.HeatPumpSupportBean
import com.elrorel.smarthome.bean.VersionBean
import com.elrorel.smarthome.bean.scene.SmartSceneItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

// Flow-returning request methods that fetch data on the IO dispatcher
// and emit loading, success and error responses.
class ApiRepository {
    /**
     * Emits Loading first, then exactly one Success or Error; the request itself runs on the IO
     * dispatcher.
     */
    fun getUniAppVersion(appName: String): Flow<Response<VersionBean>> = flow {
        emit(Response.Loading())
        try {
            val result = withContext(Dispatchers.IO) {
                getUniAppVersionResult(appName)
            }
            // Success is emitted only when the code passes isRightCode and data is non-null; a
            // right code with null data falls through to Error.
            if (isRightCode(result.code) && result.data != null) {
                emit(Response.Success(result.data!!))
            } else {
                emit(Response.Error(result.message))
            }
        } catch (e: Exception) {
            // Any exception becomes an Error with an empty message, so collectors always get a
            // terminal response after Loading.
            e.printStackTrace()
            emit(Response.Error(""))
        }
    }

    //查询宠物模式信息
    fun getPetModeInfo(deviceId: String): Flow<Response<SmartSceneItem>> = flow {
        emit(Response.Loading())
        try {
            val result = withContext(Dispatchers.IO) {
                getPetModeInfoResult(deviceId)
            }
            if (isRightCode(result.code) && result.data != null) {
                emit(Response.Success(result.data!!))
            } else {
                emit(Response.Error(result.message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emit(Response.Error(""))
        }
    }

    //打开关闭宠物模式
    fun switchPetMode(deviceId: String, on: Int, mode: Int): Flow<Response<Any>> = flow {
        // The emitted responses come from switchPetModeBlock, which runs inside this flow's
        // collector.
        switchPetModeBlock(deviceId, on, mode)
    }

    /**
     * 获取热泵机组支持的能力列表
     */
    fun getHeatPumpSupportFunction(deviceId: String): Flow<Response<HeatPumpSupportBean>> = flow {
        emit(Response.Loading())
        try {
            val result = withContext(Dispatchers.IO) {
                getHeatPumpSupportFunctionResult(deviceId)
            }
            if (isRightCode(result.code) && result.data != null) {
                emit(Response.Success(result.data!!))
            } else {
                emit(Response.Error(result.message))
            }
        } catch (e: Exception) {
            // Unlike the version and pet-mode requests, no Error is emitted here, so after an
            // exception the flow ends right after Loading.
            e.printStackTrace()
        }
    }

    /**
     * 更新设备别名
     */
    fun updateDeviceAlias(deviceId: String, name: String): Flow<Response<Any>> = flow {
        updateDeviceAliasBlock(deviceId, name)
    }

    /**
     * 注销设备
     */
    fun unbindDevice(deviceId: String): Flow<Response<Any>> = flow {
        unbindDeviceBlock(deviceId)
    }

    /**
     * 获取故障列表
     */
    fun getFaultLabel(faultCodes: List<String>, pk: String): Flow<Response<List<HeatPumpErrorBean>>> = flow {
        getFaultLabelBlock(faultCodes, pk)
    }

    /**
     * 获取经销商信息
     */
    fun getDealerInfo(deviceId: String): Flow<Response<DealerBindInfoBean>> = flow {
        emit(Response.Loading())
        try {
            val result = withContext(Dispatchers.IO) {
                getDealerInfoResult(deviceId)
            }
            // Only the code is checked here, so Success may carry null data.
            if (isRightCode(result.code)) {
                emit(Response.Success(result.data))
            } else {
                emit(Response.Error(result.message))
            }
        } catch (e: Exception) {
            // No Error is emitted on exception; collectors see only Loading before the flow
            // completes.
            e.printStackTrace()
        }
    }
}
