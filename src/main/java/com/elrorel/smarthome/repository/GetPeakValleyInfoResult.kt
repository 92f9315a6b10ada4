/*
 * Forwards deviceId and dst unchanged to getNewPeakValley and returns that suspend call's
 * MyResponse as it is.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse
import com.elrorel.smarthome.bean.PeakValleyBean

suspend fun ApiRepository.getPeakValleyInfoResult(deviceId:String, dst:Int): MyResponse<PeakValleyBean> {
    return apiService.getNewPeakValley(deviceId, dst)
}
