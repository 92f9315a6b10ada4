/*
 * Forwards appName unchanged to apiService.getUniAppVersion and returns its result.
 */
package com.elrorel.smarthome.repository

suspend fun ApiRepository.fetchUniAppVersion(appName: String) =
    apiService.getUniAppVersion(appName)
