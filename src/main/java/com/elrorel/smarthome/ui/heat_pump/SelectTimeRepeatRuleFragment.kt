/*
 * Lets the user pick a start time, optionally an end time, and a weekly repeat rule, then passes
 * them to onConfirm. newInstance packs the values into arguments, and onCreate reads them back
 * into fields, decoding the weekday bit mask into a repeat position and a list of day indices (0 =
 * Monday … 6 = Sunday). onViewCreated builds wheel pickers that write into the hour and minute
 * fields, tabs that swap which picker is visible, and repeat buttons that set repeatPosition and
 * render the day list in WeekPane. On confirm, the days read back from WeekPane are encoded into
 * the mask again with 0x80 added, except for "never", which gives 0.
 */
package com.elrorel.smarthome.ui.heat_pump

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dormelor.device.MyToast
import com.dormelor.logic.SystemBarHelper
import com.elrorel.smarthome.databinding.FragmentSelectTimeRepeatRuleBinding
import com.elrorel.smarthome.scene.pages.scene.time_detail.comp.WeekPane
import com.elrorel.smarthome.ui.BaseKtFragment
import com.elrorel.widget.R
import com.elrorel.widget.pickers.picker.TimePicker

/**
 * 选择时间段的Fragment
 */
class SelectTimeRepeatRuleFragment : BaseKtFragment() {

    /**
     * Assigned in onCreateView, so every view helper must run after that or lateinit access
     * throws.
     */
    private lateinit var binding: FragmentSelectTimeRepeatRuleBinding
    /**
     * Created in initRepeatMode; the confirm listener reads it, which is safe only because
     * initTitleBar runs after initRepeatMode.
     */
    private lateinit var weekPane: WeekPane

    // 是否支持结束时间
    private var supportEndTime = true

    // 是否可编辑重复
    private var isEditMode = true
    // 起始时间
    private var startHour = 10
    private var startMinute = 0
    // 结束时间
    private var endHour = 11
    private var endMinute = 0
    // 重复方式：0=永不, 1=每天, 2=双休日, 3=工作日, 4=自定义
    private var repeatPosition = 0
    // 是否正在编辑起始时间（true=起始，false=结束）
    private var isEditingStart = true
    // 自定义重复日期的选择状态（0=周一, 1=周二, ..., 6=周日）
    private var customWeekDays = ArrayList<Int>()
    // 确认回调（startHour, startMinute, endHour, endMinute, weekSelect）
    var onConfirm: ((Int, Int, Int, Int, Int) -> Unit)? = null

