package com.elrorel.smarthome.repository

import com.elrorel.smarthome.bean.AppNextTimer
import com.elrorel.smarthome.bean.AppSingleSchedule
import com.elrorel.smarthome.bean.CustomerDevFuncsReq
import com.elrorel.smarthome.bean.NextTimer
import com.elrorel.smarthome.bean.OrderParams
import com.elrorel.http.req.SupportVoiceBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class ApiRepository {
    /**
     * getting timer status data
     */
    fun getTimerInfo(deviceId: String, dst: Int): Flow<AppNextTimer?> = flow {
        // Only the request runs inside withContext, and emit stays outside it, because a flow may
        // not emit from a different context than the collector's.
        val res = withContext(Dispatchers.IO) {
            val paramMap = HashMap<String, String>().apply {
                put("deviceId", deviceId.toString())
                put("dst", dst.toString())
            }
            IOTRequest(IOTParam.SERVER).create(IOTApi::class.java).getTimerInfo(paramMap)
        }
        // When the code is not right, the flow completes without emitting, so collectors get no
        // value. Request exceptions are not caught here and reach the collector.
        if (isRightCode(res.code)) emit(res.data)
    }

    /**
     * Each collect of this cold flow sends a new request.
     */
    fun getNextTimerInfo(deviceId: String, dst: Int): Flow<List<NextTimer>?> = flow {
        val res = withContext(Dispatchers.IO) {
            val paramMap = HashMap<String, String>().apply {
                put("deviceId", deviceId.toString())
                put("dst", dst.toString())
            }
            IOTRequest(IOTParam.SERVER).create(IOTApi::class.java).getNextTimerInfo(paramMap)
        }
        if (isRightCode(res.code)) emit(res.data)
    }

    fun getSingleSchedule(deviceId: String, dst: Int): Flow<AppSingleSchedule?> = flow {
        try {
            val res = withContext(Dispatchers.IO) {
                val paramMap = HashMap<String, String>().apply {
                    put("deviceId", deviceId.toString())
                    put("dst", dst.toString())
                }
                IOTRequest(IOTParam.SERVER).create(IOTApi::class.java).getSingleSchedule(paramMap)
            }
            // res.data may be null even when the code is right, and it is still emitted.
            if (isRightCode(res.code)) emit(res.data)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun getScheduleList(deviceId: String, dst: Int): Flow<ArrayList<OrderParams?>?> = flow {
        try {
            val res = withContext(Dispatchers.IO) {
                val paramMap = HashMap<String, String>().apply {
                    put("deviceId", deviceId.toString())
                    put("dst", dst.toString())
                }
                IOTRequest(IOTParam.SERVER).create(IOTApi::class.java).getScheduleList(paramMap)
            }
            if (isRightCode(res.code)) emit(res.data)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun getVoiceSupport(deviceId: String): Flow<SupportVoiceBean?> = flow {
        val res = withContext(Dispatchers.IO) {
            val paramMap = java.util.HashMap<String, String>().apply {
                put("deviceId", deviceId.toString())
            }
            IOTRequest(IOTParam.SERVER).create(IOTApi::class.java)
                .getVoiceSupport(paramMap)
        }
        // Unlike the timer calls, null data is dropped here, so this flow never emits null.
        if (isRightCode(res.code) && res.data != null) {
            emit(res.data)
        }
    }
    /**
     * getting custom feature device functions
     */
    fun getCustomFunc(deviceId: String, dst: Int): Flow<Response<CustomerDevFuncsReq>> = flow {
        try {
            val res = withContext(Dispatchers.IO) {
                IOTRequest(IOTParam.SERVER).create(IOTApi::class.java)
                    .getCustumFunc(
                        GetLightReq().apply {
                            this.pid = deviceId
                            // The dst argument is sent as devTbl in the request body, not as a
                            // query parameter.
                            devTbl = dst
                        }
                    )
            }
            if (isRightCode(res.code)) emit(Response.Success(res.data))
        } catch (ex: Exception) {
            ex.printStackTrace()
            // An exception during the request reaches the collector as Response.Error with an
            // empty message; a non-right code emits nothing.
            emit(Response.Error(""))
        }
    }

}
