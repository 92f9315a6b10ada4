/*
 * Wraps backend calls of the smart-home app in cold Kotlin Flows, so each collection of a returned
 * flow runs its request again on Dispatchers.IO and turns the result into values a UI can observe.
 * Most methods take one path: optionally emit Response.Loading, run an ApiService call or an
 * invoked helper inside withContext, test the status code with isRightCode, then emit
 * Response.Success or Response.Error. Most methods catch exceptions and print them; some then emit
 * an Error built by getExceptionPrompt or from fixed text, and others emit nothing more. The only
 * shared state is the lazily built apiService and the fixed error text. The companion holds the
 * accepted codes and string checks for business result codes.
 */
package com.elrorel.smarthome.repository

import com.dormelor.utils.FineNetUtils
import com.elrorel.device.VDevice
import com.elrorel.http.req.AISceneInfo
import com.elrorel.http.req.AiCtlResp
import com.elrorel.http.req.DailyElectricity
import com.elrorel.http.req.DealerBindInfoBean
import com.elrorel.http.req.HeatPumpErrorBean
import com.elrorel.http.req.PeriodInfo
import com.elrorel.http.req.RoomInfo
import com.elrorel.http.req.SupportVoiceBean
import com.elrorel.http.v2.ApiService
import com.elrorel.http.v2.MyRetrofit
import com.elrorel.smarthome.bean.AICleanProgress
import com.elrorel.smarthome.bean.AICleanPrompt
import com.elrorel.smarthome.bean.AICleanResp
import com.elrorel.smarthome.bean.AppNextTimer
import com.elrorel.smarthome.bean.AppSingleSchedule
import com.elrorel.smarthome.bean.CommonControlBean
import com.elrorel.smarthome.bean.CommonQueryBean
import com.elrorel.smarthome.bean.CommonQueryData
import com.elrorel.smarthome.bean.CustomerDevFuncsReq
import com.elrorel.smarthome.bean.DeviceOtherInfo
import com.elrorel.smarthome.bean.HeatPumpSupportBean
import com.elrorel.smarthome.bean.NextTimer
import com.elrorel.smarthome.bean.OrderParams
import com.elrorel.smarthome.bean.PeakValleyBean
import com.elrorel.smarthome.bean.QrBean
import com.elrorel.smarthome.bean.ShareUserBean
import com.elrorel.smarthome.bean.SmartPower
import com.elrorel.smarthome.bean.SortDeviceRequest
import com.elrorel.smarthome.bean.VersionBean
import com.elrorel.smarthome.bean.scene.SceneItemV2
import com.elrorel.smarthome.bean.scene.SceneRecommend
import com.elrorel.smarthome.bean.scene.SmartSceneItem
import com.elrorel.smarthome.bean.voice.VoiceInfo
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import zz.base.lib.log.Finelog

class ApiRepository {

    /**
     * Built on first access through Kotlin's default synchronized lazy, so one ApiService instance
     * is created even if several coroutines touch it first at the same time, and every later call
     * reuses it.
     */
    val apiService: ApiService by lazy { MyRetrofit().create(ApiService::class.java) }

    /**
     * 网络异常提示
     */
    private val networkErrorInfo = "网络异常，请稍后再试"

    /**
     * 获取异常信息
     */
    private fun getExceptionPrompt(e: Throwable):String{
        // The exception is logged before it is classified, so the log keeps the real error while
        // callers only get a short prompt.
        Finelog.d(e)
        // UnknownHostException and ConnectException share the disconnected prompt and a timeout
        // gets its own prompt. Every other exception type is decided by the live connectivity
        // check below.
        return when (e) {
            is UnknownHostException -> "似乎与互联网断开连接了"
            is SocketTimeoutException -> "网络超时，请检查网络"
            is ConnectException -> "似乎与互联网断开连接了"
            else -> {
                //可能是未连接网络
                val isNetWorkConnected = FineNetUtils.isNetWorkConnected()
                // A connected device means the failure came from somewhere other than the link, so
                // the generic networkErrorInfo text is returned. Example: an IllegalStateException
                // while the network is up yields networkErrorInfo, and the same exception while
                // offline yields the disconnected prompt.
                if (isNetWorkConnected) {
                    networkErrorInfo
                } else {
                    "似乎与互联网断开连接了"
                }
            }
        }
    }