    /**
     * The bundle keys here must match the ones onCreate reads, and the defaults mirror both the
     * field initializers and the getInt/getBoolean fallbacks there.
     */
    companion object {
        /**
         * @param supportEndTime 是否支持结束时间
         * @param startHour 起始小时
         * @param startMinute 起始分钟
         * @param endHour 结束小时
         * @param endMinute 结束分钟
         * @param weekSelect 重复方式
         */
        fun newInstance(
            supportEndTime: Boolean = true,
            isEditMode: Boolean = true,
            startHour: Int = 10,
            startMinute: Int = 0,
            endHour: Int = 11,
            endMinute: Int = 0,
            weekSelect: Int = 0,
        ): SelectTimeRepeatRuleFragment {
            return SelectTimeRepeatRuleFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("support_end_time", supportEndTime)
                    putBoolean("is_edit_mode", isEditMode)
                    putInt("start_hour", startHour)
                    putInt("start_minute", startMinute)
                    putInt("end_hour", endHour)
                    putInt("end_minute", endMinute)
                    putInt("week_select", weekSelect)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the fields keep their initializers: 10:00 to 11:00, end time
        // supported, never repeat, no days.
        arguments?.let {
            supportEndTime = it.getBoolean("support_end_time", true)
            startHour = it.getInt("start_hour", 10)
            startMinute = it.getInt("start_minute", 0)
            endHour = it.getInt("end_hour", 11)
            endMinute = it.getInt("end_minute", 0)
            
            // 从 weekSelect 初始化 repeatPosition
            val weekSelect = it.getInt("week_select", 0)
            // Has to happen in onCreate, before onViewCreated, because initRepeatMode reads
            // repeatPosition and customWeekDays to set the initial selection.
            initRepeatFromWeekSelect(weekSelect)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The top padding equal to the status bar height keeps content below the status bar.
        binding = FragmentSelectTimeRepeatRuleBinding.inflate(inflater, container, false)
        // 设置状态栏高度
        binding.layoutContent.setPadding(
            0,
            SystemBarHelper.getStatusBarHeight(requireActivity()),
            0,
            0
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: updateTimeDisplay fills the tags from the argument values, initTimeTag
        // then hides the end picker, initRepeatMode reads the decoded repeat state, and the
        // confirm listener comes last because it uses weekPane.
        initTimePicker()
        updateTimeDisplay()
        // 不支持结束时间时隐藏时间头部
        if (!supportEndTime) {
            // With the tag header gone, switchToEndTime can't be reached, so only the start picker
            // is ever shown.
            binding.containerTimeHeader.visibility = View.GONE
        }
        initTimeTag()
        initRepeatMode()
        initTitleBar()
    }

    /**
     * 初始化时间选择器
     */
    private fun initTimePicker() {
        // 创建起始时间选择器
        val startPicker = TimePicker(requireActivity(), 3)
        startPicker.setRangeStart(0, 0)
        startPicker.setRangeEnd(23, 59)
        startPicker.setCanLoop(true)
        startPicker.setLabel("", "")
        startPicker.setWeightEnable(true)
        startPicker.setTopLineVisible(false)
        startPicker.setLineVisible(false)
        startPicker.setSelectedTextColor(requireContext().getColor(R.color.color_primary_blue))
        startPicker.setTextSize(28)
        startPicker.setSelectedItem(startHour, startMinute)
        startPicker.setOnWheelListener(object : TimePicker.OnWheelListener {
            override fun onHourWheeled(index: Int, hour: String) {
                // The wheel reports its text, which is parsed to an Int; if it carries a leading
                // zero, "08" still parses to 8.
                startHour = hour.toInt()
                updateTimeDisplay()
            }

            override fun onMinuteWheeled(index: Int, minute: String) {
                startMinute = minute.toInt()
                updateTimeDisplay()
            }
        })
        // Only the start view is always assigned; endPickerView is set just when end time is
        // supported.
        startPickerView = startPicker.contentView
        binding.containerTimePickerStart.addView(startPickerView)

        // 如果不支持结束时间，只显示起始选择器
        if (!supportEndTime) {
            // Leaves containerTimePickerEnd empty and endHour/endMinute at their argument values,
            // which are still passed to onConfirm.
            return
        }

        // 创建结束时间选择器
        val endPicker = TimePicker(requireActivity(), 3)
        endPicker.setRangeStart(0, 0)
        endPicker.setRangeEnd(23, 59)
        endPicker.setCanLoop(true)
        endPicker.setLabel("", "")
        endPicker.setWeightEnable(true)
        endPicker.setTopLineVisible(false)
        endPicker.setLineVisible(false)
        endPicker.setSelectedTextColor(requireContext().getColor(R.color.color_primary_blue))
        endPicker.setTextSize(28)
        endPicker.setSelectedItem(endHour, endMinute)
        endPicker.setOnWheelListener(object : TimePicker.OnWheelListener {
            override fun onHourWheeled(index: Int, hour: String) {
                endHour = hour.toInt()
                updateTimeDisplay()
            }

            override fun onMinuteWheeled(index: Int, minute: String) {
                endMinute = minute.toInt()
                updateTimeDisplay()
            }

        })
        endPickerView = endPicker.contentView
        binding.containerTimePickerEnd.addView(endPickerView)
    }

    /**
     * Set inside initTimePicker; reading endPickerView when end time is unsupported would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var startPickerView: View
    private lateinit var endPickerView: View

    /**
     * 初始化起始时间/结束时间 tag
     */
    private fun initTimeTag() {
        // 起始时间 tag 点击
        binding.containerStartTime.setOnClickListener {
            switchToStartTime()
        }

        // 结束时间 tag 点击
        binding.containerEndTime.setOnClickListener {
            switchToEndTime()
        }

        // 设置初始状态
        switchToStartTime()
    }

    /**
     * 切换到起始时间编辑
     */
    private fun switchToStartTime() {
        isEditingStart = true

        // 更新 tag 状态
        binding.tvStartTime.setTextColor(requireContext().getColor(R.color.color_primary_blue))
        binding.tvEndTime.setTextColor(requireContext().getColor(R.color.color_primary_black))

        // 更新指示器
        binding.indicatorStart.visibility = View.VISIBLE
        binding.indicatorEnd.visibility = View.INVISIBLE

        // 更新 picker 可见性
        binding.containerTimePickerStart.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the hidden picker's layout space reserved.
        binding.containerTimePickerEnd.visibility = View.INVISIBLE
    }

    /**
     * 切换到结束时间编辑
     */
    private fun switchToEndTime() {
        isEditingStart = false

        // 更新 tag 状态
        binding.tvStartTime.setTextColor(requireContext().getColor(R.color.color_primary_black))
        binding.tvEndTime.setTextColor(requireContext().getColor(R.color.color_primary_blue))

        // 更新指示器
        binding.indicatorStart.visibility = View.INVISIBLE
        binding.indicatorEnd.visibility = View.VISIBLE

        // 更新 picker 可见性
        binding.containerTimePickerStart.visibility = View.INVISIBLE
        binding.containerTimePickerEnd.visibility = View.VISIBLE
    }

    /**
     * 更新时间显示
     */
    private fun updateTimeDisplay() {
        // Zero-pads both parts, so 9 and 5 become "09:05".
        binding.tvStartTime.text = String.format("%02d:%02d", startHour, startMinute)
        binding.tvEndTime.text = String.format("%02d:%02d", endHour, endMinute)
    }

    /**
     * 初始化重复方式布局
     */
    private fun initRepeatMode() {
        // 创建 WeekPane，传入星期布局
        weekPane = WeekPane(binding.repeatWeekPane)

        // 永不重复
        binding.repeatNo.setOnClickListener {
            // Choosing "never" empties the list so WeekPane shows no days.
            changeRepeatSelect(0)
            customWeekDays.clear()
            weekPane.render(customWeekDays)
        }

        // 每天
        binding.repeatEveryday.setOnClickListener {
            changeRepeatSelect(1)
            // 每天包括周一到周日: 0, 1, 2, 3, 4, 5, 6
            customWeekDays = arrayListOf(0, 1, 2, 3, 4, 5, 6)
            weekPane.render(customWeekDays)
        }

        // 双休日
        binding.repeatTwoWeekend.setOnClickListener {
            changeRepeatSelect(2)
            // 双休日：周六和周日 -> 索引 5, 6
            customWeekDays = arrayListOf(5, 6)
            weekPane.render(customWeekDays)
        }

        // 工作日
        binding.repeatWorkDay.setOnClickListener {
            changeRepeatSelect(3)
            // 工作日：周一到周五 -> 索引 0, 1, 2, 3, 4
            customWeekDays = arrayListOf(0, 1, 2, 3, 4)
            weekPane.render(customWeekDays)
        }

        // 自定义
        binding.repeatCustom.setOnClickListener {
            // 点击自定义，显示重复日期选择
            changeRepeatSelect(4)
            // 显示自定义日期区域，隐藏自定义按钮
            binding.llCustom.visibility = View.VISIBLE
            // Custom does not touch customWeekDays, so the days of the previous preset stay
            // selected as a starting point, e.g. workdays then custom starts with Monday to Friday
            // marked.
            binding.repeatCustom.visibility = View.GONE
        }

        // 初始化选中状态
        changeRepeatSelect(repeatPosition)

        // 如果当前是自定义模式，显示日期选择器
        if (repeatPosition == 4) {
            binding.llCustom.visibility = View.VISIBLE
            binding.repeatCustom.visibility = View.GONE
        }
        
        // 初始化星期选择器显示
        weekPane.render(customWeekDays)
    }

    /**
     * 切换重复方式选中状态
     */
    private fun changeRepeatSelect(position: Int) {
        // Only the selection highlight and the custom area change here; the day list is set by the
        // caller.
        repeatPosition = position
        // 使用 setSelected 标记选中项
        binding.repeatNo.isSelected = (position == 0)
        binding.repeatEveryday.isSelected = (position == 1)
        binding.repeatTwoWeekend.isSelected = (position == 2)
        binding.repeatWorkDay.isSelected = (position == 3)
        binding.repeatCustom.isSelected = (position == 4)

        // 非自定义时，隐藏自定义日期区域，显示自定义按钮
        if (position != 4) {
            // Leaving custom hides the day area again and brings back the custom button.
            binding.llCustom.visibility = View.GONE
            binding.repeatCustom.visibility = View.VISIBLE
        }
    }

    /**
     * 初始化标题栏
     */
    private fun initTitleBar() {

        // 确认按钮
        binding.titlebar.rightTV.setOnClickListener {
            // 校验时间冲突：起始时间不能等于结束时间
            if (supportEndTime && startHour == endHour && startMinute == endMinute) {
                // Only identical times are rejected; a start later than the end, such as 22:00 to
                // 06:00, passes, and without end-time support the check is skipped entirely.
                MyToast.show("时间设置冲突")
                return@setOnClickListener
            }

            // Read from WeekPane rather than customWeekDays, so day toggles made inside the pane
            // in custom mode are included.
            val weekSelect = weekSelectFromWeekPane()

            // 执行确认回调
            // 回调五个参数：startHour, startMinute, endHour, endMinute, weekSelect
            onConfirm?.invoke(startHour, startMinute, endHour, endMinute, weekSelect)
        }
    }

    /**
     * 根据 weekSelect 初始化 repeatPosition 和 customWeekDays
     * 工作日=0x3E, 双休日=0x41
     */
    private fun initRepeatFromWeekSelect(weekSelect: Int) {
        // Bits 0–6 hold the days: bit 0 is Sunday, bits 1–6 are Monday to Saturday. Masking drops
        // 0x80, which weekSelectFromWeekPane adds, so 0xBE decodes as 0x3E, workdays.
        val realDays = weekSelect and 0x7F
        when (realDays) {
            0 -> {
                // 永不重复
                repeatPosition = 0
                customWeekDays.clear()
            }
            // All seven bits set is the same as every day.
            0x7F -> {
                // 每天
                repeatPosition = 1
                customWeekDays = arrayListOf(0, 1, 2, 3, 4, 5, 6)
            }
            // 0x41 is Sunday (0x01) plus Saturday (0x40).
            0x41 -> {
                // 双休日 (周六周日)
                repeatPosition = 2
                customWeekDays = arrayListOf(5, 6)
            }
            // 0x3E is 0x02 through 0x20, Monday to Friday.
            0x3E -> {
                // 工作日 (周一到周五)
                repeatPosition = 3
                customWeekDays = arrayListOf(0, 1, 2, 3, 4)
            }
            else -> {
                // 自定义
                repeatPosition = 4
                // Any other mask is treated as custom; 0x0A, for example, gives Monday (0x02) and
                // Wednesday (0x08), so [0, 2].
                customWeekDays = weekSelectToIndexList(realDays)
            }
        }
    }

    /**
     * 将 weekSelect 转换为索引列表
     */
    private fun weekSelectToIndexList(weekSelect: Int): ArrayList<Int> {
        // The list always comes out ordered Monday to Sunday, even though Sunday is the lowest
        // bit.
        val result = ArrayList<Int>()
        if ((weekSelect and 0x02) != 0) result.add(0) // Mon
        if ((weekSelect and 0x04) != 0) result.add(1) // Tue
        if ((weekSelect and 0x08) != 0) result.add(2) // Wed
        if ((weekSelect and 0x10) != 0) result.add(3) // Thu
        if ((weekSelect and 0x20) != 0) result.add(4) // Fri
        if ((weekSelect and 0x40) != 0) result.add(5) // Sat
        if ((weekSelect and 0x01) != 0) result.add(6) // Sun
        return result
    }

    /**
     * 从 WeekPane 获取 weekSelect
     */
    private fun weekSelectFromWeekPane(): Int {
        // "Never" returns a plain 0 without the 0x80 flag, so the confirmed value for every other
        // choice is always nonzero.
        if (repeatPosition == 0) {
            // 永不重复
            return 0
        }

        val selectedIndices = weekPane.getSelectIndexsList()
        var weekSelect = 0

        for (index in selectedIndices) {
            // The inverse of weekSelectToIndexList; an index outside 0–6 adds no bit.
            weekSelect = weekSelect or when (index) {
                0 -> 0x02 // Mon
                1 -> 0x04 // Tue
                2 -> 0x08 // Wed
                3 -> 0x10 // Thu
                4 -> 0x20 // Fri
                5 -> 0x40 // Sat
                6 -> 0x01 // Sun
                else -> 0x00
            }
        }

        // For example, Monday and Friday give 0x02 | 0x20 = 0x22, returned as 0xA2; a preset with
        // an empty pane selection returns 0x80 alone.
        return weekSelect or 0x80
    }
}
