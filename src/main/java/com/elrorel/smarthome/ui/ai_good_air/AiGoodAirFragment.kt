/*
 * Shows a device's AI good air page: room readings, an AI good air toggle button, three grids of
 * function items, a grid of AI scenes, a tip banner, and a device-specific background with fault,
 * timer and wind animation. The device comes from the activity-scoped ExecuteViewModel in
 * onCreate. The control type derived from it picks both the background layout and the wind
 * animation. Updates arrive from ControlViewModelV2's state (full redraw and timer),
 * AiGoodAirViewModel's state (list contents) and DevicesViewModel's query reports (redraw for this
 * device only). Taps go back out through ExecuteViewModel, and updateUIByVDevice redraws
 * everything from vDevice each time.
 */
package com.elrorel.smarthome.ui.ai_good_air

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormelor.utils.ViewUtils
import com.elrorel.device.VDevice
import com.elrorel.dialog.CancelConfirmDialog
import com.elrorel.enumdata.FunctionEnum
import com.elrorel.route.AuxRouter
import com.elrorel.smarthome.R
import com.elrorel.smarthome.activity.control.ErrorInfoFragment
import com.elrorel.smarthome.adapter.AiSceneAdapter
import com.elrorel.smarthome.adapter.GoodAirFunctionAdapter
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel
import com.elrorel.smarthome.control.ExecuteViewModel
import com.elrorel.smarthome.databinding.FragmentAiGoodAirBinding
import com.elrorel.smarthome.ui.BaseKtFragment
import com.elrorel.smarthome.ui.control.ControlViewModelV2
import com.elrorel.smarthome.ui.control.ControlViewModelV2.UIState.TimerState
import com.elrorel.smarthome.ui.zoned.DevicePositionGuiFragment
import com.elrorel.widget.RecycleViewItemDecoration
import com.elrorel.widget.banner.adapter.BannerAdapter
import com.elrorel.widget.banner.indicator.RoundLinesIndicator
import com.elrorel.widget.supert.UiUtil
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import pl.droidsonroids.gif.GifDrawable

class AiGoodAirFragment : BaseKtFragment() {

    override val printTag = "AiGoodAirFragment"
    /**
     * Set in onCreateView; reading binding before that throws, so every view access here must come
     * after inflation.
     */
    private lateinit var _binding: FragmentAiGoodAirBinding
    private val binding get() = _binding

    /**
     * Assigned at the start of onCreate; the view model factories below read it, so none of those
     * delegates may be touched earlier.
     */
    private lateinit var vDevice: VDevice
    private val executeViewModel: ExecuteViewModel by activityViewModels()
    /**
     * Activity-scoped, so the factory only runs if no instance exists yet; otherwise the instance
     * already shared with other fragments is returned as is.
     */
    private val controlViewModel: ControlViewModelV2 by activityViewModels {
        ControlViewModelV2.ControlViewModelV2Factory(vDevice)
    }
    private val devicesViewModel: DevicesViewModel by viewModels()
    private val aiGoogAirViewModel: AiGoodAirViewModel by viewModels {
        AiGoodAirViewModel.AiGoodAirViewModelFactory(vDevice)
    }
    private val roomAreaViewModel: RoomAreaViewModel by activityViewModels {
        RoomAreaViewModel.RoomAreaViewModelFactory(vDevice.deviceId)
    }

    //常用功能列表适配器
    private val commonFunctionAdapter: GoodAirFunctionAdapter by lazy {
        // Built lazily on first use in onViewCreated over the view model's list; a tapped item is
        // forwarded as its label and text to executeViewModel.execute, the same for all three
        // function adapters.
        GoodAirFunctionAdapter(aiGoogAirViewModel.commonFunctions) {
            executeViewModel.execute(it.label, it.text)
        }
    }

    //健康功能列表适配器
    private val healthFunctionAdapter: GoodAirFunctionAdapter by lazy {
        GoodAirFunctionAdapter(aiGoogAirViewModel.healthFunctions) {
            executeViewModel.execute(it.label, it.text)
        }
    }

    //舒适功能列表适配器
    private val comfortFunctionAdapter: GoodAirFunctionAdapter by lazy {
        GoodAirFunctionAdapter(aiGoogAirViewModel.comfortFunctions) {
            executeViewModel.execute(it.label, it.text)
        }
    }

