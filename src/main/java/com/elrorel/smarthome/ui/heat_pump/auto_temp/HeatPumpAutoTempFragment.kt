/*
 * Shows and edits a heat pump's automatic-temperature setting: which of four mode levels is active
 * and a list of timers. The fragment reads the device from the activity-scoped
 * HeatPumpAutoTempViewModel, sends commands through HeatPumpExecuteViewModel, and redraws when
 * DevicesViewModel reports a matching query. Timer editing, timer creation and the custom curve
 * open as fragments added over this one in the activity container, and this one is hidden rather
 * than removed. Each time it resumes or is shown again, it re-queries the device so the page
 * reflects changes made on those pages.
 */
package com.elrorel.smarthome.ui.heat_pump.auto_temp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dormelor.device.MyToast
import com.dormelor.logic.SystemBarHelper
import com.elrorel.device.VDevice
import com.elrorel.smarthome.R
import com.elrorel.smarthome.adapter.AutoTempTimerAdapter
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo
import com.elrorel.smarthome.control.HeatPumpExecuteViewModel
import com.elrorel.smarthome.databinding.FragmentHeatpumpAutoTemperatureBinding
import com.elrorel.smarthome.ui.BaseKtFragment
import com.elrorel.smarthome.ui.heat_pump.SelectTimeRepeatRuleFragment
import com.elrorel.widget.RefreshHeader
import com.elrorel.widget.iwidget.img.IImageView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HeatPumpAutoTempFragment : BaseKtFragment() {
    private val devicesViewModel by viewModels<DevicesViewModel>()
    /**
     * Activity-scoped, so the edit, action and custom fragments opened from here see the same
     * timer list and timerLiveData.
     */
    private val autoTempViewModel by activityViewModels<HeatPumpAutoTempViewModel>()
    /**
     * The factory reads vDevice lazily, so this must not be touched before onCreate has assigned
     * vDevice.
     */
    private val executeViewModel by viewModels<HeatPumpExecuteViewModel>(factoryProducer = {
        HeatPumpExecuteViewModel.Factory(vDevice)
    })

    override val printTag: String
        get() = "HeatPumpAutoTempFragment"

    private lateinit var vDevice: VDevice
    private lateinit var _binding: FragmentHeatpumpAutoTemperatureBinding
    internal val binding: FragmentHeatpumpAutoTemperatureBinding get() = _binding

    private lateinit var adapter: AutoTempTimerAdapter

    companion object {
        fun newInstance(): HeatPumpAutoTempFragment {
            return HeatPumpAutoTempFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no device in the shared view model, the fragment skips initObserver and stops setup
        // here.
        vDevice = autoTempViewModel.vDevice ?: run {
            onReceiveBadArgument()
            return
        }

        initObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHeatpumpAutoTemperatureBinding.inflate(
            inflater,
            container,
            false
        )
        // Top padding equal to the status bar height keeps the content below the system bar.
        val statusHeight = SystemBarHelper.getStatusBarHeight(requireActivity())
        binding.layoutContent.setPadding(0, statusHeight, 0, 0)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.refreshLayout.setRefreshHeader(RefreshHeader(requireContext()))
        binding.refreshLayout.setOnRefreshListener {
            // The refresh spinner is closed after a fixed one-second delay, not when the query
            // answer arrives; the redraw comes later through didQueryDeviceLiveData.
            lifecycleScope.launch {
                executeViewModel.queryAutoTemp2()
                delay(1_000L)
                binding.refreshLayout.finishRefresh()
            }
        }

        // Levels 1 to 3 are the preset modes and 4 is the custom mode, matching the func_level
        // values read in updateUIByAutoTemp2.
        binding.ivAutoTempMode1.setOnClickListener { setFuncLevel(1) }
        binding.ivAutoTempMode2.setOnClickListener { setFuncLevel(2) }
        binding.ivAutoTempMode3.setOnClickListener { setFuncLevel(3) }
        binding.ivAutoTempModeCustom.setOnClickListener { setFuncLevel(4) }

        binding.containerLevelCustom.setOnClickListener {
            toCustomCurvePage()
        }

        binding.recyclerviewTimer.layoutManager = LinearLayoutManager(requireContext())
        // Starts empty and is filled by updateUIByAutoTemp2 or deleteTimer.
        adapter = AutoTempTimerAdapter(mutableListOf())
        binding.recyclerviewTimer.adapter = adapter

        adapter.onSwitchClick = { timer1 ->
            executeViewModel.switchAutoTemp2Timer(timer1)
        }

        adapter.onItemClick = { timer1 ->
            toTimerEditPage(timer1)
        }

        adapter.onDeleteClick = { timer1 ->
            deleteTimer(timer1.id)
        }

        binding.btnAddTimer.setOnClickListener {
            toAddTimerPage()
        }

        // Only query results for this device, matched by MAC ignoring case plus address, and of
        // query type 12 or 14 cause a redraw.
        devicesViewModel.didQueryDeviceLiveData.observe(this) { event ->
            if (event.mac.equals(vDevice.mac, true) &&
                event.address == vDevice.address &&
                (event.queryType == 12 || event.queryType == 14)
            ) {
                updateUIByAutoTemp2()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Guards against the case where onCreate returned early without a device.
        if (!this::vDevice.isInitialized) return

        executeViewModel.queryAutoTemp2()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Pages opened from here hide this fragment, so coming back through the back stack shows
        // it again and triggers a fresh query.
        if (!hidden && this::vDevice.isInitialized) {
            executeViewModel.queryAutoTemp2()
        }
    }

    fun initObserver() {
        lifecycleScope.launch {
            // Collection runs only while started and restarts on each start, so loading and
            // success indicators are not shown while the page is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                executeViewModel.state.collect { state ->
                    when (state) {
                        is HeatPumpExecuteViewModel.UIState.Loading -> {
                            showLoading()
                        }
                        is HeatPumpExecuteViewModel.UIState.Success -> {
                            showSuccess("")
                        }
                        else -> {
                            // do nothing
                        }
                    }
                }
            }
        }
    }

    fun updateUIByAutoTemp2() {
        val auto2 = vDevice.selfHeatHumpInfo?.auto_temperature_2
        // A missing heat pump info or auto-temperature block counts as level 0, which leaves all
        // four mode icons unselected.
        val funcLevel = auto2?.func_level ?: 0
        binding.ivAutoTempMode1.isSelected = funcLevel == 1
        binding.ivAutoTempMode2.isSelected = funcLevel == 2
        binding.ivAutoTempMode3.isSelected = funcLevel == 3
        binding.ivAutoTempModeCustom.isSelected = funcLevel == 4
        // The view model rebuilds its timer list from the device first, so the adapter gets the
        // fresh displayTimerList.
        autoTempViewModel.updateTimerList()
        adapter.updateList(autoTempViewModel.displayTimerList)
    }

    fun setFuncLevel(index: Int) {
        val view: IImageView? = when (index) {
            1 -> binding.ivAutoTempMode1
            2 -> binding.ivAutoTempMode2
            3 -> binding.ivAutoTempMode3
            4 -> binding.ivAutoTempModeCustom
            else -> null
        }
        // Tapping the mode that is already selected turns it off, e.g. with mode 2 selected, a tap
        // on mode 2 sends level 0; a tap on mode 3 instead sends 3.
        var level = index
        if (view?.isSelected == true) {
            level = 0
        }

        executeViewModel.saveAutoTemp2Level(level)

        // The cached device info is updated right away, so a redraw before the device answers
        // keeps the new level.
        val auto2 = vDevice.selfHeatHumpInfo?.auto_temperature_2
        auto2?.func_level = level
        val views = arrayOf(
            binding.ivAutoTempMode1,
            binding.ivAutoTempMode2,
            binding.ivAutoTempMode3,
            binding.ivAutoTempModeCustom,
        )
        for ((i, v) in views.withIndex()) {
            // Icon i is selected only when i equals level - 1, e.g. level 3 selects the third icon
            // and level 0 selects none.
            v.isSelected = (i == level - 1)
        }
    }

    fun deleteTimer(timerId: Int) {
        // The local list is cleared and the adapter refreshed before the delete command goes to
        // the device, so the row vanishes at once.
        autoTempViewModel.deleteTimer(timerId)
        adapter.updateList(autoTempViewModel.displayTimerList)
        executeViewModel.deleteAutoTemp2Timer(timerId)
    }

    private fun toTimerEditPage(timer: AUXHeatPumpInfo.AutoTemperature2.Timer) {
        // Set synchronously so the edit fragment finds the timer as soon as it reads the shared
        // view model.
        autoTempViewModel.timerLiveData.value = timer
        requireActivity().supportFragmentManager.beginTransaction()
            .hide(this)
            .add(R.id.container_fragment, HeatPumpAutoTempTimerEditFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    private fun toAddTimerPage() {
        val list = autoTempViewModel.timerList
        // At most six timers; the add page is not opened once six exist.
        if (list.size >= 6) {
            MyToast.show("设置数量已达上限")
            return
        }

        // A new timer starts at 21:00 and ends at 8:00 with weekSelect 0.
        val fragment = SelectTimeRepeatRuleFragment
            .newInstance(
                isEditMode = false,
                startHour = 21,
                startMinute = 0,
                endHour = 8,
                endMinute = 0,
                weekSelect = 0
            )

        val resultFragment = fragment.apply {
            // The f label lets a conflict end this callback and leave the picker open so the user
            // can pick another time.
            this.onConfirm = f@{ startHour, startMin, endHour, endMin, repeatRule ->
                val isConflict = autoTempViewModel.shouldTimerTimeConflict(
                    null,
                    startHour,
                    startMin,
                    endHour,
                    endMin,
                    repeatRule
                )
                if (isConflict) {
                    MyToast.show("当前时间段设置重复，请重新设置")
                    return@f
                }
                val timer = autoTempViewModel.createDefaultTimer(
                    startHour,
                    startMin,
                    endHour,
                    endMin,
                    repeatRule,
                )
                // posted to the shared view model, so the action fragment reads the newly built
                // timer rather than an edited one.
                autoTempViewModel.timerLiveData.postValue(timer)
                // The action page is added above the picker without hiding it, and both stay on
                // the back stack.
                this@HeatPumpAutoTempFragment.requireActivity().supportFragmentManager.beginTransaction()
                    .add(
                        R.id.container_fragment,
                        HeatPumpAutoTempActionFragment.newInstance(false),
                    )
                    .addToBackStack(null)
                    .commit()
            }
        }

        requireActivity().supportFragmentManager.beginTransaction()
            .hide(this)
            .add(R.id.container_fragment, resultFragment)
            .addToBackStack(null)
            .commit()
    }

    private fun toCustomCurvePage() {
        // Same hide-and-add pattern as the other pages, so back navigation returns here and
        // onHiddenChanged re-queries.
        requireActivity().supportFragmentManager.beginTransaction()
            .hide(this)
            .add(R.id.container_fragment, HeatPumpAutoTempCustomFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }
}
