package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse
import com.elrorel.smarthome.bean.CommonControlResp
import com.elrorel.smarthome.bean.CommonQueryBean

/**
 * 透传json，通过uart
 */
suspend fun ApiRepository.throughJson2UartResult(
    queryBean: CommonQueryBean,
): MyResponse<CommonControlResp> =
     apiService.throughQuery(queryBean)
