/*
 * Shows and edits one heat pump timer item held in the activity-scoped HeatPumpOrderViewModel,
 * which it shares with the action and time-picker fragments. Each emission of timerLiveData
 * re-renders the time, repeat and action rows. Editing the time opens
 * SelectTimeRepeatRuleFragment, which changes the shared timer in place and posts it back. Save
 * and delete go through HeatPumpExecuteViewModel, whose state flow drives the loading and success
 * feedback and then pops this screen. onCreate must assign vDevice before anything reads
 * executeViewModel, because that view model's factory reads the lateinit field.
 */
package com.elrorel.smarthome.ui.heat_pump.order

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

class HeatPumpOrderEditFragment : BaseKtFragment() {
    override val printTag: String
        get() = "HeatPumpOrderEditFragment"

    companion object {
        /**
         * Bundle key for whether the save button was visible, so an edit survives recreation.
         */
        private const val KEY_TIMER_EDITED = "timer_edited"

        fun newInstance(): HeatPumpOrderEditFragment {
            return HeatPumpOrderEditFragment()
        }
    }

    /**
     * Activity-scoped, so the picker and action fragments read and write the same timer as this
     * screen.
     */
    private val orderViewModel by activityViewModels<HeatPumpOrderViewModel>()
    private lateinit var vDevice: VDevice
    /**
     * Created lazily on first access; the factory reads vDevice, so an access before onCreate
     * assigns it would throw.
     */
    internal val executeViewModel: HeatPumpExecuteViewModel by viewModels {
        HeatPumpExecuteViewModel.Factory(vDevice)
    }
    private lateinit var _binding: FragmentHeatpumpOrderEditBinding
    private val binding get() = _binding
    /**
     * False means the next timer emission is the first render, which shows the delete icon.
     */
    private var timerModified = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val device = orderViewModel.vDevice
        // Returns before any observer is registered, so the screen never renders a timer.
        if (device == null) {
            onReceiveBadArgument()
            return
        }
        vDevice = device
        // Restores the flag so that, after recreation, the first emission after an edit still
        // shows the save button.
        timerModified = savedInstanceState?.getBoolean(KEY_TIMER_EDITED) ?: false

        // Observes with the fragment as owner; values arrive once it is started, after
        // onCreateView has set the binding. A posted null would throw at the non-null assertion.
        orderViewModel.timerLiveData.observe(this) {
            updateViewByTimerItem(it!!)
        }

        initObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentHeatpumpOrderEditBinding.inflate(inflater, container, false)
        //setup the safe area
        _binding.layoutContent.setPadding(
            0,
            SystemBarHelper.getStatusBarHeight(requireActivity()),
            0,
            0
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titlebar.leftPane.setOnClickListener { requireActivity().onBackPressed() }
        binding.titlebar.rightTV.setOnClickListener { saveOrder() }
        binding.titlebar.rightIconIV.setOnClickListener { deleteOrder() }
        binding.llTime.setOnClickListener { toSelectTimeRepeatRulePage() }
        binding.actionPane.setOnClickListener { toOrderSchedulePage() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view may never have been created, and reading the lateinit binding would then throw.
        if (::_binding.isInitialized) {
            outState.putBoolean(
                KEY_TIMER_EDITED,
                binding.titlebar.rightTV.visibility == View.VISIBLE
            )
        }
    }

    /**
     * init observer and execute state change
     */
    fun initObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                executeViewModel.state.collect { state ->
                    if (state is HeatPumpExecuteViewModel.UIState.Loading) {
                        showLoading()
                    } else if (state is HeatPumpExecuteViewModel.UIState.Success
                        || state is HeatPumpExecuteViewModel.UIState.ActionDelete
                    ) {
                        if (state is HeatPumpExecuteViewModel.UIState.Success) {
                            showSuccess("")
                        } else {
                            showSuccess("删除成功")
                        }

                        // After either a save or a delete succeeds, the screen is left
                        // automatically.
                        requireActivity().onBackPressed()

                    }
                }
            }
        }
    }


    /**
     * The first call after creation shows the delete icon. Every later call means the timer was
     * edited, so the save button replaces it. timerModified starts false for each new fragment
     * instance unless the saved instance state records an edit.
     */
    private fun updateViewByTimerItem(timerItem: AUXHeatPumpInfo.Zone1Timer.TimerItem) {
        if (!timerModified) {
            timerModified = true
            binding.titlebar.rightIconIV.visibility = View.VISIBLE
            binding.titlebar.rightTV.visibility = View.GONE
        } else {
            binding.titlebar.rightIconIV.visibility = View.GONE
            binding.titlebar.rightTV.visibility = View.VISIBLE
            binding.titlebar.rightTV.text = "保存"
        }

        // Null fields show as zero, so hour 7 and minute 5 render as "定时 07:05".
        val hour = timerItem.start_hour ?: 0
        val minute = timerItem.start_minute ?: 0
        binding.tvTime.text =
            String.format("定时 %02d:%02d", hour, minute)
        binding.tvRepeat.text = WeekSelectUtils.getInstance()
            .parseWeekSelect(timerItem.repeat_rule ?: 0)
        binding.tvAction.text =buildActionText(timerItem)
    }

    private fun toOrderSchedulePage() {
        val fragment = HeatPumpOrderActionFragment.newInstance()
        // Hides rather than replaces, so this fragment keeps its view and timerModified flag, and
        // popping the back stack shows it again.
        requireActivity().supportFragmentManager.beginTransaction().hide(this)
            .add(R.id.container_fragment, fragment).addToBackStack(null)
            .commit()
    }

    private fun toSelectTimeRepeatRulePage() {
        // Does nothing until a timer has been loaded.
        val timer = orderViewModel.timerLiveData.value ?: return
        // Passes the current start time and repeat rule, with a zero end time.
        val fragment = SelectTimeRepeatRuleFragment.newInstance(
            false, false, timer.start_hour ?: 0, timer.start_minute ?: 0,
            0, 0, timer.repeat_rule ?: 0
        )
        // Mutates the same object the LiveData holds, then posts it; the observer's next call
        // therefore switches the title bar to the save button.
        fragment.onConfirm = { startHour, startMinute, endHour, endMinute, repeatRule ->
            if (orderViewModel.isTimerTimeConflict(timer.id, startHour, startMinute, repeatRule)) {
                MyToast.show("当前时间段设置重复，请重新设置")
            } else {
                timer.start_hour = startHour
                timer.start_minute = startMinute
                timer.repeat_rule = repeatRule
                orderViewModel.timerLiveData.postValue(timer)
                // Removes the picker, showing this hidden fragment again.
                requireActivity().supportFragmentManager.popBackStack()
            }

        }
        requireActivity().supportFragmentManager.beginTransaction().hide(this)
            .add(R.id.container_fragment, fragment).addToBackStack(null).commit()
    }

    private fun saveOrder() {
        val timerItem = orderViewModel.requireTimerItem()
        executeViewModel.saveZone1Timer(timerItem)
    }

    private fun deleteOrder() {
        val timerItem = orderViewModel.requireTimerItem()
        CancelConfirmDialog(requireContext()).setContent("确认删除定时吗？")
            .setConfirm("确定") {
                // Throws if the timer has no id.
                executeViewModel.deleteZone1Timer(timerItem.id!!)
            }.setCancel("取消") {

            }
            .show()
    }

    private fun parseRepeatRule(repeatRule: Int): String {
        // When bit 128 is clear, the rule shows no repeat whatever its other bits are.
        if (repeatRule.and(128) == 0) {
            return "不重复"
        }
        return when (repeatRule) {
            255 -> {
                "每天"
            }

            193 -> {
                "双休日"
            }

            190 -> {
                "工作日"
            }

            else -> {
                // Maps one bit to each day, Monday through Saturday, then Sunday last. For
                // example, 130 (128+2) matches no preset and gives "星期一".
                val list = mutableListOf<String>()
                if (repeatRule.and(2) != 0)
                    list.add("星期一")
                if (repeatRule.and(4) != 0)
                    list.add("星期二")
                if (repeatRule.and(8) != 0)
                    list.add("星期三")
                if (repeatRule.and(16) != 0)
                    list.add("星期四")
                if (repeatRule.and(32) != 0)
                    list.add("星期五")
                if (repeatRule.and(64) != 0)
                    list.add("星期六")
                if (repeatRule.and(1) != 0)
                    list.add("星期日")
                // A value of exactly 128 sets no day bit, so it also gives no repeat.
                if (list.isEmpty()) {
                    "不重复"
                } else {
                    list.joinToString(separator = "、")
                }
            }
        }
    }

    private fun buildActionText(timerItem: AUXHeatPumpInfo.Zone1Timer.TimerItem): String {
        val list = mutableListOf<String>()
        // onoff 1 returns at once and ignores all other fields; values other than 1 and 2 add
        // nothing.
        when (timerItem.onoff) {
            1 -> return "关机"
            2 -> list.add("开机")
        }
        when (timerItem.mode) {
            1 -> list.add("自动")
            2 -> list.add("制冷")
            5 -> list.add("制热")
        }
        // The device control mode chooses the temperature: water temperature when it is 0, room
        // temperature otherwise.
        val controlMode = vDevice.heatPumpControlMode
        // A temperature is added only when a mode is set and nonzero, even if that mode has no
        // label.
        if (timerItem.mode != null && timerItem.mode != 0) {
            if (controlMode == 0) {
                timerItem.water_temperature?.let {
                    list.add("${it.toFloat()}℃")
                }
            } else {
                timerItem.room_temperature?.let {
                    list.add("${it.toFloat()}℃")
                }
            }
        }

        // Levels 0 and null add nothing, 1 adds the off label, and any other level adds the on
        // label.
        when (timerItem.eco_level) {
            0 -> {
            }

            1 -> list.add("关闭节能")
            null -> {

            }

            else -> {
                list.add("节能")
            }
        }

        // Uses the same level scheme as the eco field.
        when (timerItem.silence_level) {
            0 -> {
            }

            1 -> list.add("关闭静音")
            null -> {

            }

            else -> list.add("静音")
        }

        // For example, onoff 2, mode 5, control mode 0, water temperature 45, eco 2 and silence 0
        // trace to "开机、制热、45.0℃、节能".
        return list.joinToString(separator = "、")
    }


}