    /**
     * 获取设备列表
     */
    fun getDeviceList(): Flow<Response<List<VDevice>>> = flow {
        // Loading goes out before any IO, so collectors can show progress while the request is
        // pending.
        emit(Response.Loading())
        try {
            // Only the request runs on the IO dispatcher; emit stays outside withContext because a
            // Flow must emit from the collector's own context, and emitting inside withContext
            // throws an IllegalStateException. The same split is used by every request method
            // below.
            val result = withContext(Dispatchers.IO) {
                ApiRepositoryGetDeviceListResult(this@ApiRepository)()
            }
            // Success is emitted only for an accepted code with non-null data. Any other result,
            // and any exception caught below, ends the flow after Loading with an Error.
            if (isRightCode(result.code) && result.data != null) {
                // The server's list is converted into VDevice objects here, on the collector's
                // context rather than on IO. The non-null assertion relies on the check just
                // above.
                val data = BindDeviceToVDevice().convert(result.data!!)
                emit(Response.Success(data))
            } else {
                emit(Response.Error(result.message))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // Unlike most methods in this class, the exception text comes from getExceptionPrompt,
            // so the user sees a connection-specific message.
            emit(Response.Error(getExceptionPrompt(e)))
        }
    }

    /**
     *  批量解绑设备
     */
    fun unbindDevices(deviceIds: Array<String>): Flow<Response<Any>> = flow {
        emit(Response.Loading())
        try {
            val result = withContext(Dispatchers.IO) {
                // The whole id array is sent in one request, so a single status code covers the
                // whole batch.
                unbindDevicesResult(deviceIds)
            }
            // Only the status code is checked; the response data is ignored, and success carries a
            // fixed text instead.
            if (isRightCode(result.code)) {
                emit(Response.Success("解绑成功"))
            } else {
                emit(Response.Error(result.message))
            }
        } catch (e: java.lang.Exception) {
            // Any exception yields a fixed failure text rather than the connectivity prompt. The
            // Error is emitted before the stack trace is printed.
            emit(Response.Error("解绑失败"))
            e.printStackTrace()
        }
    }

    /**
     *  远程控制
     */
    fun remoteControl(params: Map<String, Any>): Flow<Any> = flow {
        // No Loading or Error is ever emitted. Collectors receive the raw data only for an
        // accepted code with non-null data; on any other outcome the flow completes empty.
        try {
            val result = withContext(Dispatchers.IO) {
                apiService.remoteControl(params)
            }
            if (isRightCode(result.code) && result.data != null) {
                emit(result.data)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     *  排序设备
     */
    fun sortDevices(list: List<SortDeviceRequest>): Flow<Response<Any>> = flow {
        emit(Response.Loading())
        try {
            val result = withContext(Dispatchers.IO) {
                apiService.sortDevices(list)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     * getting timer status data
     */
    fun getTimerInfo(deviceId: String, dst: Int): Flow<AppNextTimer?> = flow {
        // There is no try here, so a network exception reaches the collector instead of being
        // printed and swallowed.
        val res = withContext(Dispatchers.IO) {
            val paramMap = HashMap<String, String>().apply {
                put("deviceId", deviceId.toString())
                put("dst", dst.toString())
            }
            fetchTimerInfo(deviceId, dst)
        }
        // On an accepted code the data is emitted even when it is null, which the nullable element
        // type allows. On a rejected code the flow completes without a value.
        if (isRightCode(res.code)) emit(res.data)
    }

    fun getNextTimerInfo(deviceId: String, dst: Int): Flow<List<NextTimer>?> = flow {
        // Like getTimerInfo, this has no try, so exceptions propagate to whoever collects.
        val res = withContext(Dispatchers.IO) {
            val paramMap = HashMap<String, String>().apply {
                put("deviceId", deviceId.toString())
                put("dst", dst.toString())
            }
            getNextTimerInfoResult(deviceId, dst)
        }
        // Emits a possibly null list on an accepted code and nothing otherwise.
        if (isRightCode(res.code)) emit(res.data)
    }

    fun getSingleSchedule(deviceId: String, dst: Int): Flow<AppSingleSchedule?> = flow {
        // Exceptions are caught and printed, so a failure ends the flow with no value at all.
        try {
            val res = withContext(Dispatchers.IO) {
                val paramMap = HashMap<String, String>().apply {
                    put("deviceId", deviceId.toString())
                    put("dst", dst.toString())
                }
                fetchSingleSchedule(deviceId, dst)
            }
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
                getScheduleListResult(deviceId, dst)
            }
            // The result is copied into a fresh ArrayList of nullable items, and null data emits
            // null rather than an empty list. Example: data holding two items emits a new two-item
            // ArrayList.
            if (isRightCode(res.code)) emit(res.data?.let { ArrayList<OrderParams?>(it) })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun getVoiceSupport(deviceId: String): Flow<SupportVoiceBean?> = flow {
        // No try, so exceptions reach the collector.
        val res = withContext(Dispatchers.IO) {
            val paramMap = java.util.HashMap<String, String>().apply {
                put("deviceId", deviceId.toString())
            }
            fetchVoiceSupport(deviceId)
        }
        // Both an accepted code and non-null data are required; otherwise the flow completes
        // empty.
        if (isRightCode(res.code) && res.data != null) {
            emit(res.data)
        }
    }
    /**
     * getting custom feature device functions
     */
    fun getCustomFunc(deviceId: String, dst: Int): Flow<Response<CustomerDevFuncsReq>> = flow {
        // No Loading is emitted. An accepted code emits Success even when data is null, and a
        // rejected code emits nothing. Only an exception produces an Error, and its message is
        // empty.
        try {
            val res = withContext(Dispatchers.IO) {
                ApiRepositoryGetCustomFuncResult(this@ApiRepository, deviceId, dst)()
            }
            if (isRightCode(res.code)) emit(Response.Success(res.data))
        } catch (ex: Exception) {
            ex.printStackTrace()
            emit(Response.Error(""))
        }
    }

    fun setCustomFunc(customerDevFuncsReq: CustomerDevFuncsReq): Flow<Response<Any>> = flow {
        emit(Response.Loading())
        try {
            val myResult = withContext(Dispatchers.IO) {
                setCustomFuncResult(this@ApiRepository, customerDevFuncsReq)
            }
            if (isRightCode(myResult.code)) {
                // Success carries the numeric status code (200 or 505) instead of a payload.
                emit(Response.Success(myResult.code))
            } else {
                emit(Response.Error(myResult.message))
            }
        } catch (e: Exception) {
            // Any exception maps to a fixed save-failure text.
            emit(Response.Error("保存失败"))
        }
    }


    fun deleteTimer(deviceId: String, dst: Int): Flow<Response<Any>> = flow {
        emit(Response.Loading())
        try {
            val myResult = withContext(Dispatchers.IO) {
                deleteTimerResult(deviceId, dst)
            }
            if (isRightCode(myResult.code)) {
                // As in setCustomFunc, Success holds the status code, not server data.
                emit(Response.Success(myResult.code))
            } else {
                emit(Response.Error(myResult.message))
            }
        } catch (e: Exception) {
            // Any exception maps to a fixed delete-failure text.
            emit(Response.Error("删除失败"))
        }
    }

    fun getRecommendList() : Flow<Response<SceneRecommend>> = flow {
        // No Loading and no Error are emitted. Collectors see either one Success or nothing.
        try {
            val myResult = withContext(Dispatchers.IO) {
                getRecommendListResult()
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
        // A rejected code or null data emits an Error. An exception is only printed, so the last
        // value a collector holds stays Loading.
        emit(Response.Loading())
        try {
            val myResult = withContext(Dispatchers.IO) {
                getSceneListResult()
            }
            if (isRightCode(myResult.code) && myResult.data != null) {
                myResult.data?.let {
                    emit(Response.Success(it))
                }
            } else {
                emit(Response.Error(myResult.message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 执行手动场景 */
    fun executeManualScene(sceneId: String): Flow<Response<Any>> = flow {
        emit(Response.Loading())
        try {
            val json = withContext(Dispatchers.IO) {
                fetchManualSceneResult(sceneId)
            }
            // Only the code decides the outcome; success carries a fixed text.
            if (isRightCode(json.code)) {
                emit(Response.Success("执行成功"))
            } else {
                emit(Response.Error(json.message))
            }
        } catch (e: Exception) {
            // The Error is emitted before the trace is printed, with a fixed execution-failure
            // text.
            emit(Response.Error("执行失败"))
            e.printStackTrace()
        }
    }

    /** 自动场景开关 */
    fun autoSceneOnOff(sceneId: String, state: Int): Flow<Response<Any>> = flow {
        emit(Response.Loading())
        try {
            val json = withContext(Dispatchers.IO) {
                // The state value is passed through as given, with no range check here.
                autoSceneOnOffResult(sceneId, state)
            }
            if (isRightCode(json.code)) {
                // Success and the exception Error both carry an empty string, so collectors should
                // tell them apart by subclass, not by message.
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
                // All ids go in one request; one status code decides the result for the whole set.
                deleteScenesResult(sceneIds)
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
                fetchPlaceSceneResult(sceneId)
            }
            // Same handling as executeManualScene, but for the home-level scene request.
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

    fun shareDevices(deviceIds: String): Flow<Response<QrBean>> {
        return flow {
            emit(Response.Loading())
            try {
                val result = withContext(Dispatchers.IO) {
                    shareDevicesResult(deviceIds)
                }
                if (isRightCode(result.code)) {
                    // Success is emitted on an accepted code even if the QR data is null.
                    emit(Response.Success(result.data))
                } else {
                    emit(Response.Error<QrBean>(result.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // An exception always gets the fixed networkErrorInfo text, without the
                // connectivity check that getExceptionPrompt would make.
                emit(Response.Error<QrBean>(networkErrorInfo))
            }
        }
    }

    fun getVoiceInfo(deviceId: String): Flow<Response<VoiceInfo>> {
        return flow {
            // No Loading is emitted, and failures of any kind leave the flow empty.
            try {
                val result = withContext(Dispatchers.IO) {
                    fetchVoiceInfo(deviceId)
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
                // Same pattern as getVoiceInfo: a Success only when the code is accepted and data
                // is present.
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
                // Emits a single Success or nothing; exceptions are printed only.
                val result = withContext(Dispatchers.IO) { fetchSmartPowerInfo(deviceId) }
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
                val result = withContext(Dispatchers.IO) { fetchAICtlInfoResult(deviceId, dst) }
                // The early return ends the flow with no emission when the code is rejected or the
                // data is null.
                if (!isRightCode(result.code) || result.data == null) {
                    return@flow
                }
                emit(Response.Success(result.data))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setAICtl(param: Map<String, Any>, sendValue: Int): Flow<Response<Any>> {
        return flow {
            emit(Response.Loading())
            try {
                // sendValue is passed before the parameter map.
                val response = withContext(Dispatchers.IO) { sendAiCtl(sendValue, param) }
                if (isRightCode(response.code)) {
                    emit(Response.Success(""))
                } else {
                    emit(Response.Error(response.message))
                }
            } catch (e: Exception) {
                // An exception is printed only, so the collector's last value stays Loading.
                e.printStackTrace()
            }
        }
    }


    fun getAISleepInfo(deviceId: String, dst: Int): Flow<Response<AiCtlResp>> {
        return flow {
            try {
                val response =
                    withContext(Dispatchers.IO) { apiService.getAISleepInfo(deviceId, dst) }
                // The nested checks need both an accepted code and non-null data before anything
                // is emitted.
                if (isRightCode(response.code)) {
                    if (response.data != null) {
                        emit(Response.Success(response.data))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    fun setAISleep(param: Map<String, Any>, sendValue: Int): Flow<Response<Any>> {
        return flow {
            emit(Response.Loading())
            try {
                val response =
                    withContext(Dispatchers.IO) { setAISleepResult(sendValue, this@ApiRepository, param) }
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
                // Data must be non-null for Success; a null payload under an accepted code still
                // emits an Error with the server message.
                if (isRightCode(response.code) && response.data != null) {
                    emit(Response.Success(response.data))
                } else {
                    emit(Response.Error(response.message))
                }
            } catch (e: Exception) {
                // An exception leaves Loading as the last value.
                e.printStackTrace()
            }
        }
    }

    /**
     * 生成转移所有权的二维码
     */
    fun getTransferOwnerQrCode(deviceId: String): Flow<Response<QrBean>> = flow {
        emit(Response.Loading())
        try {
            val response = withContext(Dispatchers.IO) {
                fetchTransferOwnerQrCode(deviceId)
            }
            // 请求接口成功
            if (isRightCode(response.code) && response.data != null) {
                // Success requires non-null QR data; a null payload falls to the Error branch.
                emit(Response.Success(response.data))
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
        // The data of a success is not used; collectors get an empty-string Success.
        emit(Response.Loading())
        try {
            val response = withContext(Dispatchers.IO) {
                setAIGoodAirResult(this@ApiRepository, param)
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
        // Null scene data under an accepted code emits Error(response.message), not an empty
        // Success.
        emit(Response.Loading())
        try {
            val response = withContext(Dispatchers.IO) {
                fetchAiSceneInfoResult(deviceId)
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
                // The request map always holds exactly three keys: deviceId, mode and on.
                setAiSceneResult(this@ApiRepository, mapOf("deviceId" to deviceId, "mode" to mode, "on" to on))
            }
            if (isRightCode(response.code)) {
                emit(Response.Success(""))
            } else {
                emit(Response.Error(response.message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Unlike the getter above, a thrown exception still emits an Error, with the
            // connectivity-specific prompt.
            emit(Response.Error(getExceptionPrompt(e)))
        }
    }

    /**
     * 获取房间位置和面积
     */
    fun getRoomInfo(deviceId: String): Flow<Response<RoomInfo>> = flow {
        // A failure before any response leaves Loading as the last value; only server replies
        // produce an Error.
        emit(Response.Loading())
        try {
            val response = withContext(Dispatchers.IO) {
                getRoomInfoResult(deviceId)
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
                // Only non-null arguments are added to the map. Example: location 2 with area null
                // sends deviceId and location only, so the server receives no area key.
                setRoomInfoResult(this@ApiRepository, mutableMapOf<String, Any>("deviceId" to deviceId).apply {
                    location?.let { put("location", it) }
                    area?.let { put("area", it) }
                })
            }
            if (isRightCode(response.code)) {
                emit(Response.Success(""))
            } else {
                emit(Response.Error(response.message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception emits an Error through getExceptionPrompt, matching setAiScene.
            emit(Response.Error(getExceptionPrompt(e)))
        }
    }

    fun getDeviceInfo(deviceId: String): Flow<Response<DeviceOtherInfo>> = flow {
        // The explicit type argument fixes Loading to the flow's element type.
        emit(Response.Loading<DeviceOtherInfo>())
        try {
            val response = withContext(Dispatchers.IO) {
                // The object built here is invoked at once, so each collection makes a fresh call.
                ApiRepositoryGetDeviceInfoResult(this@ApiRepository, deviceId)()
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

    fun getSharingList(deviceId: String): Flow<Response<List<ShareUserBean>>> = flow {
        emit(Response.Loading<List<ShareUserBean>>())
        try {
            val response = withContext(Dispatchers.IO) {
                getSharingListResult(deviceId)
            }
            // A null list under an accepted code is treated as an Error, not as an empty list.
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
                ApiRepositoryGetDailyElectricityResult(this@ApiRepository, deviceId)()
            }
            // Success needs both an accepted code and non-null data.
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
            // An exception emits an Error with an empty message, so the collector always gets a
            // value after Loading.
            emit(Response.Error(""))
        }
    }

    fun getUniAppVersion(appName: String): Flow<Response<VersionBean>> = flow {
        emit(Response.Loading())
        try {
            val result = withContext(Dispatchers.IO) {
                fetchUniAppVersion(appName)
            }
            if (isRightCode(result.code) && result.data != null) {
                // The non-null assertion relies on the null check in the same condition.
                emit(Response.Success(result.data!!))
            } else {
                emit(Response.Error(result.message))
            }
        } catch (e: Exception) {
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
            // As with getUniAppVersion, an exception still emits an Error with an empty message.
            emit(Response.Error(""))
        }
    }

    //打开关闭宠物模式
    fun switchPetMode(deviceId: String, on: Int, mode: Int): Flow<Response<Any>> = flow {
        // All values come from switchPetModeFlow; emitAll collects it in this flow, so it starts
        // only when the returned flow is collected.
        emitAll(switchPetModeFlow(deviceId, on, mode))
    }

    /**
     * 获取热泵机组支持的能力列表
     */
    fun getHeatPumpSupportFunction(deviceId: String): Flow<Response<HeatPumpSupportBean>> = flow {
        emit(Response.Loading())
        try {
            val result = withContext(Dispatchers.IO) {
                ApiRepositoryGetHeatPumpSupportFunctionResult(this@ApiRepository, deviceId)()
            }
            if (isRightCode(result.code) && result.data != null) {
                // The non-null assertion relies on the check just above. An exception leaves
                // Loading as the last value.
                emit(Response.Success(result.data!!))
            } else {
                emit(Response.Error(result.message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 更新设备别名
     */
    fun updateDeviceAlias(deviceId: String, name: String): Flow<Response<Any>> = flow {
        updateDeviceAliasFlow(deviceId, name, this@ApiRepository)
    }


    /**
     * 获取故障列表
     */
    fun getFaultLabel(faultCodes: List<String>, pk: String): Flow<Response<List<HeatPumpErrorBean>>> = flow {
        // The flow's own collector is handed to the invoked object, so any value it emits goes
        // straight to this flow's collector.
        ApiRepositoryGetFaultLabel(faultCodes, pk, this@ApiRepository)(this)
    }

    /**
     * 获取经销商信息
     */
    fun getDealerInfo(deviceId: String): Flow<Response<DealerBindInfoBean>> = flow {
        emit(Response.Loading())
        try {
            val result = withContext(Dispatchers.IO) {
                ApiRepositoryGetDealerInfoResult(this@ApiRepository, deviceId)()
            }
            // Success is emitted on an accepted code even when the dealer data is null.
            if (isRightCode(result.code)) {
                emit(Response.Success(result.data))
            } else {
                emit(Response.Error(result.message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * One of two overloads; this one sends a control bean, the other a query bean, with identical
     * result handling.
     */
    fun throughJson2Uart(controlBean: CommonControlBean): Flow<Response<Any>> = flow {
        emit(Response.Loading())
        try {
            val result = withContext(Dispatchers.IO) {
                throughJson2UartResult(controlBean)
            }

            if (isRightCode(result.code)) {
                // The server data is not forwarded; a successful send is signalled by an
                // empty-string Success.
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
     * The query overload; its result handling matches the control overload above.
     */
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

    fun executeAIClean(
        deviceId: String,
        mode: Int,
        aqi: Int?
    ): Flow<Response<AICleanResp>> = flow { emitAICleanFlow(this, deviceId, mode, aqi) }

    fun getAICleanProgress(deviceId: String): Flow<Response<AICleanProgress>> = flow {
        emit(Response.Loading())
        try {
            val result = withContext(Dispatchers.IO) {
                fetchAICleanProgressResult(deviceId)
            }

            if (isRightCode(result.code)) {
                // Data may be null here, since only the code is checked before Success.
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
                fetchAICleanPromptResult(deviceId)
            }

            // Unlike getAICleanProgress, this also requires non-null data; otherwise the server
            // message goes out as an Error.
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
     * The result type seen by collectors. It is covariant in T, so subclasses can be emitted where
     * a more general element type is expected. Every subclass except ErrorWithCode carries code
     * 200, so a collector must check the subclass, not the code, to tell success from failure.
     */
    sealed class Response<out T>(val data: T?, val message: String, val code: Int) {
        /**
         * Its data is non-null only when the caller passes non-null data, which several methods
         * above do not ensure.
         */
        class Success<T>(data: T) : Response<T>(data, "", 200)
        /**
         * Holds no data and an empty message.
         */
        class Empty<T> : Response<T>(null, "", 200)
        /**
         * Carries neither data nor message and only signals that a request is in flight.
         */
        class Loading<T> : Response<T>(null, "", 200)
        /**
         * Carries code 200 despite being an error, so only its type and message mark the failure.
         */
        class Error<T>(message: String) : Response<T>(null, message, 200)
        /**
         * The only subclass whose code differs from 200, and its message is always empty.
         */
        class ErrorWithCode<T>(code: Int) : Response<T>(null, "", code)
    }

    /**
     * Accepts exactly 200 and 505. Example: 200 and 505 pass, while 404 or 0 fail and lead to the
     * Error or empty branches above.
     */
    fun isRightCode(code: Int): Boolean = code == RIGHT_CODE || code == 200

    /**
     * Holds the accepted HTTP code and the business success codes, which are checked as exact
     * string matches.
     */
    companion object {
        //根据以下两点判断是否有效请求：
        //1、返回码： 200 或 505
        //2、返回的业务code为0000 或 0
        const val APP_SUCCESS = "0000"
        /**
         * The check is exact string equality, so "0" passes isCarSuccess while "00" or "0000" do
         * not.
         */
        const val CAR_SUCCESS = "0"
        const val MESSAGE_SUCCESS = "00000"
        /**
         * Private, so other classes reach it only through isRightCode.
         */
        private const val RIGHT_CODE = 505

        /**
         * Each helper compares the whole string with one constant. Example: "0000".isAppSuccess()
         * is true, but "0000".isCarSuccess() and "0000".isMessageSuccess() are false.
         */
        fun String.isCarSuccess(): Boolean = this == CAR_SUCCESS
        fun String.isAppSuccess(): Boolean = this == APP_SUCCESS
        fun String.isMessageSuccess(): Boolean = this == MESSAGE_SUCCESS
    }


}
