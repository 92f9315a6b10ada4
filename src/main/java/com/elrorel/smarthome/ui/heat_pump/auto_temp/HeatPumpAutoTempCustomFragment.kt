/*
 * Lets the user edit a heat pump's automatic temperature curves for heating and, when the device
 * supports it, cooling, then saves them to the device. onCreate takes the device from the
 * activity-scoped HeatPumpAutoTempViewModel, decides cooling support and seeds an activity-scoped
 * AutoTempAddCureViewModel with the current curve values as strings. The hot and cold chart pages
 * are child fragments that share one container, and the mode tabs show one and hide the other.
 * Saving copies the curve bean back into the device's auto temperature info as integers and hands
 * it to HeatPumpExecuteViewModel, whose Success state closes the screen.
 */
package com.elrorel.smarthome.ui.heat_pump.auto_temp

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dormelor.logic.SystemBarHelper
import com.elrorel.device.VDevice
import com.elrorel.enumdata.FunctionEnum
import com.elrorel.http.req.HeatPumpSmartTcCurveBean
import com.elrorel.http.req.HeatPumpSmartTcDiyAddDto
import com.elrorel.protocol.HeatPumpSupportProtocol
import com.elrorel.smarthome.R
import com.elrorel.smarthome.activity.control.heatpump.fragment.HeatHumpColdChartPage
import com.elrorel.smarthome.activity.control.heatpump.fragment.HeatHumpHotChartPage
import com.elrorel.smarthome.activity.control.heatpump.viewmodel.AutoTempAddCureViewModel
import com.elrorel.smarthome.control.HeatPumpExecuteViewModel
import com.elrorel.smarthome.databinding.FragmentAutoTempCustomBinding
import com.elrorel.smarthome.ui.BaseKtFragment
import com.google.gson.Gson
import kotlinx.coroutines.launch

class HeatPumpAutoTempCustomFragment : BaseKtFragment() {
    override val printTag = "HeatPumpAutoTempCustomFragment"

    companion object {
        fun newInstance() = HeatPumpAutoTempCustomFragment()
    }

    /**
     * Scoped to the activity, so this fragment receives the device the host activity placed there.
     */
    private val autoTempViewModel: HeatPumpAutoTempViewModel by activityViewModels()

    /**
     * The factory reads vDevice, so this delegate must not be touched before onCreate assigns it;
     * initObserver is called only after that assignment.
     */
    internal val executeViewModel: HeatPumpExecuteViewModel by viewModels {
        HeatPumpExecuteViewModel.Factory(vDevice)
    }

    private lateinit var vDevice: VDevice
    /**
     * Lazy, so it is built on first use in onCreate, after vDevice is set.
     */
    private val supportProtocol: HeatPumpSupportProtocol by lazy {
        HeatPumpSupportProtocol(vDevice)
    }
    private lateinit var curveViewModel: AutoTempAddCureViewModel
    private var supportCoolMode = true
    /**
     * Starts true so a cooling-capable device opens on the cold page; onCreate forces it false
     * when cooling is unsupported.
     */
    private var isColdMode = true
    private lateinit var hotChartPage: HeatHumpHotChartPage
    private var coldChartPage: HeatHumpColdChartPage? = null

    private lateinit var _binding: FragmentAutoTempCustomBinding
    private val binding get() = _binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a device, onReceiveBadArgument is called and onCreate returns early, skipping
        // the observer and curve setup below.
        vDevice = autoTempViewModel.vDevice ?: run {
            onReceiveBadArgument()
            return
        }
        supportCoolMode = supportProtocol.supportModeList.contains(FunctionEnum.MODECOOL)
        if (!supportCoolMode) {
            isColdMode = false
        }
        initObserver()
        initCurveViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAutoTempCustomBinding.inflate(inflater, container, false)
        // Top padding equals the status bar height, so the content starts below the status bar.
        binding.layoutContent.setPadding(
            0, SystemBarHelper.getStatusBarHeight(requireActivity()), 0, 0
        )
        // Filling and stroking the glyphs with a 1px stroke draws the save text bolder.
        binding.titlebar.rightTV.paint.apply {
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 1f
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
        setupModeTabs()
        setupChartPages()
    }

