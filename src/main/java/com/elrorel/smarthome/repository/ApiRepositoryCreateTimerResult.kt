/*
 * Sends the schedule request to apiService.createSingleSchedule; createTimer calls this on the IO
 * dispatcher.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse
import com.elrorel.smarthome.bean.AppSingleSchedule

suspend fun ApiRepository.createTimerResult(appSingleScheduleReq: AppSingleSchedule): MyResponse<AppSingleSchedule> {
    return  apiService.createSingleSchedule(appSingleScheduleReq)
}
