/*
 * Edits one auto-temperature timer held in the activity-scoped HeatPumpAutoTempViewModel: it shows
 * the timer's time range, repeat days and action, and opens sub-pages that change them. Edits from
 * the sub-pages are written into the same timer object and posted back to timerLiveData, which
 * re-renders this page. Save and delete go through HeatPumpExecuteViewModel, and initObserver
 * watches its state so that the page shows loading and goes back after success. The title bar
 * shows a delete icon until the first edit and a save button after it.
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
import com.dormelor.device.MyToast
import com.dormelor.logic.SystemBarHelper
import com.elrorel.device.VDevice
import com.elrorel.dialog.CancelConfirmDialog
import com.elrorel.smarthome.R
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo
import com.elrorel.smarthome.control.HeatPumpExecuteViewModel
import com.elrorel.smarthome.databinding.FragmentHeatpumpOrderEditBinding
import com.elrorel.smarthome.ui.BaseKtFragment
import com.elrorel.smarthome.ui.heat_pump.SelectTimeRepeatRuleFragment
import com.elrorel.smarthome.utils.WeekSelectUtils
import kotlinx.coroutines.launch

class HeatPumpAutoTempTimerEditFragment : BaseKtFragment() {

    private lateinit var _binding: FragmentHeatpumpOrderEditBinding

    private val binding get() = _binding

    override val printTag = "AutoTempTimerEditFragment"

    private val autoTempViewModel: HeatPumpAutoTempViewModel by activityViewModels()
    /**
     * Scoped to this fragment. The factory reads vDevice when the view model is first used, so
     * vDevice must be assigned in onCreate before initObserver touches executeViewModel.
     */
    internal val executeViewModel: HeatPumpExecuteViewModel by viewModels {
        HeatPumpExecuteViewModel.Factory(vDevice)
    }

    private lateinit var vDevice: VDevice

    /**
     * False until the first timer value has been shown. After that, each new value counts as an
     * edit, and the save button replaces the delete icon.
     */
    private var timerModified = false

    companion object {
        private const val KEY_TIMER_EDITED = "timer_edited"

        fun newInstance() = HeatPumpAutoTempTimerEditFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no device, onReceiveBadArgument runs and onCreate returns early. No observers are
        // registered in that case.
        vDevice = autoTempViewModel.vDevice ?: run {
            onReceiveBadArgument()
            return
        }
        // Restores edit mode after recreation. The flag was saved from the visibility of the save
        // button.
        timerModified = savedInstanceState?.getBoolean(KEY_TIMER_EDITED) ?: false

        // Observed with the fragment as owner. LiveData only delivers values once the fragment is
        // started, and by then onCreateView has already set the binding.
        autoTempViewModel.timerLiveData.observe(this) { timerItem ->
            updateViewByTimerItem(timerItem)
        }

        initObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentHeatpumpOrderEditBinding.inflate(inflater, container, false)
        // The top padding equals the status bar height, so the content starts below the system
        // bar.
        binding.layoutContent.setPadding(0, SystemBarHelper.getStatusBarHeight(requireActivity()), 0, 0)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.titlebar.leftPane.setOnClickListener {
            requireActivity().onBackPressed()
        }

        binding.titlebar.rightTV.setOnClickListener {
            saveTimer()
        }

        binding.titlebar.rightIconIV.setOnClickListener {
            deleteOrder()
        }

        binding.llTime.setOnClickListener {
            toSelectTimeRepeatRulePage()
        }

        binding.actionPane.setOnClickListener {
            toOrderSchedulePage()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The binding may not exist if the view was never created. In that case nothing is saved,
        // and the flag is restored as false.
        if (::_binding.isInitialized) {
            outState.putBoolean(KEY_TIMER_EDITED, binding.titlebar.rightTV.visibility == View.VISIBLE)
        }
    }

    fun initObserver() {
        // Shows loading while an operation runs and leaves the page once it succeeds
        lifecycleScope.launch {
            // Collection runs only while the fragment is at least STARTED. It stops on stop and
            // starts again on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                executeViewModel.state.collect { uiState ->
                    when (uiState) {
                        is HeatPumpExecuteViewModel.UIState.Loading -> showLoading()
                        is HeatPumpExecuteViewModel.UIState.Success -> {
                            showSuccess("")
                            // Success from either a save or a delete closes this page.
                            requireActivity().onBackPressed()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun updateViewByTimerItem(timerItem: AUXHeatPumpInfo.AutoTemperature2.Timer) {
        // The first value is the unedited timer, so the delete icon is shown. Later values come
        // from edits, so the save button is shown instead.
        if (!timerModified) {
            timerModified = true
            binding.titlebar.rightIconIV.visibility = View.VISIBLE
            binding.titlebar.rightTV.visibility = View.GONE
        } else {
            binding.titlebar.rightIconIV.visibility = View.GONE
            binding.titlebar.rightTV.visibility = View.VISIBLE
            binding.titlebar.rightTV.text = "保存"
        }

        val startHour = timerItem.start_hour ?: 0
        val startMinute = timerItem.start_minute ?: 0
        val endHour = timerItem.end_hour ?: 0
        val endMinute = timerItem.end_minute ?: 0
        // Missing fields are treated as 0. For example, 8, 5, 17 and 30 give "08:05 - 17:30".
        val timeRange = String.format("%02d:%02d - %02d:%02d", startHour, startMinute, endHour, endMinute)
        binding.tvTime.text = timeRange

        // A missing repeat rule becomes 0 before WeekSelectUtils formats it.
        val repeatRule = timerItem.repeat_rule ?: 0
        binding.tvRepeat.text = WeekSelectUtils.getInstance().parseWeekSelect(repeatRule)

        val actionText = buildActionText(timerItem)
        binding.tvAction.text = actionText
    }

    private fun toOrderSchedulePage() {
        requireActivity().supportFragmentManager
            .beginTransaction()
            .hide(this)
            .add(R.id.container_fragment, HeatPumpAutoTempActionFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    private fun toSelectTimeRepeatRulePage() {
        // If no timer has been loaded, nothing opens.
        val timerItem = autoTempViewModel.timerLiveData.value ?:return

        val startHour = timerItem.start_hour ?: 0
        val startMinute = timerItem.start_minute ?: 0
        val endHour = timerItem.end_hour ?: 0
        val endMinute = timerItem.end_minute ?: 0
        val repeatRule = timerItem.repeat_rule ?: 0

        val fragment = SelectTimeRepeatRuleFragment.newInstance(
            startHour = startHour,
            startMinute = startMinute,
            endHour = endHour,
            endMinute = endMinute,
            weekSelect = repeatRule
        )

        // The confirm callback checks the new range against the other timers, excluding this
        // timer's own id. When shouldTimerTimeConflict returns true, a toast is shown and the
        // picker stays open.
        fragment.onConfirm = { newStartHour, newStartMinute, newEndHour, newEndMinute, newRepeatRule ->
            val timerModified = autoTempViewModel.shouldTimerTimeConflict(timerItem.id, newStartHour, newStartMinute, newEndHour, newEndMinute, newRepeatRule)
            if (timerModified) {
                MyToast.show("当前时间段设置重复，请重新设置")
            } else {
                // The timer is changed in place, so the same object held in the view model now
                // carries the new values.
                timerItem.start_hour = newStartHour
                timerItem.start_minute = newStartMinute
                timerItem.end_hour = newEndHour
                timerItem.end_minute = newEndMinute
                timerItem.repeat_rule = newRepeatRule
                // Posting the object again makes the observer re-render the page and switch it to
                // edit mode.
                autoTempViewModel.timerLiveData.postValue(timerItem)

                // Only a confirmed, non-conflicting choice closes the picker.
                requireActivity().supportFragmentManager.popBackStack()
            }
        }

        requireActivity().supportFragmentManager
            .beginTransaction()
            .add(R.id.container_fragment, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun saveTimer() {
        val timerItem = autoTempViewModel.timerLiveData.value ?: return

        // A new timer has a null or 0 id. It gets the smallest positive id that no existing timer
        // on the device uses.
        if (timerItem.id == null || timerItem.id == 0) {
            val selfHeatHumpInfo = vDevice.selfHeatHumpInfo
            val existingTimers = selfHeatHumpInfo?.auto_temperature_2?.timers ?: emptyList()
            val existingIds = existingTimers.mapNotNull { it.id }.toSet()
            // For example, if existing ids are {1, 2, 4}, the loop stops at 3. If the device has
            // no timers, the id is 1.
            var newId = 1
            while (newId in existingIds) {
                newId++
            }
            timerItem.id = newId
        }

        // The page stays open until the execute state reports Success.
        executeViewModel.switchAutoTemp2Timer(timerItem)
    }

    private fun deleteOrder() {
        val timerItem = autoTempViewModel.timerLiveData.value ?: return
        CancelConfirmDialog(requireContext())
            .setContent("确认删除定时吗？")
            .setConfirm("确定") {
                // The id is read when the delete is confirmed. A timer without an id is not on
                // the device, so the page is simply left.
                val timerId = timerItem.id
                if (timerId == null) {
                    requireActivity().onBackPressed()
                } else {
                    executeViewModel.deleteAutoTemp2Timer(timerId)
                }
            }
            .setCancel("取消") {
            }
            .show()
    }

    private fun parseRepeatRule(repeatRule: Int): String {
        if (repeatRule == 0) return "不重复"

        val days = mutableListOf<String>()
        if (repeatRule and 0x02 != 0) days.add("星期一")
        if (repeatRule and 0x04 != 0) days.add("星期二")
        if (repeatRule and 0x08 != 0) days.add("星期三")
        if (repeatRule and 0x10 != 0) days.add("星期四")
        if (repeatRule and 0x20 != 0) days.add("星期五")
        if (repeatRule and 0x40 != 0) days.add("星期六")
        if (repeatRule and 0x01 != 0) days.add("星期日")

        return if (days.isEmpty()) "不重复" else days.joinToString("、")
    }

    private fun buildActionText(timerItem: AUXHeatPumpInfo.AutoTemperature2.Timer): String {
        val actions = mutableListOf<String>()

        // funcLevel values 1 to 3 are shown as a level with that number, and 4 gets its own label.
        // Null and any other value fall to the last label.
        when (timerItem.funcLevel) {
            1 -> actions.add("等级1")
            2 -> actions.add("等级2")
            3 -> actions.add("等级3")
            4 -> actions.add("自定义")
            else -> actions.add("不设置")
        }

        return actions.joinToString("、")
    }
}
