/*
 * Lets the user edit one peak-valley timer of a heat pump (power mode, start and end time, and a
 * target temperature) and then sends it to the device. onCreate reads the device and the timer
 * from the activity-scoped HeatPumpPeakValleyViewModel and copies the stored times into fields.
 * onViewCreated builds two wheel pickers, showing only the one for the tapped tab, and a seek bar
 * whose position indexes the device's supported temperature list. Confirming writes the fields
 * back into the timer, rejects times the shared view model reports as conflicting, fills in a
 * missing id and enable value, and hands the timer to HeatPumpExecuteViewModel. That view model's
 * Loading and Success states drive the loading view and the return to the previous screen.
 */
package com.elrorel.smarthome.ui.heat_pump.peak_valley

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.dormelor.device.MyToast
import com.dormelor.logic.SystemBarHelper
import com.elrorel.device.VDevice
import com.elrorel.enumdata.FunctionEnum
import com.elrorel.protocol.HeatPumpSupportProtocol
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo
import com.elrorel.smarthome.control.HeatPumpExecuteViewModel
import com.elrorel.smarthome.databinding.FragmentPeakvalleyEditBinding
import com.elrorel.smarthome.ui.BaseKtFragment
import com.elrorel.widget.R
import com.elrorel.widget.pickers.picker.TimePicker
import kotlinx.coroutines.launch
import zz.base.lib.log.Finelog
import kotlin.math.abs

class HeatPumpPeakValleyEditFragment: BaseKtFragment() {
    companion object {
        fun newInstance(): HeatPumpPeakValleyEditFragment {
            return HeatPumpPeakValleyEditFragment()
        }
    }
    override val printTag = "HeatPumpPeakValleyEditFragment"

    /**
     * Scoped to the activity rather than to this fragment, so the device, the timer being edited
     * and the conflict check all come from that shared instance.
     */
    private val peakValleyViewModel: HeatPumpPeakValleyViewModel by activityViewModels()
    private lateinit var vDevice: VDevice
    /**
     * Created on first use, and its factory reads vDevice, so it must not be touched before
     * onCreate has assigned vDevice; initObserver is called only after that assignment.
     */
    private val executeViewModel: HeatPumpExecuteViewModel by viewModels {
        HeatPumpExecuteViewModel.Factory(vDevice)
    }
    /**
     * Also created on first use and also depends on vDevice; initTempSeekBar uses it to get the
     * supported temperature range.
     */
    private val heatPumpSupportProtocol: HeatPumpSupportProtocol by lazy {
        HeatPumpSupportProtocol(vDevice)
    }

    /**
     * The timer being edited; savePeakValleyTimer writes its fields in place before sending it.
     */
    private lateinit var timer: AUXHeatPumpInfo.PeakValley.Timer
    /**
     * Working copy of the times, changed by the wheels and written to the timer only on confirm;
     * the 10:00 to 11:00 defaults match the fallbacks in initTimeFromTimer.
     */
    private var startHour: Int = 10
    private var startMinute: Int = 0
    private var endHour: Int = 11
    private var endMinute: Int = 0

    private var isEditingStart: Boolean = true
    private lateinit var startPickerView: View
    private lateinit var endPickerView: View
    /**
     * Supported temperatures in order; the seek bar's progress is an index into this list.
     */
    private var temperatureRangeList: List<Float> = listOf()

    private lateinit var _binding: FragmentPeakvalleyEditBinding
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // None of the later setup can run without a device, so the fragment reports a bad argument
        // and stops here.
        if (null == peakValleyViewModel.vDevice) {
            onReceiveBadArgument()
            return
        }

        vDevice = peakValleyViewModel.vDevice!!
        // When the view model holds no timer, a new empty one is edited, and savePeakValleyTimer
        // later gives it an id.
        timer = peakValleyViewModel.timerLiveData.value ?: AUXHeatPumpInfo.PeakValley.Timer()

