/*
 * Two overloads send either a control bean or a query bean to different service calls; both return
 * a MyResponse of CommonControlResp.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse
import com.elrorel.smarthome.bean.CommonControlBean
import com.elrorel.smarthome.bean.CommonControlResp
import com.elrorel.smarthome.bean.CommonQueryBean

/**
 * Control overload; the query overload below calls throughQuery instead.
 */
suspend fun ApiRepository.throughJson2UartResult(controlBean: CommonControlBean): MyResponse<CommonControlResp> {
    return apiService.throughJson2Uart(controlBean)
}

/**
 * 透传json，通过uart
 */
suspend fun ApiRepository.throughJson2UartResult(
    queryBean: CommonQueryBean,
): MyResponse<CommonControlResp> =
     apiService.throughQuery(queryBean)
