/*
 * Wraps one API call so that invoking the object fetches the custom function for a fixed device id
 * and dst.
 */
package com.elrorel.smarthome.repository

class ApiRepositoryGetCustomFuncResult constructor(
    private val repository: ApiRepository,
    private val deviceId: String,
    private val dst: Int,
) {
    suspend operator fun invoke() = repository.apiService.getCustomFunc(
        deviceId,
        dst
    )

}
