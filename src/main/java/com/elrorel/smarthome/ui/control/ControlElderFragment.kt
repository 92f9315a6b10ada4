/*
 * Drives an elder-mode control screen for the single device held in vDevice, and repaints every
 * control from that object's fields. onCreate marks elder mode, starts collecting the execute view
 * model's state, loads the function list and sends a network query. onCreateView and onViewCreated
 * build the views and route every button and grid item to ExecuteElderViewModel.execute or
 * setTemperature by a text label. Changes in that view model's state show or cancel loading and
 * success feedback. onReceiveControl, also run from the base class, redraws the power,
 * temperature, mode and list views for the online and offline cases.
 */
package com.elrorel.smarthome.ui.control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.dormelor.device.MyToast
import com.dormelor.finefragment.result.ResultData
import com.dormelor.logic.SystemBarHelper
import com.dormelor.utils.ViewUtils
import com.elrorel.enumdata.FunctionEnum
import com.elrorel.route.AuxRouter
import com.elrorel.smarthome.R
import com.elrorel.smarthome.activity.control.v2.component.MenuItemV2
import com.elrorel.smarthome.activity.control.v2.setting.ControlSettingFragment
import com.elrorel.smarthome.activity.control.v2.setting.ControlSettingMultySubFragment
import com.elrorel.smarthome.adapter.FunctionAdapter
import com.elrorel.smarthome.bean.scene.SceneItem
import com.elrorel.smarthome.control.ExecuteElderViewModel
import com.elrorel.smarthome.control.ExecuteViewModel
import com.elrorel.smarthome.databinding.FragmentControlElderBinding
import com.elrorel.smarthome.manager.GroupDeviceManager
import com.elrorel.smarthome.scene.pages.device.select.SceneSettingPage
import com.elrorel.utils.DPUtil
import com.elrorel.widget.RecycleViewItemDecoration
import com.elrorel.widget.supert.UiUtil
import kotlinx.coroutines.launch
import zz.base.lib.log.Finelog

/**
 * 长辈模式控制页。
 */
class ControlElderFragment : BaseKtBleFragment() {
    companion object {
        fun newInstance() = ControlElderFragment();
    }

    /**
     * Assigned only in onCreateView, so every method that touches views relies on running after
     * it.
     */
    private lateinit var binding: FragmentControlElderBinding

    override val printTag: String = "ControlElderFragment"

