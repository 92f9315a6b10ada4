/*
 * Shows and edits the settings of one heat pump device, chosen by the "mac" fragment argument.
 * onCreate resolves the device through VDeviceManager and starts flow collection. onViewCreated
 * fills the static rows and wires click handlers. onResume asks HeatPumpSettingViewModel for
 * network data and listens for device query events. Results come back as UIState values that
 * initObserver routes to view updates. Rename, delete, control mode change and dealer binding go
 * through the two device-scoped view models or open other screens through AuxRouter.
 */
package com.elrorel.smarthome.ui.heat_pump

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.dormelor.device.MyToast
import com.dormelor.device.TextUtils
import com.dormelor.logic.SystemBarHelper
import com.elrorel.app.Constant
import com.elrorel.device.VDevice
import com.elrorel.device.VDeviceManager
import com.elrorel.dialog.CancelConfirmDialog
import com.elrorel.dialog.RenameBottomDialog
import com.elrorel.protocol.HeatPumpSupportProtocol
import com.elrorel.route.AuxRouter
import com.elrorel.rpc.MainPageService
import com.elrorel.smarthome.R
import com.elrorel.smarthome.activity.control.heatpump.fragment.DealerBindFragment
import com.elrorel.smarthome.activity.control.v2.fault.FaultFragment
import com.elrorel.smarthome.activity.share.ShareDevicePage
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel
import com.elrorel.smarthome.auxacnetwork.AUXACDeviceManager
import com.elrorel.smarthome.bean.DeviceOtherInfo
import com.elrorel.smarthome.control.HeatPumpExecuteViewModel
import com.elrorel.smarthome.databinding.FragmentDeviceInfoBinding
import com.elrorel.smarthome.produceGuide.PDFShowPage
import com.elrorel.smarthome.ui.BaseKtFragment
import com.elrorel.smarthome.ui.deviceInfo.DeviceTransferFragment
import com.elrorel.utils.FastClickUtil
import com.elrorel.utils.PhoneUtil
import kotlinx.coroutines.launch
import zz.base.lib.log.Finelog

/**
 * The screen reuses the generic device-info layout (FragmentDeviceInfoBinding) and fills it with
 * heat pump specific rows.
 */
class HeatPumpSettingFragment : BaseKtFragment() {

    /**
     * This is set only in onCreate, and only when a non-empty mac is given. Later lifecycle
     * methods check isInitialized before touching it.
     */
    private lateinit var vDevice: VDevice
    private lateinit var _binding: FragmentDeviceInfoBinding
    private val binding get() = _binding

    override val printTag = "HeatPumpSettingFragment"
    /**
     * The factory lambda reads vDevice, and viewModels is lazy, so neither view model may be
     * accessed before onCreate has assigned vDevice. Accessing one earlier would throw for an
     * uninitialized lateinit.
     */
    private val viewModel by viewModels<HeatPumpSettingViewModel> {
        HeatPumpSettingViewModel.HeatPumpSettingViewModelFactory(vDevice)
    }
    private val executeViewModel by viewModels<HeatPumpExecuteViewModel> {
        HeatPumpExecuteViewModel.Factory(vDevice)
    }
    private val devicesViewModel by viewModels<DevicesViewModel>()

