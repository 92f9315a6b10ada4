/*
 * Invoking the object sends the stored parameter map to the service's fault label request.
 */
package com.elrorel.smarthome.repository

class ApiRepositoryGetFaultLabelResult constructor(
    private val repository: ApiRepository,
    private val params: Map<String, Any>
) {
    suspend operator fun invoke() = repository.apiService.getFaultLabels(params)
}
