/*
 * Invoking the object requests dealer info for the stored device id through the repository's
 * service.
 */
package com.elrorel.smarthome.repository

class ApiRepositoryGetDealerInfoResult constructor(
    private val repository: ApiRepository,
    private val deviceId: String
) {
    suspend operator fun invoke() = repository.apiService.getDealerInfo(deviceId)
}
