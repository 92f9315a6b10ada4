/*
 * Counts down to a scheduled power-on, ticking once a minute. On each tick it writes the remaining
 * time as days, hours and minutes to the fragment's timer label and to the power-on timer state in
 * the view model.
 */
package com.elrorel.smarthome.ui.control

import android.os.CountDownTimer

class PowerOnCountDownTimer(millis: Long, private val fragment: ControlFragmentV2): CountDownTimer(millis, 1 * 60 * 1000) {


    override fun onTick(millisUntilFinished: Long) {
        val seconds = millisUntilFinished / 1000
        val minutes = seconds / 60
        val hours = minutes / 60
        val day = hours / 24
        // For example, 90,000,000 ms gives 1,500 minutes and 25 hours, so day is 1, hour is 1 and
        // minute is 0.
        val hour = (hours - day * 24).toInt()
        val minute = (minutes % 60).toInt()
        val sb = StringBuilder()
        // 满1天
        when {
            day > 0 -> {
                sb.append("${day}天${hour}小时${minute}分钟")
            }
            hour > 0 -> {
                sb.append("${hour}小时${minute}分钟")
            }
            else -> {
                // With under an hour left, a zero minute count shows as 1. For example, 30,000 ms
                // gives 0 minutes, which is displayed as 1 minute.
                sb.append("${if (minute == 0) 1 else minute}分钟")
            }
        }

        fragment.tvTimerInfo.text = String.format("%s后开机", sb)
        fragment.controlViewModel.powerOnTimerState.content = sb.toString()
    }

    override fun onFinish() {
    }

}
