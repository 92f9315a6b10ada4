/*
 * Shows a heat pump's peak-valley timers from a list shared through the activity's view model, and
 * lets the user toggle, edit, delete or add them. On resume, on being shown again and on
 * pull-to-refresh it asks the device for its timers. Only matching device query events with type
 * 12 or 14 trigger updateListView, which merges the reported timers into the shared list and
 * redraws. Add and edit put a timer in timerLiveData and push the edit fragment over this one.
 * Delete goes through a confirm dialog to executeViewModel, whose ActionDelete state removes the
 * entry from the local list.
 */
package com.elrorel.smarthome.ui.heat_pump.peak_valley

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
import com.dormelor.utils.ViewUtils
import com.elrorel.device.VDevice
import com.elrorel.dialog.CancelConfirmDialog
import com.elrorel.smarthome.R
import com.elrorel.smarthome.adapter.PeakValleyTimerAdapter
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo
import com.elrorel.smarthome.control.HeatPumpExecuteViewModel
import com.elrorel.smarthome.databinding.FragmentHeatpumpPeakValleyBinding
import com.elrorel.smarthome.ui.BaseKtFragment
import com.elrorel.widget.RefreshHeader
import com.elrorel.widget.banner.itemdecoration.MarginDecoration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Fragment：热水器峰谷用电时段设置列表
 *
 * 页面说明：
 * 这个页面展示【峰谷定时列表】，并提供定时器的增删改查操作。
 *
 * 功能说明：
 * 1. 展示峰谷定时时段列表，支持开关、编辑、删除操作。
 * 2. 支持添加新峰谷时段（最多6个）。
 * 3. 支持下拉刷新。
 */
class HeatPumpPeakValleyFragment : BaseKtFragment() {

    override val printTag = "HeatPumpPeakValleyFragment"

    internal val binding get() = _binding

    /**
     * Assigned in onCreateView. Reading binding before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: FragmentHeatpumpPeakValleyBinding

    /**
     * Set in onCreate from the shared view model. onViewCreated, onResume and onHiddenChanged
     * check isInitialized and do nothing when it was never set.
     */
    private lateinit var vDevice: VDevice

    private val devicesViewModel: DevicesViewModel by viewModels()

    // Activity 中共享同一个 PeakValleyViewModel
    private val peakValleyViewModel: HeatPumpPeakValleyViewModel by activityViewModels()

    // 列表适配器
    private lateinit var adapter: PeakValleyTimerAdapter

