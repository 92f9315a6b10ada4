/*
 * Passes the given parameters unchanged to the service unbind call.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse

suspend fun ApiRepository.unbindDeviceResult(params: Map<String, Any>): MyResponse<Any> = apiService.unbindDevice(params)
