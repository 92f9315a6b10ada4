/*
 * Shows and controls the left and right vents of one device: a wind light per vent and vertical
 * and horizontal swing per vent, drawn with animated views. onCreate resolves the device from the
 * fragment arguments, stores it in vDevice and derives capability flags from its support data.
 * onViewCreated and the device-query observer call updateViewByDevice, which turns the device
 * state into icon selection, dimming, visibility and animations. Taps come back through the
 * override hooks, which build a value and send it through the activity-scoped ExecuteViewModel.
 * vDevice must be assigned before any of the view models or render methods are touched, because
 * their factories and bodies read it.
 */
package com.elrorel.smarthome.ui.zoned

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.elrorel.device.VDevice
import com.elrorel.smarthome.R
import com.elrorel.smarthome.activity.control.v2.component.ControlTypeHelper
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel
import com.elrorel.smarthome.control.ExecuteViewModel
import com.elrorel.smarthome.ui.control.ControlViewModelV2
import kotlinx.coroutines.launch
import pl.droidsonroids.gif.GifDrawable
import zz.base.lib.log.Finelog

/**
 * Renders vent state from vDevice and turns user actions from the base view fragment into zoned
 * light and swing commands.
 */
class ZonedWindSettingFragment : ZonedWindSettingViewFragment() {
    /**
     * Assigned only in onCreate after the arguments resolve to a device; reading it earlier, or
     * after a bad-argument return, throws UninitializedPropertyAccessException.
     */
    lateinit var vDevice: VDevice

    override val printTag: String = "ZonedWindSettingFragment"

    /**
     * Scoped to the activity, so the factory, and the vDevice it reads, is used only if the
     * activity has no ExecuteViewModel yet; otherwise the existing instance is returned whatever
     * this fragment's device is.
     */
    internal val executeViewModel: ExecuteViewModel by activityViewModels {
        ExecuteViewModel.ExecuteViewModelFactory(
            device = vDevice,
            arguments = arguments
        )
    }

    /**
     * Fragment-scoped and created lazily; its first access in onCreate comes right after vDevice
     * is assigned, which the factory needs.
     */
    private val controlViewModel: ControlViewModelV2 by viewModels {
        ControlViewModelV2.ControlViewModelV2Factory(device = vDevice)
    }

    private val devicesViewModel: DevicesViewModel by viewModels()


