/*
 * Bottom sheet for a device countdown. Its first page offers a timer entry and a schedule entry.
 * The timer entry opens an edit page with two tabs: one holds a half-hour wheel picker, the other
 * shows the stored countdown with a cancel checkbox. The constructor inflates the layout, colours
 * the confirm button and the tab indicator by heat mode, and words the prompts by power state.
 * Callers register both callbacks, may pass the current schedule through setAppSchedule, then show
 * the dialog. Confirm hands an hour count to the callback, and 0f can only come from the cancel
 * tab.
 */
package com.elrorel.smarthome.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dormelor.device.DeviceInfo
import com.dormelor.device.MyToast
import com.dormelor.utils.DisplayUtils
import com.dormelor.utils.ViewUtils
import com.elrorel.device.VDevice
import com.elrorel.dialog.BaseLifecycleDialog
import com.elrorel.enumdata.FunctionEnum
import com.elrorel.smarthome.bean.AppSingleSchedule
import com.elrorel.utils.DPUtil
import com.elrorel.widget.R
import com.elrorel.widget.wheelpicker.WheelPicker
import com.flyco.roundview.RoundTextView

import java.util.ArrayList
import java.util.Locale

class TimerDialog(context: Context, vDevice: VDevice) :
    BaseLifecycleDialog(context, R.style.BottomDialogs) {

    /**
     * Current schedule, or null. It decides whether tab 2 is shown, which wheel entry is
     * preselected and what the cancel tab says.
     */
    private var appSingleSchedule: AppSingleSchedule? = null
    /**
     * Must be set through setConfirmListener before confirm is tapped, or reading this lateinit
     * throws.
     */
    private lateinit var onConfirm: (Float) -> Unit
    /**
     * Must be set through toScheduleListener before the schedule row is tapped, for the same
     * lateinit reason.
     */
    private lateinit var toSchedulePage: () -> Unit
    private lateinit var containerTimer: LinearLayout
    private lateinit var containerTimerEdit: LinearLayout
    private lateinit var tvConfirm: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvTitle: TextView
    private lateinit var tvTitleTimer: TextView
    private lateinit var tvPromptTimer: TextView
    private lateinit var tvTitleSchedule: TextView
    private lateinit var tvTitleEdit: TextView
    private lateinit var containerEdit: RelativeLayout
    private lateinit var containerDelete: RelativeLayout
    private lateinit var clickableTimer: RelativeLayout
    private lateinit var clickableSchedule: RelativeLayout
    private lateinit var tvTab1: TextView
    private lateinit var tvTab2: TextView
    private lateinit var imvSelectCancel: ImageView
    private lateinit var clickableSelectCancel: LinearLayout
    private lateinit var indicator: RoundTextView
    private lateinit var wheelPicker: WheelPicker
    private lateinit var tvUnit: TextView
    private lateinit var tvDeleteTime: TextView

    init {
        setContentView(com.elrorel.smarthome.R.layout.dialog_timer)
        // Bottom gravity with full width and wrapped height docks the dialog to the bottom edge as
        // a sheet.
        window!!.attributes.gravity = Gravity.BOTTOM
        window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        containerTimer = findViewById(com.elrorel.smarthome.R.id.container_timer)
        containerTimerEdit = findViewById(com.elrorel.smarthome.R.id.container_timer_edit)
        tvConfirm = findViewById(com.elrorel.smarthome.R.id.tv_confirm)
        tvCancel = findViewById(com.elrorel.smarthome.R.id.tv_cancel)
        tvTitle = findViewById(com.elrorel.smarthome.R.id.tv_title)
        tvTitleTimer = findViewById(com.elrorel.smarthome.R.id.tv_title_timer)
        tvPromptTimer = findViewById(com.elrorel.smarthome.R.id.tv_prompt_timer)
        tvTitleSchedule = findViewById(com.elrorel.smarthome.R.id.tv_title_schedule)
        tvTitleEdit = findViewById(com.elrorel.smarthome.R.id.tv_title_edit)
        containerEdit = findViewById(com.elrorel.smarthome.R.id.container_edit)
        containerDelete = findViewById(com.elrorel.smarthome.R.id.container_delete)
        clickableTimer = findViewById(com.elrorel.smarthome.R.id.clickable_timer)
        clickableSchedule = findViewById(com.elrorel.smarthome.R.id.clickable_schedule)
        tvTab1 = findViewById(com.elrorel.smarthome.R.id.tv_tab1)
        tvTab2 = findViewById(com.elrorel.smarthome.R.id.tv_tab2)
        imvSelectCancel = findViewById(com.elrorel.smarthome.R.id.imv_select_cancel)
        clickableSelectCancel = findViewById(com.elrorel.smarthome.R.id.clickable_select_cancel)
        indicator = findViewById(com.elrorel.smarthome.R.id.indicator)
        wheelPicker = findViewById(com.elrorel.smarthome.R.id.wheel_picker)
        tvUnit = findViewById(com.elrorel.smarthome.R.id.tv_unit)
        tvDeleteTime = findViewById(com.elrorel.smarthome.R.id.tv_delete_time)
        ViewUtils.setStrokeWidth(tvTitle, 0.8f)
        ViewUtils.setStrokeWidth(tvTitleTimer, 0.5f)
        ViewUtils.setStrokeWidth(tvTitleSchedule, 0.5f)
        ViewUtils.setStrokeWidth(tvTitleEdit, 0.8f)
        // Heat mode selects the heat colour and every other mode selects blue, for both the
        // confirm text and the tab indicator.
        val isModeHeat = vDevice.mode == FunctionEnum.MODEHEAT
        tvConfirm.setTextColor(
            ContextCompat.getColor(
                context,
                if (isModeHeat) R.color.color_heat_v2 else R.color.color_blue_v2
            )
        )
        indicator.delegate.setBackgroundColor(
            ContextCompat.getColor(
                context,
                if (isModeHeat) R.color.color_heat_v2 else R.color.color_blue_v2
            )
        )
        // A powered-on device gets power-off wording for the prompt, tab and unit texts, and a
        // powered-off device gets power-on wording.
        val promptText = if (vDevice.isPowerOn) "设置关机倒计时" else "设置开机倒计时"
        tvPromptTimer.text = promptText
        val tab1Text = if (vDevice.isPowerOn) "定时关机" else "定时开机"
        tvTab1.text = tab1Text
        val tab2Text = if (vDevice.isPowerOn) "小时后关机" else "小时后开机"
        tvUnit.text = tab2Text

        // The whole row toggles the checkbox image, and only the confirm handler reads it, on tab
        // 2.
        clickableSelectCancel.setOnClickListener {
            imvSelectCancel.isSelected = !imvSelectCancel.isSelected
        }
        clickableTimer.setOnClickListener {
            showEditPage(vDevice)
        }
        clickableSchedule.setOnClickListener {
            // The dialog is dismissed before the schedule callback runs, so the dialog is no
            // longer showing while the schedule page is opened.
            dismiss()
            toSchedulePage.invoke()
        }
        tvConfirm.setOnClickListener {
            dismiss()
            // On tab 2 the callback fires with 0f only if the cancel box is ticked, otherwise
            // confirm just closes the dialog.
            if (tvTab2.isSelected) {
                if (imvSelectCancel.isSelected) {
                    onConfirm.invoke(0f)
                }
            } else {
                // The wheel position maps to hours in half-hour steps, in line with the picker
                // list: position 0 gives 0.5, position 3 gives 2.0 and position 47 gives 24.0.
                onConfirm.invoke(0.5f + wheelPicker.getCurrentItemPosition() * 0.5f)
            }
        }
        tvCancel.setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        super.show()
        // Every show starts on the first page, even if the edit page was open when the dialog last
        // closed.
        containerTimer.visibility = View.VISIBLE
        containerTimerEdit.visibility = View.GONE
    }

    fun setAppSchedule(appSingleSchedule: AppSingleSchedule?) {
        this.appSingleSchedule = appSingleSchedule
        // Tab 2 appears only when a schedule with a countdownHour exists, so tab 2 is only offered
        // when that value is set.
        if (appSingleSchedule == null || appSingleSchedule.countdownHour == null) {
            tvTab2.visibility = View.GONE
        } else {
            tvTab2.visibility = View.VISIBLE
        }
    }

    fun setConfirmListener(onConfirm: (Float) -> Unit) {
        this.onConfirm = onConfirm
    }

    fun toScheduleListener(toSchedulePage: () -> Unit) {
        this.toSchedulePage = toSchedulePage
    }

    private fun showEditPage(vDevice: VDevice) {
        // Old devices that are also single get a toast and stay on the first page.
        if (vDevice.isOldDevice && vDevice.isSingle) {
            MyToast.show(com.elrorel.smarthome.R.string.common_device_control_not_Support_countdown)
            return
        }
        containerTimer.visibility = View.GONE
        containerTimerEdit.visibility = View.VISIBLE
        containerEdit.visibility = View.VISIBLE
        containerDelete.visibility = View.GONE
        // The edit page always opens on tab 1, the picker.
        tvTab1.setSelected(true)
        tvTab2.setSelected(false)
        // With no schedule this is 0f, which no wheel entry matches because the smallest entry is
        // 0.5.
        val countDownHour = appSingleSchedule?.countdownHour ?: 0f

        if (appSingleSchedule != null) {
            // onOff 0 picks the power-off wording and any other value the power-on wording. For
            // example, countdownHour 1.5 with onOff 0 reads as planned off after 1.5 hours.
            var title = if (appSingleSchedule?.onOff == 0) "关机" else "开机"
            title = "计划于${appSingleSchedule?.countdownHour}小时后$title"
            tvDeleteTime.text = title
        }

        tvTab1.setOnClickListener {
            // Slides the indicator back to x 0 over 200 ms. Colours, selection and the visible
            // container are set in the update listener, so they change on the animation frames.
            val animator = ObjectAnimator.ofFloat(indicator, "translationX", 0f)
            animator.duration = 200
            animator.addUpdateListener {
                tvTab1.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_text_black_v2
                    )
                )
                tvTab2.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_text_light_v2
                    )
                )
                tvTab1.setSelected(true)
                tvTab2.setSelected(false)
                containerEdit.visibility = View.VISIBLE
                containerDelete.visibility = View.GONE
            }
            animator.start()
        }
        tvTab2.setOnClickListener {
            // Slides the indicator 80 dp to the right, converted to pixels, to sit under tab 2.
            val animator =
                ObjectAnimator.ofFloat(indicator, "translationX", DeviceInfo.dip2px(80f).toFloat())
            animator.duration = 200
            animator.addUpdateListener {
                tvTab1.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_text_light_v2
                    )
                )
                tvTab2.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_text_black_v2
                    )
                )
                tvTab1.setSelected(false)
                tvTab2.setSelected(true)
                containerEdit.visibility = View.GONE
                containerDelete.visibility = View.VISIBLE
            }
            animator.start()
        }

        val data: MutableList<String> = ArrayList()
        // Builds 48 entries from "0.5" to "24.0". Locale.US forces a dot separator, so toFloat
        // below can parse every entry back.
        for (i in 1..48) {
            data.add(String.format(Locale.US, "%.1f", 0.5 * i))
        }
        //初始化wheelpicker
        for (e in data) {
            // Matches the stored hours against each parsed entry. For example, 2.5 equals "2.5" at
            // index 4, which becomes the selected position.
            if (e.toFloat() == countDownHour) {
                wheelPicker.setSelectedItemPosition(data.indexOf(e), false)
            }
        }
        wheelPicker.setData(data)
        //选项间距
        wheelPicker.setItemSpace(DPUtil.dp2px(context, 20f))
        //选项字体大小
        wheelPicker
            .setItemTextSize(DisplayUtils.dip2px(context, 18).toInt())
        //未选中字体颜色
        wheelPicker
            .setItemTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_text_grey_v2
                )
            )
        //选中字体颜色
        wheelPicker.setSelectedItemTextColor(
            ContextCompat.getColor(
                context,
                R.color.color_text_black_v2
            )
        )
        // Five rows are visible at once, with the selected row in the middle.
        wheelPicker.setVisibleItemCount(5)
    }
}