        // Runs before onViewCreated so that the pickers built there open on the stored times.
        initTimeFromTimer()
        initObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPeakvalleyEditBinding.inflate(inflater, container, false)
        binding.layoutContent.setPadding(0, SystemBarHelper.getStatusBarHeight(requireActivity()), 0, 0)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvConfirm.setOnClickListener {
            savePeakValleyTimer()
        }
        binding.ivBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
        // A stored power_mode of 2 selects valley; null or any other value selects peak.
        updatePowerModeUi(timer.power_mode == null || timer.power_mode != 2)
        binding.tvPeak.setOnClickListener {
            updatePowerModeUi(true)
        }
        binding.tvValley.setOnClickListener {
            updatePowerModeUi(false)
        }
        initTimePicker()
        initTimeTag()
        initTempSeekBar()
        updateTimeDisplay()
    }

    fun initObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection pauses while the fragment is below STARTED and resumes when it
                // returns to STARTED; on Success the fragment closes itself through a back press.
                executeViewModel.state.collect { state ->
                    when (state) {
                        is HeatPumpExecuteViewModel.UIState.Loading -> showLoading()
                        is HeatPumpExecuteViewModel.UIState.Success -> {
                            showSuccess("")
                            requireActivity().onBackPressed()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun initTimeFromTimer() {
        // Extract start time
        startHour = timer.start_hour ?: 10
        startMinute = timer.start_minute ?: 0


        // Extract end time
        endHour = timer.end_hour ?: 11
        endMinute = timer.end_minute ?: 0
    }

    private fun updatePowerModeUi(isOn: Boolean) {
        binding.tvPeak.isSelected = isOn
        binding.tvValley.isSelected = !isOn
    }

    private fun initTimePicker() {
        // Start time picker
        val startTimePicker = TimePicker(requireActivity(), 3).apply {
            setRangeStart(0, 0)
            setRangeEnd(23, 59)
            setCanLoop(true)
            setLabel("","")
            setWeightEnable(true)
            setTopLineVisible(false)
            setLineVisible(false)
            setSelectedTextColor(requireContext().getColor(R.color.color_primary_blue))
            setTextSize(28)
            setSelectedItem(startHour, startMinute)
            setOnWheelListener(object : TimePicker.OnWheelListener {
                override fun onHourWheeled(index: Int, hour: String) {
                    // The wheel reports the shown label, which is parsed back to a number (for
                    // example "07" gives 7), and each change refreshes the header text at once.
                    startHour = hour.toInt()
                    updateTimeDisplay()
                }
                override fun onMinuteWheeled(index: Int, minute: String) {
                    startMinute = minute.toInt()
                    updateTimeDisplay()
                }
            })
        }
        startPickerView = startTimePicker.contentView

        // End time picker
        val endTimePicker = TimePicker(requireActivity(), 3).apply {
            setRangeStart(0, 0)
            setRangeEnd(23, 59)
            setCanLoop(true)
            setLabel("","")
            setWeightEnable(true)
            setTopLineVisible(false)
            setLineVisible(false)
            setSelectedTextColor(requireContext().getColor(R.color.color_primary_blue))
            setTextSize(28)
            setSelectedItem(endHour, endMinute)
            setOnWheelListener(object : TimePicker.OnWheelListener {
                override fun onHourWheeled(index: Int, hour: String) {
                    endHour = hour.toInt()
                    updateTimeDisplay()
                }
                override fun onMinuteWheeled(index: Int, minute: String) {
                    endMinute = minute.toInt()
                    updateTimeDisplay()
                }
            })
        }
        endPickerView = endTimePicker.contentView

        // Both views stay attached and switching tabs only toggles their visibility, so each
        // picker keeps its own selection.
        binding.containerTimePickerStart.addView(startPickerView)
        binding.containerTimePickerEnd.addView(endPickerView)
    }

    private fun initTimeTag() {
        binding.containerStartTime.setOnClickListener {
            switchToStartTime()
        }

        binding.containerEndTime.setOnClickListener {
            switchToEndTime()
        }

        // default
        switchToStartTime()
    }

    /**
     * Highlights the start tab and shows only the start picker; switchToEndTime does the mirror
     * image.
     */
    private fun switchToStartTime() {
        isEditingStart = true
        binding.tvStartTime.setTextColor(requireContext().getColor(R.color.color_primary_blue))
        binding.tvEndTime.setTextColor(requireContext().getColor(R.color.color_primary_black))
        binding.indicatorStart.visibility = View.VISIBLE
        binding.indicatorEnd.visibility = View.INVISIBLE
        binding.containerTimePickerStart.visibility = View.VISIBLE
        binding.containerTimePickerEnd.visibility = View.INVISIBLE
    }

    private fun switchToEndTime() {
        isEditingStart = false
        binding.tvStartTime.setTextColor(requireContext().getColor(R.color.color_primary_black))
        binding.tvEndTime.setTextColor(requireContext().getColor(R.color.color_primary_blue))
        binding.indicatorStart.visibility = View.INVISIBLE
        binding.indicatorEnd.visibility = View.VISIBLE
        binding.containerTimePickerStart.visibility = View.INVISIBLE
        binding.containerTimePickerEnd.visibility = View.VISIBLE
    }

    private fun updateTimeDisplay() {
        // Zero-padded, so hour 9 and minute 5 display as 09:05.
        binding.tvStartTime.text = String.format("%02d:%02d", startHour, startMinute)
        binding.tvEndTime.text = String.format("%02d:%02d", endHour, endMinute)
    }

    private fun initTempSeekBar() {
        // Only heat mode requests the heat range; every other mode gets the non-heat range.
        val isHeatModel = vDevice.mode == FunctionEnum.MODEHEAT
        temperatureRangeList = heatPumpSupportProtocol.getSupportTempRangeByMode(isHeatModel)
        val curTemp = peakValleyViewModel.getTemperatureByItem(timer)
        binding.tempMinTv.text = "${temperatureRangeList.first()}"
        binding.tempMaxTv.text = "${temperatureRangeList.last()}"
        // The stored temperature is taken to the nearest list entry so the label and seek bar stay
        // within the supported range and agree, e.g. 45.3 in a list of whole degrees shows 45.0.
        val realCurTemp = temperatureRangeList.minByOrNull { abs(it - curTemp) } ?: curTemp
        val tempText = "${realCurTemp}℃"
        binding.tvTemp.text = tempText

        Finelog.d("temperatureRangeList: ${temperatureRangeList} + $realCurTemp")

        // Progress runs from 0 to size minus 1 (for example 11 entries give max 10), so every
        // position maps to exactly one list entry.
        binding.sbTemp.max = temperatureRangeList.size - 1
        // An exact match is found because realCurTemp was chosen from the list itself.
        binding.sbTemp.progress = temperatureRangeList.indexOf(realCurTemp)

        binding.sbTemp.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only the label changes while dragging; the selected value is read from the
                // progress when the user confirms.
                val tempText = "${temperatureRangeList[progress]}℃"
                binding.tvTemp.text = tempText
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                TrackInstrument.trackViewOnClick(seekBar)
            }
        })
    }

    private fun savePeakValleyTimer() {
        // Peak is saved as 1 and valley as 2, which agrees with how onViewCreated reads
        // power_mode.
        timer.power_mode = if (binding.tvPeak.isSelected) {
            1
        } else {
            2
        }

        timer.start_hour = startHour
        timer.start_minute = startMinute
        timer.end_hour = endHour
        timer.end_minute = endMinute

        // timer.id is passed so this timer can be told apart from the others; for a new timer it
        // may still be null or 0 here, since the id is assigned further down. On conflict nothing
        // is sent, but the mode and times already written stay on the timer object.
        if (peakValleyViewModel.shouldTimerTimeConflict(timer.id, startHour, startMinute, endHour, endMinute)) {
            MyToast.show("当前时间段设置重复，请重新设置")
            return
        }

        val selectedTemperature = temperatureRangeList[binding.sbTemp.progress]
        // A heatPumpControlMode of 0 stores a water temperature, and any other value stores a room
        // temperature; the other field is cleared so only one target is set.
        if (vDevice.heatPumpControlMode == 0) {
            timer.water_temperature = selectedTemperature
            timer.room_temperature = null
        } else {
            timer.room_temperature = selectedTemperature
            timer.water_temperature = null
        }

        // A new timer gets the smallest positive id not used by the device's timers, so ids 1, 2
        // and 4 give 3, and with no timers the id is 1.
        if (timer.id == null || timer.id == 0) {
            val existingIds = vDevice.selfHeatHumpInfo?.peak_valley?.timers?.mapNotNull { it.id }?.toSet() ?: emptySet()

            var nextId = 1
            while (nextId in existingIds) {
                nextId++
            }
            timer.id = nextId
        }
        // A missing or 0 enable value is replaced by 2; any other stored value is kept.
        if (timer.enable == null || timer.enable == 0) {
            timer.enable = 2
        }
        // The outcome arrives through the state flow collected in initObserver.
        executeViewModel.savePeakValleyTimer(timer)
    }
}
