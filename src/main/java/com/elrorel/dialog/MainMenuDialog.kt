/*
 * Shows a menu dialog pinned to the top-end corner with four entries, and the add-device entry can
 * be hidden. Callers register one action per entry. Each wrapped listener dismisses the dialog
 * before it runs that action. Tapping the content container also dismisses the dialog.
 */
package com.elrorel.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.beldenix.basemodule.R

class MainMenuDialog(context: Context?): BaseLifecycleDialog(context!!, R.style.BubbleDialog) {

    private val containerContent: RelativeLayout
    private val clickableAddDevice: LinearLayout
    private val clickableManualControl: LinearLayout
    private val clickableAutoControl: LinearLayout
    private val clickableCentralizedControl: LinearLayout

    init {
        setContentView(R.layout.dialog_main_menu)
        window?.let {
            val wlp = it.attributes
            // Writing the attributes back is what pushes the new gravity to the window.
            wlp.gravity = Gravity.TOP or Gravity.END
            it.attributes = wlp
        }
        containerContent = findViewById(R.id.container_content)
        clickableAddDevice = findViewById(R.id.clickable_add_device)
        clickableManualControl = findViewById(R.id.clickable_manual_control)
        clickableAutoControl = findViewById(R.id.clickable_auto_control)
        clickableCentralizedControl = findViewById(R.id.clickable_centralized_control)

        containerContent.setOnClickListener { dismiss() }
    }

    /**
     * GONE removes the entry from layout, so the menu shrinks instead of leaving a blank row.
     */
    fun showAddDevice(shouldShow: Boolean) {
        clickableAddDevice.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    /**
     * A second call replaces the earlier action, since a view keeps one click listener. The dialog
     * closes before the action runs, and the other three registrations behave the same way.
     */
    fun onAddDeviceClick(action: () -> Unit) {
        clickableAddDevice.setOnClickListener {
            dismiss()
            action.invoke()
        }
    }

    fun onManualControlClick(action: () -> Unit) {
        clickableManualControl.setOnClickListener {
            dismiss()
            action.invoke()
        }
    }

    fun onAutoControlClick(action: () -> Unit) {
        clickableAutoControl.setOnClickListener {
            dismiss()
            action.invoke()
        }
    }

    fun onCentralizedControlClick(action: () -> Unit) {
        clickableCentralizedControl.setOnClickListener {
            dismiss()
            action.invoke()
        }
    }
}
