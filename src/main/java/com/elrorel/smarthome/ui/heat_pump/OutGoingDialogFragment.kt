/*
 * Shows a bottom-anchored dialog for editing the heat pump's outgoing setting: an on/off switch, a
 * target temperature and a start and end date. onCreate takes the device from the activity-scoped
 * HeatPumpViewModel and starts observing HeatPumpExecuteViewModel. onViewCreated seeds the
 * fragment's fields from the device's stored outgoing info, then builds the switch, slider and two
 * date wheels, which write their changes back into those fields. Confirming checks that the end
 * date follows the start date, packs the fields into an AUXHeatPumpInfo.OutGoing and hands it to
 * saveOutGoing, and a later Success state closes the dialog. temperatureMode decides both the
 * slider range and which temperature field is read and written.
 */
package com.elrorel.smarthome.ui.heat_pump

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.dormelor.device.MyToast
import com.elrorel.device.VDevice
import com.elrorel.dialog.IProgressImpl
import com.elrorel.smarthome.activity.control.heatpump.viewmodel.HeatPumpViewModel
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo
import com.elrorel.smarthome.control.HeatPumpExecuteViewModel
import com.elrorel.smarthome.databinding.DialogOutgoingBinding
import java.util.Calendar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OutGoingDialogFragment : DialogFragment() {
    
    /**
     * Assigned in onCreateView; reading binding before that throws because the property is
     * lateinit.
     */
    private lateinit var _binding: DialogOutgoingBinding
    private val binding get() = _binding
    
    /**
     * Obtained from the activity's ViewModelProvider, so it is the instance the hosting activity
     * also holds, and it supplies the device.
     */
    private var heatPumpViewModel: HeatPumpViewModel? = null
    /**
     * Local switch state; the device sees it only when OK is pressed.
     */
    private var isOutGoingOn = false
    /**
     * A value of 1 selects ac_room_temperature and the 10–16 range; any other value selects
     * ac_temperature and the 25–35 range.
     */
    var temperatureMode = 0

    /**
     * Left uninitialized when onCreate finds no device, which onViewCreated checks before touching
     * it.
     */
    private lateinit var vDevice: VDevice
    /**
     * The factory reads vDevice, so this lazy delegate must not be first used before onCreate
     * assigns vDevice.
     */
    private val executeViewModel: HeatPumpExecuteViewModel by viewModels {
            HeatPumpExecuteViewModel.Factory(vDevice)
    }

    /**
     * Default only; initData overwrites it and initTemp clamps it to the slider range.
     */
    private var outGoingTemp = 15
    private var startYear = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Calendar.MONTH is zero-based, so the +1 keeps every month field one-based, which matches the
     * picker and the saved bean.
     */
    private var startMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
    private var startDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    /**
     * End defaults to the same day as start, so saving untouched defaults fails the
     * end-after-start check.
     */
    private var endYear = Calendar.getInstance().get(Calendar.YEAR)
    private var endMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
    private var endDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    private var isEditingStart = true

    /**
     * Lazy so requireActivity is only called once the fragment is attached.
     */
    val iProgressImpl: IProgressImpl by lazy {
        IProgressImpl(requireActivity())
    }

    companion object {
        fun newInstance(): OutGoingDialogFragment {
            return OutGoingDialogFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        heatPumpViewModel = ViewModelProvider(requireActivity())[HeatPumpViewModel::class.java]
        // With no device, the dialog dismisses and returns early, so vDevice stays uninitialized
        // and no observer is started.
        if (heatPumpViewModel?.vDevice == null) {
            dismiss()
            return
        }
        vDevice = heatPumpViewModel!!.vDevice!!
        initObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogOutgoingBinding.inflate(inflater, container, false)

        // Clears the window background and padding and pins the dialog to the bottom at full
        // width, with height following the content.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0, 0, 0, 0)

            val params = attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = params
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers the early-dismiss path from onCreate, where no view setup may run.
        if(!::vDevice.isInitialized){
            return
        }

        // Order matters: initData fills the fields before initTemp clamps the temperature and
        // initDatePicker selects the stored dates.
        initData()
        initSwitch()
        initTemp()
        initDatePicker()

        binding.containerStartTime.setOnClickListener { switchToStartTime() }
        binding.containerEndTime.setOnClickListener { switchToEndTime() }

        // The start-date tab is the one shown first.
        switchToStartTime()

        binding.tvCancel.setOnClickListener { dismiss() }

        binding.tvOk.setOnClickListener { saveOutgoing() }
    }

    fun initObserver() {
        // repeatOnLifecycle restarts collection each time the fragment reaches STARTED and cancels
        // it on stop. Loading shows the spinner for up to 3000 ms, Success clears it without a
        // toast and closes the dialog, and other states are ignored.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                executeViewModel.state.collect { state ->
                    when (state) {
                        is HeatPumpExecuteViewModel.UIState.Loading -> showLoading(3000)
                        is HeatPumpExecuteViewModel.UIState.Success -> {
                            showSuccess("")
                            dismiss()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * The spinner is hidden when duration elapses, or earlier if showSuccess cancels it; the delay
     * runs in lifecycleScope, so it ends with the fragment.
     */
    fun showLoading(duration: Long) {
        iProgressImpl.showLoadingView()
        lifecycleScope.launch {
            delay(duration)
            iProgressImpl.cancelLoadingView()
        }
    }

    fun showSuccess(message: String) {
        iProgressImpl.cancelLoadingView()
        // An empty message only hides the spinner and shows no toast.
        if (message.isNotEmpty()) {
            MyToast.show(message)
        }
    }

    private fun initData() {
        temperatureMode = vDevice.heatPumpControlMode

        // With no stored outgoing info, the switch reads off and every value falls back to its
        // default.
        val outgoing = vDevice.selfHeatHumpInfo?.outgoing
        // Only onoff == 1 counts as on; 0 or null means off.
        isOutGoingOn = outgoing?.onoff == 1
        binding.ivSwitch.isSelected = isOutGoingOn

        // The fallback is then clamped by initTemp. For example, mode 1 with no stored value gives
        // 25, which becomes 16; any other mode gives 15, which becomes 25.
        outGoingTemp = if (temperatureMode == 1) {
            outgoing?.ac_room_temperature ?: 25
        } else {
            outgoing?.ac_temperature ?: 15
        }

        // Each missing date part keeps today's value independently.
        outgoing?.let {
            startYear = it.start_year ?: startYear
            startMonth = it.start_month ?: startMonth
            startDay = it.start_day ?: startDay
            endYear = it.end_year ?: endYear
            endMonth = it.end_month ?: endMonth
            endDay = it.end_day ?: endDay
        }
        
        updateSwitchUI()
        updateDateTimeDisplay()
    }

    private fun initSwitch() {
        binding.ivSwitch.setOnClickListener {
            isOutGoingOn = !isOutGoingOn

            binding.ivSwitch.isSelected = isOutGoingOn

            updateSwitchUI()
        }
    }

    private fun updateSwitchUI() {
        // When the switch is off, the setting area is dimmed to 30% and the mask is shown.
        binding.containerSetting.alpha = if (isOutGoingOn) 1.0f else 0.3f
        binding.mask.visibility = if (isOutGoingOn) View.GONE else View.VISIBLE
    }

    private fun initTemp() {
        if (temperatureMode == 1) {
            binding.sbTemp.min = 10
            binding.sbTemp.max = 16
            binding.tempMinTv.text = "10"
            binding.tempMaxTv.text = "16"
        } else {
            binding.sbTemp.min = 25
            binding.sbTemp.max = 35
            binding.tempMinTv.text = "25"
            binding.tempMaxTv.text = "35"
        }

        // Clamped before it is applied as progress, so the stored value and the slider agree. For
        // example, 40 in the 25–35 range becomes 35.
        outGoingTemp = outGoingTemp.coerceIn(binding.sbTemp.min, binding.sbTemp.max)
        binding.sbTemp.progress = outGoingTemp
        updateTempDisplay()

        // onProgressChanged also fires for the programmatic progress set above, so outGoingTemp
        // always follows the slider.
        binding.sbTemp.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                outGoingTemp = progress
                updateTempDisplay()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Reports the slider to the tracking SDK once the finger is released.
                TrackInstrument.trackViewOnClick(seekBar)
            }
        })
    }

    private fun updateTempDisplay() {
        binding.tvTemp.text = "${outGoingTemp}℃"
    }

    private fun initDatePicker() {
        // Each picker writes only its own year/month/day triple, parsing the wheel strings with
        // toInt. Selection is limited to 2000-01-01 through 2099-12-31.
        val pickerStart = com.elrorel.widget.pickers.picker.DatePicker(requireActivity()).apply {
            setCanLinkage(true)
            setCanLoop(true)
            setWheelModeEnable(true)
            setRangeStart(2000, 1, 1)
            setRangeEnd(2099, 12, 31)
            setSelectedItem(startYear, startMonth, startDay)

            setWeightEnable(true)
            setWeightNum(0.8f)
            setLineVisible(false)
            setSelectedTextColor(com.elrorel.widget.R.color.color_primary_heat)
            setTextSize(20)
            setRightTextSize(16)

            setOnWheelListener(object : com.elrorel.widget.pickers.picker.DatePicker.OnWheelListener {
                override fun onYearWheeled(index: Int, year: String) {
                    startYear = year.toInt()
                    updateDateTimeDisplay()
                }

                override fun onMonthWheeled(index: Int, month: String) {
                    startMonth = month.toInt()
                    updateDateTimeDisplay()
                }

                override fun onDayWheeled(index: Int, day: String) {
                    startDay = day.toInt()
                    updateDateTimeDisplay()
                }
            })
        }
        // Both pickers stay attached, and switching tabs only toggles their visibility, so each
        // keeps its selection.
        binding.containerTimePickerStart.addView(pickerStart.contentView)

        val pickerEnd = com.elrorel.widget.pickers.picker.DatePicker(requireActivity()).apply {
            setCanLinkage(true)
            setCanLoop(true)
            setWheelModeEnable(true)
            setRangeStart(2000, 1, 1)
            setRangeEnd(2099, 12, 31)
            setSelectedItem(endYear, endMonth, endDay)

            setWeightEnable(true)
            setWeightNum(0.8f)
            setLineVisible(false)
            setSelectedTextColor(com.elrorel.widget.R.color.color_primary_heat)
            setTextSize(20)
            setRightTextSize(16)

            setOnWheelListener(object : com.elrorel.widget.pickers.picker.DatePicker.OnWheelListener {
                override fun onYearWheeled(index: Int, year: String) {
                    endYear = year.toInt()
                    updateDateTimeDisplay()
                }

                override fun onMonthWheeled(index: Int, month: String) {
                    endMonth = month.toInt()
                    updateDateTimeDisplay()
                }

                override fun onDayWheeled(index: Int, day: String) {
                    endDay = day.toInt()
                    updateDateTimeDisplay()
                }
            })
        }
        binding.containerTimePickerEnd.addView(pickerEnd.contentView)
    }

    /**
     * Highlights the start label and indicator and shows only the start picker; switchToEndTime
     * mirrors it.
     */
    private fun switchToStartTime() {
        isEditingStart = true
        binding.tvStartTime.setTextColor(requireContext().getColor(com.elrorel.widget.R.color.color_primary_heat))
        binding.tvEndTime.setTextColor(requireContext().getColor(com.elrorel.widget.R.color.color_primary_black))
        binding.indicatorStart.visibility = View.VISIBLE
        binding.indicatorEnd.visibility = View.INVISIBLE
        binding.containerTimePickerStart.visibility = View.VISIBLE
        binding.containerTimePickerEnd.visibility = View.INVISIBLE
    }

    private fun switchToEndTime() {
        isEditingStart = false
        binding.tvStartTime.setTextColor(requireContext().getColor(com.elrorel.widget.R.color.color_primary_black))
        binding.tvEndTime.setTextColor(requireContext().getColor(com.elrorel.widget.R.color.color_primary_heat))
        binding.indicatorStart.visibility = View.INVISIBLE
        binding.indicatorEnd.visibility = View.VISIBLE
        binding.containerTimePickerStart.visibility = View.INVISIBLE
        binding.containerTimePickerEnd.visibility = View.VISIBLE
    }

    private fun updateDateTimeDisplay() {
        // Year is padded to four digits and month and day to two, so the labels sort and compare
        // like ISO dates.
        binding.tvStartTime.text = String.format("%04d-%02d-%02d", startYear, startMonth, startDay)
        binding.tvEndTime.text = String.format("%04d-%02d-%02d", endYear, endMonth, endDay)
    }

    private fun saveOutgoing() {

        // The end date must lie strictly after the start date
        if (endYear < startYear || (endYear == startYear && endMonth < startMonth) || (endYear == startYear && endMonth == startMonth && endDay <= startDay)) {
            MyToast.show("当前设置时间异常，请重新设置")
            return
        }

        // The dates and onoff are sent even when the switch is off.
        val bean = AUXHeatPumpInfo.OutGoing().apply {
            onoff = if (isOutGoingOn) 1 else 0
            start_year = startYear
            start_month = startMonth
            start_day = startDay
            end_year = endYear
            end_month = endMonth
            end_day = endDay
            // Only one temperature field is filled per mode; the other keeps whatever OutGoing()
            // starts with.
            if (temperatureMode == 1) {
                ac_room_temperature = outGoingTemp
            } else {
                ac_temperature = outGoingTemp
            }
        }
        // The result arrives through the state flow collected in initObserver, which closes the
        // dialog on Success.
        executeViewModel.saveOutGoing(bean)
    }
}
