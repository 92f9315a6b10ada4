/*
 * Lets the user edit one zone-1 heat pump timer entry and either hand it back to the previous
 * screen or save it to the device. In onCreate, the device and the timer entry are read from the
 * activity-scoped order view model, and the schedule view model is initialised with that entry.
 * The view then shows four single-choice lists (on/off, mode, eco, silence) and a temperature seek
 * bar whose range depends on the selected mode. On confirm, the choices are written into the timer
 * entry and the entry is published back through timerLiveData. In save mode, the fragment waits
 * for the execute view model's Success state and then clears the back stack.
 */
package com.elrorel.smarthome.ui.heat_pump.order

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.dormelor.device.MyToast
import com.dormelor.logic.SystemBarHelper
import com.dormelor.utils.DisplayUtils
import com.elrorel.device.VDevice
import com.elrorel.protocol.HeatPumpSupportProtocol
import com.elrorel.smarthome.R
import com.elrorel.smarthome.activity.control.v2.component.HeatPumpSchedule
import com.elrorel.smarthome.adapter.HeatPumpScheduleAdapter
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo
import com.elrorel.smarthome.control.HeatPumpExecuteViewModel
import com.elrorel.smarthome.databinding.FragmentHeatPumpScheduleBinding
import com.elrorel.smarthome.ui.BaseKtFragment
import com.elrorel.smarthome.utils.WeekSelectUtils
import com.elrorel.widget.RecyclerViewLinearDecoration
import com.elrorel.widget.pickers.util.ScreenUtils
import kotlinx.coroutines.launch
import zz.base.lib.log.Finelog
import kotlin.math.abs

class HeatPumpOrderActionFragment : BaseKtFragment() {
    private lateinit var vDevice: VDevice
    private lateinit var timerItem: AUXHeatPumpInfo.Zone1Timer.TimerItem
    /**
     * Lazy so the protocol is built only after onCreate has assigned vDevice; touching it earlier
     * would throw on the uninitialised lateinit.
     */
    private val heatPumpSupportProtocol by lazy { HeatPumpSupportProtocol(vDevice) }
    /**
     * When true, confirm only returns to the previous screen; when false, confirm also sends the
     * timer to the device through executeViewModel.
     */
    private var isEditMode = true

    /**
     * Activity-scoped, so it is shared with other fragments of the same activity; the factory
     * reads vDevice, so this property must not be first accessed before onCreate assigns it.
     */
    private val viewModel: HeatPumpOrderActionViewModel by activityViewModels {
        HeatPumpOrderActionViewModel.HeatPumpScheduleViewModelFactory(vDevice)
    }
    private val orderViewModel: HeatPumpOrderViewModel by activityViewModels()
    /**
     * Fragment-scoped, unlike the two activity-scoped view models, and created with the same
     * vDevice.
     */
    internal val executeViewModel: HeatPumpExecuteViewModel by viewModels { HeatPumpExecuteViewModel.Factory(vDevice) }
    private lateinit var _binding: FragmentHeatPumpScheduleBinding
    private val binding get() = _binding
    private lateinit var onoffAdapter: HeatPumpScheduleAdapter
    private lateinit var modeAdapter: HeatPumpScheduleAdapter
    private lateinit var ecoAdapter: HeatPumpScheduleAdapter
    private lateinit var silenceAdapter: HeatPumpScheduleAdapter
    /**
     * Ordered selectable temperatures; the seek bar progress is an index into this list, and it
     * stays empty until initTempSeekBar obtains a non-empty range.
     */
    private var temperatureRangeList: List<Float> = listOf()

