/*
 * Requests the ShareUserBean list for deviceId via getSharingList and returns its MyResponse
 * directly, unmodified.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse
import com.elrorel.smarthome.bean.ShareUserBean

suspend fun ApiRepository.getSharingListResult(deviceId: String): MyResponse<List<ShareUserBean>> {
    return apiService.getSharingList(deviceId)
}
