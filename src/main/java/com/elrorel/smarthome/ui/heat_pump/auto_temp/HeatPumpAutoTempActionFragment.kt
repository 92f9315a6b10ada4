/*
 * Lets the user pick an execution level for one automatic-temperature timer and, when that level
 * is not one of 1, 2 or 3, edit its heating curve and, if the device supports cooling, its cooling
 * curve. The timer comes from the activity-scoped HeatPumpAutoTempViewModel, and its temperatures
 * are copied into AutoTempAddCureViewModel as a curve bean that the hot and cold chart child pages
 * share. On confirm, the level and curve are written back into the timer and posted to the shared
 * LiveData. In edit mode the fragment then pops itself; otherwise it sends the timer through
 * HeatPumpExecuteViewModel and clears the whole back stack on success.
 */
package com.elrorel.smarthome.ui.heat_pump.auto_temp

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dormelor.logic.SystemBarHelper
import com.dormelor.utils.DisplayUtils
import com.elrorel.device.VDevice
import com.elrorel.enumdata.FunctionEnum
import com.elrorel.http.req.HeatPumpSmartTcCurveBean
import com.elrorel.http.req.HeatPumpSmartTcDiyAddDto
import com.elrorel.protocol.HeatPumpSupportProtocol
import com.elrorel.smarthome.R
import com.elrorel.smarthome.activity.control.heatpump.fragment.HeatHumpColdChartPage
import com.elrorel.smarthome.activity.control.heatpump.fragment.HeatHumpHotChartPage
import com.elrorel.smarthome.activity.control.heatpump.viewmodel.AutoTempAddCureViewModel
import com.elrorel.smarthome.adapter.HeatPumpScheduleAdapter
import com.elrorel.smarthome.auxacnetwork.AUXHeatPumpInfo
import com.elrorel.smarthome.control.HeatPumpExecuteViewModel
import com.elrorel.smarthome.databinding.FragmentAutoTempActionBinding
import com.elrorel.smarthome.ui.BaseKtFragment
import com.elrorel.widget.RecyclerViewLinearDecoration
import com.elrorel.widget.pickers.util.ScreenUtils
import com.google.gson.Gson
import kotlinx.coroutines.launch
import zz.base.lib.log.Finelog

class HeatPumpAutoTempActionFragment : BaseKtFragment() {
    override val printTag = "HeatPumpAutoTempActionFragment"

    private val autoTempViewModel: HeatPumpAutoTempViewModel by activityViewModels()
    private val viewModel: HeatPumpAutoTempActionViewModel by viewModels()
    private lateinit var _binding: FragmentAutoTempActionBinding
    private val binding: FragmentAutoTempActionBinding
        get() = _binding
    private lateinit var levelAdapter: HeatPumpScheduleAdapter
    /**
     * Read from the "is_edit_mode" argument in onCreate; it defaults to true when the argument is
     * missing.
     */
    private var isEditMode: Boolean = true
    private lateinit var vDevice: VDevice

    /**
     * The factory reads vDevice when the view model is first accessed, so this must not be touched
     * before onCreate has assigned vDevice.
     */
    internal val executeViewModel: HeatPumpExecuteViewModel by viewModels {
        HeatPumpExecuteViewModel.Factory(vDevice)
    }

    private lateinit var curveViewModel: AutoTempAddCureViewModel
    private val supportProtocol: HeatPumpSupportProtocol by lazy {
        HeatPumpSupportProtocol(vDevice)
    }

    //开关器状态，是否为制冷模式
    private var isColdMode = false

    //是否支持制冷模式
    private var supportCoolMode: Boolean = true

