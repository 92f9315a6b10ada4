/*
 * Shows a bottom-anchored dialog that controls either the fresh-air or the purification feature of
 * the device held by the shared ExecuteViewModel, picked by the "tag" argument. onCreate takes the
 * device and tag, onCreateView styles the window, and onViewCreated binds views, two lists and
 * click handlers and then draws the current state. Each tap becomes an executeFunctionCustom call
 * whose identifier is built from the tag, the device's TA1 flag and an optional suffix. Device
 * status updates are observed only between onResume and onPause, and each matching update redraws
 * through updateViewByDevice.
 */
package com.elrorel.smarthome.ui

import android.os.Bundle
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormelor.utils.ViewUtils
import com.elrorel.device.VDevice
import com.elrorel.enumdata.FunctionEnum
import com.elrorel.route.AuxRouter
import com.elrorel.smarthome.R
import com.elrorel.smarthome.activity.control.featuredFunction.healthPlus.NewAirWindPage
import com.elrorel.smarthome.activity.control.v2.control.DeviceControlUtil
import com.elrorel.smarthome.adapter.AssistWindAdapter
import com.elrorel.smarthome.adapter.DialogItemAdapter
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel
import com.elrorel.smarthome.control.ExecuteViewModel
import com.elrorel.widget.NoAnimationItemAnimator
import com.elrorel.widget.RecycleViewItemDecoration
import com.elrorel.widget.iwidget.img.IImageView
import com.elrorel.widget.supert.UiUtil
import zz.base.lib.log.Finelog

/**
 * @description: 新风弹窗
 */
class NewWindFragment : DialogFragment() {

    /**虚拟设备*/
    private lateinit var vDevice: VDevice
    /**
     * Scoped to the host activity, so the device and the command sending are shared with that
     * activity.
     */
    private val executeViewModel: ExecuteViewModel by activityViewModels()
    /**
     * The factory lambda reads vDevice, so the first access to this lazy delegate must come after
     * onCreate assigns vDevice; the first use is in onViewCreated.
     */
    private val newWindViewModel: NewWindViewModel by viewModels { NewWindViewModel.NewWindViewModelFactory(vDevice) }
    /**
     * Scoped to this fragment, so it is a separate instance from any DevicesViewModel the activity
     * holds.
     */
    private val devicesViewModel: DevicesViewModel by viewModels()

