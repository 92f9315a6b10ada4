/*
 * Passes deviceId straight to apiService.getSmartPower and returns whatever it yields.
 */
package com.elrorel.smarthome.repository

suspend fun ApiRepository.fetchSmartPowerInfo(deviceId: String) =
    apiService.getSmartPower(deviceId)