    //AI场景的适配器
    private val aiSceneAdapter: AiSceneAdapter by lazy {
        // Starts empty and is filled by UpdateAiScenes; a tapped scene is applied only when
        // showSetPositionDialog returns false, so a device with no confirmed position gets the
        // dialog instead.
        AiSceneAdapter(arrayListOf()) {
            if (!showSetPositionDialog()) {
                aiGoogAirViewModel.setAiScene(it)
            }
        }
    }

    var controlType = CONTROL_TYPE_GUA

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vDevice = executeViewModel.vDevice
        initObserver()
        // Example: a non-Gua device whose support bean reports zoned wind gets 60, any other
        // non-Gua device gets CONTROL_TYPE_GUI; the value must be set here, before onCreateView,
        // because setBackGroundView reads it.
        controlType = when {
            vDevice.isGuaDevice -> CONTROL_TYPE_GUA
            !vDevice.isGuaDevice && vDevice.appSupportBean.isSupportZonedWind -> CONTROL_TYPE_GUI_GOODAIR
            vDevice.isGuaDevice -> CONTROL_TYPE_GUI
            else -> CONTROL_TYPE_GUI
        }
        // Runs once per fragment instance, not per view, so the lists survive view recreation.
        aiGoogAirViewModel.initData()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = FragmentAiGoodAirBinding.inflate(inflater, container, false)
        // Must follow inflation since it adds into containerBackground, and it fills the lateinit
        // views that updateUIByVDevice and the timer code use.
        setBackGroundView(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Readings get a thin stroke, their level texts a heavier one, and section titles a medium
        // one.
        ViewUtils.setStrokeWidth(binding.tvTemperature, 0.3f)
        ViewUtils.setStrokeWidth(binding.tvHumidity, 0.3f)
        ViewUtils.setStrokeWidth(binding.tvAirQuality, 0.3f)
        ViewUtils.setStrokeWidth(binding.tvTemperatureLevel, 1.0f)
        ViewUtils.setStrokeWidth(binding.tvHumidityLevel, 1.0f)
        ViewUtils.setStrokeWidth(binding.tvAirQualityLevel, 1.0f)
        ViewUtils.setStrokeWidth(binding.tvTitleCommon, 0.6f)
        ViewUtils.setStrokeWidth(binding.tvTitleHealth, 0.6f)
        ViewUtils.setStrokeWidth(binding.tvTitleComfort, 0.6f)
        ViewUtils.setStrokeWidth(binding.tvTitleAiScene, 0.6f)

        //常用列表
        binding.recyclerviewCommon.layoutManager = GridLayoutManager(context, 2)
        // No item animator, so the frequent updateData calls redraw items in place without change
        // animations.
        binding.recyclerviewCommon.itemAnimator = null
        // 20dp transparent spacing between cells; the AI scene grid below uses 15dp and passes
        // true for the last flag.
        binding.recyclerviewCommon.addItemDecoration(
            RecycleViewItemDecoration(
                UiUtil.dip2px(context, 20f),
                com.elrorel.widget.R.color.trans,
                false
            )
        )
        binding.recyclerviewCommon.adapter = commonFunctionAdapter

        //健康列表
        binding.recyclerviewHealth.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerviewHealth.itemAnimator = null
        binding.recyclerviewHealth.addItemDecoration(
            RecycleViewItemDecoration(
                UiUtil.dip2px(context, 20f),
                com.elrorel.widget.R.color.trans,
                false
            )
        )
        binding.recyclerviewHealth.adapter = healthFunctionAdapter

        //舒适列表
        binding.recyclerviewComfort.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerviewComfort.itemAnimator = null
        binding.recyclerviewComfort.addItemDecoration(
            RecycleViewItemDecoration(
                UiUtil.dip2px(context, 20f),
                com.elrorel.widget.R.color.trans,
                false
            )
        )
        binding.recyclerviewComfort.adapter = comfortFunctionAdapter

        //ai场景列表
        binding.recyclerviewAiScene.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerviewAiScene.itemAnimator = null
        binding.recyclerviewAiScene.addItemDecoration(
            RecycleViewItemDecoration(
                UiUtil.dip2px(context, 15f),
                com.elrorel.widget.R.color.trans, true
            )
        )
        binding.recyclerviewAiScene.adapter = aiSceneAdapter

        //banner 滚动
        val data = listOf(
            Pair(R.mipmap.icon_xiaoao_v2, "好空气智能大模型，实时感知室内环境变化，为你打造专属好空气！"),
            Pair(R.mipmap.icon_xiaoao2_v2, "当检测到室外空气质量不佳，会为您自动关闭新风外循环，如需恢复可手动开启。")
        )
        // Two fixed tip pages; the banner observes this fragment's lifecycle for its auto scroll,
        // and each page is built in code rather than from a layout.
        binding.banner.setAdapter(object : BannerAdapter<Pair<Int, String>, RecyclerView.ViewHolder>(data) {
            override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // 每页：图标 + 提示文字
                val itemView = LinearLayout(parent.context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    addView(ImageView(parent.context))
                    addView(TextView(parent.context))
                }
                return object : RecyclerView.ViewHolder(itemView) {}
            }

            override fun onBindView(
                holder: RecyclerView.ViewHolder,
                data: Pair<Int, String>,
                position: Int,
                size: Int
            ) {
                val itemView = holder.itemView as LinearLayout
                (itemView.getChildAt(0) as ImageView).setImageResource(data.first)
                (itemView.getChildAt(1) as TextView).text = data.second
            }
        })
            .addBannerLifecycleObserver(this)
            .setIndicator(RoundLinesIndicator(activity))