    fun initObserver() {
        lifecycleScope.launch {
            // Collection runs only while the fragment is at least STARTED and restarts each time
            // it returns to that state.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                executeViewModel.state.collect {
                    when (it) {
                        is HeatPumpExecuteViewModel.UIState.Loading -> {
                            showLoading()
                        }

                        is HeatPumpExecuteViewModel.UIState.Success -> {
                            showSuccess("")
                            // Popping the back stack on Success closes this screen once the save
                            // completes.
                            requireActivity().supportFragmentManager.popBackStack()
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    private fun setupModeTabs() {
        // When cooling is unsupported, the cold tab is hidden and gets no click listener.
        binding.tvCold.visibility = if (supportCoolMode) View.VISIBLE else View.GONE
        refreshModeTabState()

        binding.tvHot.setOnClickListener {
            isColdMode = false
            refreshModeTabState()
            switchChartPageByMode()
        }

        if (supportCoolMode) {
            binding.tvCold.setOnClickListener {
                isColdMode = true
                refreshModeTabState()
                switchChartPageByMode()
            }
        }
    }

    private fun refreshModeTabState() {
        binding.tvHot.isSelected = !isColdMode
        if (supportCoolMode) {
            binding.tvCold.isSelected = isColdMode
        }
    }

    private fun initCurveViewModel() {
        val device = autoTempViewModel.vDevice ?: return
        // Scoped to the activity, so saveTimerAndPopBack later reads from the same instance that
        // is set up here.
        curveViewModel = ViewModelProvider(requireActivity())
            .get(AutoTempAddCureViewModel::class.java)
            .apply { setDevice(device) }

        val dto = HeatPumpSmartTcDiyAddDto().apply {
            deviceId = device.deviceId
        }
        val bean = HeatPumpSmartTcCurveBean()
        // When auto_temperature_2 is null, defaults apply. For heating, point C1 pairs the low
        // room temperature with the high water temperature (-5 with 35), and C2 pairs the high
        // room temperature with the low water temperature (7 with 28). Cooling pairs 25 with 16
        // and 35 with 10 in the same way.
        val autoTempInfo = device.selfHeatHumpInfo?.auto_temperature_2

        if (supportCoolMode) {
            bean.coolTao_C1 = (autoTempInfo?.cool_room_temp_low ?: 25).toString()
            bean.coolTao_C2 = (autoTempInfo?.cool_room_temp_high ?: 35).toString()
            bean.coolTsetAC_C1 = (autoTempInfo?.cool_water_temp_high ?: 16).toString()
            bean.coolTsetAC_C2 = (autoTempInfo?.cool_water_temp_low ?: 10).toString()
        }

        bean.heatTao_C1 = (autoTempInfo?.heat_room_temp_low ?: -5).toString()
        bean.heatTsetAC_C1 = (autoTempInfo?.heat_water_temp_high ?: 35).toString()

        bean.heatTao_C2 = (autoTempInfo?.heat_room_temp_high ?: 7).toString()
        bean.heatTsetAC_C2 = (autoTempInfo?.heat_water_temp_low ?: 28).toString()
        dto.curveBean = bean
        // The same bean is kept as an object and as a Gson JSON string, with every value stored as
        // text.
        dto.curveJson = Gson().toJson(bean)
        curveViewModel.setSmartTcDiy(dto)
    }

    private fun setupChartPages() {
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()

        // Both pages are added to one container and switched by hide and show rather than replace,
        // so each page keeps its state.
        hotChartPage = HeatHumpHotChartPage()
        transaction.add(R.id.container_chart, hotChartPage)

        if (supportCoolMode) {
            coldChartPage = HeatHumpColdChartPage()
            transaction.add(R.id.container_chart, coldChartPage!!)
            if (isColdMode.not()) {
                transaction.hide(coldChartPage!!)
            }
        }
        // The hot page is hidden only when the cold page is the one showing.
        if (isColdMode && supportCoolMode) {
            transaction.hide(hotChartPage)
        }
        transaction.commit()
    }

    private fun switchChartPageByMode() {
        val transaction = childFragmentManager.beginTransaction()
        if (isColdMode) {
            // coldChartPage is null when cooling is unsupported, so let skips it.
            coldChartPage?.let { transaction.show(it) }
            transaction.hide(hotChartPage)
        } else {
            transaction.show(hotChartPage)
            coldChartPage?.let { transaction.hide(it) }
        }
        transaction.commit()
    }

    private fun saveTimerAndPopBack() {
        val autoTempInfo = vDevice.selfHeatHumpInfo?.auto_temperature_2
        // The bean held in diyAddDto, which initCurveViewModel set with the starting values.
        val bean = curveViewModel.diyAddDto.curveBean

        // If auto_temperature_2 is null, nothing is saved and the screen stays open. The mapping
        // reverses initCurveViewModel, and toInt throws NumberFormatException on any non-integer
        // string.
        autoTempInfo?.run {
            if (supportCoolMode) {
                cool_water_temp_low = bean.coolTsetAC_C2.toInt()
                cool_water_temp_high = bean.coolTsetAC_C1.toInt()
                cool_room_temp_low = bean.coolTao_C1.toInt()
                cool_room_temp_high = bean.coolTao_C2.toInt()
            }
            heat_water_temp_low = bean.heatTsetAC_C2.toInt()
            heat_water_temp_high = bean.heatTsetAC_C1.toInt()
            heat_room_temp_low = bean.heatTao_C1.toInt()
            heat_room_temp_high = bean.heatTao_C2.toInt()
            // The updated info object is passed as is; the Loading and Success states collected in
            // initObserver then drive the UI.
            executeViewModel.saveAutoTemp2Curve(this)
        }
    }
}
