/*
 * Shows a bottom-anchored dialog for choosing an air conditioner's up-down swing position, and
 * sends the choice as a control command. The device comes from an activity-scoped ExecuteViewModel
 * in onCreate, so the dialog shares it with its host. onViewCreated binds a switch icon and five
 * position icons. Each tap turns into an integer that sendCommandByValue passes to MutexProtocol,
 * then the dialog closes. updateViewByDevice draws the icons from the device's current swing
 * status once at start, and again whenever a matching device query result arrives while the dialog
 * is resumed.
 */
package com.elrorel.smarthome.ui.control

import android.graphics.Color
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

/**
 * 上下扫风弹窗
 */
class UpDownDialogFragment : DialogFragment() {
    /**
     * 共享 viewModel，用于发送控制指令
     */
    private val executeViewModel by activityViewModels<ExecuteViewModel>()

    /**
     * 设备查询结果
     */
    private val devicesViewModel by viewModels<DevicesViewModel>()

    /**
     * Set in onCreate from the shared view model. onViewCreated, onResume and sendCommandByValue
     * all read it, so it must be set before any of them run.
     */
    private lateinit var vDevice: VDevice
    private lateinit var tvAuto: TextView
    private lateinit var tvPosition: TextView
    private lateinit var ivSwitch: ImageView
    private lateinit var ivUpDown1: ImageView
    private lateinit var ivUpDown2: ImageView
    private lateinit var ivUpDown3: ImageView
    private lateinit var ivUpDown4: ImageView
    private lateinit var ivUpDown5: ImageView
    /**
     * Set in onCreate to route every tap through sendCommandByValue; while it is null, taps only
     * dismiss the dialog.
     */
    private var onItemSelectedListener: ((Int) -> Unit)? = null

