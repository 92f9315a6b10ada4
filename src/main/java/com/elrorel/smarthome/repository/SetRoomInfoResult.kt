/*
 * Forwards the mutable room parameter map to setRoomInfo and returns its raw response.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse

internal suspend inline fun setRoomInfoResult(repository: ApiRepository, params: MutableMap<String, Any>): MyResponse<Any> {
    return repository.apiService.setRoomInfo(params)
}