    companion object {
        fun newInstance(isEditMode: Boolean = true): HeatPumpAutoTempActionFragment {
            val fragment = HeatPumpAutoTempActionFragment()
            val args = Bundle()
            args.putBoolean("is_edit_mode", isEditMode)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var hotChartPage: HeatHumpHotChartPage
    private lateinit var coldChartPage: HeatHumpColdChartPage


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            isEditMode = args.getBoolean("is_edit_mode", true)
        }
        // With no device, the fragment reports bad arguments and stops here, so no view models or
        // observers are set up, and onViewCreated skips the device-dependent UI.
        vDevice = autoTempViewModel.vDevice ?: run {
            onReceiveBadArgument()
            return
        }
        curveViewModel =
            ViewModelProvider(requireActivity()).get(AutoTempAddCureViewModel::class.java)
        curveViewModel.setDevice(vDevice)
        // Without a current timer value, initialization stops here, and neither the timer observer
        // nor initObserver is registered.
        viewModel.init(autoTempViewModel.timerLiveData.value ?: return)
        // LiveData delivers to an observer only once the fragment is started, which is after
        // onViewCreated, so supportCoolMode already reflects the device when the curve is
        // restored.
        autoTempViewModel.timerLiveData.observe(this) {

            // timer 更新时，用其中的值恢复曲线数据
            restoreCurveDataFromTimer(it)

        }

        initObserver()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAutoTempActionBinding.inflate(inflater, container, false)
        // Top padding equal to the status bar height keeps the content below it.
        binding.layoutContent.setPadding(
            0, SystemBarHelper.getStatusBarHeight(requireActivity()),
            0, 0
        )
        // FILL_AND_STROKE with a 1px stroke makes the confirm label's glyphs look heavier.
        binding.titlebar.rightTV.paint.style = Paint.Style.FILL_AND_STROKE
        binding.titlebar.rightTV.paint.strokeWidth = 1f
        binding.titlebar.rightTV.text = "确定"
        // The level items get the screen width minus 40dp as the line width and 10dp as the
        // spacing. For example, on a 1080px-wide screen at density 3, lineWidth is 960 and
        // interval is 30.
        val lineWidth =
            (ScreenUtils.widthPixels(requireContext()) - DisplayUtils.dip2px(requireContext(), 40)).toFloat()
        val interval = DisplayUtils.dip2px(requireContext(), 10).toFloat()
        binding.recyclerViewLevel.run {
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )
            addItemDecoration(RecyclerViewLinearDecoration(requireContext(), 10))
            levelAdapter = HeatPumpScheduleAdapter(
                mutableListOf(),
                lineWidth,
                interval
            )
            adapter = levelAdapter
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titlebar.rightTV.setOnClickListener {
            saveTimerAndPopBack()
        }
        binding.titlebar.leftPane.setOnClickListener {
            requireActivity().onBackPressed()
        }
        levelAdapter.updateList(viewModel.modeFunctions)
        // A tap re-renders the level list from the adapter's callback data. It then re-checks
        // whether the custom-curve area should show for the newly selected level.
        levelAdapter.onItemClick = {
            levelAdapter.updateList(it)
            updateCurveVisibility()
        }
        // The level list above works without a device, but the tabs and chart pages need vDevice
        // and the support protocol.
        if (!::vDevice.isInitialized) return
        setupModeTabs()
        refreshModeTabState()
        setupChartPages()
        updateCurveVisibility()
    }

