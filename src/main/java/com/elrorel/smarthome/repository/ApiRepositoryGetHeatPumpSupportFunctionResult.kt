/*
 * Invoking the object requests the heat pump's supported functions for the stored device id.
 */
package com.elrorel.smarthome.repository

class ApiRepositoryGetHeatPumpSupportFunctionResult constructor(
    private val repository: ApiRepository,
    private val deviceId: String
) {
    suspend operator fun invoke() = repository.apiService.getHeatPumpSupportFunction(deviceId)
}
