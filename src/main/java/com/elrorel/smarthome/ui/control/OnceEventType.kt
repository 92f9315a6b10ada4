package com.elrorel.smarthome.ui.control

/** A one-off event for the control page: its type and the message it shows. */
data class OnceEvent(val type: Int, val msgId: String = "")

/** Types of the one-off events of the control page. */
object OnceEventType {
    const val TYPE_COMMON_SHOW_LOADING = 1
    const val TYPE_COMMON_HIDE_LOADING = 2
}
