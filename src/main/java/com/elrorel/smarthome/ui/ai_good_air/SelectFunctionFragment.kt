/*
 * Shows a bottom-anchored dialog where the user picks either a target temperature or a wind speed
 * for the device held by the activity-scoped ExecuteViewModel, and sends the choice back through
 * that view model. The "type" argument set by newInstance fixes the mode. onCreate reads the type
 * and the device, onViewCreated binds the views and calls initPickerData to fill the rows and
 * preselect the current value, and onClickConfirm turns the selected row back into a value before
 * dismissing.
 */
package com.elrorel.smarthome.ui.ai_good_air

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.dormelor.utils.DisplayUtils
import com.dormelor.utils.ViewUtils
import com.elrorel.device.VDevice
import com.elrorel.enumdata.FunctionEnum
import com.elrorel.enumdata.WindSpeedEnum
import com.elrorel.smarthome.R
import com.elrorel.smarthome.control.ExecuteViewModel
import com.elrorel.utils.DPUtil
import com.elrorel.widget.wheelpicker.WheelPicker
import java.util.ArrayList

class SelectFunctionFragment : DialogFragment() {

    private lateinit var type: String
    private val executeViewModel: ExecuteViewModel by activityViewModels()
    private lateinit var vDevice: VDevice

    private lateinit var tvTitle: TextView
    private lateinit var imvClose: ImageView
    private lateinit var btnConfirm: Button
    private lateinit var wheelPicker: WheelPicker
    private lateinit var tvUnit: TextView
    /**
     * Picker rows, indexed like the wheel: Doubles in temperature mode, Strings in wind-speed
     * mode, and onClickConfirm casts to the matching type; in wind-speed mode row i comes from
     * windSpeedEnums[i].
     */
    private val mOptionsItems: MutableList<Any> = ArrayList()
    private val windSpeedEnums: MutableList<WindSpeedEnum> = mutableListOf()

    companion object {
        const val TYPE_TEMPERATURE = "temperature"
        const val TYPE_WIND_SPEED = "wind_speed"

        fun newInstance(type: String): SelectFunctionFragment {
            val fragment = SelectFunctionFragment()
            val args = Bundle()
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here, so the shared view model must already hold its device before this dialog is
        // created.
        vDevice = executeViewModel.vDevice
        // A missing argument falls back to temperature mode.
        type = arguments?.getString("type") ?: TYPE_TEMPERATURE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.dialog_select_temperature, container, false)
        // A transparent background and zero decor padding let the layout's own background span the
        // full width along the bottom edge.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0, 0, 0, 0)
            attributes.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }.let {
                attributes = it
            }
        }
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTitle = view.findViewById(R.id.tv_title)
        imvClose = view.findViewById(R.id.imv_close)
        btnConfirm = view.findViewById(R.id.btn_confirm)
        ViewUtils.setStrokeWidth(tvTitle, 0.8f)
        imvClose.setOnClickListener {
            dismiss()
        }
        wheelPicker = view.findViewById(R.id.wheel_picker)
        tvUnit = view.findViewById(R.id.tv_unit)

        tvTitle.text = if (type == TYPE_TEMPERATURE) "温度" else "风速"
        initPickerData()

        wheelPicker.itemSpace = DPUtil.dp2px(requireContext(), 10f)
        wheelPicker.itemTextSize = DisplayUtils.dip2px(requireContext(), 20).toInt()
        wheelPicker.itemTextColor = ContextCompat.getColor(requireContext(),com.elrorel.widget.R.color.color_text_grey_v2)
        wheelPicker.selectedItemTextColor = ContextCompat.getColor(requireContext(),com.elrorel.widget.R.color.color_text_black_v2)
        // 设置可见数量
        wheelPicker.visibleItemCount = 5
        btnConfirm.setOnClickListener { onClickConfirm() }

        // The confirm button is yellow in heat mode and blue in every other mode.
        btnConfirm.background = ContextCompat.getDrawable(requireContext(),if (vDevice.mode == FunctionEnum.MODEHEAT) R.drawable.bg_gradient_yellow else R.drawable.bg_gradient_blue)
    }

    fun initPickerData(){
        if (type == TYPE_TEMPERATURE){
            tvUnit.visibility = View.VISIBLE
            // With decimal "0" the rows are half-degree steps: 32..64 divided by 2 gives 16.0,
            // 16.5 … 32.0 (33 rows); otherwise whole degrees 16.0 … 32.0 (17 rows).
            if (vDevice.appSupportBean.decimal == "0") {
                (32 until 65).forEach { i ->
                    mOptionsItems.add( i / 2.00)
                }
            } else {
                (16 until 33).forEach { i ->
                    mOptionsItems.add(i.toDouble())
                }
            }
            wheelPicker.setData(mOptionsItems)
            // For example, temperature 24 with half 1 gives 24.5. indexOf compares boxed Doubles
            // exactly, so a value not in the list yields -1, which is passed to the picker
            // unchanged.
            val currentTemperature = (if (vDevice.selfControlInfo.half == 1) 0.50 else 0.00) + vDevice.selfControlInfo.temperature
            val index = mOptionsItems.indexOf(currentTemperature)
            wheelPicker.setSelectedItemPosition(index, false)
        }else if (type == TYPE_WIND_SPEED){
            tvUnit.visibility = View.GONE
            windSpeedEnums.clear()
            // Only the speeds offered in the current mode become rows, shown with the character 风
            // stripped from each name.
            windSpeedEnums.addAll(vDevice.getAllWindFuncByMode(vDevice.mode.value))
            windSpeedEnums.forEach {
                mOptionsItems.add(it.windSpeedName.replace("风", ""))
            }
            wheelPicker.setData(mOptionsItems)
            // Enum equality; gives -1 when the device's current speed is not offered in this mode.
            val index = windSpeedEnums.indexOf(vDevice.windSpeed)

            wheelPicker.setSelectedItemPosition(index,false)
        }

    }

    fun onClickConfirm(){
        if (type == TYPE_TEMPERATURE){
            // For example, 24.5 gives temp 24 and 24.5 % 1 = 0.5, so half is true; 24.0 gives half
            // false.
            val value = mOptionsItems[wheelPicker.currentItemPosition] as Double
            val temp  = value.toInt()
            val half = value %1 >= 0.5 //小数点位大于等于0.5，代表手机界面温度小数点位0.5
            executeViewModel.setTemperature(temp,half)
        }else if (type == TYPE_WIND_SPEED){
            val value = mOptionsItems[wheelPicker.currentItemPosition] as String
            // Matches the row back to an enum by its stripped name; if two speeds share that name,
            // setWindSpeed runs once for each.
            windSpeedEnums.forEach {
                if (value == it.windSpeedName.replace("风", "")){
                    executeViewModel.setWindSpeed(it)
                }
            }

        }

        // Runs for every type, so a type that matches neither branch just closes the dialog.
        dismiss()
    }

}