    /**
     * Both view models are created lazily on first access and scoped to this fragment; their
     * factories read vDevice at that moment, so vDevice must be usable by the first access in
     * onCreate.
     */
    private val controlViewModel: ControlElderViewModel by viewModels {
        ControlElderViewModel.ControlElderFactory(vDevice)
    }
    private val executeViewModel: ExecuteElderViewModel by viewModels {
        ExecuteElderViewModel.ExecuteElderViewModelFactory(vDevice)
    }
    /**
     * The adapter shares controlViewModel.functions, which is why onReceiveControl calls
     * updateItemByVDevice on the view model before adapter.updateList.
     */
    private val adapter: FunctionAdapter by lazy {
        FunctionAdapter(controlViewModel.functions, onClick = ::onClickFunction, isElder = true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isElderMode = true
        // The collector is registered here, but it only starts running once the fragment reaches
        // STARTED, after the view exists.
        initObserver()
        // Data is initialised before the query is sent.
        controlViewModel.initData()
        controlViewModel.sendTlvNetQuery()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentControlElderBinding.inflate(inflater, container, false)

        //沉浸状态栏
        SystemBarHelper.immersiveStatusBar(requireActivity(), 0f)
        // Because the status bar is made immersive, the content container gets top padding equal
        // to the status bar height, plus 15dp on the left and right.
        SystemBarHelper.setStatusBarDarkMode(requireActivity())

        //设置状态栏高度
        binding.containerContent.setPadding(
            DPUtil.dp2px(context, 15f), SystemBarHelper.getStatusBarHeight(requireActivity()),
            DPUtil.dp2px(context, 15f), 0
        )

        //字体描边
        ViewUtils.setStrokeWidth(binding.tvTitle, 1f)
        ViewUtils.setStrokeWidth(binding.tvTemperature, 1f)

        //温度字体
        ViewUtils.setCustomTypeface(
            requireContext(), binding.tvTemperature, "D-DIN-PRO-500-Medium.otf"
        )
        // The temperature value and its unit share the same bundled font file so the two read as
        // one figure.
        ViewUtils.setCustomTypeface(
            requireContext(), binding.tvTempUnit, "D-DIN-PRO-500-Medium.otf"
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the function items three per row, with 14dp spacing in a transparent colour.
        binding.recyclerview.layoutManager = GridLayoutManager(context, 3)
        binding.recyclerview.addItemDecoration(
            RecycleViewItemDecoration(
                UiUtil.dip2px(
                    context, 14f
                ), com.elrorel.widget.R.color.trans
            )
        )
        // With no item animator, the frequent updateList refreshes redraw in place without change
        // animations.
        binding.recyclerview.itemAnimator = null
        binding.recyclerview.adapter = adapter

        //设置基本信息
        binding.tvTitle.text = vDevice.alias

        //返回
        binding.imvBack.setOnClickListener { requireActivity().onBackPressed() }

        //配置跳转
        binding.imvSetting.setOnClickListener { toSettingPage() }

        //isSupportHeat
        binding.clickableModeHeat.visibility =
            if (vDevice.isSupport(FunctionEnum.MODEHEAT)) View.VISIBLE else View.GONE

        //开关
        binding.backgroundOnOff.setOnClickListener {
            // The power button goes through the same execute(label) path as the grid items, just
            // with a fixed label.
            executeViewModel.execute("elder_on_off")
        }

        //温度Minus
        binding.imvTempMinus.setOnClickListener {
            // false steps the set temperature down and true, below, steps it up; the step size is
            // decided by the view model.
            executeViewModel.setTemperature(false)
        }

        //温度Add
        binding.imvTempAdd.setOnClickListener {
            executeViewModel.setTemperature(true)
        }

        //模式：制冷
        binding.backgroundModeCool.setOnClickListener {
            // Cooling and heating are requested by label; the highlighted button only changes once
            // onReceiveControl sees the new vDevice.mode.
            executeViewModel.execute("elder_cold")
        }

        //模式：制热
        binding.backgroundModeHeat.setOnClickListener {
            executeViewModel.execute("elder_heat")
        }

        //刷新界面
        onReceiveControl()
    }


    override fun onStart() {
        super.onStart()
        // Clears the state the execute view model held before the page left the foreground, so the
        // collector restarts from a reset state.
        executeViewModel.resetUIState()
    }

    override fun onReceiveControlAck() {
        // The device acknowledged a command: the view model is told first, then the spinner
        // started by showLoading is closed.
        executeViewModel.onReceiveControlAck()
        cancelLoading()
    }

    /**
     * 状态，页面控制
     */
    private fun initObserver() {
        lifecycleScope.launch {
            // Collection is cancelled when the fragment stops and restarted on each start, so
            // state changes are only handled while the page is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                executeViewModel.state.collect { state ->
                    when (state) {
                        is ExecuteViewModel.UIState.Empty, is ExecuteViewModel.UIState.Error -> {}
                        is ExecuteViewModel.UIState.Loading -> {//本地的加载中，虚拟设备
                            // Virtual and group devices get a fake loading indicator. Real devices
                            // get a spinner carrying a communication-error message, which
                            // onReceiveControlAck cancels.
                            if (vDevice.isVirtual || vDevice.isGroup || vDevice.isGroupMulti) {//虚拟，显示假加载，发送后直接修改界面显示
                                showFakeLoading()
                            } else {
                                showLoading("通讯异常，请稍后重试")//开始转圈圈
                            }
                            // In both cases the views are repainted from vDevice right away,
                            // before any acknowledgement.
                            updateUIOnCommendReady()
                            if (vDevice.isVirtual || vDevice.isGroup || vDevice.isGroupMulti) {//虚拟，显示假加载，发送后直接修改界面显示
                                // For virtual and group devices the state is reset immediately
                                // instead of waiting for an acknowledgement.
                                executeViewModel.resetUIState()
                            }
                        }

                        is ExecuteViewModel.UIState.Success -> {
                            // Success shows the default feedback with an empty callback;
                            // ToOtherPage, Empty and Error change nothing on this page.
                            showSuccess {
                            }
                        }

                        is ExecuteViewModel.UIState.ToOtherPage -> {
                        }

                        is ExecuteViewModel.UIState.NetLoading -> {
                            // Network operations use a plain spinner; the success or error message
                            // below comes from the state object.
                            showLoading()
                        }

                        is ExecuteViewModel.UIState.NetSuccess -> {
                            showSuccess(state.message)
                        }

                        is ExecuteViewModel.UIState.NetError -> {
                            showError(state.message)
                        }
                    }
                }
            }
        }
    }

    /**
     * 控制命令得到回应，动态更新
     */
    private fun updateUIOnCommendReady() {
        // Command-ready repaints reuse the full redraw.
        onReceiveControl()
    }