    companion object {
        /**
         * Takes no arguments because the device is read from the activity-scoped view model rather
         * than from fragment arguments.
         */
        fun newInstance(): UpDownDialogFragment {
            return UpDownDialogFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 从共享 viewModel 获取设备
        vDevice = executeViewModel.vDevice
        // Tap handlers call this listener rather than sendCommandByValue directly, so swapping it
        // changes what every icon sends.
        onItemSelectedListener = { index ->
            sendCommandByValue(index)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.select_updown_dialog, container, false)

        // The window is null if the fragment is not shown as a dialog, and then layout setup is
        // skipped. Otherwise the dialog spans the full width at the bottom of the screen with a
        // transparent background and no padding.
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.decorView.setPadding(0, 0, 0, 0)

            val layoutParams = it.attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            // The attributes object is assigned back so the window applies the changed gravity and
            // size.
            it.attributes = layoutParams
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvAuto = view.findViewById(R.id.tv_auto)
        tvPosition = view.findViewById(R.id.tv_position)
        ivSwitch = view.findViewById(R.id.iv_switch)
        ivUpDown1 = view.findViewById(R.id.iv_updown1)
        ivUpDown2 = view.findViewById(R.id.iv_updown2)
        ivUpDown3 = view.findViewById(R.id.iv_updown3)
        ivUpDown4 = view.findViewById(R.id.iv_updown4)
        ivUpDown5 = view.findViewById(R.id.iv_updown5)

        ViewUtils.setStrokeWidth(tvAuto, 0.5f)
        ViewUtils.setStrokeWidth(tvPosition, 0.5f)

        // The switch reflects whether swing is off (see updateViewByDevice), and a tap flips it
        // before sending. For example, if it is unselected, a tap selects it and sends 0; if it is
        // selected, a tap unselects it and sends 7.
        ivSwitch.setOnClickListener {
            ivSwitch.isSelected = !ivSwitch.isSelected
            val selectedPosition = if (vDevice.shouldUseTA1()) 0 else 0
            val unSelectPosition = if (vDevice.shouldUseTA1()) 7 else 7
            onItemSelectedListener?.invoke(
                if (ivSwitch.isSelected) {
                    selectedPosition
                } else {
                    unSelectPosition
                }
            )
            dismiss()
        }
        // Each position icon sends its own number, 1 to 5 for icons 1 to 5, and then closes the
        // dialog without waiting for a reply.
        ivUpDown1.setOnClickListener {
            val position = if (vDevice.shouldUseTA1()) {
                1
            } else {
                1
            }
            onItemSelectedListener?.invoke(position)
            dismiss()
        }
        ivUpDown2.setOnClickListener {
            val position = if (vDevice.shouldUseTA1()) {
                2
            } else {
                2
            }
            onItemSelectedListener?.invoke(position)
            dismiss()
        }
        ivUpDown3.setOnClickListener {
            val position = if (vDevice.shouldUseTA1()) {
                3
            } else {
                3
            }
            onItemSelectedListener?.invoke(position)
            dismiss()
        }
        ivUpDown4.setOnClickListener {
            val position = if (vDevice.shouldUseTA1()) {
                4
            } else {
                4
            }
            onItemSelectedListener?.invoke(position)
            dismiss()
        }
        ivUpDown5.setOnClickListener {
            val position = if (vDevice.shouldUseTA1()) {
                5
            } else {
                5
            }
            onItemSelectedListener?.invoke(position)
            dismiss()
        }

        // Draws the current status right away, so the dialog does not depend on a query result
        // arriving first.
        updateViewByDevice()
    }

    override fun onResume() {
        super.onResume()
        // Observers left from an earlier resume are removed before observing again, so only one
        // is active. The events only trigger a redraw from vDevice, so repeated calls give the same
        // result.
        devicesViewModel.didQueryDeviceLiveData.removeObservers(this)
        devicesViewModel.didQueryDeviceLiveData.observe(this, { event ->
            // 仅处理当前设备的上下扫风相关查询结果
            if ((vDevice.type == 1) || (vDevice.type == 4)) {
                // The MAC is compared without regard to case, and the address must match exactly.
                // Only query types 1, 12 and 14 trigger a redraw, so results for other devices or
                // queries are ignored.
                if (event.mac.equals(vDevice.mac, ignoreCase = true) &&
                    (event.address == vDevice.address) &&
                    (event.queryType == 1 || event.queryType == 12 || event.queryType == 14)
                ) {
                    updateViewByDevice()
                }
            }
        })
    }

    /**
     * 根据设备状态显示 UI
     */
    private fun updateViewByDevice() {
        // The swing status value drives the whole layout, and heat mode switches to the
        // heat-themed icons.
        val upDownSwing = vDevice.statusUpDownSwing()
        val isModeHeat = vDevice.mode == FunctionEnum.MODEHEAT

        // Every position icon is reset first so that a highlight from an earlier redraw does not
        // remain.
        ivUpDown1.setImageResource(R.mipmap.updown1_unselected_v2)
        ivUpDown2.setImageResource(R.mipmap.updown2_unselected_v2)
        ivUpDown3.setImageResource(R.mipmap.updown3_unselected_v2)
        ivUpDown4.setImageResource(R.mipmap.updown4_unselected_v2)
        ivUpDown5.setImageResource(R.mipmap.updown5_unselected_v2)

        // True when the swing status is neither 0 nor 6; those two values are treated here as
        // swing switched off.
        val onOffResId = if (vDevice.shouldUseTA1()) {
            (upDownSwing != 0 && upDownSwing != 6)
        } else {
            (upDownSwing != 0 && upDownSwing != 6)
        }
        // For status 0 or 6, the switch is selected and shows the turn-on icon, and no position
        // icon is highlighted.
        if (!onOffResId) {
            ivSwitch.isSelected = true
            ivSwitch.setImageResource(if (isModeHeat) com.elrorel.widget.R.mipmap.icon_turn_on_heat_v2 else com.elrorel.widget.R.mipmap.icon_turn_on_v2)
        } else {
            ivSwitch.isSelected = false
            ivSwitch.setImageResource(if (isModeHeat) com.elrorel.widget.R.mipmap.icon_turn_off_heat_v2 else com.elrorel.widget.R.mipmap.icon_turn_off_v2)
            // Otherwise the switch is unselected and shows the turn-off icon. A status from 1 to 5
            // highlights the icon with that number; for example, status 3 in heat mode shows the
            // heat-selected icon 3. Any other value leaves all five icons unselected.
            if (vDevice.shouldUseTA1()) {
                when (upDownSwing) {
                    1 -> {
                        ivUpDown1.setImageResource(if (isModeHeat) R.mipmap.updown1_heat_selected_v2 else R.mipmap.updown1_selected_v2)
                    }
                    2 -> {
                        ivUpDown2.setImageResource(if (isModeHeat) R.mipmap.updown2_heat_selected_v2 else R.mipmap.updown2_selected_v2)
                    }
                    3 -> {
                        ivUpDown3.setImageResource(if (isModeHeat) R.mipmap.updown3_heat_selected_v2 else R.mipmap.updown3_selected_v2)
                    }
                    4 -> {
                        ivUpDown4.setImageResource(if (isModeHeat) R.mipmap.updown4_heat_selected_v2 else R.mipmap.updown4_selected_v2)
                    }
                    5 -> {
                        ivUpDown5.setImageResource(if (isModeHeat) R.mipmap.updown5_heat_selected_v2 else R.mipmap.updown5_selected_v2)
                    }
                }
            } else {
                when (upDownSwing) {
                    1 -> {
                        ivUpDown1.setImageResource(if (isModeHeat) R.mipmap.updown1_heat_selected_v2 else R.mipmap.updown1_selected_v2)
                    }
                    2 -> {
                        ivUpDown2.setImageResource(if (isModeHeat) R.mipmap.updown2_heat_selected_v2 else R.mipmap.updown2_selected_v2)
                    }
                    3 -> {
                        ivUpDown3.setImageResource(if (isModeHeat) R.mipmap.updown3_heat_selected_v2 else R.mipmap.updown3_selected_v2)
                    }
                    4 -> {
                        ivUpDown4.setImageResource(if (isModeHeat) R.mipmap.updown4_heat_selected_v2 else R.mipmap.updown4_selected_v2)
                    }
                    5 -> {
                        ivUpDown5.setImageResource(if (isModeHeat) R.mipmap.updown5_heat_selected_v2 else R.mipmap.updown5_selected_v2)
                    }
                }
            }
        }
    }

    /**
     * 按选中值发送上下扫风指令
     */
    fun sendCommandByValue(value: Int) {
        // The protocol key is chosen by shouldUseTA1, while the value passes through unchanged.
        val key = if (vDevice.shouldUseTA1()) {
            "zoned_up_down_swing"
        } else {
            "up_down_swing"
        }
        // MutexProtocol turns the device, key and value into a response whose data carries the
        // control payload.
        val executeFunctionResponse =
            MutexProtocol.getInstance().executeFunction(vDevice, key, value)
        // The cast throws if the response data is not an AUXACControlInfo. Sending goes through
        // the shared view model, so the host activity handles delivery after the dialog is
        // dismissed.
        executeViewModel.sendCommand(executeFunctionResponse.data as AUXACControlInfo)
    }
}
