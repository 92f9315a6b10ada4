/*
 * Passes the query parameter map straight to apiService.commonQuery and returns its wrapped
 * response.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse
import com.elrorel.smarthome.bean.CommonQueryData

suspend fun ApiRepository.commonQueryResult(param:  Map<String, Any>): MyResponse<CommonQueryData> {
    return apiService.commonQuery(param)
}
