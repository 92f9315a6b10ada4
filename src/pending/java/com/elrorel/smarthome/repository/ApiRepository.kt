package com.elrorel.smarthome.repository

import com.dormelor.utils.FineNetUtils
import com.elrorel.device.VDevice
import com.elrorel.http.v2.ApiService
import com.elrorel.http.v2.MyRetrofit
import com.elrorel.smarthome.bean.SortDeviceRequest
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import zz.base.lib.log.Finelog

class ApiRepository {

    /**
     * The service is created on first use, so building a repository does no network setup.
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
        Finelog.d(e)
        return when (e) {
            is UnknownHostException -> "似乎与互联网断开连接了"
            is SocketTimeoutException -> "网络超时，请检查网络"
            is ConnectException -> "似乎与互联网断开连接了"
            else -> {
                //可能是未连接网络
                val isNetWorkConnected = FineNetUtils.isNetWorkConnected()
                // The text is the generic network error when the device reports a connection, and
                // the disconnected text otherwise.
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
        emit(Response.Loading())
        try {
            val result = withContext(Dispatchers.IO) {
                apiService.getDeviceList()
            }
            // Success is emitted only for an accepted code with non-null data. Any other result,
            // and any exception caught below, ends the flow after Loading with no Success or
            // Error, so collectors must not wait for a final state.
            if (isRightCode(result.code) && result.data != null) {
                val data = BindDeviceToVDevice().convert(result.data!!)
                emit(Response.Success(data))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     *  批量解绑设备
     */
    fun unbindDevices(deviceIds: Array<String>): Flow<Response<Any>> = flow {
        emit(Response.Loading())
        try {
            val result = withContext(Dispatchers.IO) {
                apiService.unbindDevices(deviceIds)
            }
            if (isRightCode(result.code)) {
                emit(Response.Success("解绑成功"))
            } else {
                emit(Response.Error(result.message))
            }
        } catch (e: java.lang.Exception) {
            emit(Response.Error("解绑失败"))
            e.printStackTrace()
        }
    }

    /**
     *  远程控制
     */
    fun remoteControl(params: Map<String, Any>): Flow<Any> = flow {
        try {
            val result = withContext(Dispatchers.IO) {
                apiService.remoteControl(params)
            }
            // This flow never emits Loading or Error. On a rejected code, null data or an
            // exception it completes empty.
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
            // The result is not checked and nothing follows Loading, so collectors see Loading as
            // the only emission even when the call succeeds.
            val result = withContext(Dispatchers.IO) {
                apiService.sortDevices(list)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Exactly one of data, error or isLoading carries meaning per subclass. The others stay at
     * their defaults: null, an empty string, or false.
     */
    abstract class Response<T>(
        val data: T? = null,
        val error: String = "",
        val isLoading: Boolean = false
    ) {

        class Success<T>(data: T) : Response<T>(data = data)

        class Loading<T> : Response<T>(isLoading = true)

        class Error<T>(error: String) : Response<T>(error = error)
    }

    /**
     * HTTP-style codes are accepted only when they equal 505 or 200. The string business codes are
     * checked separately through the extensions below.
     */
    fun isRightCode(code: Int): Boolean = code == RIGHT_CODE || code == 200

    companion object {
        //根据以下两点判断是否有效请求：
        //1、返回码： 200 或 505
        //2、返回的业务code为0000 或 0
        const val APP_SUCCESS = "0000"
        const val CAR_SUCCESS = "0"
        const val MESSAGE_SUCCESS = "00000"
        private const val RIGHT_CODE = 505

        fun String.isCarSuccess(): Boolean = this == CAR_SUCCESS
        fun String.isAppSuccess(): Boolean = this == APP_SUCCESS
        fun String.isMessageSuccess(): Boolean = this == MESSAGE_SUCCESS
    }


}