    /**
     * 接收通用数据，显示基本信息和列表
     * 同时，如果离线则显示离线页面
     */
    override fun onReceiveControl() {
        // The base class handling runs first, then this page redraws from the current vDevice
        // fields.
        super.onReceiveControl()
        if (vDevice.isOnLine) {//在线
            binding.containerScrollContent.alpha = 1f
            // When the device is off, the temperature controls are only dimmed to half alpha;
            // their click listeners stay attached.
            binding.imvTempMinus.alpha = if (vDevice.isPowerOn) 1f else 0.5f
            binding.imvTempAdd.alpha = if (vDevice.isPowerOn) 1f else 0.5f
            binding.tvTempSetting.alpha = if (vDevice.isPowerOn) 1f else 0.5f
            binding.tvTemperature.alpha = if (vDevice.isPowerOn) 1f else 0.5f
            binding.tvTempUnit.alpha = if (vDevice.isPowerOn) 1f else 0.5f
            binding.tvTemperature.visibility = View.VISIBLE//温度
            binding.tvTempUnit.visibility = View.VISIBLE//温度单位
            binding.tvOffline.visibility = View.GONE//隐藏离线标签

            //显示背景
            val isHeatMode = vDevice.mode == FunctionEnum.MODEHEAT;
            // The page background follows the mode only: heat mode gets the heat image, and every
            // other mode gets the default one.
            val bgResId =
                if (isHeatMode) R.mipmap.bg_mode_heat_v2 else com.elrorel.widget.R.mipmap.bg_control_v2
            binding.imvBackground.setBackgroundResource(bgResId)

            //更新适配器
            adapter.updateMode(isHeatMode)


            //打开关闭
            val onOffBgRes =
                //背景
                if (vDevice.isPowerOn) {//on
                    // Picks one of four backgrounds; for example, power on in heat mode gives
                    // bg_item_heat_selected, and power off in cool mode gives bg_item_unselected.
                    if (isHeatMode) {
                        R.mipmap.bg_item_heat_selected
                    } else {
                        R.mipmap.bg_item_selected
                    }
                } else {//off
                    if (isHeatMode) {
                        R.mipmap.bg_item_heat_unselected
                    } else {
                        R.mipmap.bg_item_unselected
                    }
                }
            binding.backgroundOnOff.setBackgroundResource(onOffBgRes)

            //图标
            val onOffIconRes =
                if (vDevice.isPowerOn) R.mipmap.icon_on_off_selected_v2 else R.mipmap.icon_on_off_unselected_v2
            binding.imvOnOff.setImageResource(onOffIconRes)

            //温度
            val temp = "${vDevice.temperatureInt[0]}.${vDevice.temperatureInt[1]}"
            // Joins the first two elements of temperatureInt with a dot, so [26, 5] shows "26.5"
            // and [26, 0] shows "26.0"; the array needs at least two elements.
            binding.tvTemperature.text = temp

            //模式
            val mode = vDevice.mode
            // Powered on: both mode buttons are at full alpha, and only the current mode is
            // highlighted.
            if (vDevice.isPowerOn) {
                binding.backgroundModeCool.alpha = 1f
                binding.tvModeCool.alpha = 1f

                binding.backgroundModeHeat.alpha = 1f
                binding.tvModeHeat.alpha = 1f
                // In heat mode both buttons use the heat-styled backgrounds. In cool mode both use
                // the plain ones. Any other mode leaves both plain and unselected.
                when (mode) {
                    FunctionEnum.MODECOOL -> {
                        //Cool
                        binding.backgroundModeCool.background = ContextCompat.getDrawable(
                            requireContext(), R.mipmap.bg_item_selected
                        )
                        binding.imvModeCool.setImageResource(R.mipmap.icon_mode_cold_selected_v2)

                        //Heat
                        binding.backgroundModeHeat.background = ContextCompat.getDrawable(
                            requireContext(), R.mipmap.bg_item_unselected
                        )
                        binding.imvModeHeat.setImageResource(R.mipmap.icon_mode_heat_unselected_v2)
                    }

                    FunctionEnum.MODEHEAT -> {
                        //Cool
                        binding.backgroundModeCool.background = ContextCompat.getDrawable(
                            requireContext(), R.mipmap.bg_item_heat_unselected
                        )
                        binding.imvModeCool.setImageResource(R.mipmap.icon_mode_cold_unselected_v2)

                        //Heat
                        binding.backgroundModeHeat.background = ContextCompat.getDrawable(
                            requireContext(), R.mipmap.bg_item_heat_selected
                        )
                        binding.imvModeHeat.setImageResource(R.mipmap.icon_mode_heat_selected_v2)
                    }

                    else -> {
                        //Cool
                        binding.backgroundModeCool.background = ContextCompat.getDrawable(
                            requireContext(), R.mipmap.bg_item_unselected
                        )
                        binding.imvModeCool.setImageResource(R.mipmap.icon_mode_cold_unselected_v2)

                        //Heat
                        binding.backgroundModeHeat.background = ContextCompat.getDrawable(
                            requireContext(), R.mipmap.bg_item_unselected
                        )
                        binding.imvModeHeat.setImageResource(R.mipmap.icon_mode_heat_unselected_v2)
                    }
                }

            } else {
                // Powered off: neither mode is highlighted, whatever vDevice.mode holds, and both
                // mode buttons are dimmed to 0.4.
                binding.backgroundModeCool.background = ContextCompat.getDrawable(
                    requireContext(), R.mipmap.bg_item_unselected
                )
                binding.imvModeCool.setImageResource(R.mipmap.icon_mode_cold_unselected_v2)
                binding.backgroundModeHeat.background = ContextCompat.getDrawable(
                    requireContext(), R.mipmap.bg_item_unselected
                )
                binding.imvModeHeat.setImageResource(R.mipmap.icon_mode_heat_unselected_v2)
                binding.backgroundModeCool.alpha = 0.4f
                binding.tvModeCool.alpha = 0.4f

                binding.backgroundModeHeat.alpha = 0.4f
                binding.tvModeHeat.alpha = 0.4f
            }
        } else {//不在线
            // Offline: the whole scroll area is dimmed to 0.4, all three buttons show as
            // unselected, the temperature is hidden and the offline label is shown. The
            // power-dependent alphas set in the online branch are left as they were.
            binding.containerScrollContent.alpha = 0.4f
            //Cool
            binding.backgroundModeCool.background = ContextCompat.getDrawable(
                requireContext(), R.mipmap.bg_item_unselected
            )
            binding.imvModeCool.setImageResource(R.mipmap.icon_mode_cold_unselected_v2)

            //Heat
            binding.backgroundModeHeat.background = ContextCompat.getDrawable(
                requireContext(), R.mipmap.bg_item_unselected
            )
            binding.imvModeHeat.setImageResource(R.mipmap.icon_mode_heat_unselected_v2)

            //on/off
            binding.backgroundOnOff.background = ContextCompat.getDrawable(
                requireContext(), R.mipmap.bg_item_unselected
            )
            binding.imvOnOff.setImageResource(R.mipmap.icon_on_off_unselected_v2)

            binding.tvTemperature.visibility = View.GONE
            binding.tvTempUnit.visibility = View.GONE

            //显示离线标签
            binding.tvOffline.visibility = View.VISIBLE
        }

        //更新列表
        controlViewModel.updateItemByVDevice()
        // The list refresh runs for both online and offline devices, after the view model has
        // rebuilt its items from vDevice.
        adapter.updateList()
    }

