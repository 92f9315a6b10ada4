/*
 * Hands each emitted next-timer list, which may be null, straight to the view model for parsing.
 */
package com.elrorel.smarthome.ui.control

import com.elrorel.smarthome.bean.NextTimer

import kotlinx.coroutines.flow.FlowCollector

/**
 * 定时信息 Collector
 */
internal class TimerCollector(
    private val viewModel: ControlViewModelV2
) : FlowCollector<List<NextTimer>?> {
    override suspend fun emit(value: List<NextTimer>?) {
        viewModel.parseNextTimerInfo(value)
    }
}
