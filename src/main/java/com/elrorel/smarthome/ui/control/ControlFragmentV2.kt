/*
 * Renders the control screen for one air conditioner, `vDevice`, and turns taps and slider drags
 * into calls on two activity-scoped view models. onCreate registers observers and starts the data
 * loads. onCreateView inflates the binding and adds a background layout chosen by `controlType`.
 * onViewCreated wires the controls. From then on, device callbacks (onReceiveControl,
 * onReceiveStatus, the command-ready hook) and the ControlViewModelV2 LiveData call
 * updateUIByVDevice, which repaints every panel from `vDevice`. It uses the heat or cool theme and
 * dims whatever the mutex rules disable. Several panels share `heatModeOn` and `windSpeedEnums`,
 * so they depend on the last full refresh. Because the background views are bound in
 * setBackGroundView, any refresh must come after onCreateView.
 */
package com.elrorel.smarthome.ui.control

import android.app.Activity
import android.graphics.RectF
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager

import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.dormelor.device.MyToast
import com.dormelor.finefragment.MyIntent
import com.dormelor.finefragment.result.ResultData
import com.dormelor.logic.SystemBarHelper
import com.dormelor.utils.DisplayUtils
import com.dormelor.utils.SpHelper
import com.dormelor.utils.ViewUtils
import com.elrorel.app.Constant
import com.elrorel.app.MyUser
import com.elrorel.enumdata.FunctionEnum
import com.elrorel.enumdata.WindSpeedEnum
import com.elrorel.protocol.MutexProtocol
import com.elrorel.route.AuxRouter
import com.elrorel.smarthome.R
import com.elrorel.smarthome.activity.control.ErrorInfoFragment
import com.elrorel.smarthome.activity.control.timing.list.OrderActivity
import com.elrorel.smarthome.activity.control.v2.component.MenuItemV2
import com.elrorel.smarthome.activity.control.v2.control.DeviceControlUtil
import com.elrorel.smarthome.activity.control.v2.setting.ControlSettingFragment
import com.elrorel.smarthome.activity.control.v2.setting.ControlSettingMultySubFragment
import com.elrorel.smarthome.activity.main.devicelist.event.AiCtlChangeEvent
import com.elrorel.smarthome.activity.main.devicelist.event.DeviceRefreshCronEvent
import com.elrorel.smarthome.adapter.AdvanceFunctionAdapter
import com.elrorel.smarthome.adapter.FunctionAdapter
import com.elrorel.smarthome.adapter.SmartSceneAdapter
import com.elrorel.smarthome.app.MyApplication
import com.elrorel.smarthome.auxacnetwork.MainLooper
import com.elrorel.smarthome.bean.AICleanPrompt
import com.elrorel.smarthome.bean.scene.AiSceneItem
import com.elrorel.smarthome.bean.scene.SceneItem
import com.elrorel.smarthome.control.ExecuteViewModel
import com.elrorel.smarthome.databinding.FragmentControlV2Binding
import com.elrorel.smarthome.manager.GroupDeviceManager
import com.elrorel.smarthome.scene.pages.device.select.SceneSettingPage
import com.elrorel.smarthome.ui.ControlDiyFragment
import com.elrorel.smarthome.ui.FunctionSelectFragment
import com.elrorel.smarthome.ui.NewWindFragment
import com.elrorel.smarthome.ui.TimerDialog
import com.elrorel.smarthome.ui.ai_good_air.AiGoodAirFragment
import com.elrorel.smarthome.ui.ai_good_air.RoomAreaViewModel
import com.elrorel.smarthome.ui.ai_good_air.SelectFunctionFragment
import com.elrorel.smarthome.ui.zoned.DevicePositionGuiFragment
import com.elrorel.smarthome.utils.UniMPHelper
import com.elrorel.utils.DPUtil
import com.elrorel.utils.FastClickUtil
import com.elrorel.utils.UmengDataTagManager
import com.elrorel.widget.RecycleViewItemDecoration
import com.elrorel.widget.supert.UiUtil
import com.elrorel.widget.R as WidgetR

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pl.droidsonroids.gif.GifDrawable

import zz.base.lib.log.Finelog

class ControlFragmentV2 : BaseKtBleFragment() {
    override val printTag: String = "ControlFragmentV2"

    /**
     * Bound only for the centralized layout (controlType 99), and onResume writes it only under
     * that same condition.
     */
    private lateinit var tvNum: TextView

    private lateinit var imvWind: ImageView //画面中央的风

    private lateinit var imvMalfunction: ImageView //故障icon

    private lateinit var tvMalfunction: TextView //故障文字

    private lateinit var containerFault: RelativeLayout //故障总栏

    /**
     * Stays null for controlType 99 because setBackGroundView returns before the lookup;
     * updateNextTimerView then skips its whole body through `?.run`.
     */
    private var containerTimer: RelativeLayout? = null //倒计时容器

    /**
     * Not bound for controlType 99; it is only read inside `containerTimer?.run`, which does not
     * run while containerTimer is null.
     */
    internal lateinit var tvTimerInfo: TextView //倒计时文字

    private lateinit var tvOutdoorTemperature: TextView //室外温度

    private lateinit var tvIndoorTemperature: TextView //室内温度

    /**
     * Nullable because only controlTypes 1, 2 and 60 look it up; updateUIByVDevice fills
     * tvAirQuality and tvHumidity only when both containers are non-null.
     */
    private var containerAirQuality: LinearLayout? = null //空气质量容器

    private var containerHumidity: LinearLayout? = null //湿度容器

    private lateinit var tvAirQuality: TextView //空气质量文字

    private lateinit var tvHumidity: TextView //湿度文字

    private lateinit var imvAc: ImageView //画面中央主体内容

    /**
     * Assigned in onCreateView; reading `binding` before that throws because the backing field is
     * lateinit.
     */
    private lateinit var _binding: FragmentControlV2Binding

    internal val binding get() = _binding

    /**
     * Activity-scoped, so every fragment in the same activity shares one instance, built from
     * `vDevice` and this fragment's arguments on first access.
     */
    internal val executeViewModel: ExecuteViewModel by activityViewModels { ExecuteViewModel.ExecuteViewModelFactory(vDevice, arguments) }

    /**
     * Also activity-scoped; supplies the function lists, timer states, mutex-disabled labels and
     * the one-shot state flow observed in initObserver.
     */
    internal val controlViewModel: ControlViewModelV2 by activityViewModels { ControlViewModelV2.ControlViewModelV2Factory(vDevice) }
    private val roomAreaViewModel: RoomAreaViewModel by activityViewModels { RoomAreaViewModel.RoomAreaViewModelFactory(vDevice.deviceId ?: "") }

    private var aiGoodAirFragment: AiGoodAirFragment? = null

    /**
     * Recomputed on each online refresh, from whether `vDevice.mode` equals MODEHEAT;
     * updateScheduleView reads it later, so schedule styling follows the mode of the most recent
     * refresh.
     */
    private var heatModeOn: Boolean = false

    /**
     * Starts from the view model's current common functions and is refreshed by the funcLiveData
     * observer; a tap sends the item's label and text straight to executeViewModel.execute.
     */
    private val commonFunctionAdapter by lazy {
        FunctionAdapter(
            menuItems = controlViewModel.commonFunctions,
            onItemClick = {
                executeViewModel.execute(it.label, it.text)
            }
        )
    }

    private val advanceFunctionAdapter by lazy {
        AdvanceFunctionAdapter(
            list = controlViewModel.advancedFunctions,
            onItemClick = { item ->
                onClickHighFunction(item)
            }
        )
    }

    /**
     * Starts empty; updateSmartSceneView supplies its items, and switch and execute callbacks go
     * to controlViewModel.
     */
    internal val smartSceneAdapter by lazy {
        SmartSceneAdapter(
            list = ArrayList(),
            onItemClick = { item ->
                onClickSmartScene(item)
            },
            onItemSwitch = { sceneId, value ->
                controlViewModel.switchSmartScene(sceneId, value)
            },
            onItemExecute = {
                controlViewModel.executeSmartScene()
            }
        )
    }

