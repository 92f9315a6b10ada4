/*
 * Ticks once a minute, writing the formatted remaining time and the padded millisecond count into
 * the timer state and redrawing the fragment's timer view; on finish it refetches the device's
 * timer info.
 */
package com.elrorel.smarthome.ui.ai_good_air

import android.os.CountDownTimer

import com.elrorel.smarthome.ui.control.ControlViewModelV2

class TimerCountDown(
    private val timerState: ControlViewModelV2.UIState.TimerState,
    private val fragment: AiGoodAirFragment,
    millisInFuture: Long,
) : CountDownTimer(millisInFuture, 60000L) {

    override fun onTick(millisUntilFinished: Long) {
        // One extra minute so the shown value rounds up
        val r = millisUntilFinished + 60000L
        val t = r / 1000L
        var minutes = t / 60L
        var hours = minutes / 60L
        val days = (hours / 24L).toInt()
        // Example: r = 90,060,000 ms gives t = 90,060 s, 1,501 minutes and 25 hours, so 1 day,
        // then 1 hour and 1 minute.
        hours = (hours.toInt() - days * 24).toLong()
        minutes = (minutes % 60L)
        val time = if (days > 0) {
            days.toString() + "天" + hours.toString() + "小时" + minutes.toString() + "分钟"
        } else if (hours > 0) {
            hours.toString() + "小时" + minutes.toString() + "分钟"
        } else {
            if (minutes == 0L) {
                1
            } else {
                minutes
            }.toString() + "分钟"
        }
        timerState.time = time
        // remainingTime keeps the padded value, one minute more than the countdown reports.
        timerState.remainingTime = r
        fragment.updateTimerView(timerState)
    }

    override fun onFinish() {
        fragment.controlViewModel.fetchTimerInfo(fragment.vDevice.deviceId, fragment.vDevice.address)
    }
}
