/*
 * Returns getPetModeStatus's response for deviceId directly; the result holds a single
 * SmartSceneItem, not a list.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse
import com.elrorel.smarthome.bean.scene.SmartSceneItem

suspend fun ApiRepository.getPetModeInfoResult(deviceId: String): MyResponse<SmartSceneItem> {
    return apiService.getPetModeStatus(deviceId)

}