    fun initObserver(){
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The collection runs only while the fragment is at least STARTED. Loading shows a
                // spinner. Success pops every entry from the activity's back stack. Every other
                // state is ignored.
                executeViewModel.state.collect { state ->
                    when (state) {
                        is HeatPumpExecuteViewModel.UIState.Loading -> showLoading()
                        is HeatPumpExecuteViewModel.UIState.Success -> {
                            val msg = ""
                            showSuccess(msg)
                            requireActivity().supportFragmentManager.popBackStack(
                                null,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE
                            )
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * 设置冷暖模式 Tab 切换逻辑
     */
    private fun setupModeTabs() {
        // 判断是否支持制冷模式
        supportCoolMode = supportProtocol.supportModeList
            .contains(FunctionEnum.MODECOOL)
        // 初始化UI状态
        binding.tvCold.visibility = if (supportCoolMode) View.VISIBLE else View.GONE

        // 热模式点击
        binding.tvHot.setOnClickListener {
            isColdMode = false
            refreshModeTabState()
            switchChartPageByMode()
        }

        // Without cooling support, the cold tab is hidden and gets no click listener.
        binding.tvCold.takeIf { supportCoolMode }?.setOnClickListener {
            isColdMode = true
            refreshModeTabState()
            switchChartPageByMode()
        }
    }

    /**
     * 刷新 Tab 选中状态
     */
    private fun refreshModeTabState() {
        // The hot tab is selected exactly when cold mode is off. The cold tab's state is left
        // alone when cooling is unsupported.
        binding.tvHot.isSelected = !isColdMode
        if (supportCoolMode) {
            binding.tvCold.isSelected = isColdMode
        }
    }

    /**
     * 初始化并显示默认图表页
     */
    private fun setupChartPages() {
        // 初始化图表子页面
        hotChartPage = childFragmentManager.fragments
            .filterIsInstance<HeatHumpHotChartPage>().firstOrNull() ?: HeatHumpHotChartPage()
        val ft = childFragmentManager.beginTransaction()
        if (!hotChartPage.isAdded) ft.add(R.id.container_chart, hotChartPage)
        if (supportCoolMode) {
            coldChartPage = childFragmentManager.fragments
                .filterIsInstance<HeatHumpColdChartPage>().firstOrNull() ?: HeatHumpColdChartPage()
            if (!coldChartPage.isAdded) ft.add(R.id.container_chart, coldChartPage)
            // 默认只显示热模式（若初始为冷模式则相反）
            if (!isColdMode) ft.hide(coldChartPage)
        }
        if (isColdMode && supportCoolMode) {
            ft.hide(hotChartPage)
        } else {
            ft.show(hotChartPage)
        }
        ft.commit()
    }

    /**
     * coldChartPage is only initialized when cooling is supported, so each access is guarded,
     * while hotChartPage always exists once setupChartPages has run.
     */
    private fun switchChartPageByMode() {
        childFragmentManager.beginTransaction().apply {
            if (isColdMode) {
                if (::coldChartPage.isInitialized) show(coldChartPage)
                hide(hotChartPage)
            } else {
                show(hotChartPage)
                if (::coldChartPage.isInitialized) hide(coldChartPage)
            }
            commit()
        }
    }

    private fun updateCurveVisibility() {
        // With no selection, the fallback value is not in 1..3, so the custom curve is shown.
        val currentLevel = levelAdapter.selected?.value ?: 0xFF
        val isHour = currentLevel in listOf(1, 2, 3)
        binding.containerCustomCurve.visibility =
            if (isHour) View.GONE else View.VISIBLE
    }

    /**
     * Builds a curve DTO from the timer, replacing each missing temperature with a fixed default
     * string. For example, a timer whose heat_room_temp_low is null yields heatTao_C1 = "-5".
     * Water "high" values map to C1 and water "low" values map to C2, the inverse of the mapping
     * used in saveTimerAndPopBack, so a save-and-restore cycle keeps each value in place.
     */
    private fun restoreCurveDataFromTimer(
        timerItem: AUXHeatPumpInfo.AutoTemperature2.Timer,
    ) {
        val smartTcDiyAddDto = HeatPumpSmartTcDiyAddDto()
        smartTcDiyAddDto.deviceId = vDevice.deviceId
        val infoBean = HeatPumpSmartTcCurveBean()
        // Cooling fields are filled only when the device supports cooling; otherwise the bean
        // keeps whatever defaults HeatPumpSmartTcCurveBean has.
        if(supportCoolMode){
            infoBean.coolTao_C1 = timerItem.cool_room_temp_low?.toString() ?: "25"
            infoBean.coolTao_C2 = timerItem.cool_room_temp_high?.toString() ?: "35"
            infoBean.coolTsetAC_C1 = timerItem.cool_water_temp_high?.toString() ?: "16"
            infoBean.coolTsetAC_C2 = timerItem.cool_water_temp_low?.toString() ?: "10"
        }
        infoBean.heatTao_C1 = timerItem.heat_room_temp_low?.toString() ?: "-5"
        infoBean.heatTsetAC_C1 = timerItem.heat_water_temp_high?.toString() ?: "35"
        infoBean.heatTao_C2 = timerItem.heat_room_temp_high?.toString() ?: "7"
        infoBean.heatTsetAC_C2 = timerItem.heat_water_temp_low?.toString() ?: "28"
        smartTcDiyAddDto.curveBean = infoBean
        Finelog.d("curveBean", Gson().toJson(infoBean))
        smartTcDiyAddDto.curveJson = Gson().toJson(infoBean)
        curveViewModel.setSmartTcDiy(smartTcDiyAddDto)
    }

    private fun saveTimerAndPopBack() {
        // Every path below, including the clearing for levels 1 to 3, changes the timer object
        // that requireTimerItem returns, and that object is then posted back.
        val timerItem = autoTempViewModel.requireTimerItem()
        timerItem.funcLevel = levelAdapter.selected?.value ?: 0xFF
        if (timerItem.funcLevel in listOf(1, 2, 3)) {
            // 当设置按照时间执行时(1,2,3)时，将所有的参数置为空
            timerItem.cool_water_temp_low = null
            timerItem.cool_water_temp_high = null
            timerItem.cool_room_temp_low = null
            timerItem.cool_room_temp_high = null
            timerItem.heat_water_temp_low = null
            timerItem.heat_water_temp_high = null
            timerItem.heat_room_temp_low = null
            timerItem.heat_room_temp_high = null
        } else {
            // The curve strings are parsed with toInt, which throws NumberFormatException if a
            // curve field holds text that is not an integer, for example "7.5".
            val curveBean = curveViewModel.diyAddDto.curveBean
            // 将温度的字符串转为整型
            if(supportCoolMode){
                timerItem.cool_water_temp_low = curveBean.coolTsetAC_C2.toInt()
                timerItem.cool_water_temp_high = curveBean.coolTsetAC_C1.toInt()
                timerItem.cool_room_temp_low = curveBean.coolTao_C1.toInt()
                timerItem.cool_room_temp_high = curveBean.coolTao_C2.toInt()

            }
            timerItem.heat_water_temp_low = curveBean.heatTsetAC_C2.toInt()
            timerItem.heat_water_temp_high = curveBean.heatTsetAC_C1.toInt()
            timerItem.heat_room_temp_low = curveBean.heatTao_C1.toInt()
            timerItem.heat_room_temp_high = curveBean.heatTao_C2.toInt()
        }
        // postValue delivers asynchronously, so observers of timerLiveData, including this
        // fragment's own restore observer, see the update after this method returns.
        autoTempViewModel.timerLiveData.postValue(timerItem)

        // In edit mode only this fragment is popped and nothing is sent to the device. Otherwise,
        // navigation waits for the Success state collected in initObserver.
        if (isEditMode) {
            requireActivity().supportFragmentManager.popBackStack()
            return
        }
        executeViewModel.switchAutoTemp2Timer(timerItem)
    }
}
