/*
 * Sends the parameter map unchanged to the service transfer call.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse

suspend fun ApiRepository.transferOwnerResult(param: Map<String, String>): MyResponse<Any> = apiService.transferOwner(param)
