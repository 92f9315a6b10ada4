/*
 * Wraps deviceId in a one-entry map keyed "deviceId" and sends it to getTransferOwnerQrCode.
 */
package com.elrorel.smarthome.repository

suspend fun ApiRepository.fetchTransferOwnerQrCode(deviceId: String) =
    apiService.getTransferOwnerQrCode(mapOf("deviceId" to deviceId))
