/*
 * Binds a device id to the daily electricity request, which is sent each time the object is
 * invoked.
 */
package com.elrorel.smarthome.repository

class ApiRepositoryGetDailyElectricityResult constructor(
    private val repository: ApiRepository,
    private val deviceId: String
) {
    suspend operator fun invoke() = repository.apiService.getDailyElectricity(
        deviceId
    )
}
