/*
 * Passes deviceId and dst to getScheduleList; the result is typed as java.util.ArrayList, so
 * callers receive a mutable list.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse
import com.elrorel.smarthome.bean.OrderParams
import java.util.ArrayList

suspend fun ApiRepository.getScheduleListResult(deviceId: String, dst: Int): MyResponse<ArrayList<OrderParams>> {
    return apiService.getScheduleList(deviceId, dst)
}
