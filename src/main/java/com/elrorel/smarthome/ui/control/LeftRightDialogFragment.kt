/*
 * Shows a dialog pinned to the bottom of the screen for choosing a device's left-right swing: one
 * on/off switch and five position buttons. The device comes from the activity-scoped
 * ExecuteViewModel in onCreate. Each tap turns into an integer, goes through
 * onItemSelectedListener to sendCommandByValue, which builds control info with MutexProtocol and
 * passes it to executeViewModel.sendCommand, and then the dialog closes. updateViewByDevice draws
 * the switch and the highlighted button from the device's current swing status. It runs once after
 * the views are bound and again whenever devicesViewModel reports a matching query.
 */
package com.elrorel.smarthome.ui.control

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import com.dormelor.utils.ViewUtils
import com.elrorel.device.VDevice
import com.elrorel.enumdata.FunctionEnum
import com.elrorel.protocol.MutexProtocol
import com.elrorel.smarthome.R
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel
import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo
import com.elrorel.smarthome.control.ExecuteViewModel

class LeftRightDialogFragment : DialogFragment() {

    /**
     * Scoped to the activity, so it shares the device and the command path with the screen that
     * opened this dialog.
     */
    private val executeViewModel: ExecuteViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so this is its own instance rather than the activity's.
     */
    private val devicesViewModel: DevicesViewModel by viewModels()
    /**
     * Set in onCreate. Every click handler and updateViewByDevice reads it, so none of them may
     * run before onCreate.
     */
    private lateinit var vDevice: VDevice

    /**
     * The click handlers call this with a safe call. If it were null, nothing would be sent, but
     * the dialog would still be dismissed.
     */
    private var onItemSelectedListener: ((Int) -> Unit)? = null

    private lateinit var ivSwitch: ImageView
    private lateinit var ivLeftRight1: ImageView
    private lateinit var ivLeftRight2: ImageView
    private lateinit var ivLeftRight3: ImageView
    private lateinit var ivLeftRight4: ImageView
    private lateinit var ivLeftRight5: ImageView
    private lateinit var tvAuto: TextView
    private lateinit var tvPosition: TextView