        // AI好空气功能
        binding.btnAiGoodAir.setOnClickListener {
            // The button's look is not changed here; it changes when new device data drives
            // updateAIGoodAirByVDevice.
            executeViewModel.setAiGoodAir()
        }
        // First paint from the device data already held, before any state or query update arrives.
        updateUIByVDevice()
    }

    override fun onResume() {
        super.onResume()
        // Scene and room info are fetched only for devices that support AI scenes; the room info
        // is what showSetPositionDialog checks.
        if (vDevice.appSupportBean.isSupportAiScene) {
            aiGoogAirViewModel.fetchAiSceneInfo()
            roomAreaViewModel.fetchRoomInfo()
        }
        // This is called on every resume, so the observer from an earlier resume is removed
        // before a new one is added; only one stays registered.
        devicesViewModel.didQueryDeviceLiveData.removeObservers(this)
        devicesViewModel.didQueryDeviceLiveData.observe(this) {
            when {
                // Only device types 1 and 4 react; a report counts only if its mac matches
                // ignoring case and its address matches exactly, so reports for other devices are
                // dropped.
                vDevice.type == 1 || vDevice.type == 4 -> {
                    if (it.mac.equals(vDevice.mac, true) && it.address == vDevice.address) {
                        when (it.queryType) {
                            // Query types 12, 14 and 1 all trigger a full redraw; any other query
                            // type is ignored.
                            12, 14 -> updateUIByVDevice()
                            1 -> {
                                updateUIByVDevice()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The adapters outlive the view, so their animations are stopped here; the timer is cancelled
     * because its callbacks touch containerTimer from the destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        commonFunctionAdapter.stopAllAnimation()
        healthFunctionAdapter.stopAllAnimation()
        comfortFunctionAdapter.stopAllAnimation()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Launched from onCreate on the fragment's lifecycleScope; repeatOnLifecycle starts each
     * collector at STARTED, after the view exists, and cancels it when the fragment drops below
     * STARTED.
     */
    private fun initObserver() {
        // 观察UiState
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every emission triggers a full redraw from vDevice; the emitted state itself is
                // not read.
                controlViewModel.uiState.collect { uiState ->
                    updateUIOnCommendReady()

                }
            }
        }
        // 观察Timer任务
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                controlViewModel.uiState.collect { uiState ->
                    // 处理UI状态变化
                    controlViewModel.uiState.map { it.timerState }.distinctUntilChanged()
                        .collectLatest { timerState ->
                            updateTimerView(timerState)
                            // A non-null state starts a fresh countdown; null only cancels the
                            // running one, leaving the view hidden by updateTimerView.
                            timerState?.let {
                                setCountDownTimer(it)
                            } ?: run {
                                countDownTimer?.cancel()
                            }
                        }
                }
            }
        }
        // 观察AI场景和常用功能的逻辑
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                aiGoogAirViewModel.uiState.collect {
                    when (it) {
                        is UiState.UpdateAiScenes -> {
                            // The AI scene title is hidden when the scene list is empty.
                            binding.tvTitleAiScene.isVisible = it.aiScenes.isNotEmpty()
                            aiSceneAdapter.updateData(it.aiScenes)
                        }
                        is UiState.UpdateCommonFunctions -> {
                            commonFunctionAdapter.updateData(it.data)
                        }

                        is UiState.UpdateHealthFunctions -> {
                            healthFunctionAdapter.updateData(it.data)
                        }

                        is UiState.UpdateComfortFunctions -> {
                            comfortFunctionAdapter.updateData(it.data)
                        }
                    }
                }
            }
        }
    }

    /**
     * Redraw order: AI button, wind animation and section visibility by power state, readings,
     * banner colors, then the view model's item refresh and the heat or cool styling of all four
     * adapters.
     */
    private fun updateUIByVDevice() {
        updateAIGoodAirByVDevice()
        val isHeat = vDevice.mode == FunctionEnum.MODEHEAT
        // 更新呼吸灯组件
        if (vDevice.isPowerOn) {
            imvWind.visibility = View.VISIBLE
            val windImageRes = when (controlType) {
                CONTROL_TYPE_GUI -> R.drawable.animate_wind_gui_v2
                CONTROL_TYPE_GUI_GOODAIR -> R.drawable.animate_ai_good_air_gui
                CONTROL_TYPE_GUA -> R.drawable.ani_gua_wind_v2
                else -> R.drawable.animate_wind_gui_v2
            }
            // A new GifDrawable is decoded on every redraw; loopCount 0 makes it loop without end.
            val gifDrawable = GifDrawable(resources, windImageRes).apply {
                loopCount = 0
            }
            imvWind.setImageDrawable(gifDrawable)
            // 常规功能区显示
            binding.containerCommon.isVisible = true
            // 舒适功能区显示
            binding.containerComfort.isVisible = true
            // AI场景区显示
            binding.containerAiScene.isVisible =
                vDevice.appSupportBean.isSupportAiScene
        } else {
            imvWind.visibility = View.GONE
            // 常规功能区隐藏
            binding.containerCommon.isVisible = false
            // 舒适功能区隐藏
            binding.containerComfort.isVisible = false
            // AI场景区隐藏
            binding.containerAiScene.isVisible = false
        }
        // The string "-32" shows a dash; any other value shows as, for example, "温度 25℃".
        binding.tvTemperature.text =
            if (vDevice.roomTemperature == "-32") "温度 -" else "温度 ${vDevice.roomTemperature}℃"
        // The raw string is parsed, so "-32" still reaches the level lookup as -32.0, and a
        // non-numeric value throws NumberFormatException.
        binding.tvTemperatureLevel.text =
            aiGoogAirViewModel.getTemperatureLevel(vDevice.roomTemperature.toDouble())
        // Humidity texts change only when indoorHumidity is non-null, and the shown percentage
        // comes from selfTlvInfo rather than from that value; otherwise earlier text stays.
        vDevice.indoorHumidity?.let {
            binding.tvHumidity.text = "湿度 ${vDevice.selfTlvInfo.humidity_value}%"
            binding.tvHumidityLevel.text = vDevice.indoorHumidityLevel.toString()
        }
        // Only the air quality level text is updated here; tvAirQuality itself is not set in this
        // method.
        vDevice.indoorAirQuality?.let {
            binding.tvAirQualityLevel.text = vDevice.indoorAirQualityLevel.toString()
        }
        // Heat mode uses warm indicator colors, any other mode blue ones; the selected color
        // carries 0x99 alpha.
        binding.banner.setIndicatorSelectedColor(
            Color.parseColor(if (isHeat) "#99FF8126" else "#991A6DFF")
        )
        binding.banner.setIndicatorNormalColor(
            Color.parseColor(if (isHeat) "#FFF7F4EF" else "#FFF3F5F8")
        )
        // 根据设备数据更新功能项
        aiGoogAirViewModel.updateItemsByDeviceData()
        aiGoogAirViewModel.updateHealthList(vDevice.isPowerOn)

        commonFunctionAdapter.updateMode(isHeat)
        healthFunctionAdapter.updateMode(isHeat)
        comfortFunctionAdapter.updateMode(isHeat)
        aiSceneAdapter.updateMode(isHeat)
    }

    /**
     * An offline device leaves the button exactly as it was. Online, alpha drops to 0.3 when
     * "ai_good_air" is among the mutex-disabled labels. An ai_good_air value of 2 shows the active
     * background with the text offering to turn it off; any other non-null value shows the
     * inactive heat or cool style offering to turn it on. A null selfTlvInfo or field changes
     * nothing beyond alpha.
     */
    private fun updateAIGoodAirByVDevice() {
        if (vDevice.isOnLine) {
            // 当前mutex_item_disable
            val mutex_item_disable = controlViewModel.getCurrentMutexDisableLabels()
            val isHeat = vDevice.mode == FunctionEnum.MODEHEAT
            binding.btnAiGoodAir.alpha = if (!mutex_item_disable.contains("ai_good_air")) 1.0f else 0.3f
            if (vDevice.selfTlvInfo != null && vDevice.selfTlvInfo.ai_good_air != null) {
                if (vDevice.selfTlvInfo.ai_good_air == 2) {
                    val background = if (isHeat) R.mipmap.bg_ai_good_air_heat else R.mipmap.bg_ai_good_air_cool
                    binding.btnAiGoodAir.background = ContextCompat.getDrawable(requireContext(), background)
                    binding.ivAiGoodAir.setImageResource(R.mipmap.icon_ai_good_air_off)
                    binding.tvAiGoodAir.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            com.elrorel.widget.R.color.color_primary_white
                        )
                    )
                    binding.tvAiGoodAir.text = "关闭AI好空气"
                } else {
                    val background = if (isHeat) R.mipmap.bg_ai_good_air_heat_off else R.mipmap.bg_ai_good_air_cool_off
                    binding.btnAiGoodAir.background = ContextCompat.getDrawable(requireContext(), background)
                    val icon = if (isHeat) R.mipmap.icon_ai_good_air_heat else R.mipmap.icon_ai_good_air_cool
                    binding.ivAiGoodAir.setImageResource(icon)
                    val textColor = ContextCompat.getColor(
                        this@AiGoodAirFragment.requireContext(),
                        if (isHeat) com.elrorel.widget.R.color.color_text_yellow_ai_good_air else com.elrorel.widget.R.color.color_primary_blue
                    )
                    binding.tvAiGoodAir.setTextColor(textColor)
                    binding.tvAiGoodAir.text = "开启AI好空气"
                }
            }
        }
    }

    /**
     * At most one countdown exists; it is replaced on each new timer state and cancelled in
     * onDestroyView.
     */
    private var countDownTimer: CountDownTimer? = null
    private fun updateTimerView(timerState: TimerState?) {
        if (timerState != null && timerState.shouldShow) {
            containerTimer.visibility = View.VISIBLE
            // Joins time and action with "后", e.g. time "1小时" and action "X" give "1小时后X".
            tvTimerInfo.text = java.lang.String.format(
                "%s后%s", timerState.time, timerState.action
            )
        } else {
            containerTimer.visibility = View.GONE
        }
    }

    /**
     * The previous timer is cancelled first so two countdowns never update the same view. The new
     * one runs for remainingTime milliseconds, ticking each second; every tick redraws from the
     * same captured timerState, so the text stays as given until a new state arrives, and onFinish
     * hides the area.
     */
    private fun setCountDownTimer(timerState: TimerState) {
        countDownTimer?.run {
            cancel()
            countDownTimer = null
        }
        // 创建一个新的CountDownTimer
        countDownTimer = object : CountDownTimer(timerState.remainingTime, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                updateTimerView(timerState)
            }

            override fun onFinish() {
                containerTimer.visibility = View.GONE
            }
        }.start()
    }

    private fun updateUIOnCommendReady() {
        updateUIByVDevice()
    }

    // 故障提醒区
    private lateinit var containerFault: RelativeLayout
    /**
     * Filled by setBackGroundView from the inflated background layout; reading them before
     * onCreateView throws.
     */
    private lateinit var imvMalfunction: ImageView
    private lateinit var tvMalfunction: TextView
    // 呼吸灯相关组件
    private lateinit var imvWind: ImageView
    // 定时提醒
    private lateinit var containerTimer: RelativeLayout
    private lateinit var tvTimerInfo: TextView

    /**
     * Picks the background layout by controlType; every layout must hold all six looked-up ids or
     * findViewById returns null into a non-null field. The fault area is decided once here, not in
     * later redraws: a breakdown wins over a filter-wash notice, the wash notice needs wash
     * support, and both open ErrorInfoFragment with the mac under "data".
     */
    private fun setBackGroundView(inflater: LayoutInflater) {
        val layoutID = when (controlType) {
            CONTROL_TYPE_GUI -> R.layout.layout_gui_ai_good_air
            CONTROL_TYPE_GUI_GOODAIR -> R.layout.layout_gui_zoned_wind_ai_good_air
            CONTROL_TYPE_GUA -> R.layout.layout_gua_ai_good_air
            else -> R.layout.layout_gui_ai_good_air
        }
        // Inflated against the container for its layout params, then added explicitly.
        val view = inflater.inflate(layoutID, binding.containerBackground, false)
        binding.containerBackground.addView(view)
        containerFault = view.findViewById(R.id.container_fault)
        imvMalfunction = view.findViewById(R.id.imv_malfunction)
        tvMalfunction = view.findViewById(R.id.tv_malfunction)
        containerTimer = view.findViewById(R.id.container_timer)
        tvTimerInfo = view.findViewById(R.id.tv_timer)
        imvWind = view.findViewById(R.id.imv_wind)
        if (vDevice.isBreakdown) {
            containerFault.visibility = View.VISIBLE
            containerFault.setBackgroundResource(com.elrorel.widget.R.drawable.bg_corner15_pink)
            imvMalfunction.setImageResource(R.mipmap.icon_malfunction_v2)
            tvMalfunction.setTextColor(ContextCompat.getColor(requireContext(), com.elrorel.widget.R.color.color_text_red_v2))
            tvMalfunction.text = "发生故障"
            containerFault.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("data", vDevice.mac)
                AuxRouter.toAuxActivity(ErrorInfoFragment::class.java, bundle)
            }
        } else if (vDevice.isWash && vDevice.appSupportBean.isSupportWash) {
            containerFault.visibility = View.VISIBLE
            containerFault.setBackgroundResource(com.elrorel.widget.R.drawable.bg_corner15_yellow)
            imvMalfunction.setImageResource(R.mipmap.icon_filter_v2)
            tvMalfunction.setTextColor(ContextCompat.getColor(requireContext(), com.elrorel.widget.R.color.color_text_yellow_v2))
            tvMalfunction.text = "滤网需清洗"
            containerFault.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("data", vDevice.mac)
                AuxRouter.toAuxActivity(ErrorInfoFragment::class.java, bundle)
            }
        } else {
            containerFault.visibility = View.GONE
        }
    }

    /**
     * Returns true only when the dialog is shown, so the caller skips applying the scene. Room
     * info not yet loaded returns false and the scene is applied. A location of null or 0 shows
     * the dialog; confirming opens the position screen with the deviceId, cancelling does nothing.
     */
    private fun showSetPositionDialog(): Boolean {
        val roomInfo = roomAreaViewModel.roomInfoLiveData.value ?: return false
        if (roomInfo.location == null || roomInfo.location == 0) {
            CancelConfirmDialog(requireActivity())
                .setTitle("您还未确认设备安装位置")
                .setContent("开启AI场景功能前，请先确认设备安装位置，以便为您提供更精准的智能控制体验。")
                .setConfirm("去确认") {
                    // 跳转到确认界面
                    val bundle = Bundle()
                    bundle.putString("deviceId", vDevice.deviceId)
                    AuxRouter.toAuxActivity(DevicePositionGuiFragment::class.java, bundle)
                }.setCancel("取消"){}
                .show()
            return true
        }
        return false
    }

    companion object {
        const val CONTROL_TYPE_GUA = 1
        const val CONTROL_TYPE_GUI = 2
        const val CONTROL_TYPE_GUI_GOODAIR = 60 // 好空气的Gui控制类型
        /**
         * Takes no arguments; all data comes from the activity-scoped ExecuteViewModel in
         * onCreate.
         */
        fun newInstance(): AiGoodAirFragment {
            return AiGoodAirFragment()
        }
    }
}
