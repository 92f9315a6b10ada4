/*
 * Puts the device id array under the key deviceIds and sends it to the batch unbind call.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse

suspend fun ApiRepository.unbindDevicesResult(deviceIds: Array<String>): MyResponse<Any> {
    val param = mapOf(
            "deviceIds" to deviceIds
    )
    return apiService.unbindDevices(param)
}
