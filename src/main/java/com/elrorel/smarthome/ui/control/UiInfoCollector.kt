/*
 * Sends each ControlViewModelV2 UI state to the matching ControlFragmentV2 update. These cover
 * loading, success and error feedback, daily electricity, the next power timers, the schedule,
 * serial-number scan guidance and tips, smart scene support, single scene items, and AI clean
 * prompts. Any state not listed falls into the empty else branch and is ignored.
 */
package com.elrorel.smarthome.ui.control

import kotlinx.coroutines.flow.FlowCollector

class UiInfoCollector(private val fragment: ControlFragmentV2): FlowCollector<ControlViewModelV2.UIState> {
    override suspend fun emit(value: ControlViewModelV2.UIState) {
        when (value) {
            // Loading is matched by equality rather than by an is type check.
            ControlViewModelV2.UIState.Loading ->{
                fragment.showLoading()
            }
            is ControlViewModelV2.UIState.Success -> {
                fragment.showSuccess(value.message)
            }
            is ControlViewModelV2.UIState.Error -> {
                fragment.showError(value.message)
            }
            is ControlViewModelV2.UIState.ElectricityState ->{
                fragment.showDailyElectricity(value.consumption ,value.useTime, value.supportElectricCurve)
            }
            is ControlViewModelV2.UIState.NextTimerState -> {
                fragment.updateNextTimerView(value.powerOnTimer, value.powerOffTimer)
                // The same pair of timers updates both the timer labels and the per-minute
                // countdowns.
                fragment.setCountDownTimer(value.powerOnTimer, value.powerOffTimer)
            }
            is ControlViewModelV2.UIState.ScheduleState -> {
                fragment.updateScheduleView(value)
            }
            is ControlViewModelV2.UIState.ScanSnState -> {
                fragment.showScanSnGuide()
            }
            is ControlViewModelV2.UIState.SnTipState -> {
                fragment.showScanSnTip(value.shouldShow)
            }
            is ControlViewModelV2.UIState.SmartSceneSupportState ->{
                fragment.updateSmartSceneView(value.supportPetMode)
            }
            is ControlViewModelV2.UIState.SmartSceneState -> {
                // Success is reported with an empty message, then only the adapter item at
                // value.position is updated with the on and manual-execution flags.
                fragment.showSuccess("")
                fragment.smartSceneAdapter.updateByPosition(value.position, value.on, value.manalExecute)
            }
            is ControlViewModelV2.UIState.AICleanState -> {
                fragment.updateAICleanView(value.cleanPrompt)
            }
            else -> {}
        }
    }
}