    // 执行操作的 ViewModel
    private val executeViewModel: HeatPumpExecuteViewModel by viewModels {
        // The factory runs on the first access to executeViewModel and reads vDevice. So that
        // access must come after onCreate assigns it or behind an isInitialized check, as all
        // accesses here do.
        HeatPumpExecuteViewModel.Factory(vDevice)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no device in the activity's view model, onReceiveBadArgument is called and no
        // observer is started.
        val device = peakValleyViewModel.vDevice
        if (device == null) {
            onReceiveBadArgument()
            return
        }
        vDevice = device

        // Called only after vDevice is assigned, because collecting the state creates
        // executeViewModel.
        initObserver()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentHeatpumpPeakValleyBinding.inflate(inflater, container, false)

        binding.layoutContent.setPadding(
            0, SystemBarHelper.getStatusBarHeight(requireActivity()), 0, 0
        )

        ViewUtils.setStrokeWidth(binding.tvTitle, 1f)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a device, no listeners or observer are registered and adapter stays
        // uninitialized.
        if (!::vDevice.isInitialized) return

        binding.refreshLayout.setRefreshHeader(RefreshHeader(requireContext()))
        binding.refreshLayout.setOnRefreshListener {
            // The refresh indicator closes after a fixed 1000 ms. The list itself only changes
            // when the matching query event arrives through didQueryDeviceLiveData.
            lifecycleScope.launch {
                executeViewModel.queryPeakValley()
                delay(1000)
                binding.refreshLayout.finishRefresh()
            }
        }

        binding.ivBack.setOnClickListener {
            requireActivity().finish()
        }

        binding.ivAdd.setOnClickListener {
            toAddTimerPage()
        }

        // Starts empty and is filled by updateListView.
        adapter = PeakValleyTimerAdapter(arrayListOf()).also {
            it.temperatureMode = vDevice.heatPumpControlMode
        }
        binding.rvOrderList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvOrderList.addItemDecoration(MarginDecoration(requireContext(), 2, false))
        binding.rvOrderList.adapter = adapter

        adapter.setOnSwitchClick { timerItem ->
            executeViewModel.savePeakValleyTimer(timerItem)
        }
        adapter.setOnItemClick { timerItem ->
            toEditTimerPage(timerItem)
        }
        adapter.setOnDeleteClick {timerItem ->
            deleteTimerView(timerItem)
        }

        // Events for other devices are ignored. The mac is compared case-insensitively and the
        // address exactly.
        devicesViewModel.didQueryDeviceLiveData.observe(this) { event ->
            if (event.mac.equals(vDevice.mac, true) && event.address == vDevice.address) {
                // 只在与峰谷定时相关的查询结果返回时刷新列表
                when (event.queryType) {
                    12,
                    14,
                        -> {
                        updateListView()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        if (!::vDevice.isInitialized) {
            return
        }

        // Each resume re-queries the device, and the answer comes back through the query event
        // observed in onViewCreated.
        executeViewModel.queryPeakValley()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Popping the edit fragment off the back stack shows this hidden fragment again, so
        // returning from an edit re-queries the timers.
        if (!hidden && ::vDevice.isInitialized) {
            executeViewModel.queryPeakValley()
        }
    }

    fun initObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection runs only while the fragment is at least STARTED and restarts on each
                // start. An ActionDelete updates the list at once, without waiting for a new
                // query.
                executeViewModel.state.collect { state ->
                    when (state) {
                        is HeatPumpExecuteViewModel.UIState.Loading -> { showLoading() }
                        is HeatPumpExecuteViewModel.UIState.Success -> { showSuccess("") }

                        is HeatPumpExecuteViewModel.UIState.ActionDelete -> {
                            deleteTimerView(state.id)
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /// 删除定时器并刷新列表
    fun deleteTimerView(timerId: Int) {
        showSuccess("")

        // Removes every entry with that id, so duplicates go together.
        peakValleyViewModel.timerList.removeAll { it.id == timerId }

        // Only timers with enable 1 or 2 are displayed. Others stay in the shared list and still
        // count toward the limit in toAddTimerPage.
        val peakValleyList = peakValleyViewModel.timerList.filter {
            it.enable == 1 || it.enable == 2
        }

        adapter.updateList(peakValleyList)
        binding.layoutEmpty.visibility =
            if (peakValleyList.isEmpty()) View.VISIBLE else View.GONE
        binding.rvOrderList.visibility =
            if (peakValleyList.isEmpty()) View.GONE else View.VISIBLE
    }


    fun updateListView() {
        // Merges with the latest device data: entries absent from it are dropped, timers with a
        // known id are overwritten in place and new ids are appended. Without peak-valley data (its
        // state is dropped when the device goes offline) the list stays as it is.
        val reported = vDevice.selfHeatHumpInfo?.peak_valley?.timers
        // With no reported data the loop has nothing to merge, and the existing list is only
        // re-sorted and redrawn.
        val timers = reported ?: emptyList()
        // Example: the list holds ids 1, 2, 3 and the device reports 2 and 4. Ids 1 and 3 are
        // dropped, 2 is overwritten and 4 is appended, leaving 2 and 4 before sorting.
        if (reported != null) peakValleyViewModel.timerList.removeAll { old -> reported.none { it.id == old.id } }
        for (item in timers) {
            val index = peakValleyViewModel.timerList.indexOfFirst { it.id == item.id }
            if (index >= 0) {
                peakValleyViewModel.timerList[index] = item
            } else {
                peakValleyViewModel.timerList.add(item)
            }
        }
        // 按照开始时段排序
        peakValleyViewModel.timerList.sortWith(
            compareBy({ it.start_hour ?: 0 }, { it.start_minute  ?: 0 })
        )
        // Filtering happens after the sort, so the shown rows keep start-time order. Null hours or
        // minutes sort as 0, so 08:30 comes before 21:00.
        val peakValleyList = peakValleyViewModel.timerList.filter {
            it.enable == 1 || it.enable == 2
        }

        adapter.updateList(peakValleyList)
        binding.layoutEmpty.visibility =
            if (peakValleyList.isEmpty()) View.VISIBLE else View.GONE
        binding.rvOrderList.visibility =
            if (peakValleyList.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * The limit counts the whole shared list, including timers hidden by the enable filter.
     */
    private fun toAddTimerPage() {
        // AUX 定时器数量限制为 6 个
        if (peakValleyViewModel.timerList.size >= 6) {
            MyToast.show("设置数量已达上限")
            return
        }

        // 创建默认的峰谷时段设置
        val peakValley = AUXHeatPumpInfo.PeakValley.Timer().apply {
            // The default end time, 9:00, is earlier than the start time, 21:00.
            start_hour = 21
            start_minute =  0
            end_hour = 9
            end_minute = 0
            enable = 2
        }

        // Set before the transaction, so the shared view model already holds the timer when the
        // edit fragment is added. This fragment is hidden, not removed, so it keeps its view and
        // comes back on back navigation.
        peakValleyViewModel.timerLiveData.value = peakValley
        requireActivity().supportFragmentManager.beginTransaction()
            .hide(this)
            .add(R.id.container_fragment, HeatPumpPeakValleyEditFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    private fun toEditTimerPage(timerItem: AUXHeatPumpInfo.PeakValley.Timer) {
        peakValleyViewModel.timerLiveData.value = timerItem
        requireActivity().supportFragmentManager.beginTransaction()
            .hide(this)
            .add(R.id.container_fragment, HeatPumpPeakValleyEditFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    /**
     * This overload only asks for confirmation. The Int overload updates the list once
     * executeViewModel reports ActionDelete.
     */
    private fun deleteTimerView(timerItem: AUXHeatPumpInfo.PeakValley.Timer) {
        CancelConfirmDialog(requireContext())
            .setContent("确认删除该时段吗？")
            .setConfirm("确定") {
                // A timer with a null id is sent for deletion as id 0.
                executeViewModel.deletePeakValleyTimer(timerItem.id ?: 0)
            }
            .setCancel("取消") { }
            .show()
    }


    companion object {
        /**
         * Takes no arguments, because the device and timers come from the activity-scoped view
         * model.
         */
        fun newInstance(): HeatPumpPeakValleyFragment {
            return HeatPumpPeakValleyFragment()
        }
    }

}
