/*
 * Delegates to getRoomInfo with deviceId; no checks on the response happen here, so callers must
 * inspect it.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse
import com.elrorel.http.req.RoomInfo

suspend fun ApiRepository.getRoomInfoResult(deviceId: String): MyResponse<RoomInfo> {
    return apiService.getRoomInfo(deviceId)
}
