/*
 * Builds the share request from the given deviceIds string with userTag fixed at 1, returning the
 * service's QR response.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse
import com.elrorel.smarthome.bean.QrBean

suspend fun ApiRepository.shareDevicesResult(deviceIds: String): MyResponse<QrBean> {
    val requestParams = mapOf(
        "deviceIds" to deviceIds,
        "userTag" to 1
    )
    return apiService.shareDevices(requestParams)
}