    companion object {
        /**
         * No arguments bundle is set, because the dialog gets its device from the shared view
         * model instead.
         */
        fun newInstance(): LeftRightDialogFragment {
            return LeftRightDialogFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The reference is taken only once. Later redraws read status and mode from this same
        // object.
        vDevice = executeViewModel.vDevice

        onItemSelectedListener = { value ->
            sendCommandByValue(value)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.select_leftright_dialog, container, false)
        // Styled here because the dialog window exists by this point. The transparent background
        // and zero decor padding let the full-width layout sit flush at the bottom.
        dialog?.window?.apply {
            this.setBackgroundDrawable(ColorDrawable(0X00000000))
            this.decorView.setPadding(0,0,0,0)
            val attributes: WindowManager.LayoutParams = this.attributes
            attributes.gravity = Gravity.BOTTOM
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this.attributes = attributes
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvAuto = view.findViewById(R.id.tv_auto)
        tvPosition = view.findViewById(R.id.tv_position)
        ivSwitch = view.findViewById(R.id.iv_switch)
        ivLeftRight1 = view.findViewById(R.id.iv_leftRight1)
        ivLeftRight2 = view.findViewById(R.id.iv_leftRight2)
        ivLeftRight3 = view.findViewById(R.id.iv_leftRight3)
        ivLeftRight4 = view.findViewById(R.id.iv_leftRight4)
        ivLeftRight5 = view.findViewById(R.id.iv_leftRight5)
        ViewUtils.setStrokeWidth(tvAuto, 0.5F)
        ViewUtils.setStrokeWidth(tvPosition, 0.5F)
        // The switch flips its own selection before the value is chosen. Moving to selected sends
        // 0 and moving to unselected sends 7, and both shouldUseTA1 branches give the same
        // numbers. For example, an unselected switch that is tapped becomes selected and sends 0.
        ivSwitch.setOnClickListener { view ->
            view.isSelected = !view.isSelected
            val select = if (vDevice.shouldUseTA1()) 0 else 0
            val unselect = if (vDevice.shouldUseTA1()) 7 else 7
            onItemSelectedListener?.invoke(if (ivSwitch.isSelected){ select }else{ unselect })
            dismiss()
        }
        ivLeftRight1.setOnClickListener {
            val value = if (vDevice.shouldUseTA1()) 1 else 1
            onItemSelectedListener?.invoke(value)
            dismiss()
        }
        ivLeftRight2.setOnClickListener {
            val value = if (vDevice.shouldUseTA1()) 2 else 2
            onItemSelectedListener?.invoke(value)
            dismiss()
        }
        ivLeftRight3.setOnClickListener {
            val value = if (vDevice.shouldUseTA1()) 3 else 3
            onItemSelectedListener?.invoke(value)
            dismiss()
        }
        ivLeftRight4.setOnClickListener {
            // This is the only button whose value depends on shouldUseTA1: it sends 4 with TA1 and
            // 6 otherwise. updateViewByDevice mirrors this by lighting the fourth button on status
            // 4 or 6 respectively.
            val value = if (vDevice.shouldUseTA1()) 4 else 6
            onItemSelectedListener?.invoke(value)
            dismiss()
        }
        ivLeftRight5.setOnClickListener {
            val value = if (vDevice.shouldUseTA1()) 5 else 5
            onItemSelectedListener?.invoke(value)
            dismiss()
        }
        // The first draw happens here, after every lateinit view it touches has been assigned.
        updateViewByDevice()
    }

    override fun onResume() {
        super.onResume()
        // Removing the observers before observing again stops duplicates from piling up over
        // repeated onResume calls. The observer owner is the fragment itself.
        devicesViewModel.didQueryDeviceLiveData.removeObservers(this)
        devicesViewModel.didQueryDeviceLiveData.observe(this) {
            // The view is redrawn only for device type 1 or 4, a mac that matches ignoring case,
            // an equal address, and query type 1, 12 or 14. All other notifications are ignored.
            if (vDevice.type == 1 || vDevice.type == 4) {
                if (it.mac.equals(vDevice.mac, true) && it.address == vDevice.address) {
                    if (it.queryType == 1 || it.queryType == 12 || it.queryType == 14) {
                        updateViewByDevice()
                    }
                }
            }
        }
    }

    private fun updateViewByDevice() {
        // All five buttons are reset to unselected first, so at most one highlight is left after
        // the status is applied.
        val leftRightStatus = vDevice.statusLeftRightSwing()
        val isHeat = vDevice.mode == FunctionEnum.MODEHEAT
        ivLeftRight1.setImageResource(R.mipmap.leftright1_unselected_v2)
        ivLeftRight2.setImageResource(R.mipmap.leftright2_unselected_v2)
        ivLeftRight3.setImageResource(R.mipmap.leftright3_unselected_v2)
        ivLeftRight4.setImageResource(R.mipmap.leftright4_unselected_v2)
        ivLeftRight5.setImageResource(R.mipmap.leftright5_unselected_v2)
        // Auto swing is 0 or 6 with TA1, 0 or 4 otherwise
        val isTA2AutoMode = if (vDevice.shouldUseTA1()) leftRightStatus == 0 || leftRightStatus == 6 else leftRightStatus == 0 || leftRightStatus == 4
        // In a fixed position, the switch shows off and at most one button is highlighted, using
        // the heat variant when mode is MODEHEAT. A status that matches no branch leaves every
        // button unhighlighted.
        if (!isTA2AutoMode) {
            ivSwitch.isSelected = false
            ivSwitch.setImageResource(if (isHeat) com.elrorel.widget.R.mipmap.icon_turn_off_heat_v2 else com.elrorel.widget.R.mipmap.icon_turn_off_v2)
            if (vDevice.shouldUseTA1()) {
                when (leftRightStatus) {
                    1 -> {
                        ivLeftRight1.setImageResource(if (isHeat) R.mipmap.leftright1_heat_selected_v2 else R.mipmap.leftright1_selected_v2)
                    }
                    2 -> {
                        ivLeftRight2.setImageResource(if (isHeat) R.mipmap.leftright2_heat_selected_v2 else R.mipmap.leftright2_selected_v2)
                    }
                    3 -> {
                        ivLeftRight3.setImageResource(if (isHeat) R.mipmap.leftright3_heat_selected_v2 else R.mipmap.leftright3_selected_v2)
                    }
                    4 -> {
                        ivLeftRight4.setImageResource(if (isHeat) R.mipmap.leftright4_heat_selected_v2 else R.mipmap. leftright4_selected_v2)
                    }
                    5 -> {
                        ivLeftRight5.setImageResource(if (isHeat) R.mipmap.leftright5_heat_selected_v2 else R.mipmap.leftright5_selected_v2)
                    }
                    else -> {}
                }
            } else {
                // Without TA1, status 6 lights the fourth button, because 4 counts as auto here.
                // For example, status 6 highlights the fourth button and 4 turns the switch on.
                when (leftRightStatus) {
                    1 -> {
                        ivLeftRight1.setImageResource(if (isHeat) R.mipmap.leftright1_heat_selected_v2 else R.mipmap.leftright1_selected_v2)
                    }
                    2 -> {
                        ivLeftRight2.setImageResource(if (isHeat) R.mipmap.leftright2_heat_selected_v2 else R.mipmap.leftright2_selected_v2)
                    }
                    3 -> {
                        ivLeftRight3.setImageResource(if (isHeat) R.mipmap.leftright3_heat_selected_v2 else R.mipmap.leftright3_selected_v2)
                    }
                    5 -> {
                        ivLeftRight5.setImageResource(if (isHeat) R.mipmap.leftright5_heat_selected_v2 else R.mipmap.leftright5_selected_v2)
                    }
                    6 -> {
                        ivLeftRight4.setImageResource(if (isHeat) R.mipmap.leftright4_heat_selected_v2 else R.mipmap. leftright4_selected_v2)
                    }
                    else -> {}
                }
            }
        } else {
            // In auto, the switch is selected and the position buttons stay in their reset,
            // unselected images.
            ivSwitch.isSelected = true
            ivSwitch.setImageResource(if (isHeat) com.elrorel.widget.R.mipmap.icon_turn_on_heat_v2 else com.elrorel.widget.R.mipmap.icon_turn_on_v2)
        }
    }

    fun sendCommandByValue(value: Int) {
        // The key depends on shouldUseTA1, and the value is passed on unchanged. For example, the
        // fifth button sends 5 under either key.
        val key = if (vDevice.shouldUseTA1()) "zoned_left_right_swing" else "left_right_swing"
        // The non-null as cast throws if the returned data is null or of another type, so this
        // call fails before anything is sent in that case.
        val controlInfo = MutexProtocol.getInstance().executeFunction(vDevice, key, value).data as AUXACControlInfo
        executeViewModel.sendCommand(controlInfo)
    }
}