    /**
     * Each timer calls updateTimerNetData when it finishes; the power-on one is cancelled in
     * onPause and the power-off one in onDestroy.
     */
    private var powerOnCountDownTimer: CountDownTimer? = null
    private var powerOffCountDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are registered before the loads below start, so the first emissions reach the
        // screen; the LiveData observers only deliver once the fragment is STARTED, which is after
        // onCreateView has set `_binding`.
        initObserver()
        controlViewModel.initData()
        controlViewModel.fetchDeviceInfo()
        executeViewModel.clearState()
        // Room info is requested only for devices that support AI scenes and are not isGuaDevice;
        // the result drives the position-guide redirect in initObserver.
        if (vDevice.getAppSupportBean().isSupportAiScene && !vDevice.isGuaDevice) roomAreaViewModel.fetchRoomInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentControlV2Binding.inflate(inflater, container, false)
        // The status bar is made immersive, so the content padding below puts the status-bar
        // height on top and 15dp on each side.
        SystemBarHelper.immersiveStatusBar(requireActivity(), 0f)
        SystemBarHelper.setStatusBarDarkMode(requireActivity())
        // Needs the binding inflated first, because it adds the device layout into
        // binding.containerBackground and binds the lateinit background views.
        setBackGroundView(inflater)
        binding.containerContent.setPadding(DPUtil.dp2px(context, 15f), SystemBarHelper.getStatusBarHeight(requireActivity()), DPUtil.dp2px(context, 15f), 0)
        ViewUtils.setStrokeWidth(binding.tvTitle, 1f)
        ViewUtils.setStrokeWidth(binding.tvTemperature, 0.5f)
        ViewUtils.setStrokeWidth(binding.tvTitleCommon, 0.8f)
        ViewUtils.setStrokeWidth(binding.tvTitleElectric, 0.8f)
        ViewUtils.setCustomTypeface(requireContext(), binding.tvTemperature, "D-DIN-PRO-500-Medium.otf")
        ViewUtils.setCustomTypeface(requireContext(), binding.tvTempUnit, "D-DIN-PRO-500-Medium.otf")
        ViewUtils.setCustomTypeface(requireContext(), binding.tvElectricityConsumption, "D-DIN-PRO-500-Medium.otf")
        ViewUtils.setCustomTypeface(requireContext(), binding.tvElectricityUseTime, "D-DIN-PRO-500-Medium.otf")
        // BLE devices without remote connect get the remote-connect entry instead of the timer
        // entry.
        if (vDevice.isBleNoFarConnect) {
            binding.clickableRemoteConnect.isVisible = true
            binding.clickableTimer.isVisible = false
        }
        // When AI good air is supported, the DIY button's bottom margin is raised to 170dp. The
        // margin params are edited in place and then reassigned so the change takes effect.
        if (vDevice.appSupportBean.isSupportAiGoodAir) (binding.clickableDiy.layoutParams as ViewGroup.MarginLayoutParams).apply {
            this.bottomMargin = DPUtil.dp2px(requireContext(), 170f)
            binding.clickableDiy.layoutParams = this
        }
        return binding.root
    }

    /**
     * 等级卡片的温度值更新，同时更新温度条进度
     */
    private fun updateTemperatureProgress(temperatureString: String) {
        // Maps 16–32 degrees onto the 0–100 slider range. For "26.0": (26−16)/16×100 = 62.5, so
        // the progress is 62. Values above 32 clamp to 100 and values below 16 clamp to 0. A
        // non-positive or unparsable string gives 0. Both bars get the same value because only one
        // of them is visible at a time.
        val temperature = temperatureString.toDoubleOrNull() ?: 0.0
        val progress = if (temperature > 0) {
            ((temperature - 16) / 16.0 * 100).toInt().coerceIn(0, 100)
        } else {
            0
        }
        binding.progressBarTemperatureCool.progress = progress
        binding.progressBarTemperatureHeat.progress = progress
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.refreshLayout.setRefreshHeader(com.elrorel.widget.RefreshHeader(requireContext()))
        // Pull-to-refresh starts the network reload and closes the header right away; it does not
        // wait for the data to arrive.
        binding.refreshLayout.setOnRefreshListener {
            controlViewModel.getNetData()
            lifecycleScope.launch {
                binding.refreshLayout.finishRefresh()
            }
        }
        binding.scrollView.isNestedScrollingEnabled = false
        binding.imvPowerLimit.setOnClickListener {
            executeViewModel.showBottomSelectDialog("power_limit", "匹数可调")
        }
        binding.imvTempMinus.setOnClickListener {
            executeViewModel.setTemperature(false)
        }
        binding.imvTempAdd.setOnClickListener {
            executeViewModel.setTemperature(true)
        }
        binding.imvBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
        // Settings is hidden for sub-devices and multi-unit groups.
        binding.imvSetting.isVisible = !vDevice.isSubDevice && !vDevice.isGroupMulti
        binding.imvSetting.setOnClickListener {
            toSettingPage()
        }
        binding.backgroundMode.setOnClickListener {
            executeViewModel.execute("air_con_func", "")
        }
        binding.clickableTimer.setOnClickListener {
            showTimerDialog()
        }
        binding.clickableOnOff.setOnClickListener {
            executeViewModel.powerOnOff()
        }

        binding.clickableRemoteConnect.setOnClickListener {
            farConnect()
        }
        // The slider and label switch to auto at once, before any device report arrives. A later
        // updateUIByVDevice repaints them from the device state.
        binding.clickableWindSpeedAuto.setOnClickListener {
            executeViewModel.setWindSpeed(WindSpeedEnum.WindSpeedAuto)
            binding.progressWindSpeed.progress = 0
            binding.tvWindSpeed.text = WindSpeedEnum.WindSpeedAuto.windSpeedName
        }
        binding.btnAiGoodAir.setOnClickListener {
            executeViewModel.setAiGoodAir()
        }
        binding.btnAiGoodAir.isVisible = vDevice.appSupportBean.isSupportAiGoodAir
        binding.recyclerViewCommonFunction.layoutManager = GridLayoutManager(context, 4)
        binding.recyclerViewCommonFunction.itemAnimator = null
        binding.recyclerViewCommonFunction.adapter = commonFunctionAdapter
        binding.recyclerViewAdvanceFunction.addItemDecoration(RecycleViewItemDecoration(UiUtil.dip2px(context, 12f), WidgetR.color.trans))
        binding.recyclerViewAdvanceFunction.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerViewAdvanceFunction.itemAnimator = null
        binding.recyclerViewAdvanceFunction.adapter = advanceFunctionAdapter
        binding.recyclerViewSmartScene.addItemDecoration(RecycleViewItemDecoration(UiUtil.dip2px(context, 12f), WidgetR.color.trans))
        binding.recyclerViewSmartScene.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerViewSmartScene.itemAnimator = null
        binding.recyclerViewSmartScene.adapter = smartSceneAdapter
        // Group devices hide the advanced grid entirely, while the DIY button is only made
        // INVISIBLE and keeps its layout space.
        binding.recyclerViewAdvanceFunction.isVisible = !vDevice.isGroup && !vDevice.isGroupMulti
        binding.clickableDiy.visibility = if (vDevice.isGroup || vDevice.isGroupMulti) View.INVISIBLE else View.VISIBLE
        binding.clickableDiy.setOnClickListener {
            toDiyPage()
        }
        val temperatureList = ArrayList<Double>()
        if (vDevice.appSupportBean.decimal == "0") for (i in 32..64) {
            temperatureList.add(i.toDouble() / 2)
        }
        else for (i in 16..32) {
            temperatureList.add(i.toDouble() / 1)
        }

        // Both temperature bars share one listener; the listener ignores programmatic progress
        // changes, so refreshes do not feed back into commands.
        binding.progressBarTemperatureCool.setOnSeekBarChangeListener(seekBarChangeListener)
        binding.progressBarTemperatureHeat.setOnSeekBarChangeListener(seekBarChangeListener)
        // First paint of the AI good air button; it changes nothing while the device is offline.
        updateAIGoodAirByVDevice()
    }

    override fun onResume() {
        super.onResume()
        // Group screens take their title from the shared scene item, which toSettingPage may have
        // renamed while away from this page.
        if (vDevice.isGroup) {
            binding.tvTitle.text = GroupDeviceManager.getInstance().sceneItem.sceneName
        } else {
            binding.tvTitle.text = vDevice.alias
        }
        if (controlType == 99) {
            tvNum.text = centralizedControlNum.toString()
        }
        // Device data is reloaded on every resume, not only on first display.
        controlViewModel.getNetData()
        // observe is called again on every resume with a new lambda, so earlier observers are
        // removed first; otherwise each resume would add another updateTempUI callback.
        executeViewModel.tempLiveData.removeObservers(this)
        executeViewModel.tempLiveData.observe(this) {
            updateTempUI(it)
        }
    }
    override fun onStart() {
        super.onStart()
        // The execute state is cleared on every start, in addition to the clear in onCreate.
        executeViewModel.clearState()
    }

    override fun onPause() {
        super.onPause()
        // Only the power-on countdown stops here; the power-off countdown keeps running until
        // onDestroy.
        powerOnCountDownTimer?.cancel()
    }

    private fun initObserver() {
        // repeatOnLifecycle cancels these collectors on stop and restarts them on start. Each
        // collect suspends indefinitely, so every stream needs its own child launch or the streams
        // after it would never be collected.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    executeViewModel.onceEventFlow.collect {
                        when (it.type) {
                            OnceEventType.TYPE_COMMON_SHOW_LOADING -> {
                                showLoading(it.msgId)
                            }

                            OnceEventType.TYPE_COMMON_HIDE_LOADING -> {
                                cancelLoading()
                            }
                        }
                    }
                }
                launch {
                    observeExecuteState()
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    observeUiInfo()
                }
                launch {
                    controlViewModel.onceState.collect { state ->
                        if (state.temperatureUnitChanged) {
                            updateTempUI(true)
                        }
                    }
                }
            }
        }
        // A null value is ignored. The common section is hidden when its list is empty. A full
        // device refresh runs only when the value is marked as network data.
        controlViewModel.funcLiveData.observe(this) {
            if (null != it) {
                binding.containerCommonFunction.isVisible = it.commonFunctions.isNotEmpty()
                commonFunctionAdapter.updateList(it.commonFunctions)
                advanceFunctionAdapter.updateList(it.advancedFunctions)
                if (it.isNetData) updateUIByVDevice()
            }
        }

        roomAreaViewModel.roomInfoLiveData.observe(this) {
            //无区域信息，引导页面
            if (null != it) if (it.location == null || it.location == 0) {
                val bundle = Bundle()
                bundle.putString("deviceId", vDevice.deviceId)
                AuxRouter.toAuxActivity(DevicePositionGuiFragment::class.java, bundle)
            }
        }
    }

    internal fun updateUIOnCommendReady() {
        // Runs just before a command is sent: the screen is repainted from `vDevice` first, and
        // then executeViewModel is notified.
        Finelog.d("下发前更新UI upDown: ${vDevice.statusUpDownSwing(false)}, leftRight: ${vDevice.statusLeftRightSwing(false)}")
        updateUIByVDevice()
        executeViewModel.onCommendReadyUpdateUI()
    }

    override fun onReceiveControl() {
        Finelog.d("收到控制状态上报更新UI upDown: ${vDevice.statusUpDownSwing(false)}, leftRight: ${vDevice.statusLeftRightSwing(false)}")
        // Device reports are dropped while executeViewModel reports that updates are not allowed,
        // so an incoming report does not repaint the screen during that time.
        if (!executeViewModel.checkCanUpdate()) return
        updateUIByVDevice()
    }

    private fun updateAIGoodAirByVDevice() {
        // While offline nothing here changes; the offline branch of updateUIByVDevice dims the
        // button instead.
        if (!vDevice.isOnLine) return
        val disableLabels = controlViewModel.getCurrentMutexDisableLabels()
        heatModeOn = vDevice.mode.equals(FunctionEnum.MODEHEAT)
        binding.btnAiGoodAir.alpha = if (disableLabels.contains("ai_good_air")) 0.3f else 1f
        // A value of 2 shows the "turn off" state and swaps the normal mode panel for the AI good
        // air child fragment. A null value leaves everything untouched. Any other value shows the
        // "turn on" state and the normal panel.
        when (vDevice.selfTlvInfo?.ai_good_air) {
            null -> {
            }
            //开启AI好空气
            2 -> {
                binding.btnAiGoodAir.background = ContextCompat.getDrawable(requireContext(), if (heatModeOn) R.mipmap.bg_ai_good_air_heat else R.mipmap.bg_ai_good_air_cool)
                binding.ivAiGoodAir.setImageResource(R.mipmap.icon_ai_good_air_off)
                binding.tvAiGoodAir.setTextColor(ContextCompat.getColor(requireContext(), WidgetR.color.color_primary_white))
                binding.tvAiGoodAir.text = "关闭AI好空气"
                binding.containerModeNormal.isVisible = false
                binding.containerModeAiGoodAir.isVisible = true
                // The child fragment is created once and reused; the replace transaction is
                // committed again on every refresh while the value is 2.
                if (aiGoodAirFragment == null) aiGoodAirFragment = AiGoodAirFragment.newInstance()
                childFragmentManager.beginTransaction().replace(R.id.container_mode_ai_good_air, aiGoodAirFragment!!).commit()
            }
            //关闭AI好空气
            else -> {
                binding.btnAiGoodAir.background = ContextCompat.getDrawable(requireContext(), if (heatModeOn) R.mipmap.bg_ai_good_air_heat_off else R.mipmap.bg_ai_good_air_cool_off)
                binding.ivAiGoodAir.setImageResource(if (heatModeOn) R.mipmap.icon_ai_good_air_heat else R.mipmap.icon_ai_good_air_cool)
                binding.tvAiGoodAir.setTextColor(ContextCompat.getColor(requireContext(), if (heatModeOn) WidgetR.color.color_text_yellow_ai_good_air else WidgetR.color.color_primary_blue))
                binding.tvAiGoodAir.text = "开启AI好空气"
                binding.containerModeNormal.isVisible = true
                binding.containerModeAiGoodAir.isVisible = false
            }

        }
    }

    internal fun updateUIByVDevice() {
        when (vDevice.isOnLine) {
            true -> {
                // The Wi-Fi icon is shown only for network-online devices; the Bluetooth icon is
                // set separately in onBleConnectResult.
                if (vDevice.isNetOnline) {
                    binding.imvConnectType.isVisible = true
                    binding.imvConnectType.setImageResource(WidgetR.mipmap.index_icon_wifi)
                }
                updateAIGoodAirByVDevice()
                updateNextTimerView(controlViewModel.powerOnTimerState, controlViewModel.powerOffTimerState)
                // Labels disabled by the mutex rules for the current state; every control checked
                // against this list below is dimmed to 0.3 alpha.
                val disableLabels = controlViewModel.getCurrentMutexDisableLabels()
                heatModeOn = vDevice.mode.equals(FunctionEnum.MODEHEAT)
                binding.containerOffline.isVisible = false
                binding.containerBackground.isVisible = true
                binding.tvTitleCommon.alpha = 1f
                binding.containerSmartScene.alpha = 1f
                // Only the layouts that bound imvWind or imvAc in setBackGroundView are touched.
                // 99 and 60 leave imvAc as is, and 5, 6 and other types have no branch.
                when (controlType) {
                    3, 4 -> {
                        imvWind.visibility = if (vDevice.isPowerOn) View.VISIBLE else View.INVISIBLE
                        imvAc.setImageResource(if (vDevice.isPowerOn) R.mipmap.ac_duct_on else R.mipmap.ac_duct_off)
                    }

                    2 -> {
                        imvWind.visibility = if (vDevice.isPowerOn) View.VISIBLE else View.INVISIBLE
                        imvAc.setImageResource(if (vDevice.isPowerOn) R.mipmap.bg_gui_on_v2 else R.mipmap.bg_gui_off_v2)
                    }

                    1 -> {
                        imvWind.visibility = if (vDevice.isPowerOn) View.VISIBLE else View.INVISIBLE
                        imvAc.setImageResource(if (vDevice.isPowerOn) R.mipmap.bg_gua_on_v2 else R.mipmap.bg_gua_off_v2)
                    }

                    99 -> {
                    }

                    60 -> {
                        imvWind.visibility = if (vDevice.isPowerOn) View.VISIBLE else View.INVISIBLE
                    }
                }
                // Both nullable containers and both device readings must be present, because
                // tvAirQuality and tvHumidity are bound only together with the containers.
                if (containerAirQuality != null && containerHumidity != null && vDevice.indoorHumidity != null && vDevice.indoorAirQuality != null) {
                    containerAirQuality!!.isVisible = true
                    containerHumidity!!.isVisible = true
                    tvAirQuality.text = vDevice.indoorAirQualityLevel.toString()
                    tvHumidity.text = vDevice.indoorHumidityLevel.toString()
                }
                binding.imvBackground.setBackgroundResource(if (heatModeOn) R.mipmap.bg_mode_heat_v2 else WidgetR.mipmap.bg_control_v2)
                binding.containerTemperature.setBackgroundResource(if (heatModeOn) R.drawable.bg_corner10_heat else R.drawable.bg_corner10_grey)
                commonFunctionAdapter.updateMode(heatModeOn)
                advanceFunctionAdapter.updateMode(heatModeOn)
                smartSceneAdapter.updateMode(heatModeOn)
                val mode = vDevice.mode
                // Must run before the wind-speed progress is set below, because it rebuilds
                // windSpeedEnums and the slider max that the index lookup relies on.
                updateWindSpeedView(mode, disableLabels, heatModeOn)
                binding.tvWindSpeed.isVisible = vDevice.isPowerOn && !disableLabels.contains("wind_speed")
                // The wind state is chosen in order: powered off, wind speed disabled, auto, then
                // a fixed speed. Only the fixed-speed case puts a real index on the slider; the
                // other three leave it at 0.
                if (!vDevice.isPowerOn) {
                    binding.clickableWindSpeedAuto.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_corner16_oval_unselected)
                    binding.tvWindSpeed.setTextColor(ContextCompat.getColor(requireContext(), WidgetR.color.color_primary_white))
                    binding.tvWindSpeedAuto.setTextColor(ContextCompat.getColor(requireContext(), WidgetR.color.color_text_black_v2))
                    binding.progressWindSpeed.progress = 0
                } else if (disableLabels.contains("wind_speed")) {
                    binding.progressWindSpeed.progress = 0
                } else if (vDevice.windSpeed == WindSpeedEnum.WindSpeedAuto) {
                    binding.clickableWindSpeedAuto.background = ContextCompat.getDrawable(requireContext(), if (heatModeOn) R.drawable.bg_corner16_oval_heat_selected else R.drawable.bg_corner16_oval_selected)
                    binding.tvWindSpeed.setTextColor(ContextCompat.getColor(requireContext(), if (heatModeOn) WidgetR.color.color_heat_v2 else WidgetR.color.color_blue_v2))
                    binding.tvWindSpeedAuto.setTextColor(ContextCompat.getColor(requireContext(), WidgetR.color.color_primary_white))
                    binding.progressWindSpeed.progress = 0
                } else {
                    binding.clickableWindSpeedAuto.background = ContextCompat.getDrawable(requireContext(), if (heatModeOn) R.drawable.bg_corner16_oval_heat_unselected else R.drawable.bg_corner16_oval_unselected)
                    binding.tvWindSpeed.setTextColor(ContextCompat.getColor(requireContext(), WidgetR.color.color_primary_white))
                    binding.tvWindSpeedAuto.setTextColor(ContextCompat.getColor(requireContext(), WidgetR.color.color_text_black_v2))
                    val speeds = windSpeedEnums
                    if (speeds != null) {
                        // windSpeedEnums holds the WindSpeedEmpty placeholder at index 0 and never
                        // contains Auto. With [Empty, s1, s2, s3] and the device on s2, the
                        // progress becomes 2. A speed missing from the list gives indexOf −1,
                        // which is coerced to 0. The list always has at least one entry, so the
                        // range is valid.
                        val indexOf = speeds.indexOf(vDevice.windSpeed).coerceIn(0, speeds.size - 1)
                        binding.progressWindSpeed.progress = indexOf
                    }
                }
                binding.tvWindSpeed.text = vDevice.windSpeed.windSpeedName
                binding.progressWindSpeed.alpha = if (vDevice.isPowerOn && !disableLabels.contains("wind_speed")) 1f else 0.3f
                binding.clickableWindSpeedAuto.alpha = if (vDevice.isPowerOn && !disableLabels.contains("wind_speed")) 1f else 0.3f
                // The whole and fractional parts are joined into text: [26, 5] gives "26.5", which
                // updateTemperatureProgress turns into progress (26.5−16)/16×100 = 65.
                val temperature = "${vDevice.temperatureInt[0]}.${vDevice.temperatureInt[1]}"
                binding.tvTemperature.text = temperature
                updateTemperatureProgress(temperature)
                binding.imvTempMinus.alpha = if (disableLabels.contains("temperature")) 0.3f else 1f
                binding.imvTempAdd.alpha = if (disableLabels.contains("temperature")) 0.3f else 1f
                binding.containerTemp.alpha = if (disableLabels.contains("temperature")) 0.3f else 1f
                binding.progressBarTemperatureCool.alpha = if (disableLabels.contains("temperature")) 0.3f else 1f
                binding.progressBarTemperatureHeat.alpha = if (disableLabels.contains("temperature")) 0.3f else 1f
                if (heatModeOn) {
                    binding.progressBarTemperatureCool.isVisible = false
                    binding.progressBarTemperatureHeat.isVisible = true
                } else {
                    binding.progressBarTemperatureCool.isVisible = true
                    binding.progressBarTemperatureHeat.isVisible = false
                }
                // A touch listener that returns true consumes the touch and stops the drag. That
                // happens only when executeViewModel refuses temperature changes and the mutex
                // also disables "temperature". These listeners replace the offline toast listeners
                // installed in the else branch.
                binding.progressBarTemperatureCool.setOnTouchListener { _, _ ->
                    return@setOnTouchListener !executeViewModel.checkCanExecuteTemperature() && disableLabels.contains("temperature")
                }
                binding.progressBarTemperatureHeat.setOnTouchListener { _, _ ->
                    return@setOnTouchListener !executeViewModel.checkCanExecuteTemperature() && disableLabels.contains("temperature")
                }

                // The background for the mode and on/off items depends on both power and heat
                // mode: powered on selects the "selected" artwork, and powered off the
                // "unselected" one.
                val itemBg = if (vDevice.isPowerOn) {
                    if (heatModeOn) R.mipmap.bg_item_heat_selected else R.mipmap.bg_item_selected
                } else {
                    if (heatModeOn) R.mipmap.bg_item_heat_unselected else R.mipmap.bg_item_unselected
                }
                val itemIcon = if (vDevice.isPowerOn) {
                    if (heatModeOn) R.mipmap.icon_subsrcipt_heat_selected else R.mipmap.icon_subsrcipt_selected
                } else {
                    if (heatModeOn) R.mipmap.icon_subsrcipt_heat_unselected else R.mipmap.icon_subsrcipt_unselected
                }
                binding.backgroundMode.setBackgroundResource(itemBg)
                binding.imvMode.setImageResource(getIconByMode(vDevice.mode, vDevice.isPowerOn))
                binding.tvMode.text = vDevice.modeName
                binding.backgroundMode.alpha = if (disableLabels.contains("air_con_func")) 0.3f else 1f
                binding.tvMode.alpha = if (disableLabels.contains("air_con_func")) 0.3f else 1f
                binding.imvModeMore.setImageResource(itemIcon)
                // The timer item's highlight is read back from the label text that
                // updateScheduleView writes, so it follows whichever schedule state was shown
                // last.
                if (binding.tvTimer.text == "已预约") {
                    binding.backgroundTimer.setBackgroundResource(if (heatModeOn) R.mipmap.bg_item_heat_selected else R.mipmap.bg_item_selected)
                    binding.imvTimerMore.setImageResource(if (heatModeOn) R.mipmap.icon_subsrcipt_heat_selected else R.mipmap.icon_subsrcipt_selected)
                } else {
                    binding.backgroundTimer.setBackgroundResource(if (heatModeOn) R.mipmap.bg_item_heat_unselected else R.mipmap.bg_item_unselected)
                    binding.imvTimerMore.setImageResource(if (heatModeOn) R.mipmap.icon_subsrcipt_heat_unselected else R.mipmap.icon_subsrcipt_unselected)
                }
                binding.backgroundTimer.alpha = if (disableLabels.contains("timer")) 0.3f else 1f
                binding.tvTimer.alpha = if (disableLabels.contains("timer")) 0.3f else 1f
                binding.backgroundOnOff.setBackgroundResource(itemBg)
                binding.imvOnOff.setImageResource(if (vDevice.isPowerOn) R.mipmap.icon_on_off_selected_v2 else R.mipmap.icon_on_off_unselected_v2)
                binding.backgroundOnOff.alpha = if (disableLabels.contains("on_off")) 0.3f else 1f
                binding.tvOnOff.alpha = if (disableLabels.contains("on_off")) 0.3f else 1f
                binding.imvPowerLimit.isVisible = vDevice.isPowerLimit
                controlViewModel.updateItemByVDevice(disableLabels)
            }
            else -> {
                // Offline state: the offline panel replaces the device background, all controls
                // are dimmed, and the temperature text is set to "0".
                binding.containerOffline.isVisible = true
                binding.containerBackground.isVisible = false
                binding.imvConnectType.isVisible = false
                binding.tvTitleCommon.alpha = 0.3f
                binding.btnAiGoodAir.alpha = 0.3f
                binding.containerSmartScene.alpha = 0.3f
                binding.tvTemperature.text = "0"
                binding.imvTempMinus.alpha = 0.3f
                binding.imvTempAdd.alpha = 0.3f
                binding.containerTemp.alpha = 0.3f
                binding.progressBarTemperatureCool.alpha = 0.3f
                binding.progressBarTemperatureHeat.alpha = 0.3f
                binding.progressBarTemperatureCool.progress = 0
                binding.progressBarTemperatureHeat.progress = 0
                // While offline, touching either temperature bar shows the offline toast and
                // consumes the event, so the slider cannot be dragged.
                binding.progressBarTemperatureCool.setOnTouchListener { _, _ ->
                    MyToast.showIfAbsent(getString(R.string.common_device_offline))
                    true
                }
                binding.progressBarTemperatureHeat.setOnTouchListener { _, _ ->
                    MyToast.showIfAbsent(getString(R.string.common_device_offline))
                    true
                }
                // Rebuilds windSpeedEnums from the cool mode's wind functions, with the same
                // placeholder and Auto handling as updateWindSpeedView. The slider max and change
                // listener are left as they were.
                val disableCommonFunctions = mutableListOf<WindSpeedEnum>()
                disableCommonFunctions.add(WindSpeedEnum.WindSpeedEmpty)
                disableCommonFunctions.addAll(vDevice.getAllWindFuncByMode(FunctionEnum.MODECOOL.value))
                windSpeedEnums = disableCommonFunctions
                if (disableCommonFunctions.contains(WindSpeedEnum.WindSpeedAuto)) {
                    disableCommonFunctions.remove(WindSpeedEnum.WindSpeedAuto)
                    (binding.progressWindSpeed.layoutParams as RelativeLayout.LayoutParams).apply {
                        this.setMargins(DPUtil.dp2px(requireContext(), 15f), 0, DPUtil.dp2px(requireContext(), 74f), 0)
                        binding.progressWindSpeed.layoutParams = this
                    }
                    binding.clickableWindSpeedAuto.isVisible = true
                } else {
                    (binding.progressWindSpeed.layoutParams as RelativeLayout.LayoutParams).apply {
                        this.setMargins(DPUtil.dp2px(requireContext(), 15f), 0, DPUtil.dp2px(requireContext(), 15f), 0)
                        binding.progressWindSpeed.layoutParams = this
                    }
                    binding.clickableWindSpeedAuto.isVisible = false
                }
                // Every touch on the wind slider is consumed while offline; the online path
                // replaces this listener in updateWindSpeedView.
                binding.progressWindSpeed.setOnTouchListener { _, _ ->
                    MyToast.showIfAbsent(R.string.common_device_offline)
                    true
                }
                binding.progressWindSpeed.progress = 0
                binding.progressWindSpeed.alpha = 0.3f
                binding.clickableWindSpeedAuto.alpha = 0.3f
                binding.backgroundMode.setBackgroundResource(R.mipmap.bg_item_unselected)
                binding.imvMode.setImageResource(R.mipmap.icon_mode_cold_unselected_v2)
                binding.tvMode.text = "模式"
                binding.backgroundMode.alpha = 0.3f
                binding.tvMode.alpha = 0.3f
                binding.imvModeMore.setImageResource(R.mipmap.icon_subsrcipt_unselected)
                binding.backgroundTimer.alpha = 0.3f
                binding.tvTimer.alpha = 0.3f
                binding.backgroundOnOff.setBackgroundResource(R.mipmap.bg_item_unselected)
                binding.imvOnOff.setImageResource(R.mipmap.icon_on_off_unselected_v2)
                binding.backgroundOnOff.alpha = 0.3f
                binding.tvOnOff.alpha = 0.3f
                controlViewModel.updateItemsOffline()
            }
        }
    }

    /**
     * Called from the tempLiveData observer with the emitted flag and from the unit-change path
     * with true. A powered-off device shows "0", and its progress is then 0 too.
     */
    private fun updateTempUI(force: Boolean) {
        // Returns without doing anything unless the device is online and force is true. The
        // unit-change path calls this with true, so it always refreshes while online.
        if (!vDevice.isOnLine || !force) return
        val temperature = if (vDevice.isPowerOn) "${vDevice.temperatureInt[0]}.${vDevice.temperatureInt[1]}" else "0"
        binding.tvTemperature.text = temperature
        updateTemperatureProgress(temperature)
    }

    override fun onReceiveStatus() {
        if (vDevice.isOnLine) {
            // A non-empty Constant.temp takes priority over the device reading. Otherwise the
            // value "-32" is shown as "-", and anything else gets a ℃ suffix.
            tvOutdoorTemperature.text =
                if (Constant.temp.isNotEmpty()) String.format("%s℃", Constant.temp) else if (vDevice.outdoorTemperature == "-32") "-" else "${vDevice.outdoorTemperature}℃"
            tvIndoorTemperature.text =
                if (vDevice.roomTemperature == "-32") "-" else "${vDevice.roomTemperature}℃"
            // The indoor value is forwarded as shown, including "-", to the mini-program side
            // through UniMPHelper.
            UniMPHelper.sendUniEvent("indoorTemperature", tvIndoorTemperature.text.toString())
        }
    }

    override fun onReceiveControlAck() {
        // The ack is handed to executeViewModel first, and then any loading dialog is dismissed.
        executeViewModel.onReceiveControlAck()
        cancelLoading()
    }

    override fun onReceiveHeapNet() {
        executeViewModel.updateFilterProgress()
    }

    override fun onBleConnectResult(isConnect: Boolean) {
        // View work is posted to the UI thread. Only a successful connection changes the icon; a
        // failed connection leaves it as it was.
        MainLooper.postOnUiThread {
            if (isConnect) {
                binding.imvConnectType.isVisible = true
                binding.imvConnectType.setImageResource(R.mipmap.icon_bluetooth_v2)
            }
        }
    }

    private fun setBackGroundView(inflater: LayoutInflater) {
        // One background layout per control type. Types without their own case, including 1, use
        // the wall-unit layout. It is inflated unattached and then added explicitly to
        // containerBackground.
        val view = inflater.inflate(when (controlType) {
            99 -> R.layout.layout_device_centralized
            6 -> R.layout.layout_device_zuodiao
            5 -> R.layout.layout_device_ceiling
            3, 4 -> R.layout.layout_device_duct
            2 -> R.layout.layout_device_gui
            60 -> R.layout.layout_device_gui_zoned_wind
            else -> R.layout.layout_device_gua
        }, binding.containerBackground, false)
        binding.containerBackground.addView(view)
        when (controlType) {
            // Type 99 returns early, so the fault, timer and temperature views below stay unbound
            // for the centralized layout.
            99 -> {
                tvNum = view.findViewById(R.id.tv_num)
                // 集中控制布局没有故障和温度等控件
                return
            }
            2 -> {
                imvWind = view.findViewById(R.id.imv_wind)
                imvAc = view.findViewById(R.id.bg_air_conditioner)
                containerAirQuality = view.findViewById(R.id.container_air_quality)
                containerHumidity = view.findViewById(R.id.container_humidity)
                tvAirQuality = view.findViewById(R.id.tv_air_quality)
                tvHumidity = view.findViewById(R.id.tv_humidity)
                val gifDrawable = GifDrawable(resources, R.drawable.animate_wind_gui_v2)
                // A loop count of 0 makes the GIF repeat indefinitely; its visibility is switched
                // by power state in updateUIByVDevice.
                gifDrawable.setLoopCount(0)
                imvWind.setImageDrawable(gifDrawable)
            }

            60 -> {
                imvWind = view.findViewById(R.id.imv_wind)
                imvAc = view.findViewById(R.id.bg_air_conditioner)
                containerAirQuality = view.findViewById(R.id.container_air_quality)
                containerHumidity = view.findViewById(R.id.container_humidity)
                tvAirQuality = view.findViewById(R.id.tv_air_quality)
                tvHumidity = view.findViewById(R.id.tv_humidity)
                val gifDrawable = GifDrawable(resources, R.drawable.animate_ai_good_air_gui)
                gifDrawable.setLoopCount(0)
                imvWind.setImageDrawable(gifDrawable)
            }

            1 -> {
                imvWind = view.findViewById(R.id.imv_wind)
                imvAc = view.findViewById(R.id.bg_air_conditioner)
                containerAirQuality = view.findViewById(R.id.container_air_quality)
                containerHumidity = view.findViewById(R.id.container_humidity)
                tvAirQuality = view.findViewById(R.id.tv_air_quality)
                tvHumidity = view.findViewById(R.id.tv_humidity)
                val gifDrawable = GifDrawable(resources, R.drawable.ani_gua_wind_v2)
                gifDrawable.setLoopCount(0)
                imvWind.setImageDrawable(gifDrawable)
            }

            3, 4 -> {
                imvWind = view.findViewById(R.id.imv_wind)
                imvAc = view.findViewById(R.id.bg_air_conditioner)
                val gifDrawable = GifDrawable(resources, R.drawable.animate_wind_multi)
                gifDrawable.setLoopCount(0)
                imvWind.setImageDrawable(gifDrawable)
            }
        }
        // Every layout other than type 99 must contain these ids, because the lateinit fields are
        // assigned unconditionally here.
        containerFault = view.findViewById(R.id.container_fault)
        imvMalfunction = view.findViewById(R.id.imv_malfunction)
        tvMalfunction = view.findViewById(R.id.tv_malfunction)
        containerTimer = view.findViewById(R.id.container_timer)
        tvTimerInfo = view.findViewById(R.id.tv_timer)
        tvOutdoorTemperature = view.findViewById(R.id.tv_outdoor_temperature)
        tvIndoorTemperature = view.findViewById(R.id.tv_indoor_temperature)
        tvOutdoorTemperature.text = if (Constant.temp.isNotEmpty()) String.format("%s℃", Constant.temp) else if (vDevice.outdoorTemperature == "-32") "-" else "${vDevice.outdoorTemperature}℃"
        // The banner is decided only once, when the view is created. A breakdown takes priority
        // over a filter-wash reminder, and the wash reminder also needs app support for wash. Both
        // variants open the error-info page keyed by the device MAC.
        if (vDevice.isBreakdown) {
            containerFault.isVisible = true
            containerFault.setBackgroundResource(WidgetR.drawable.bg_corner15_pink)
            imvMalfunction.setImageResource(R.mipmap.icon_malfunction_v2)
            tvMalfunction.setTextColor(ContextCompat.getColor(requireContext(), WidgetR.color.color_text_red_v2))
            tvMalfunction.text = "发生故障"
            containerFault.setOnClickListener {
                val bundleTemp = Bundle()
                bundleTemp.putString("data", vDevice.mac)
                AuxRouter.toAuxActivity(ErrorInfoFragment::class.java, bundleTemp)
            }
        } else if (vDevice.isWash && vDevice.appSupportBean.isSupportWash) {
            containerFault.isVisible = true
            containerFault.setBackgroundResource(WidgetR.drawable.bg_corner15_yellow)
            imvMalfunction.setImageResource(R.mipmap.icon_filter_v2)
            tvMalfunction.setTextColor(ContextCompat.getColor(requireContext(), WidgetR.color.color_text_yellow_v2))
            tvMalfunction.text = "滤网需清洗"
            containerFault.setOnClickListener {
                val bundleTemp = Bundle()
                bundleTemp.putString("data", vDevice.mac)
                AuxRouter.toAuxActivity(ErrorInfoFragment::class.java, bundleTemp)
            }
        } else {
            containerFault.isVisible = false
        }
    }

    /**
     * The wind slider's index table: WindSpeedEmpty at index 0, then the current mode's speeds
     * with Auto removed. It is null until the first online refresh or the offline branch fills it.
     */
    private var windSpeedEnums: List<WindSpeedEnum>? = null

    private fun updateWindSpeedView(mode: FunctionEnum, disableLabels: List<String>, heatModeOn: Boolean) {
        // The gradient follows the heat or cool theme on every refresh.
        binding.progressWindSpeed.progressDrawable = if (heatModeOn) ContextCompat.getDrawable(requireContext(), WidgetR.drawable.progress_temperature_heat_gradient) else ContextCompat.getDrawable(requireContext(), WidgetR.drawable.progress_temperature_gradient)
        val disableCommonFunctions = mutableListOf<WindSpeedEnum>()
        disableCommonFunctions.add(WindSpeedEnum.WindSpeedEmpty)
        disableCommonFunctions.addAll(vDevice.getAllWindFuncByMode(mode.value))
        // windSpeedEnums points to this same mutable list, so removing Auto below also removes it
        // from windSpeedEnums.
        windSpeedEnums = disableCommonFunctions
        // Auto gets its own button instead of a slider position; the slider's right margin grows
        // from 15dp to 74dp while that button is visible.
        if (disableCommonFunctions.contains(WindSpeedEnum.WindSpeedAuto)) {
            disableCommonFunctions.remove(WindSpeedEnum.WindSpeedAuto)
            (binding.progressWindSpeed.layoutParams as RelativeLayout.LayoutParams).apply {
                this.setMargins(DPUtil.dp2px(requireContext(), 15f), 0, DPUtil.dp2px(requireContext(), 74f), 0)
                binding.progressWindSpeed.layoutParams = this
            }
            binding.clickableWindSpeedAuto.isVisible = true
        } else {
            (binding.progressWindSpeed.layoutParams as RelativeLayout.LayoutParams).apply {
                this.setMargins(DPUtil.dp2px(requireContext(), 15f), 0, DPUtil.dp2px(requireContext(), 15f), 0)
                binding.progressWindSpeed.layoutParams = this
            }
            binding.clickableWindSpeedAuto.isVisible = false
        }
        // The slider spans the list indices: [Empty, s1, s2, s3] gives max 3, and a list holding
        // only the placeholder gives max 0.
        binding.progressWindSpeed.max = (disableCommonFunctions.size - 1).coerceAtLeast(0)
        binding.progressWindSpeed.setOnTouchListener { _, _ ->
            return@setOnTouchListener !executeViewModel.checkCanExecuteWindSpeed() && disableLabels.contains("wind_speed")
        }
        binding.progressWindSpeed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                Finelog.d("progressWindSpeed onProgressChanged progress: $progress")
                // A user drag to 0 snaps to 1, so the placeholder can only be reached by
                // programmatic updates (off, disabled, auto). The snap triggers this callback
                // again with fromUser false.
                if (progress == 0 && fromUser) {
                    binding.progressWindSpeed.progress = 1
                }
                // Reads the bar's current progress instead of the parameter, so the label shows
                // the snapped value.
                val temp = seekBar?.progress
                if (temp != null) windSpeedEnums!!.apply {
                    val index = temp.coerceIn(0, this.size - 1)
                    binding.tvWindSpeed.text = this[index].windSpeedName
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                TrackInstrument.trackViewOnClick(seekBar)
                val temp = seekBar?.progress
                Finelog.d("progressWindSpeed onStopTrackingTouch progress: $temp")
                // Sends the speed at the released index. Because of the snap above, a user release
                // never selects the placeholder.
                if (temp != null) executeViewModel.setWindSpeed(windSpeedEnums!![temp])
            }
        })
    }

    internal fun updateNextTimerView(powerOnTimer: ControlViewModelV2.TimerItem, powerOffTimer: ControlViewModelV2.TimerItem) {
        Finelog.d("powerOn: ${vDevice.isPowerOn}, timerItem: $powerOnTimer, $powerOffTimer")
        containerTimer?.run {
            // A powered-on unit shows its pending power-off timer and a powered-off unit its
            // pending power-on timer. The row is hidden when that timer's remainingTime is 0, and
            // the text is "<content>后<action>".
            if (vDevice.isPowerOn) {
                isVisible = powerOffTimer.remainingTime != 0L
                tvTimerInfo.text = "%s后%s".format(powerOffTimer.content, powerOffTimer.action)
            } else {
                isVisible = powerOnTimer.remainingTime != 0L
                tvTimerInfo.text = "%s后%s".format(powerOnTimer.content, powerOnTimer.action)
            }
        }
    }

    /**
     * Both countdowns are restarted together from the latest timer states; the power-off one is
     * set first.
     */
    internal fun setCountDownTimer(powerOnTimer: ControlViewModelV2.TimerItem, powerOffTimer: ControlViewModelV2.TimerItem) {
        setPowerOffCountDownTimer(powerOffTimer.remainingTime)
        setPowerOnCountDownTimer(powerOnTimer.remainingTime)
    }

    private fun setPowerOnCountDownTimer(remainingTime: Long) {
        // Any running countdown is cancelled first, so there is at most one per direction. A
        // remaining time of 0 or less leaves none running.
        if (powerOnCountDownTimer != null) {
            powerOnCountDownTimer!!.cancel()
            powerOnCountDownTimer = null
        }
        if (remainingTime <= 0) return
        // Ticks do nothing; the only effect is reloading the timer data from the network when the
        // time is up.
        powerOnCountDownTimer = object : CountDownTimer(remainingTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                controlViewModel.updateTimerNetData()
            }
        }.start()
    }

    private fun setPowerOffCountDownTimer(remainingTime: Long) {
        if (powerOffCountDownTimer != null) {
            powerOffCountDownTimer!!.cancel()
            powerOffCountDownTimer = null
        }
        if (remainingTime <= 0) return
        powerOffCountDownTimer = object : CountDownTimer(remainingTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                controlViewModel.updateTimerNetData()
            }
        }.start()
    }

    internal fun updateScheduleView(scheduleState: ControlViewModelV2.UIState.ScheduleState) {
        // The "已预约" text written here is what updateUIByVDevice later checks to pick the timer
        // item's highlight.
        if (scheduleState.shouldShow) {
            val itemBg = if (heatModeOn) R.mipmap.bg_item_heat_selected else R.mipmap.bg_item_selected
            val itemIcon = if (heatModeOn) R.mipmap.icon_subsrcipt_heat_selected else R.mipmap.icon_subsrcipt_selected
            binding.backgroundTimer.setBackgroundResource(itemBg)
            binding.imvTimer.setImageResource(R.mipmap.icon_timer_selected_v2)
            binding.tvTimer.text = "已预约"
            binding.imvTimerMore.setImageResource(itemIcon)
        } else {
            val itemBg = if (heatModeOn) R.mipmap.bg_item_heat_unselected else R.mipmap.bg_item_unselected
            val itemIcon = if (heatModeOn) R.mipmap.icon_subsrcipt_heat_unselected else R.mipmap.icon_subsrcipt_unselected
            binding.backgroundTimer.setBackgroundResource(itemBg)
            binding.imvTimer.setImageResource(R.mipmap.icon_timer_unselected_v2)
            binding.tvTimer.text = "定时"
            binding.imvTimerMore.setImageResource(itemIcon)
        }
    }

    private fun toSettingPage() {
        if (!FastClickUtil.fastClick(1000)) {
            ///1秒内的快速点击不响应
            return
        }
        // Group path: the current title is written into the shared scene item, and the settings
        // page opens for a result. A returned name is copied back, and onResume shows it.
        if (vDevice.isGroup) {
            val sceneItem = GroupDeviceManager.getInstance().sceneItem
            sceneItem.sceneName = binding.tvTitle.text.toString().trim()
            val bundle = Bundle()
            bundle.putSerializable("data", sceneItem)
            AuxRouter.toAuxFineActivityForResult(SceneSettingPage::class.java, bundle, context)
                .subscribe({ result: ResultData ->
                    if (result.isOk) {
                        val item = result.intent.getSerializableExtra("data") as SceneItem
                        sceneItem.sceneName = item.sceneName
                    }
                }) { throwable: Throwable ->
                    Finelog.e(throwable)
                }
        } else if (vDevice.isGroupMulti || vDevice.isSubDevice) {
            Finelog.d("进入多联机集中控制信息页")
            val bundle = Bundle()
            bundle.putString("mac", vDevice.mac)
            AuxRouter.toAuxFineActivity(ControlSettingMultySubFragment::class.java, bundle)
        } else {
            val bundle = Bundle()
            bundle.putString("deviceId", vDevice.deviceId)
            bundle.putBoolean("isVirtual", vDevice.isVirtual)
            AuxRouter.toAuxFineActivity(ControlSettingFragment::class.java, bundle)
        }
    }

    private fun toDiyPage() {
        // Virtual devices get a toast instead of the DIY page; a successful return reloads custom
        // functions through toDiyResultLauncher.
        if (vDevice.isVirtual) {
            MyToast.show(R.string.common_device_control_virtual_alert_message)
            return
        }
        val bundle = Bundle()

        bundle.putString("mac", vDevice.mac)
        AuxRouter.toAuxActivityForResult(ControlDiyFragment::class.java, bundle, toDiyResultLauncher)
    }

    private fun onClickHighFunction(item: MenuItemV2) {
        if (!vDevice.isOnLine) {
            MyToast.show(R.string.common_device_offline)
            return
        }
        Finelog.d("点击高阶功能: ${item.label} ${item.text}")
        // Labels not listed below are ignored, so a new advanced function does nothing until a
        // branch is added here.
        when (item.label) {
            "women_period" -> toWomenPeriodPage(item.label, item.text) //女性经期
            "voice_print_setting" -> executeViewModel.toFunctionPage(item.label, item.text) //声纹交互
            "ac_examination" -> executeViewModel.toAcExaminationPage(item.label, item.text) //空调体检
            "filter_remain" -> executeViewModel.showFilterRemainDialog(item.label) //滤网剩余
            "electricity_statistic" -> executeViewModel.toElectricStatisticsPage(item.label, item.text) //电量统计
            "sleep_diy" -> executeViewModel.toSleepDiyPage( item.label, item.text) //助眠DIY
            "speech_control" -> executeViewModel.toFunctionPage( item.label, item.text) //开启/关闭语控
            "power_on_preset" -> executeViewModel.toPowerOnPresetPage(item.label, item.text) //预设应用
            "pet_model" -> executeViewModel.toPetModePage(item.label, item.text) //宠物模式
        }
    }

    internal fun toOtherPage(label: String) {
        // Maps a label to a bottom dialog hosted by childFragmentManager. Purify and ventilate
        // share one dialog class and tag, and any other label falls back to the generic selection
        // dialog.
        when (label) {
            "temperature" -> {
                SelectFunctionFragment.newInstance("temperature").show(childFragmentManager, "select_temperature_dialog")
            }

            "wind_speed" -> {
                SelectFunctionFragment.newInstance("wind_speed").show(childFragmentManager, "select_wind_speed_dialog")
            }

            "up_down_swing" -> { //上下摆风
                UpDownDialogFragment.newInstance().show(childFragmentManager, "up_down_swing_dialog")
            }

            "left_right_swing" -> { //左右摆风
                LeftRightDialogFragment.newInstance().show(childFragmentManager, "left_right_swing_dialog")
            }

            "purify" -> {
                NewWindFragment.newInstance("purify").show(childFragmentManager, "new_wind_dialog")
            }

            "ventilate" -> {
                NewWindFragment.newInstance("ventilate").show(childFragmentManager, "new_wind_dialog")
            }

            else -> { //其它的通用弹窗
                FunctionSelectFragment.newInstance(label).show(childFragmentManager, "bottom_select_dialog")
            }
        }
    }

    private fun showTimerDialog() {
        // Checks run in order and stop at the first failure: virtual device, group, missing timer
        // support, then the BLE filter and the timer mutex, which show their own toasts.
        if (vDevice.isVirtual) {
            MyToast.show(R.string.common_device_control_virtual_alert_message)
            return
        }
        if (vDevice.isGroupMulti || vDevice.isGroup) {
            MyToast.show(R.string.common_device_control_centrol_no_order_timer)
            return
        }
        if (!vDevice.appSupportBean.isSupportTimer) {
            MyToast.show(R.string.common_device_control_not_support_scheduletime)
            return
        }
        val control = DeviceControlUtil(requireContext(), vDevice)
        if (!control.bleControlFilter("定时") || !MutexProtocol.getInstance().executeToastMutex(vDevice, "timer")) {
            return
        }

        // The dialog is built on the application's current activity, not on requireActivity().
        val dialog = TimerDialog(MyApplication.getInstance().currentActivity, vDevice)
        dialog.toScheduleListener {
            if (arguments != null) {
                MyIntent.buildIntent(OrderActivity::class.java).put(arguments).start()
            }
        }
        dialog.setAppSchedule(controlViewModel.appSingleSchedule)
        // A positive second count creates a countdown; zero or less deletes the existing one.
        dialog.setConfirmListener { second: Float ->
            UmengDataTagManager.onEventCountdownSet(second)
            if (second > 0f) {
                controlViewModel.createTimer(second)
            } else {
                controlViewModel.deleteTimer()
            }
        }
        dialog.show()
    }

    /**
     * EventBus delivers on the main thread; events for other devices are ignored by the deviceId
     * check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DeviceRefreshCronEvent) {
        if (TextUtils.equals(event.deviceId, vDevice.deviceId)) {
            Finelog.d("收到MQ，刷新倒计时")
            controlViewModel.updateTimerNetData()
        }
    }

    /**
     * Applies an AI control on/off change only when the event's deviceId matches this screen's
     * device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiCtlChanged(event: AiCtlChangeEvent) {
        if (TextUtils.equals(event.deviceId, vDevice.deviceId)) {
            controlViewModel.updateAiCtlInfo(event.on)
        }
    }

    private var guideController: Controller? = null //新手引导

    internal fun showScanSnGuide() {
        // The highlight is a circle around the top-right corner below the status bar. With width
        // 1080px, density 3 and a 72px status bar, the rect is left 900, top 72, right 1080,
        // bottom 216.
        val left = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 60).toInt()
        val top = SystemBarHelper.getStatusBarHeight(context)
        val right = DisplayUtils.getScreenWidth(context)
        val bottom = SystemBarHelper.getStatusBarHeight(context) + DisplayUtils.dip2px(context, 48).toInt()

        val options = HighlightOptions.Builder().setOnClickListener { hideGuide() }.build()
        guideController = NewbieGuide.with(this).anchor(requireActivity().window.decorView).setLabel("scan_sn").alwaysShow(false).addGuidePage(GuidePage.newInstance().addHighLightWithOptions(RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat()), HighLight.Shape.CIRCLE, options).setLayoutRes(R.layout.dialog_guide_scan_sn)).show()
        // Writes a per-user flag under the uid plus "_scan_sn_guide".
        SpHelper.getInstance().putBooleanValue(MyUser.getUid() + "_scan_sn_guide", true)
    }

    private fun hideGuide() {
        // Reached only from the highlight's click listener, which can only fire after
        // showScanSnGuide has assigned guideController.
        guideController!!.remove()
    }

    /**
     * 用电量统计
     */
    internal fun showDailyElectricity(consumption: String, useTime: String, supportElectricCurve: Boolean) {
        // The electricity card is hidden for controlType 99 and 3, and shown for every other type,
        // including 4.
        if (controlType == 99 || controlType == 3) {
            binding.containerElectric.isVisible = false
        } else {
            binding.containerElectric.isVisible = true
        }
        // Without curve support, the method returns before the click listener is set, so the card
        // does not open the statistics page.
        if (!supportElectricCurve) {
            binding.imvGoElectric.isVisible = false
            binding.containerElectricStatistic.isVisible = false
            return
        }
        binding.imvNoElectric.isVisible = false
        binding.tvNoElectric.isVisible = false
        binding.imvGoElectric.isVisible = true
        binding.containerElectricStatistic.isVisible = true
        binding.tvElectricityConsumption.text = consumption
        binding.tvElectricityUseTime.text = useTime
        binding.containerElectric.setOnClickListener {
            executeViewModel.toElectricStatisticsPage("electricity_statistic", "电量统计")
        }
    }

    /**
     * SN识别提示
     */
    internal fun showScanSnTip(shouldShow: Boolean) {
        // The tip opens the settings page with the SN dialog requested; a successful result
        // reloads device info through toSettingsLauncher.
        binding.containerSnTip.isVisible = shouldShow
        binding.containerSnTip.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("deviceId", vDevice.deviceId)
            bundle.putBoolean("isVirtual", vDevice.isVirtual)
            bundle.putBoolean("showSnDialog", true)
            AuxRouter.toAuxFineActivityForResult(ControlSettingFragment::class.java, bundle, toSettingsLauncher)
        }
    }

    /**
     * The pet-care scene is the only item built here; without pet-mode support, the section is
     * hidden and the adapter receives an empty list.
     */
    internal fun updateSmartSceneView(supportPetMode: Boolean) {
        binding.containerSmartScene.isVisible = supportPetMode
        ViewUtils.setStrokeWidth(binding.tvSmartScene, 0.8f)
        val sceneList = ArrayList<AiSceneItem>()
        if (supportPetMode) {
            val petManagementItem = AiSceneItem()
            petManagementItem.name = "宠物托管"
            petManagementItem.desc = "舒适护宠，安心外出"
            petManagementItem.src = R.mipmap.bg_scene_pet
            sceneList.add(petManagementItem)
        }
        smartSceneAdapter.updateList(sceneList)
    }


    /**
     * Every scene tap opens the pet mode page, matching the single item built in
     * updateSmartSceneView.
     */
    private fun onClickSmartScene(item: AiSceneItem) {
        if (!vDevice.isOnLine) {
            MyToast.show(R.string.common_device_offline)
            return
        }
        executeViewModel.toPetModePage("pet_model", "宠物托管")
    }

    fun toWomenPeriodPage(label: String, name: String) {
        // The mini-program page opens only if executeViewModel's pre-execution check passes for
        // this label.
        if (executeViewModel.checkDeviceBeforeExecution(label, name)) UniMPHelper.openWomenPeriodPage(requireActivity(), vDevice)
    }

    /**
     * The key is per device, so dismissing the banner for one unit does not hide it for another.
     */
    fun updateAICleanView(cleanPrompt: AICleanPrompt) {
        val key = "last_clean_prompt_time_${vDevice.deviceId}"
        val lastHomeCleanTime = SpHelper.getInstance().getLongValue(key)

        /**
         * lastHomeCleanTime 储存的最近一次点击小橙条的时间
         * cleanPrompt.lastCleanTime 服务器保存的出发清洗的时间
         * 点击小橙条和出发清洗两个时间的较晚值，决定了小橙条的显示与消失。
         */
        if (!cleanPrompt.isShouldShow || lastHomeCleanTime >= cleanPrompt.lastCleanTime) {
            // Example: a tap stored at 1000 with a server time of 900 hides the banner, while a
            // server time of 1200 shows it again.
            binding.containerBannerClean.isVisible = false
            return
        }

        binding.containerBannerClean.isVisible = true
        binding.tvCleanPrompt.text = cleanPrompt.text

        binding.btnCleanPrompt.setOnClickListener {
            // Storing the tap time hides the banner until the server reports a later clean time.
            SpHelper.getInstance().putLongValue(key, System.currentTimeMillis())
            binding.containerBannerClean.isVisible = false
            //跳转到AI清洗页面
            executeViewModel.toAICleanPage()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The guide overlay is anchored to the activity's decor view, so it is removed with this
        // view and the reference dropped.
        guideController?.remove()
        guideController = null
        UniMPHelper.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The power-on countdown is not cancelled here; onPause already stops it.
        powerOffCountDownTimer?.cancel()
        powerOffCountDownTimer = null
    }


    companion object {
        fun newInstance(): ControlFragmentV2 {
            return ControlFragmentV2()
        }
    }

    /**
     * Registered in a property initializer, so the launcher exists before the fragment is created,
     * as the Activity Result API requires. A successful return reloads device info and then
     * reinitialises data.
     */
    private val toSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK) {
            Finelog.d("执行更改model回调")
            controlViewModel.fetchDeviceInfo()
            controlViewModel.initData()
        }
    }

    /**
     * Converts slider progress 0–100 into 16–32 degrees. When appSupportBean.decimal equals "0"
     * the value rounds to the nearest 0.5; otherwise it rounds to a whole degree. Example:
     * progress 65 gives 26.4, which becomes 26.5 or 26.
     */
    val seekBarChangeListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Programmatic changes from updateTemperatureProgress are skipped, so refreshes do not
            // overwrite the text with a rounded value.
            if (!fromUser) return

            val temperature = 16 + progress.toDouble() / 100 * (32 - 16)
            val temp = if (vDevice.appSupportBean.decimal == "0") Math.rint(temperature * 2) / 2 else Math.rint(temperature)
            binding.tvTemperature.text = temp.toString()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            TrackInstrument.trackViewOnClick(seekBar)
            seekBar?.let {
                val progress = it.progress
                val temp = 16 + progress.toDouble() / 100 * (32 - 16)
                val temp1 = if(vDevice.appSupportBean.decimal == "0") Math.rint(temp * 2) / 2 else Math.rint(temp)
                // The command takes the whole degrees plus a half-degree flag: 26.5 is sent as
                // (26, true) and 26.0 as (26, false).
                executeViewModel.setTemperature(temp1.toInt(), (temp1 - temp1.toInt() == 0.5))
            }
        }
    }

    /**
     * Only a successful return from the DIY page triggers a reload of custom functions for this
     * device's id and address.
     */
    private val toDiyResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK) {
            controlViewModel.fetchCustomFuncInfo(vDevice.deviceId, vDevice.address)
        }
    }
}