    companion object {
        // The flag is stored under "is_edit_mode", and onCreate reads it back with the same
        // default of true.
        fun newInstance(isEditMode: Boolean = true): HeatPumpOrderActionFragment {
            return HeatPumpOrderActionFragment().apply {
                arguments = Bundle().apply { putBoolean("is_edit_mode", isEditMode) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            this@HeatPumpOrderActionFragment.isEditMode = getBoolean("is_edit_mode", true)
        }
        // If either value is missing, onCreate returns early and leaves the lateinit fields unset;
        // onCreateView and onViewCreated check isInitialized and skip their setup in that case.
        vDevice = orderViewModel.vDevice ?: run { onReceiveBadArgument(); return }
        timerItem = orderViewModel.timerLiveData.value ?: run { onReceiveBadArgument(); return }
        // The schedule view model must be initialised with the entry before the view reads its
        // function lists in onViewCreated.
        viewModel.init(timerItem)
        initObserver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHeatPumpScheduleBinding.inflate(inflater, container, false)
        // Only the bare inflated layout is returned when onCreate bailed out, because everything
        // below reads timerItem.
        if (!::timerItem.isInitialized) {
            return binding.root
        }
        binding.containerContent.setPadding(0, SystemBarHelper.getStatusBarHeight(requireActivity()), 0, 0)
        binding.tvTitle.paint.style = Paint.Style.FILL_AND_STROKE
        binding.tvTitle.paint.strokeWidth = 1f


        // Missing hour or minute fall back to 0, so hour 7 and minute 5 format as " 07:05", and
        // both null give " 00:00".
        val hourOfDay = timerItem.start_hour ?: 0
        val minute = timerItem.start_minute ?: 0
        val tt = String.format(" %02d:%02d", hourOfDay, minute)
        // The label is the fixed prefix, then the weekday text derived from repeat_rule, then the
        // formatted time.
        binding.tvTime.text = "执行时间：" + WeekSelectUtils.getInstance().parseWeekSelect(timerItem.repeat_rule) + tt

        // 初始化状态单选列表
        val itemWidth = (ScreenUtils.widthPixels(requireContext()) - DisplayUtils.dip2px(
            requireContext(),
            40
        )).toFloat()
        // itemWidth is the screen width minus 40dp; for example, a 1080px screen at density 3
        // gives 960f, and every adapter gets that width with a 10dp margin.
        val itemMargin = DisplayUtils.dip2px(requireContext(), 10).toFloat()
        binding.recyclerViewOnOff.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewOnOff.addItemDecoration(RecyclerViewLinearDecoration(requireContext(), 10))
        onoffAdapter = HeatPumpScheduleAdapter(mutableListOf(), itemWidth, itemMargin)
        binding.recyclerViewOnOff.adapter = onoffAdapter
        // 初始化模式单选列表
        binding.recyclerViewMode.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewMode.addItemDecoration(RecyclerViewLinearDecoration(requireContext(), 10))

        modeAdapter = HeatPumpScheduleAdapter(mutableListOf(), itemWidth, itemMargin)
        binding.recyclerViewMode.adapter = modeAdapter
        // Eco
        binding.containerEco.visibility = if (viewModel.ecoFunctions.isEmpty()) View.GONE else View.VISIBLE
        binding.recyclerViewEco.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewEco.addItemDecoration(RecyclerViewLinearDecoration(requireContext(), 10))
        // The eco section was hidden above when ecoFunctions is empty, but the adapter is still
        // created so later calls on ecoAdapter never hit an uninitialised lateinit; silence
        // follows the same pattern.
        ecoAdapter = HeatPumpScheduleAdapter(mutableListOf(), itemWidth, itemMargin)
        binding.recyclerViewEco.adapter = ecoAdapter
        // Silence
        binding.containerSilence.visibility = if (viewModel.silenceFunctions.isEmpty()) View.GONE else View.VISIBLE
        binding.recyclerViewSilence.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewSilence.addItemDecoration(RecyclerViewLinearDecoration(requireContext(), 10))
        silenceAdapter = HeatPumpScheduleAdapter(mutableListOf(), itemWidth, itemMargin)
        binding.recyclerViewSilence.adapter = silenceAdapter

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Same guard as in onCreateView: with no device or timer, no listeners or data are
        // attached.
        if (!::vDevice.isInitialized || !::timerItem.isInitialized) {
            return
        }
        binding.imvBack.setOnClickListener { requireActivity().onBackPressed() }

        val controlMode = vDevice.heatPumpControlMode
        // A control mode of 0 labels the temperature as water temperature; any other value labels
        // it as room temperature.
        binding.tvControlType.text = if (controlMode == 0) "水温" else "室温"


        onoffAdapter.updateList(viewModel.onOffFunctions)
        modeAdapter.updateList(viewModel.modeFunctions)
        ecoAdapter.updateList(viewModel.ecoFunctions)
        silenceAdapter.updateList(viewModel.silenceFunctions)
        // An on/off value of 1 hides the other settings and a mode value of 0 hides the
        // temperature section; with nothing selected, selected is null and both sections stay
        // visible.
        binding.containerOtherSettings.visibility = if (onoffAdapter.selected?.value == 1) View.GONE else View.VISIBLE
        binding.containerTemperature.visibility = if (modeAdapter.selected?.value == 0) View.GONE else View.VISIBLE


        // Must run after modeAdapter is filled, because the temperature range depends on the
        // selected mode.
        initTempSeekBar()

        onoffAdapter.onItemClick = { item -> updateViewOnOnOffChanged(item) }
        modeAdapter.onItemClick = { item -> updateViewOnModeChanged(item) }
        ecoAdapter.onItemClick = { item -> onEcoClicked(item) }
        silenceAdapter.onItemClick = { item -> onSilenceClicked(item) }
        binding.tvConfirm.setOnClickListener { onClickConfirm() }
    }

    private fun initObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection runs only while the fragment is at least STARTED and restarts on each
                // start; it is launched from onCreate on the fragment's lifecycleScope rather than
                // the view's.
                executeViewModel.state.collect { state ->
                    when (state) {
                        is HeatPumpExecuteViewModel.UIState.Loading -> {
                            showLoading()
                        }

                        is HeatPumpExecuteViewModel.UIState.Success -> {
                            showSuccess("")
                            // Popping with a null name and INCLUSIVE removes every entry on the
                            // activity's fragment back stack. States other than Loading and
                            // Success are ignored.
                            requireActivity().supportFragmentManager.popBackStack(
                                null,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE
                            )
                        }


                        else -> {

                        }
                    }
                }

            }
        }
    }

    private fun updateViewOnOnOffChanged(item: HeatPumpSchedule) {
        // The clicked item becomes the selection, and visibility is then recomputed from the new
        // selection with the same rule used in onViewCreated.
        onoffAdapter.updateList(item)
        binding.containerOtherSettings.visibility = if (onoffAdapter.selected?.value == 1) View.GONE else View.VISIBLE
    }

    private fun updateViewOnModeChanged(item: HeatPumpSchedule) {
        modeAdapter.updateList(item)
        binding.containerTemperature.visibility = if (modeAdapter.selected?.value == 0) View.GONE else View.VISIBLE
        // The seek bar is rebuilt because choosing mode value 5 switches to a different
        // temperature range.
        initTempSeekBar()
    }

    private fun onEcoClicked(item: HeatPumpSchedule) {
        // Eco can change only while silence has value 0 or 1; any other value, including no
        // selection (null), shows a toast and keeps the current eco choice. onSilenceClicked
        // mirrors this rule against eco.
        val selectedValue = silenceAdapter.selected?.value
        if ((selectedValue == 0) || (selectedValue == 1)) {
            ecoAdapter.updateList(item)
        } else {
            MyToast.show(R.string.common_device_silence_close_to_operate)
        }
    }

    private fun onSilenceClicked(item: HeatPumpSchedule) {
        val selectedValue = ecoAdapter.selected?.value
        if ((selectedValue == 0) || (selectedValue == 1)) {
            silenceAdapter.updateList(item)
        } else {
            MyToast.show(R.string.common_device_eco_close_to_operate)
        }
    }

    private fun initTempSeekBar() {
        // The range is requested with true only when the selected mode value is 5.
        temperatureRangeList = heatPumpSupportProtocol.getSupportTempRangeByMode(modeAdapter.selected?.value == 5)
        // On an empty range, the earlier labels and listener are left as they were; confirm then
        // falls back to the entry's own temperature.
        if (temperatureRangeList.isEmpty()) {
            return
        }
        val tempByItem = viewModel.getTemperatureByItem(timerItem)
        binding.tempMinTv.text = temperatureRangeList.first().toString()
        binding.tempMaxTv.text = temperatureRangeList.last().toString()
        // A max of size - 1 maps progress one-to-one onto list indices; for example, 11 entries
        // from 25 to 35 give a max of 10.
        binding.sbTemp.max = temperatureRangeList.size - 1
        val currentTemp = tempByItem.coerceIn(temperatureRangeList.first(), temperatureRangeList.last())
        // minByOrNull keeps the first index on ties; the ?: 0 fallback applies only to an empty
        // list, which the early return above excludes.
        val currentIndex = temperatureRangeList.indices.minByOrNull { abs(temperatureRangeList[it] - currentTemp) } ?: 0
        binding.tvTemp.text = "${temperatureRangeList[currentIndex]}"+ "\u2103"
        Finelog.d("temperatureRangeList: $temperatureRangeList + $currentTemp")
        // The nearest step is used, so a clamped value that falls between steps (e.g. 45.5 in a
        // list of whole degrees) maps to the closest element of the list.
        binding.sbTemp.progress = currentIndex
        // The listener is replaced on every call, so it always indexes the list built by the
        // latest call.
        binding.sbTemp.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress stays within 0..max, so the index is valid for the list that set max.
                binding.tvTemp.text = "${temperatureRangeList[progress]}"+ "\u2103"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Only the end of a drag is reported to tracking, not each progress change.
                TrackInstrument.trackViewOnClick(seekBar)
            }
        })
    }


    private fun onClickConfirm() {
        // getOrElse falls back to the entry's current temperature when the list is empty or the
        // progress lies outside it.
        viewModel.updateItemByData(
            timerItem,
            temperatureRangeList.getOrElse(binding.sbTemp.progress) { viewModel.getTemperatureByItem(timerItem) }
        )
        // The same mutated entry object is published back so observers of the shared view model
        // see the edit.
        orderViewModel.timerLiveData.value = timerItem
        if (isEditMode) {
            requireActivity().onBackPressed()
        } else {
            // Loading and success are reported through executeViewModel.state, which initObserver
            // collects.
            executeViewModel.saveZone1Timer(timerItem)
        }
    }


}
