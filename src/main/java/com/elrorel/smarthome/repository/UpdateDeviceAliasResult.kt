/*
 * Passes alias-update parameters directly to the service and returns its raw response.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse

suspend fun ApiRepository.updateDeviceAliasResult(params: Map<String, Any>): MyResponse<Any> = apiService.updateDeviceAlias(params)
