/*
 * Sends a CustomerDevFuncsReq body to setCustomFunc and returns the raw response for the caller to
 * check.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse
import com.elrorel.smarthome.bean.CustomerDevFuncsReq

internal suspend inline fun setCustomFuncResult(repository: ApiRepository, req: CustomerDevFuncsReq): MyResponse<Any> {
    return repository.apiService.setCustomFunc(req)
}
