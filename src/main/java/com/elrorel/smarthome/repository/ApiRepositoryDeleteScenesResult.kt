/*
 * Wraps the scene id array under the key sceneIds and sends it to apiService.deleteScenes.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse

suspend fun ApiRepository.deleteScenesResult(arrayString: Array<String>): MyResponse<Any> {
    val param = mapOf("sceneIds" to arrayString)
    return apiService.deleteScenes(param)
}
