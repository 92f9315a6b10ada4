/*
 * Invoking it fetches the device list and always passes true to the service.
 */
package com.elrorel.smarthome.repository

class ApiRepositoryGetDeviceListResult constructor(
    private val repository: ApiRepository
) {
    suspend operator fun invoke() = repository.apiService.getDeviceList(true)
}
