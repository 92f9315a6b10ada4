package com.elrorel.smarthome.repository

import com.elrorel.http.req.DailyElectricity
import com.elrorel.http.req.PeriodInfo
import com.elrorel.smarthome.bean.DeviceOtherInfo
import com.elrorel.smarthome.bean.ShareUserBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Each method returns a cold flow, so the request runs again for every collector. Each flow starts
 * by emitting Loading, then emits Success or Error.
 */
class ApiRepository {

    fun getDeviceInfo(deviceId: String): Flow<Response<DeviceOtherInfo>> = flow {
        // Loading is emitted before any network work, so a collector can show progress straight
        // away.
        emit(Response.Loading<DeviceOtherInfo>())
        try {
            // Only the request runs on the IO dispatcher. The emits stay outside withContext, so
            // they happen in the collector's context as Flow requires.
            val response = withContext(Dispatchers.IO) {
                getDeviceInfoResult(deviceId)
            }
            // A good code with null data still counts as Error, so Success always carries a
            // non-null payload.
            if (isRightCode(response.code) && response.data != null) {
                emit(Response.Success(response.data))
            } else {
                emit(Response.Error(response.message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getSharingList(deviceId: String): Flow<Response<List<ShareUserBean>>> = flow {
        emit(Response.Loading<List<ShareUserBean>>())
        try {
            val response = withContext(Dispatchers.IO) {
                getSharingListResult(deviceId)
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

    fun getDailyElectricity(deviceId: String): Flow<Response<DailyElectricity>> = flow {
        emit(Response.Loading<DailyElectricity>())
        try {
            val response = withContext(Dispatchers.IO) {
                getDailyElectricityResult(deviceId)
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

    fun getPeriodInfo(deviceId: String): Flow<Response<PeriodInfo>> = flow {
        emit(Response.Loading<PeriodInfo>())
        try {
            val response = withContext(Dispatchers.IO) {
                getPeriodInfoResult(deviceId)
            }
            if (isRightCode(response.code) && response.data != null) {
                emit(Response.Success(response.data))
            } else {
                emit(Response.Error(response.message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On an exception, this flow ends with an Error whose message is empty.
            emit(Response.Error(""))
        }
    }
}
