/*
 * Passes the parameter map to setAIGoodAir unchanged and returns the raw response.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse

internal suspend inline fun setAIGoodAirResult(repository: ApiRepository, param: Map<String, Any>): MyResponse<Any> {
    return repository.apiService.setAIGoodAir(param)
}