    /**
     * Arguments are checked first; either missing check calls onReceiveBadArgument and returns
     * before vDevice, the observer or the flags are set. For example, verticalSwingMode 4 sets
     * both the fixed and zoned vertical flags, mode 3 sets only the zoned one unless
     * isSupportUpDownFixSwing is true, and mode 2 sets only the fixed one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args == null) {
            onReceiveBadArgument()
            return
        }

        val vDevice = ControlTypeHelper(args).vDevice
        if (vDevice == null) {
            onReceiveBadArgument()
            return
        }

        this.vDevice = vDevice
        controlViewModel.initData()
        // Started from onCreate, so one collector runs per fragment instance, bound to the
        // fragment lifecycle rather than the view lifecycle.
        initObserver()
        supportWindLight2 = vDevice.appSupportBean.isSupportWindLightV2
        supportFixVerticalSwing = listOf(2, 4, 6, 8).contains(vDevice.appSupportBean.verticalSwingMode)
                || vDevice.appSupportBean.isSupportUpDownFixSwing
        supportFixHorizontalSwing = listOf(2, 4, 6, 8).contains(vDevice.appSupportBean.horizontalSwingMode)
                || vDevice.appSupportBean.isSupportLeftRightFixedSwing
        supportZonedVerticalSwing = listOf(3, 4).contains(vDevice.appSupportBean.verticalSwingMode)
        supportZonedHorizontalSwing = listOf(3, 4).contains(vDevice.appSupportBean.horizontalSwingMode)
    }

    /**
     * Relies on the flags set in onCreate, which runs first; an axis without fixed swing support
     * is switched off on both vent animations before the first render.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!supportFixVerticalSwing) {
            binding.imvWindAnimateLeft.setSupportVerticalSwing(false)
            binding.imvWindAnimateRight.setSupportVerticalSwing(false)
        }

        if (!supportFixHorizontalSwing) {
            binding.imvWindAnimateLeft.setSupportHorizontalSwing(false)
            binding.imvWindAnimateRight.setSupportHorizontalSwing(false)
        }

        updateViewByDevice()
    }

    override fun onResume() {
        super.onResume()
        val didQueryDeviceLiveData = devicesViewModel.didQueryDeviceLiveData
        // Registered in every onResume with the fragment itself as owner; the earlier observer
        // from this owner is removed first, so only one stays attached to the LiveData.
        didQueryDeviceLiveData.removeObservers(this)
        // Refreshes only for device types 1 and 4 while checkCanUpdate allows it, and only for a
        // query result whose mac matches case-insensitively, whose address matches and whose
        // queryType is 1, 12 or 14.
        didQueryDeviceLiveData.observe(this) {
            if ((vDevice.type == 1 || vDevice.type == 4) && checkCanUpdate()) {
                if (it.mac.equals(vDevice.mac, ignoreCase = true) &&
                    it.address == vDevice.address &&
                    (it.queryType == 1 || it.queryType == 12 || it.queryType == 14)
                ) {
                    updateViewByDevice()
                }
            }
        }
    }

    /**
     * repeatOnLifecycle cancels the collection when the fragment drops below STARTED and starts it
     * again on the next start. Each Loading state shows the loading indicator with 500 and a
     * callback that resets the view model's UI state.
     */
    private fun initObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                executeViewModel.state.collect { state ->
                    if (state is ExecuteViewModel.UIState.Loading) {
                        showLoading(500) {
                            executeViewModel.resetUIState()
                        }
                    }
                }
            }
        }
    }

    /**
     * Mutex labels dim a whole feature pair to alpha 0.3, otherwise 1. A swing value of 0 or 6
     * marks that side's icon selected, hides its container and plays a looping GIF; otherwise the
     * gear view is shown and values 1 to 5 become gears 0 to 4. A wind light status outside 0 to 3
     * matches no branch and leaves both light icons as they were.
     */
    fun updateViewByDevice() {
        val disabledLabels = controlViewModel.getCurrentMutexDisableLabels()
        Finelog.d(printTag, "updateViewByDevice: disabledLabels: $disabledLabels")
        if (disabledLabels.contains("zoned_wind_light")) {
            binding.containerWindLightLeft.alpha = 0.3f
            binding.containerWindLightRight.alpha = 0.3f
        } else {
            binding.containerWindLightLeft.alpha = 1f
            binding.containerWindLightRight.alpha = 1f
        }

        if (disabledLabels.contains("zoned_up_down_swing")) {
            binding.containerVerticalSwingLeft.alpha = 0.3f
            binding.containerVerticalSwingRight.alpha = 0.3f
        } else {
            binding.containerVerticalSwingLeft.alpha = 1f
            binding.containerVerticalSwingRight.alpha = 1f
        }

        if (disabledLabels.contains("zoned_left_right_swing")) {
            binding.containerHorizontalSwingLeft.alpha = 0.3f
            binding.containerHorizontalSwingRight.alpha = 0.3f
        } else {
            binding.containerHorizontalSwingLeft.alpha = 1f
            binding.containerHorizontalSwingRight.alpha = 1f
        }

        when (vDevice.statusBreezeWind()) {
            ZonedWindSettingFragment.ZONED_WIND_LIGHT_OFF -> {
                binding.imvWindLightLeft.isSelected = false
                binding.imvWindLightRight.isSelected = false
            }

            ZonedWindSettingFragment.ZONED_WIND_LIGHT_LEFT -> {
                binding.imvWindLightLeft.isSelected = true
                binding.imvWindLightRight.isSelected = false
            }

            ZonedWindSettingFragment.ZONED_WIND_LIGHT_RIGHT -> {
                binding.imvWindLightLeft.isSelected = false
                binding.imvWindLightRight.isSelected = true
            }

            ZonedWindSettingFragment.ZONED_WIND_LIGHT_ON -> {
                binding.imvWindLightLeft.isSelected = true
                binding.imvWindLightRight.isSelected = true
            }
        }

        var verticalSwingLeftValue = vDevice.getTUpDownSwing(1)
        // Without zoned vertical swing, the right vent mirrors vent 1 instead of reading vent 2.
        var verticalSwingRightValue = if (!supportZonedVerticalSwing) {
            verticalSwingLeftValue
        } else {
            vDevice.getTUpDownSwing(2)
        }
        binding.imvVerticalSwingLeft.isSelected = verticalSwingLeftValue == 0 || verticalSwingLeftValue == 6
        Finelog.d("verticalSewing leftVent: " + binding.imvVerticalSwingLeft.isSelected + " , verticalSwingLeftValue: " + verticalSwingLeftValue)
        binding.imvVerticalSwingRight.isSelected = verticalSwingRightValue == 0 || verticalSwingRightValue == 6
        Finelog.d("verticalSewing rightVent: " + binding.imvVerticalSwingRight.isSelected + ", verticalSwingRightValue: " + verticalSwingRightValue)

        var horizontalSwingLeftValue = vDevice.getTLeftRightSwing(1)
        // Same mirroring for horizontal swing when zoned horizontal swing is unsupported.
        var horizontalSwingRightValue = if (!supportZonedHorizontalSwing) {
            horizontalSwingLeftValue
        } else {
            vDevice.getTLeftRightSwing(2)
        }
        binding.imvHorizontalSwingLeft.isSelected = horizontalSwingLeftValue == 0 || horizontalSwingLeftValue == 6
        binding.imvHorizontalSwingRight.isSelected = horizontalSwingRightValue == 0 || horizontalSwingRightValue == 6

        // A selected swing icon hides its container, so a vent only offers its gear controls for
        // an axis that is not selected.
        binding.containerVerticalSwingLeft.visibility = if (binding.imvVerticalSwingLeft.isSelected) {
            View.GONE
        } else View.VISIBLE
        binding.containerHorizontalSwingLeft.visibility = if (binding.imvHorizontalSwingLeft.isSelected) {
            View.GONE
        } else View.VISIBLE
        binding.containerVerticalSwingRight.visibility = if (binding.imvVerticalSwingRight.isSelected) {
            View.GONE
        } else View.VISIBLE
        binding.containerHorizontalSwingRight.visibility = if (binding.imvHorizontalSwingRight.isSelected) {
            View.GONE
        } else View.VISIBLE

        // Either axis selected on the left switches from the gear view to the GIF view; the gear
        // setters below then do not run for this side.
        if (binding.imvVerticalSwingLeft.isSelected || binding.imvHorizontalSwingLeft.isSelected) {
            binding.imvWindAnimateLeft.visibility = View.INVISIBLE
            binding.imvAnimateLeft.visibility = View.VISIBLE
            // Both selected gives the combined drawable, horizontal alone the horizontal one, and
            // the remaining case, vertical alone, the vertical one.
            val resId = if (binding.imvVerticalSwingLeft.isSelected && binding.imvHorizontalSwingLeft.isSelected) {
                R.drawable.animate_zoned_wind_both_left
            } else if (!binding.imvVerticalSwingLeft.isSelected && binding.imvHorizontalSwingLeft.isSelected) {
                R.drawable.animate_zoned_wind_horizontal_left
            } else {
                R.drawable.animate_zoned_wind_vertical_left
            }
            // A new GifDrawable is decoded on each render; with pl.droidsonroids GifDrawable a
            // loop count of 0 repeats the animation endlessly.
            val gifDrawable = GifDrawable(resources, resId)
            gifDrawable.loopCount = 0
            binding.imvAnimateLeft.setImageDrawable(gifDrawable)
        } else {
            binding.imvWindAnimateLeft.visibility = View.VISIBLE
            binding.imvAnimateLeft.visibility = View.GONE
            // For example, a left vertical value of 3 sets gear 2 and reports 3; any other value
            // here, such as 7, leaves the gear unchanged and reports 0. Values 0 and 6 never get
            // here because they take the GIF branch.
            when (verticalSwingLeftValue) {
                1 -> {
                    binding.imvWindAnimateLeft.setVerticalGear(0)
                    onVerticalSwingLeftUpdate(1)
                }

                2 -> {
                    binding.imvWindAnimateLeft.setVerticalGear(1)
                    onVerticalSwingLeftUpdate(2)
                }

                3 -> {
                    binding.imvWindAnimateLeft.setVerticalGear(2)
                    onVerticalSwingLeftUpdate(3)
                }

                4 -> {
                    binding.imvWindAnimateLeft.setVerticalGear(3)
                    onVerticalSwingLeftUpdate(4)
                }

                5 -> {
                    binding.imvWindAnimateLeft.setVerticalGear(4)
                    onVerticalSwingLeftUpdate(5)
                }

                else -> {
                    onVerticalSwingLeftUpdate(0)
                }
            }

            when (horizontalSwingLeftValue) {
                1 -> {
                    binding.imvWindAnimateLeft.setHorizontalGear(0)
                    onHorizontalSwingLeftUpdate(1)
                }

                2 -> {
                    binding.imvWindAnimateLeft.setHorizontalGear(1)
                    onHorizontalSwingLeftUpdate(2)
                }

                3 -> {
                    binding.imvWindAnimateLeft.setHorizontalGear(2)
                    onHorizontalSwingLeftUpdate(3)
                }

                4 -> {
                    binding.imvWindAnimateLeft.setHorizontalGear(3)
                    onHorizontalSwingLeftUpdate(4)
                }

                5 -> {
                    binding.imvWindAnimateLeft.setHorizontalGear(4)
                    onHorizontalSwingLeftUpdate(5)
                }

                else -> {
                    onHorizontalSwingLeftUpdate(0)
                }
            }
        }

        // Same decision as the left vent, driven by the right vent's selection state.
        if (binding.imvVerticalSwingRight.isSelected || binding.imvHorizontalSwingRight.isSelected) {
            binding.imvWindAnimateRight.visibility = View.GONE
            binding.imvAnimateRight.visibility = View.VISIBLE
            val resId = if (binding.imvVerticalSwingRight.isSelected && binding.imvHorizontalSwingRight.isSelected) {
                R.drawable.animate_zoned_wind_both_right
            } else if (!binding.imvVerticalSwingRight.isSelected && binding.imvHorizontalSwingRight.isSelected) {
                R.drawable.animate_zoned_wind_horizontal_right
            } else {
                R.drawable.animate_zoned_wind_vertical_right
            }
            val gifDrawable = GifDrawable(resources, resId)
            gifDrawable.loopCount = 0
            binding.imvAnimateRight.setImageDrawable(gifDrawable)
        } else {
            binding.imvWindAnimateRight.visibility = View.VISIBLE
            binding.imvAnimateRight.visibility = View.GONE
            // Same mapping as the left: value n from 1 to 5 sets gear n minus 1 and reports n,
            // anything else reports 0.
            when (verticalSwingRightValue) {
                1 -> {
                    binding.imvWindAnimateRight.setVerticalGear(0)
                    onVerticalSwingRightUpdate(1)
                }

                2 -> {
                    binding.imvWindAnimateRight.setVerticalGear(1)
                    onVerticalSwingRightUpdate(2)
                }

                3 -> {
                    binding.imvWindAnimateRight.setVerticalGear(2)
                    onVerticalSwingRightUpdate(3)
                }

                4 -> {
                    binding.imvWindAnimateRight.setVerticalGear(3)
                    onVerticalSwingRightUpdate(4)
                }

                5 -> {
                    binding.imvWindAnimateRight.setVerticalGear(4)
                    onVerticalSwingRightUpdate(5)
                }

                else -> {
                    onVerticalSwingRightUpdate(0)
                }
            }

            when (horizontalSwingRightValue) {
                1 -> {
                    binding.imvWindAnimateRight.setHorizontalGear(0)
                    onHorizontalSwingRightUpdate(1)
                }

                2 -> {
                    binding.imvWindAnimateRight.setHorizontalGear(1)
                    onHorizontalSwingRightUpdate(2)
                }

                3 -> {
                    binding.imvWindAnimateRight.setHorizontalGear(2)
                    onHorizontalSwingRightUpdate(3)
                }

                4 -> {
                    binding.imvWindAnimateRight.setHorizontalGear(3)
                    onHorizontalSwingRightUpdate(4)
                }

                5 -> {
                    binding.imvWindAnimateRight.setHorizontalGear(4)
                    onHorizontalSwingRightUpdate(5)
                }

                else -> {
                    onHorizontalSwingRightUpdate(0)
                }
            }
        }
    }

    /**
     * The three checks use the same labels that updateViewByDevice looks up among the mutex
     * labels.
     */
    override fun checkExecuteZonedWindLight(): Boolean {
        return executeViewModel.canExecuteFunction("zoned_wind_light")
    }

    override fun checkExecuteHorizontalSwing(): Boolean {
        return executeViewModel.canExecuteFunction("zoned_left_right_swing")
    }

    override fun checkExecuteVerticalSwing(): Boolean {
        return executeViewModel.canExecuteFunction("zoned_up_down_swing")
    }

    /**
     * State is read from the light icons as last rendered, not from vDevice. The constants behave
     * as bits, LEFT 1 and RIGHT 2, so the result is the current state XOR the tapped vent's bit:
     * both on (3) with a left tap gives RIGHT (2), and left only (1) with a right tap gives ON
     * (3). Nothing here changes the icons; they change only when updateViewByDevice runs again.
     */
    override fun controlZonedWindLight(leftVent: Boolean) {
        // Toggle the tapped vent's light and keep the other vent as it is
        val value = if (binding.imvWindLightLeft.isSelected && binding.imvWindLightRight.isSelected) {
            if (leftVent) {
                ZONED_WIND_LIGHT_RIGHT
            } else {
                ZONED_WIND_LIGHT_LEFT
            }
        } else if (binding.imvWindLightLeft.isSelected && !binding.imvWindLightRight.isSelected) {
            if (leftVent) {
                ZONED_WIND_LIGHT_OFF
            } else {
                ZONED_WIND_LIGHT_ON
            }
        } else if (!binding.imvWindLightLeft.isSelected && binding.imvWindLightRight.isSelected) {
            if (leftVent) {
                ZONED_WIND_LIGHT_ON
            } else {
                ZONED_WIND_LIGHT_OFF
            }
        } else {
            if (leftVent) {
                ZONED_WIND_LIGHT_LEFT
            } else {
                ZONED_WIND_LIGHT_RIGHT
            }
        }
        executeViewModel.sendZonedWindLight(
            "zoned_wind_light",
            value
        )
    }

    /**
     * These Boolean overloads turn true into 0, a value the renderer shows as selected, and false
     * into 7, then delegate to the Int overloads.
     */
    override fun sendCommandVerticalSwingLeft(shouldSwing: Boolean) {
        val value = if (shouldSwing) 0 else 7
        sendCommandVerticalSwingLeft(value)
    }

    override fun sendCommandVerticalSwingRight(shouldSwing: Boolean) {
        val value = if (shouldSwing) 0 else 7
        sendCommandVerticalSwingRight(value)
    }

    /**
     * Returns silently when the label cannot run. unified_control is 1 when zoned vertical swing
     * is unsupported, else 0, and id 1 names the left vent. The value is then written into vDevice
     * before updateViewByDevice, so the re-render shows it at once. For example, unsupported zoned
     * swing with value 0 sends unified_control 1, id 1, swing 0; the right vent mirrors vent 1, so
     * both show as selected.
     */
    override fun sendCommandVerticalSwingLeft(swingValue: Int) {
        val functionName = "zoned_up_down_swing"
        if (!executeViewModel.canExecuteFunction(functionName)) {
            return
        }
        val extraInfo = mutableMapOf<String, Int>(
            "unified_control" to 1,
            "id" to 1,
            "swing" to swingValue
        )
        extraInfo["unified_control"] = if (!supportZonedVerticalSwing) 1 else 0
        extraInfo["swing"] = swingValue
        Finelog.d("extraInfo: $extraInfo , value : $swingValue")
        executeViewModel.sendZonedSwing(
            label = functionName,
            value = swingValue,
            extraInfo = extraInfo
        )
        vDevice.setTUpDownSwing(extraInfo["unified_control"] == 1, 1, swingValue)
        updateViewByDevice()
        onCommandSent()
    }

    /**
     * Same as the left-vent method with id 2; the local write also uses vent 2, which the renderer
     * reads for the right side only when zoned vertical swing is supported.
     */
    override fun sendCommandVerticalSwingRight(swingValue: Int) {
        val functionName = "zoned_up_down_swing"
        if (!executeViewModel.canExecuteFunction(functionName)) {
            return
        }
        val extraInfo = mutableMapOf<String, Int>(
            "unified_control" to 1,
            "id" to 2,
            "swing" to swingValue
        )
        extraInfo["unified_control"] = if (!supportZonedVerticalSwing) 1 else 0
        extraInfo["swing"] = swingValue
        executeViewModel.sendZonedSwing(
            label = functionName,
            value = swingValue,
            extraInfo = extraInfo
        )
        vDevice.setTUpDownSwing(extraInfo["unified_control"] == 1, 2, swingValue)
        updateViewByDevice()
        onCommandSent()
    }

    override fun sendCommandHorizontalSwingLeft(shouldSwing: Boolean) {
        val value = if (shouldSwing) 0 else 7
        sendCommandHorizontalSwingLeft(value)
    }

    override fun sendCommandHorizontalSwingRight(shouldSwing: Boolean) {
        val value = if (shouldSwing) 0 else 7
        sendCommandHorizontalSwingRight(value)
    }

    /**
     * Unlike the vertical methods, there is no canExecuteFunction check, and the method neither
     * writes vDevice nor calls updateViewByDevice itself; only the command and onCommandSent
     * follow. For example, unsupported zoned horizontal swing with value 7 sends unified_control
     * 1, id 1, swing 7.
     */
    override fun sendCommandHorizontalSwingLeft(swingValue: Int) {
        val functionName = "zoned_left_right_swing"
        val extraInfo = mutableMapOf<String, Int>(
            "unified_control" to 1,
            "id" to 1,
            "swing" to swingValue
        )
        extraInfo["unified_control"] = if (!supportZonedHorizontalSwing) 1 else 0
        extraInfo["swing"] = swingValue
        executeViewModel.sendZonedSwing(
            label = functionName,
            value = swingValue,
            extraInfo = extraInfo,
        )
        onCommandSent()
    }

    /**
     * Right-vent counterpart with id 2; same absence of the execute check and the local state
     * write.
     */
    override fun sendCommandHorizontalSwingRight(swingValue: Int) {
        val functionName = "zoned_left_right_swing"
        val extraInfo = mutableMapOf<String, Int>(
            "unified_control" to 1,
            "id" to 2,
            "swing" to swingValue
        )
        extraInfo["unified_control"] = if (!supportZonedHorizontalSwing) 1 else 0
        extraInfo["swing"] = swingValue
        executeViewModel.sendZonedSwing(
            label = functionName,
            value = swingValue,
            extraInfo = extraInfo,
        )
        onCommandSent()
    }

    /**
     * The light states form a two-bit value: LEFT 1 and RIGHT 2 combine into ON 3, and OFF 0 means
     * neither vent.
     */
    companion object {
        const val ZONED_WIND_LIGHT_OFF = 0
        const val ZONED_WIND_LIGHT_LEFT = 1
        const val ZONED_WIND_LIGHT_RIGHT = 2
        const val ZONED_WIND_LIGHT_ON = 3

        /**
         * Only the mac is stored in the arguments; onCreate hands the whole bundle to
         * ControlTypeHelper to find the device.
         */
        fun newInstance(mac: String) = ZonedWindSettingFragment().apply {
            arguments = Bundle().apply { putString("mac", mac) }
        }
    }
}