    /**标签  净化、新风*/
    private lateinit var tag: String
    /**辅助风适配器*/
    private lateinit var assistWindAdapter: AssistWindAdapter
    /**新风设置适配器*/
    private lateinit var newWindAdapter: DialogItemAdapter
    /**主容器*/
    private lateinit var containerMain: LinearLayout
    /**新风选择容器*/
    private lateinit var containerNewWind: LinearLayout
    /**检测灯容器*/
    private lateinit var containerAirLight: RelativeLayout
    /**风速容器*/
    private lateinit var containerWindSpeed: RelativeLayout
    /**新风选择入口图标*/
    private lateinit var imvGoNewWind: ImageView
    /**新风开关*/
    private lateinit var imvSwitchNewWind: IImageView
    /**空气灯背景*/
    private lateinit var imvBackgroundLight: RelativeLayout
    /**空气灯开关*/
    private lateinit var imvSwitchAirLight: ImageView
    /**定时器背景*/
    private lateinit var imvBackgroundTimer: RelativeLayout
    /**当前新风类型*/
    private lateinit var tvNewWind: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything touches newWindViewModel, whose factory needs vDevice.
        vDevice = executeViewModel.vDevice
        // A missing argument falls back to fresh air; any value other than "purify" gets the
        // fresh-air titles.
        tag = arguments?.getString("tag") ?: TAG_VENTILATE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_new_wind, container, false)
        // When the fragment is not shown as a dialog the window is null and this styling is
        // skipped; otherwise the transparent background and zero decor padding let the layout span
        // the full width at the bottom.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0, 0, 0, 0)
            // Changes to these layout parameters only apply once they are passed back through
            // setAttributes below.
            val attributes = attributes
            //设置位置
            attributes.gravity = Gravity.BOTTOM
            //设置宽高度
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            //使属性生效
            setAttributes(attributes)
        }
        //描边
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        ViewUtils.setStrokeWidth(tvTitle, 0.8f)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These lateinit views are used by updateViewByDevice and the click handlers, so none of
        // those may run before this point; onResume, which can trigger a redraw, comes after
        // onViewCreated.
        containerMain = view.findViewById(R.id.container_main)
        containerNewWind = view.findViewById(R.id.container_new_wind)
        containerWindSpeed = view.findViewById(R.id.container_wind_speed)
        containerAirLight = view.findViewById(R.id.container_air_light)

        //标题
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvTitleFunction1 = view.findViewById<TextView>(R.id.tv_title_function1)
        val tvTitleFunction3 = view.findViewById<TextView>(R.id.tv_title_function3)

        //当前新风设置
        val clickableNewWind = view.findViewById<RelativeLayout>(R.id.clickable_new_wind)
        val clickableSchedule = view.findViewById<RelativeLayout>(R.id.clickable_schedule)
        imvGoNewWind = view.findViewById(R.id.imv_go_new_wind)
        imvSwitchNewWind = view.findViewById(R.id.imv_switch_new_wind)
        //空气灯
        imvSwitchAirLight = view.findViewById(R.id.imv_switch_air_light)
        //背景图
        imvBackgroundTimer = view.findViewById(R.id.imv_background_timer)
        imvBackgroundLight = view.findViewById(R.id.imv_background_light)
        //辅助风
        val recyclerAssistWind = view.findViewById<RecyclerView>(R.id.recyclerview_assist_wind)
        //新风设置
        val recyclerNewWind = view.findViewById<RecyclerView>(R.id.recyclerview_new_wind)
        //当前新风名称
        tvNewWind = view.findViewById<TextView>(R.id.tv_new_wind)


        //标题文本
        val newWind = if (tag == TAG_PURIFY) {
            "净化"
        } else {
            "新风"
        }
        // "purify" gives the purification texts, every other tag the fresh-air texts, and the same
        // choice names the schedule entry.
        tvTitle.text = newWind
        tvTitleFunction1.text = newWind

        val schedule = if (tag == TAG_PURIFY) {
            "净化预约"
        } else {
            "新风预约"
        }
        tvTitleFunction3.text = schedule


        //点击事件
        clickableNewWind.setOnClickListener {
            onNewWindClick()
        }
        // Three columns with 8dp transparent spacing; the default item animator is replaced, so
        // the selection changes made on each redraw are not animated.
        recyclerAssistWind.layoutManager = GridLayoutManager(requireContext(),3)
        recyclerAssistWind.addItemDecoration(RecycleViewItemDecoration(UiUtil.dip2px(context,8F),com.elrorel.widget.R.color.trans))
        recyclerAssistWind.itemAnimator = NoAnimationItemAnimator()
        // Starts with the assist wind options and the selected index for this tag; a tapped index
        // goes to onAssistWindClick.
        assistWindAdapter = AssistWindAdapter(
            newWindViewModel.getAssistWind(),
            newWindViewModel.getAssistWindIdx(tag)
        ) {
            onAssistWindClick(it)
        }
        recyclerAssistWind.adapter = assistWindAdapter

        clickableSchedule.setOnClickListener {
            // The schedule page opens only when bleControlFilter returns true for this device and
            // label. The bundle passes the tag, device id, mac and the device address as "dst".
            val bleControlFilter = DeviceControlUtil(requireContext(), vDevice).bleControlFilter(schedule)
            if (bleControlFilter) {
                val bundle = Bundle()
                bundle.putString("tag",tag)
                bundle.putString("deviceId",vDevice.getDeviceId())
                bundle.putString("mac",vDevice.mac)
                bundle.putInt("dst",vDevice.address)
                AuxRouter.toAuxFineActivity(NewAirWindPage::class.java,bundle)
            }
        }

        imvSwitchAirLight.setOnClickListener {
            // Toggles the air quality light through the "air_light" function key; the icon changes
            // only on a later status update.
            executeViewModel.executeFunctionOnOff("air_light")
        }

        recyclerNewWind.layoutManager = LinearLayoutManager(requireContext())
        recyclerNewWind.itemAnimator = NoAnimationItemAnimator()
        // The list comes from the function model for this tag; a picked index goes to
        // onNewWindSelect.
        newWindAdapter = DialogItemAdapter(executeViewModel.getFunctionModel(tag)) {
            onNewWindSelect(it)
        }
        recyclerNewWind.adapter = newWindAdapter

        // Draws from the device's current state so the dialog is correct before any update
        // arrives.
        updateViewByDevice()
    }

    override fun onResume() {
        super.onResume()
        // Registered with the fragment as owner on every resume; the removal in onPause stops
        // observers from piling up when the dialog resumes again.
        devicesViewModel.didQueryDeviceLiveData.observe(this){
            //仅处理类型为1或4的设备
            if(vDevice.type == 1 || vDevice.type == 4){
                //不是当前设备 不处理
                if(!it.mac.equals(vDevice.mac,true) || it.address != vDevice.address){
                    // The mac is compared ignoring case, and the address must match too, so
                    // another unit with the same mac but a different address is ignored.
                    return@observe
                }
                //控制数据
                if(it.queryType == 1 || it.queryType == 12 || it.queryType == 14){
                    Finelog.d("${javaClass.simpleName}更新控制状态")
                    updateViewByDevice()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        devicesViewModel.didQueryDeviceLiveData.removeObservers(this)
    }

    /**
     * 按设备状态更新页面
     */
    private fun updateViewByDevice(){
        // Heat mode picks the heat variant of every switch icon and item background below.
        val isHeat = vDevice.mode == FunctionEnum.MODEHEAT
        //新风开关
        if(tag == TAG_VENTILATE && vDevice.appSupportBean.isSupportWindNew2()){
            imvSwitchNewWind.visibility = View.GONE
            tvNewWind.visibility = View.VISIBLE
            imvGoNewWind.visibility = View.VISIBLE
            val windNew2Name = newWindViewModel.getCurrentNewWindName(tag)
            tvNewWind.text = windNew2Name
        }else{
            imvSwitchNewWind.visibility = View.VISIBLE
            tvNewWind.visibility = View.GONE
            imvGoNewWind.visibility = View.GONE

            val windNew2Name = newWindViewModel.getCurrentNewWindName(tag)
            // The -1 is always replaced by one of the two branches before use.
            var turnOF = -1
            if(windNew2Name == "关闭"){
                turnOF = if (isHeat) com.elrorel.widget.R.mipmap.icon_turn_off_heat_v2 else com.elrorel.widget.R.mipmap.icon_turn_off_v2
            }else{
                turnOF = if (isHeat) com.elrorel.widget.R.mipmap.icon_turn_on_heat_v2 else com.elrorel.widget.R.mipmap.icon_turn_on_v2
            }
            imvSwitchNewWind.setImageResource(turnOF)
        }

        //底部容器及功能项显隐
        if(newWindViewModel.getCurrentNewWindName(tag) != "关闭"){
            //智能体检空气灯: 开关打开, 且设备支持该功能
            if(vDevice.appSupportBean.isSupportAirQualityLight()){
                containerAirLight.visibility = View.VISIBLE
            }else{
                containerAirLight.visibility = View.GONE
            }
            containerWindSpeed.visibility = View.VISIBLE
        }else{
            containerAirLight.visibility = View.GONE
            containerWindSpeed.visibility = View.GONE
        }
        //空气灯  无控制信息时按关闭处理
        val airLight = vDevice.selfControlInfo?.airQualityLight ?: 0
        val mStatusImg = if(airLight == 0){
            if (isHeat) com.elrorel.widget.R.mipmap.icon_turn_off_heat_v2 else com.elrorel.widget.R.mipmap.icon_turn_off_v2
        }else{
            if (isHeat) com.elrorel.widget.R.mipmap.icon_turn_on_heat_v2 else com.elrorel.widget.R.mipmap.icon_turn_on_v2
        }
        imvSwitchAirLight.setImageResource(mStatusImg)

        //辅助风  当前风速
        assistWindAdapter.updateHeatMode(isHeat)
        // The selection is reread on every redraw, so a tap is highlighted only after the device
        // reports back.
        assistWindAdapter.updateSelectedIdx(newWindViewModel.getAssistWindIdx(tag))

        //新风、净化模式列表
        newWindAdapter.updateHeatMode(isHeat)
        // Replaces the list data with a fresh function model for the tag.
        newWindAdapter.updateFunctionModel(executeViewModel.getFunctionModel(tag))

        //item默认背景  热模式与冷模式不一样
        val itemBg = if (isHeat){
            R.mipmap.bg_item_heat_selected
        }else{
            R.mipmap.bg_item_selected
        }
        // Both item backgrounds share the drawable chosen above.
        imvBackgroundTimer.background = ContextCompat.getDrawable(requireContext(),itemBg)
        imvBackgroundLight.background = ContextCompat.getDrawable(requireContext(),itemBg)
    }

    /**
     * 显示主界面
     */
    private fun showMainView(){
        // Switches back from the selection list to the main panel.
        containerMain.visibility = View.VISIBLE
        containerNewWind.visibility = View.GONE
    }

    /**
     * 点击当前新风设置
     */
    private fun onNewWindClick(){
        // With WindNew2 support in fresh-air mode a tap opens the selection list instead of
        // sending a command; otherwise the value from setOnOff(tag) is sent with no suffix.
        if(tag == TAG_VENTILATE && vDevice.appSupportBean.isSupportWindNew2()){
            containerMain.visibility = View.GONE
            containerNewWind.visibility = View.VISIBLE
            return
        }
        //切换开关
        executeNewWindCommand("",newWindViewModel.setOnOff(tag))
    }

    /**
     * 点击选中新风样式
     */
    private fun onNewWindSelect(idx: Int){
        // Sends the picked index and returns to the main panel at once; the shown name updates
        // only when a status update arrives.
        executeNewWindCommand("",idx)
        showMainView()
    }

    /**
     * 点击辅助风速
     */
    private fun onAssistWindClick(idx: Int){
        // Assist wind uses the same base key plus "_auxiliary".
        executeNewWindCommand("_auxiliary",idx)
    }

    /**
     * 发送新风指令
     */
    private fun executeNewWindCommand(suffixForTSL: String,idx: Int){
        // Maps the tag and TA1 flag to a base key: for example tag "ventilate" with shouldUseTA1
        // true and suffix "_auxiliary" gives "ventilate2_auxiliary", while "purify" without TA1
        // and no suffix gives "purify".
        val tslKey = if (tag == "purify") {
            if (vDevice.shouldUseTA1()) {
                "purify2"
            } else {
                "purify"
            }
        } else {
            if (vDevice.shouldUseTA1()) {
                "ventilate2"
            } else {
                "ventilate"
            }
        }
        //如果是辅助风物模型key要加后缀
        val identifier = if(suffixForTSL.isNotEmpty()){
            tslKey + suffixForTSL
        }else{
            tslKey
        }
        // The index is sent as the value of that identifier.
        executeViewModel.executeFunctionCustom(identifier,idx)
    }

    companion object {
        const val TAG_VENTILATE = "ventilate"
        const val TAG_PURIFY = "purify"

        /**
         * Keeps the tag in the arguments so it survives recreation and is read back in onCreate.
         */
        fun newInstance(tag: String): NewWindFragment{
            val fragment = NewWindFragment()
            val bundle = Bundle()
            bundle.putString("tag",tag)
            fragment.arguments = bundle
            return fragment
        }
    }
}
