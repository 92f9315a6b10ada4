/*
 * Shows a device's Zone1 heat-pump timers and handles adding, editing, switching and deleting
 * them. The device comes from the activity-scoped orderViewModel in onCreate, and the later
 * lifecycle callbacks return early if it was never set. Commands go through executeViewModel.
 * Replies arrive either as device-query LiveData events, which make orderViewModel rebuild its
 * list, or as UI states collected while the fragment is STARTED. Add and edit pages get their
 * timer through orderViewModel.timerLiveData and are stacked on R.id.container_fragment with
 * back-stack entries.
 */
package com.elrorel.smarthome.ui.heat_pump.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dormelor.device.MyToast
import com.dormelor.logic.SystemBarHelper
import com.elrorel.device.VDevice
import com.elrorel.dialog.CancelConfirmDialog
import com.elrorel.smarthome.R
import com.elrorel.smarthome.adapter.Zone1TimerAdapter
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo
import com.elrorel.smarthome.control.HeatPumpExecuteViewModel
import com.elrorel.smarthome.databinding.FragmentOrderBinding
import com.elrorel.smarthome.ui.BaseKtFragment
import com.elrorel.smarthome.ui.heat_pump.SelectTimeRepeatRuleFragment
import com.elrorel.widget.RefreshHeader
import com.elrorel.widget.banner.itemdecoration.MarginDecoration
import java.util.Calendar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HeatPumpOrderListFragment : BaseKtFragment() {

    /**
     * Set only in onCreate, and only when orderViewModel has a device. Later callbacks check
     * isInitialized before touching it.
     */
    private lateinit var vDevice: VDevice
    private lateinit var adapter: Zone1TimerAdapter

    private val devicesViewModel by viewModels<DevicesViewModel>()
    /**
     * Activity-scoped, so the timer list and timerLiveData are shared with the add, action and
     * edit fragments shown in the same activity.
     */
    val orderViewModel by activityViewModels<HeatPumpOrderViewModel>()
    /**
     * The factory reads vDevice, so the first access must come after onCreate has assigned it.
     */
    val executeViewModel by viewModels<HeatPumpExecuteViewModel> {
        HeatPumpExecuteViewModel.Factory(vDevice)
    }

    private lateinit var _binding: FragmentOrderBinding
    val binding get() = _binding

    override val printTag get() = "HeatPumpOrderListFragment"

    companion object {
        fun newInstance() = HeatPumpOrderListFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no device, onReceiveBadArgument runs and initObserver is skipped, so no UI states
        // are collected.
        orderViewModel.vDevice?.let { vDevice = it } ?: return onReceiveBadArgument()
        initObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOrderBinding.inflate(inflater, container, false)
        // Top padding equal to the status bar height keeps the content below the system bar.
        _binding.layoutContent.setPadding(0, SystemBarHelper.getStatusBarHeight(requireActivity()), 0, 0)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreate may have returned early without a device, leaving vDevice unset.
        if (!::vDevice.isInitialized) return

        binding.refreshLayout.setRefreshHeader(RefreshHeader(requireContext()))
        binding.refreshLayout.setOnRefreshListener {
            lifecycleScope.launch {
                executeViewModel.queryZone1Timer()
                // The list is emptied right after the query is issued. The refreshed entries then
                // appear through the didQueryDeviceLiveData observer below.
                orderViewModel.timerList.clear()
                refreshTimersView()
                // Keeps the refresh header visible for at least one second before it is dismissed.
                delay(1000)
                binding.refreshLayout.finishRefresh()
            }
        }
        binding.ivBack.setOnClickListener { requireActivity().finish() }
        binding.ivAdd.setOnClickListener { toAddTimerPage() }

        adapter = Zone1TimerAdapter(mutableListOf())
        adapter.temperatureMode = vDevice.heatPumpControlMode
        binding.rvOrderList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvOrderList.addItemDecoration(MarginDecoration(requireContext(), 2, false))
        binding.rvOrderList.adapter = adapter
        // Toggling a timer's switch saves that timer straight to the device through
        // executeViewModel.
        adapter.setOnSwitchClick { timerItem -> executeViewModel.saveZone1Timer(timerItem) }
        adapter.setOnItemClick { timerItem -> toOrderEditPage(timerItem) }
        adapter.setOnDeleteClick { timerItem -> deleteOrder(timerItem) }

        devicesViewModel.didQueryDeviceLiveData.observe(viewLifecycleOwner) { data ->
            if (data.mac.equals(vDevice.mac, true) && data.address == vDevice.address) {
                // Only query types 12 and 14 cause the timer list to be rebuilt and redrawn.
                if (data.queryType == 12 || data.queryType == 14) {
                    orderViewModel.updateTimerList()
                    refreshTimersView()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!::vDevice.isInitialized) return
        // Each time the fragment resumes, the timers are queried again, so changes made on the
        // edit or add pages show up on return.
        executeViewModel.queryZone1Timer()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Needed because the edit page hides this fragment rather than replacing it, and onResume
        // may not run when the fragment is shown again.
        if (!hidden && ::vDevice.isInitialized) {
            executeViewModel.queryZone1Timer()
        }
    }

    fun initObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection stops below STARTED and restarts on return, so states emitted while
                // the fragment is stopped are not handled here.
                executeViewModel.state.collect { state ->
                    when (state) {
                        is HeatPumpExecuteViewModel.UIState.Loading -> {
                            showLoading()
                        }
                        is HeatPumpExecuteViewModel.UIState.ActionDelete -> {
                            // A delete confirmation carries the timer id, which removes it from
                            // the shared list and redraws.
                            onDeleteTimerSuccess(state.id)
                        }
                        is HeatPumpExecuteViewModel.UIState.Success -> {
                            showSuccess("")
                        }
                        else -> {
                            // ignore
                        }
                    }
                }
            }
        }
    }

    internal fun refreshTimersView() {
        val timerList = orderViewModel.displayTimerList
        adapter.updateList(timerList)
        val isEmpty = timerList.isEmpty()
        // An empty list swaps the RecyclerView for the empty-state layout.
        binding.layoutEmpty.isVisible = isEmpty
        binding.rvOrderList.isVisible = !isEmpty
    }

    private fun toAddTimerPage() {
        // At most 24 timers are allowed. With 24 already present a toast is shown and nothing
        // opens, while 23 still opens the picker.
        if (orderViewModel.timerList.size >= 24) {
            MyToast.show("设置数量已达上限")
            return
        }
        // The picker starts at the current hour and minute, with no weekdays selected.
        val calendar = Calendar.getInstance()
        val startHour = calendar.get(Calendar.HOUR_OF_DAY)
        val startMinute = calendar.get(Calendar.MINUTE)
        val fragment = SelectTimeRepeatRuleFragment.newInstance(
            supportEndTime = false,
            isEditMode = false,
            startHour,
            startMinute,
            weekSelect = 0
        )
        fragment.onConfirm = { startHour, startMinute, endHour, endMinute, repeat ->

            if (orderViewModel.isTimerTimeConflict(
                    null,
                    startHour, startMinute, repeat)
            ) {
                MyToast.show("当前时间段设置重复，请重新设置")
            } else {
                val timerItem =
                    orderViewModel.createDefaultTimer(startHour, startMinute, repeat)
                // Hands the new timer to the action page through the shared view model before that
                // page is pushed.
                orderViewModel.timerLiveData.postValue(timerItem)
                requireActivity().supportFragmentManager.beginTransaction()
                    .add(R.id.container_fragment, HeatPumpOrderActionFragment.newInstance(false))
                    .addToBackStack(null)
                    .commit()
            }
        }

        requireActivity().supportFragmentManager.beginTransaction()
            .add(R.id.container_fragment, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun toOrderEditPage(timerItem: AUXHeatPumpInfo.Zone1Timer.TimerItem) {
        // Set synchronously so the edit page can read the chosen timer when it is created. This
        // fragment is hidden, not removed, so going back reveals it with its state intact.
        orderViewModel.timerLiveData.value = timerItem
        requireActivity().supportFragmentManager.beginTransaction()
            .hide(this@HeatPumpOrderListFragment)
            .add(
                R.id.container_fragment,
                HeatPumpOrderEditFragment.newInstance()
            ).addToBackStack(null).commit()
    }

    private fun deleteOrder(timerItem: AUXHeatPumpInfo.Zone1Timer.TimerItem) {
        CancelConfirmDialog(requireContext())
            .setContent("确认删除定时吗？")
            .setConfirm("确定") {
                // Only the confirm button sends the delete. The list changes later, when the
                // ActionDelete state arrives.
                executeViewModel.deleteZone1Timer(timerItem.id)
            }
            .setCancel("取消") {
                // ignore
            }.show()
    }

    fun onDeleteTimerSuccess(id: Int) {
        showSuccess("")
        // The shared list is updated first, and then the same redraw as refreshTimersView is done
        // from displayTimerList.
        orderViewModel.deleteTimer(id)
        val timerList = orderViewModel.displayTimerList
        adapter.updateList(timerList)
        val isEmpty = timerList.isEmpty()
        binding.layoutEmpty.isVisible = isEmpty
        binding.rvOrderList.isVisible = !isEmpty
    }

}
