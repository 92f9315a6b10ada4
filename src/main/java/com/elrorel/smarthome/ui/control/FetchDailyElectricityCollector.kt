/*
 * Posts the day's electricity consumption, use time and curve support flag as one UI state when
 * the request succeeds.
 */
package com.elrorel.smarthome.ui.control

import com.elrorel.http.req.DailyElectricity
import com.elrorel.smarthome.repository.ApiRepository

import kotlinx.coroutines.flow.FlowCollector

class FetchDailyElectricityCollector(
    private val viewModel: ControlViewModelV2
) : FlowCollector<ApiRepository.Response<DailyElectricity>> {

    override suspend fun emit(value: ApiRepository.Response<DailyElectricity>) {
        when (value) {
            is ApiRepository.Response.Success -> {
                // A success with null data, and any error or loading response, is ignored, so the
                // last electricity state stays shown.
                value.data?.let {
                    viewModel._uiInfo.value = ControlViewModelV2.UIState.ElectricityState(
                        it.todayElectricityConsumption,
                        it.todayUseTime,
                        it.isSupportElectricCurve
                    )
                }
            }
            else -> {}
        }
    }
}
