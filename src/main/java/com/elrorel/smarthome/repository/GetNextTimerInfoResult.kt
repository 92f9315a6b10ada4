/*
 * Extension on ApiRepository that passes deviceId and dst straight to getDeviceNextCronV2 and
 * returns its response untouched.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse
import com.elrorel.smarthome.bean.NextTimer

suspend fun ApiRepository.getNextTimerInfoResult(deviceId:String, dst:Int): MyResponse<List<NextTimer>> {
    return apiService.getDeviceNextCronV2(deviceId, dst)
}
