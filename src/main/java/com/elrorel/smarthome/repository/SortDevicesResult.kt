/*
 * Forwards the device order list to the service's sort call unchanged.
 */
package com.elrorel.smarthome.repository

import com.elrorel.smarthome.bean.SortDeviceRequest

suspend fun ApiRepository.sortDevicesResult(devicesOrder: List<SortDeviceRequest>) =
    apiService.sortDevices(devicesOrder)
