/*
 * Builds a countdown schedule from a device and an hour value, then sends it through
 * createTimerResult on the IO dispatcher. It reports the outcome as a cold flow: Loading, then
 * either Success carrying the locally built schedule or Error.
 */
package com.elrorel.smarthome.repository

import com.elrorel.device.VDevice
import com.elrorel.smarthome.bean.AppSingleSchedule
import com.elrorel.smarthome.repository.ApiRepository.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun ApiRepository.createTimer(
    vDevice: VDevice,
    value: Float
): Flow<Response<Any>> = flow {
    // block 这里可以执行一个网络请求
    emit(Response.Loading())
    try {
        val appSingleSchedule = AppSingleSchedule()
        appSingleSchedule.deviceId = vDevice.deviceId
        appSingleSchedule.countdownHour = value
        // The operation is the opposite of the current power state: 0 when the device is on, 1
        // when it is off.
        appSingleSchedule.deviceOperate = if (vDevice.isPowerOn) 0 else 1
        // A value of 0 marks the timer as off.
        appSingleSchedule.on = value != 0.toFloat()
        appSingleSchedule.dst = vDevice.address
        val res = withContext(Dispatchers.IO) {
            //子线程执行网络请求
            this@createTimer.createTimerResult(appSingleSchedule)
        }
        if (isRightCode(res.code)) {
            //如果你请求成功服务器状态码给的success,那么我就把服务器返回的数据发射出去
            emit(
                Response.Success(appSingleSchedule)
            )
        } else {
            //返回成功但是状态码不是success(业务有关系)
            emit(Response.Error(res.message))
        }
    } catch (e: Exception) {
        emit(Response.Error("保存失败"))
    }
}