    /**
     * 点击方法
     */
    private fun onClickFunction(v: MenuItemV2) {
        // Offline devices get a toast, and no command is sent.
        if (vDevice.isOnLine) {
            // The item's label is the same kind of key the fixed buttons pass, such as
            // "elder_cold".
            executeViewModel.execute(v.label)
        } else {
            MyToast.show(R.string.common_device_offline)
        }
    }

    /**
     * 跳转到配置界面
     */
    private fun toSettingPage() {
        // Three destinations: groups open the scene setting page for a result, multi-unit groups
        // and sub-devices open the multi-unit setting page keyed by mac, and everything else opens
        // the normal setting page keyed by deviceId.
        if (vDevice.isGroup) {
            // The group's scene item comes from the GroupDeviceManager singleton. Its name is
            // overwritten with the trimmed title before the item is sent under the key "data".
            val sceneItem = GroupDeviceManager.getInstance().sceneItem
            sceneItem.sceneName = binding.tvTitle.text.toString().trim();
            val bundle = Bundle()
            bundle.putSerializable("data", sceneItem)
            // Only an OK result is used: the SceneItem returned under "data" supplies the new name
            // for both the title and the manager's item. Errors are only logged.
            AuxRouter.toAuxFineActivityForResult(
                SceneSettingPage::class.java,
                bundle,
                context
            )
                .subscribe({ result: ResultData ->
                    if (result.isOk) {
                        val data =
                            result.intent.getSerializableExtra("data") as SceneItem
                        binding.tvTitle.text = data.sceneName
                        sceneItem.sceneName = data.sceneName
                    }
                }, { throwable: Throwable? ->
                    Finelog.e(
                        throwable
                    )
                })
        } else if (vDevice.isGroupMulti || vDevice.isSubDevice) {
            // Only the mac is passed to the multi-unit setting page.
            Finelog.d("进入多联机集中控制信息页")
            val bundle = Bundle()
            bundle.putString("mac", vDevice.mac)
            AuxRouter.toAuxFineActivity(
                ControlSettingMultySubFragment::class.java, bundle
            )
        } else {
            val bundle = Bundle()
            // The single-device setting page receives just the device id.
            bundle.putString("deviceId", vDevice.deviceId)
            AuxRouter.toAuxFineActivity(
                ControlSettingFragment::class.java, bundle
            )
        }
    }


}