    /**
     * This is registered as a field initializer, so it happens before the fragment is created, as
     * registerForActivityResult requires. The result callback is empty, so whatever the dealer
     * bind screen returns is not used here.
     */
    var activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> }

    companion object {
        /**
         * These codes double as row indices in the control mode picker: index 0 is water
         * temperature and index 1 is room temperature.
         */
        private const val TEMP_MODE_WATER = 0
        private const val TEMP_MODE_ROOM = 1
        fun newInstance() = HeatPumpSettingFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or empty mac leaves vDevice uninitialized and skips initObserver, so no flows
        // are collected for this fragment.
        val mac = arguments?.getString("mac", "")
        if (null == mac || mac.isEmpty()) {
            onReceiveBadArgument()
            return
        }
        vDevice = VDeviceManager.getVDeviceByMac(mac)
        // This runs after vDevice is assigned, because collecting the flows creates both
        // device-scoped view models.
        initObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDeviceInfoBinding.inflate(inflater, container, false)
        // A status bar alpha of 0.0f makes the status bar fully transparent. The top padding then
        // keeps the content below it.
        SystemBarHelper.immersiveStatusBar(requireActivity(), 0.0f)
        SystemBarHelper.setStatusBarDarkMode(requireActivity())
        binding.containerContent.setPadding(
            0,
            SystemBarHelper.getStatusBarHeight(requireActivity()), 0, 0
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this guard, a fragment started with a bad argument would throw when any row
        // reads vDevice.
        if (!::vDevice.isInitialized) return

        binding.tvName.setRightString(vDevice.alias)
        binding.tvName.setOnClickListener { showDeviceNameDialog() }
        binding.tvMac.viewDelegate.setRightString(vDevice.mac)
        // Devices without room control mode support get no click handler and no right icon, so the
        // row is display only.
        if (!HeatPumpSupportProtocol(vDevice).supportControlModeRoom()) {
            binding.tvControlMode.viewDelegate.setRightIcon(null)
        } else {
            binding.tvControlMode.setOnClickListener { showControlModeDialog() }
        }
        val netDevice = vDevice.netDevice
        // The manual row is made clickable and its right text and hint are cleared only when the
        // network device has a non-empty sn.
        if (netDevice != null && !TextUtils.isEmpty(netDevice.sn)) {
            binding.tvMenu.viewDelegate?.rightTV?.apply {
                text = ""
                hint = ""
            }
            binding.tvMenu.isClickable = true
        }
        // In virtual mode every tap on the manual row shows a toast instead of opening the
        // instruction book.
        if (Constant.isVirtual) {
            binding.tvMenu.setOnClickListener {
                MyToast.show(R.string.common_device_control_virtual_alert_message)
            }
        } else {
            binding.tvMenu.setOnClickListener { goInstructionBook() }
        }
        binding.tvFault.setOnClickListener {
            AuxRouter.toAuxFineActivity(
                FaultFragment::class.java,
                vDevice.mac
            )
        }
        // Sharing is shown only to the owner. Transfer additionally requires a non-virtual device.
        binding.tvShare.isVisible = vDevice.isOwner
        binding.tvShare.setOnClickListener { toShareDevicePage() }
        binding.tvDeviceTransfer.isVisible = !vDevice.isVirtual && vDevice.isOwner
        binding.tvDeviceTransfer.setOnClickListener { toTransferDevicePage() }
        binding.tvDelete.setOnClickListener { showDeleteDeviceDialog() }
        binding.tvBindDealer.setOnClickListener {
            val args = Bundle()
            args.putString("data", vDevice.deviceId)
            // dealerPhone is whatever the view model holds at the moment of the tap, so it may be
            // empty before the dealer info has loaded.
            args.putString("phone", viewModel.dealerPhone)
            AuxRouter.toAuxActivityForResult(
                DealerBindFragment::class.java,
                args,
                activityResultLauncher
            )
        }
    }

    override fun onResume() {
        super.onResume()
        if (!::vDevice.isInitialized) return
        // The fetch is repeated on every resume, so returning from rename, share or dealer screens
        // refreshes the rows through uiInfo.
        viewModel.fetchNetData()
        // Registered on every resume with the view lifecycle as owner; the earlier registration is
        // removed first, so one observer stays for the event stream and it goes with the view.
        devicesViewModel.didQueryDeviceLiveData.removeObservers(viewLifecycleOwner)
        devicesViewModel.didQueryDeviceLiveData.observe(viewLifecycleOwner) { event ->
            if (event.mac.equals(vDevice.mac, ignoreCase = true) && event.address == vDevice.address) {
                // query types that report the control mode
                if (event.queryType == 12 || event.queryType == 14) {
                    // The event must match both the mac, ignoring case, and the address. Queries
                    // for other devices or other addresses leave the label unchanged.
                    updateControlModeView()
                }
            }
        }
    }

    fun initObserver() {
        // repeatOnLifecycle stops both collectors when the fragment drops below STARTED and
        // restarts them when it returns.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each collect suspends indefinitely, so the two flows need separate child
                // coroutines to be collected at the same time.
                launch {
                    viewModel.uiInfo.collect { state ->
                        if (state is HeatPumpSettingViewModel.UIState.Error) {
                            showError(state.message)
                        } else if (state is HeatPumpSettingViewModel.UIState.Loading) {
                            showLoading()
                        } else if (state is HeatPumpSettingViewModel.UIState.Success) {
                            showSuccess(state.message)
                            // Success is also the signal after a rename, so render re-reads the
                            // alias to show the new name.
                            render()
                        } else if (state is HeatPumpSettingViewModel.UIState.DeviceInfo) {
                            updateDeviceInfoView(state.deviceOtherInfo)
                        } else if (state is HeatPumpSettingViewModel.UIState.SharingInfo) {
                            binding.tvShare.viewDelegate.setRightString(state.info)
                        } else if (state is HeatPumpSettingViewModel.UIState.DealerInfo) {
                            binding.tvBindDealer.viewDelegate
                                .setRightString(
                                    PhoneUtil.getInsensitivePhone(
                                        state.dealerPhone
                                    )
                                )
                        } else if (state is HeatPumpSettingViewModel.UIState.UnbindDeviceSuccess) {
                            // This state follows the deleteDevice call made from the delete
                            // confirmation dialog.
                            onUnbindDeviceSuccess()
                        }
                    }
                }
                launch {
                    executeViewModel.state.collect { state ->
                        if (state is HeatPumpExecuteViewModel.UIState.Loading) {
                            showLoading()
                        } else if (state is HeatPumpExecuteViewModel.UIState.Success) {
                            // The empty message passes no text, since a control mode change has no
                            // message of its own.
                            showSuccess("")
                        }
                    }
                }
            }
        }
    }

    /**
     * 刷新界面
     */
    fun render() {
        binding.tvName.setRightString(vDevice.alias)
    }

    /**
     * 更新设备信息
     */
    fun updateDeviceInfoView(deviceOtherInfo: DeviceOtherInfo) {
        // deviceInfo can be null, in which case the firmware row shows an empty string. A null
        // brand or ssid sets the text to null.
        val deviceInfo = deviceOtherInfo.deviceInfo

        // 固件版本
        binding.tvFirewareVersion.setRightString(deviceInfo?.wifiSoftVersion ?: "")

        // 官方品牌
        binding.tvSecondBrand.viewDelegate.rightTV.text = deviceOtherInfo.deviceModelExtra?.advertise

        // 网络名称
        binding.tvSsid.viewDelegate.rightTV.text = deviceOtherInfo.ssid
    }

    /**
     * 控制模式
     */
    fun updateControlModeView() {
        val controlMode = vDevice.getHeatPumpControlMode()
        Finelog.d("controlMode: ${controlMode}")
        // Only the value TEMP_MODE_ROOM (1) shows the room label. Mode 0 and any unexpected value
        // show the water outlet label.
        if (controlMode == TEMP_MODE_ROOM) {
            binding.tvControlMode.setRightString("室内温度")
        } else {
            binding.tvControlMode.setRightString("出水温度")
        }
    }

    private fun showControlModeDialog() {
        // The mode change is a device command, so an offline device gets a toast and no picker.
        if (!vDevice.isOnLine) {
            MyToast.show(R.string.common_device_offline)
            return
        }
        val mode = vDevice.heatPumpControlMode
        // The current mode is used directly as the selected index. For example, mode 1 pre-selects
        // the second row. The clicked index is passed on as the mode code, which holds because the
        // codes list is [0, 1] in the same order.
        LabelSelectFragment.newInstance()
            .setNames(listOf("出水温度", "室内温度"))
            .setCodes(listOf(TEMP_MODE_WATER, TEMP_MODE_ROOM))
            .setSelectedIndex(mode)
            .setOnItemClickListener { index -> showControlModeConfirmDialog(index) }
            .show(childFragmentManager, "LabelSelectFragment")
    }

    private fun showControlModeConfirmDialog(code: Int) {
        // The room mode text has one extra point that water mode lacks. Both texts warn that timer
        // and peak/valley settings must be redone.
        val content = if (code == TEMP_MODE_ROOM) {
            "1、适用于线控器安装在室内的情况，将开启目标室温功能，通过设定室温自动联动水温\n" +
                    "2、如设置了定时或峰谷电，切换后设置温度无效，需重新设置\n" +
                    "3、切换温度类型需要3～5秒才能生效，是否设置？"
        } else {
            "1、如设置了定时或峰谷电，切换后设置温度无效，需重新设置\n" +
                    "2、切换温度类型需要3～5秒才能生效，是否设置？"
        }
        CancelConfirmDialog(requireContext())
            .setContent(content)
            .setConfirm("确定") { executeViewModel.changeControlMode(code) }
            .setCancel("取消") {}
            .show()
    }

    /**
     * 修改设备名称
     */
    private fun showDeviceNameDialog() {
        // The input is capped at 20 characters, checked when confirm is pressed. It is pre-filled
        // with the currently displayed name, trimmed.
        RenameBottomDialog(requireContext()).setTitle("设备名称")
            .setHint("请输入设备名称")
            .setInputLengthLimit(20)
            .validateLengthOnClickConfirm(true)
            .setText(binding.tvName.viewDelegate.rightTV.text.toString().trim())
            .setConfirm(getString(R.string.complete)) { s ->
                val device = VDeviceManager.findByName(s)
                // A name held by another device is rejected. Re-confirming this device's own name
                // passes, for example an unchanged name still reaches changeDeviceName.
                if (device != null && device.mac != vDevice.mac) {
                    MyToast.show(R.string.common_device_name_already_exists)
                    return@setConfirm
                }
                viewModel.changeDeviceName(s)
            }
            .setCancel(getString(R.string.cancel), null)
            .show()
    }

    //查看说明书
    private fun goInstructionBook() {
        val deviceOtherInfo = viewModel.deviceOtherInfo
        val instructionUrl = deviceOtherInfo?.deviceModelExtra?.instruction
        // deviceOtherInfo is null until the network fetch has delivered it, so an early tap ends
        // here with the no-manual toast.
        if (TextUtils.isEmpty(instructionUrl)) {
            MyToast.show(R.string.common_device_no_bookinfo)
            return
        }
        AuxRouter.toAuxFineActivity(
            PDFShowPage::class.java,
            instructionUrl
        )
    }

    //跳转到分享页面
    private fun toShareDevicePage() {
        // When fastClick() returns false the navigation is skipped, so rapid taps do not open
        // duplicate pages.
        if (!FastClickUtil.fastClick()) return
        val args = Bundle()
        args.putString("deviceName", vDevice.alias)
        args.putString("deviceId", vDevice.deviceId)
        AuxRouter.toAuxFineActivity(ShareDevicePage::class.java, args)
    }

    //跳转到设备转移页面
    private fun toTransferDevicePage() {
        if (!FastClickUtil.fastClick()) return
        val args = Bundle()
        args.putString("deviceId", vDevice.deviceId)
        // Unlike sharing, transfer passes only the device id, not the alias.
        AuxRouter.toAuxActivity(DeviceTransferFragment::class.java, args)
    }

    //点击删除设备按钮,弹出对话框重新确认一下
    private fun showDeleteDeviceDialog() {
        // Deletion runs only after confirmation. Its result comes back as
        // UIState.UnbindDeviceSuccess.
        CancelConfirmDialog(requireContext()).setContent(getString(R.string.common_device_delete_ask))
            .setConfirm("确定") { viewModel.deleteDevice() }
            .setCancel("取消") {}.show()
    }

    //取消绑定 单个设备成功回调 提示删除成功
    internal fun onUnbindDeviceSuccess() {
        val successDeleteMsg = getString(R.string.common_delete_success)
        showSuccess(successDeleteMsg)
        // The device is unsubscribed from AUXACDeviceManager before leaving, then the main device
        // list is opened through the routed MainPageService.
        AUXACDeviceManager.getInstance().unsubscribeDevice(vDevice.getAuxACDevice())
        ARouter.getInstance().navigation(MainPageService::class.java).goMainDeviceList(activity)
    }
}
