/*
 * Shows the signed-in user's devices in a RecyclerView laid out as a list or a two-column grid,
 * and sends taps to the matching control screen. Device lists arrive as UI states from the
 * activity-scoped DeviceViewModel, and onGetDeviceList turns them into SingleBean or
 * MultiDeviceHolder rows. Query updates from DevicesViewModel and scan results from
 * ScanNearByDeviceViewModel only refresh rows that already exist. Bus events drive edit mode:
 * EditModeChangeEvent toggles selection and drag reordering, and ActionEvent deletes, shares or
 * pins the selected rows. The layout style is stored in SpHelper, and onResume rebuilds the
 * recycler view whenever the stored style differs from the one in use.
 */
package com.elrorel.smarthome.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dormelor.device.MyToast
import com.dormelor.event.FineEventBus
import com.dormelor.finefragment.MyIntent
import com.dormelor.utils.SpHelper
import com.elrorel.app.MyUser
import com.elrorel.device.VDevice
import com.elrorel.device.VDeviceManager
import com.elrorel.dialog.BubbleDialog
import com.elrorel.dialog.CancelConfirmDialog
import com.elrorel.event.ActionEvent
import com.elrorel.event.EditModeChangeEvent
import com.elrorel.event.SelectDeviceEvent
import com.elrorel.privacy.PrivacyPresenter
import com.elrorel.route.AuxRouter
import com.elrorel.service.LoginService
import com.elrorel.smarthome.activity.configdevice.v2.HomeConfigStartActivity
import com.elrorel.smarthome.activity.configdevice.v2.scan.ScanNearByDeviceViewModel
import com.elrorel.smarthome.activity.control.SubDeviceControlActivity
import com.elrorel.smarthome.activity.control.heatpump.index.HeatPumpControlFragment
import com.elrorel.smarthome.activity.main.ControlEventManger
import com.elrorel.smarthome.activity.main.MainActivity
import com.elrorel.smarthome.activity.main.devicelist.DeviceEventHandler
import com.elrorel.smarthome.activity.main.devicelist.ItemTouchHelperCallBack
import com.elrorel.smarthome.activity.main.devicelist.data.MultiDeviceHolder
import com.elrorel.smarthome.activity.main.devicelist.data.SingleBean
import com.elrorel.smarthome.activity.main.devicelist.event.ControlEnum
import com.elrorel.smarthome.activity.main.devicelist.event.ControlEvent
import com.elrorel.smarthome.activity.main.devicelist.event.GetDeviceListEvent
import com.elrorel.smarthome.activity.main.devicelist.fragment.gird.MultiDeviceGridAdapter
import com.elrorel.smarthome.activity.main.devicelist.fragment.gird.SingleGridAdapter
import com.elrorel.smarthome.activity.main.devicelist.fragment.list.MultiDeviceListAdapter
import com.elrorel.smarthome.activity.main.devicelist.fragment.list.MyLinearLayoutManager2
import com.elrorel.smarthome.activity.main.devicelist.fragment.list.SingleListAdapter
import com.elrorel.smarthome.app.MyApplication
import com.elrorel.smarthome.app.viewmodel.DevicesViewModel
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork
import com.elrorel.smarthome.databinding.FragmentDeviceListBinding
import com.elrorel.smarthome.ui.control.ControlFragmentV2
import com.elrorel.smarthome.utils.UniMPHelper
import com.elrorel.utils.FastClickUtil
import com.elrorel.utils.PhoneUtil
import com.elrorel.widget.NoAnimationItemAnimator
import com.elrorel.widget.RecycleViewItemDecoration
import com.elrorel.widget.banner.itemdecoration.MarginDecoration
import com.elrorel.widget.supert.UiUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import quick.adapter.recyclerm.RecyclerMAdapter
import zz.base.lib.log.Finelog

class DeviceListFragment : BaseKtFragment() {
    override val printTag = "DeviceListFragment"

    private var _binding: FragmentDeviceListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; code that can run after the view is gone
     * uses _binding with safe calls instead.
     */
    private val binding get() = _binding!!

    //多个适配器
    private var singleListAdapter: SingleListAdapter? = null
    private var multiDeviceListAdapter: MultiDeviceListAdapter? = null
    private var singleGridAdapter: SingleGridAdapter? = null
    private var multiDeviceGridAdapter: MultiDeviceGridAdapter? = null
    /**
     * Outer adapter that holds the rows and delegates them to the two registered sub adapters. A
     * new one is built on each initRecyclerView call, and its list is what selection, sorting,
     * scan marking and the edit actions read.
     */
    private var recyclerViewAdapter: RecyclerMAdapter<DeviceEventHandler>? = null

    //标记提示框
    private var editModeGuideFlag = false
    /**
     * True while edit mode is on; it blocks full refreshes from query updates and makes subscribe
     * ignore control events.
     */
    private var editDeviceMode = false
    /**
     * A new helper is created each time edit mode turns on, and it is detached by attaching it to
     * null when edit mode turns off.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Activity-scoped, so these view models and their state are shared with the host activity and
     * outlive this fragment's view.
     */
    private val viewModel by activityViewModels<DeviceViewModel>()
    private val devicesViewModel by activityViewModels<DevicesViewModel>()
    private val scanDeviceViewModel by activityViewModels<ScanNearByDeviceViewModel>()
    /**
     * Lazy because requireActivity needs an attached fragment; it is first built when a control
     * event has to be forwarded.
     */
    private val controlEventManger: ControlEventManger by lazy {
        ControlEventManger(requireActivity())
    }
    /**
     * Records which layout initRecyclerView last built, "list" or "grid", so onResume can detect a
     * changed preference.
     */
    private var style = "list"//默认列表形式

    /**
     * Observers registered here use the fragment lifecycle rather than the view lifecycle, so each
     * fragment instance sets them up once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportEventBus(true)
        initObserver()
        initM2M()
        // onDeviceScanned acts only on state 4 and returns for every other value.
        scanDeviceViewModel.stateLiveData.observe(this) { onDeviceScanned(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDeviceListBinding.inflate(inflater, container, false)
        val view = binding.root
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.clickableAddDevice.setOnClickListener { onClickAddDevice() }
        // Opens ControlFragmentV2 with fixed address and type arguments and no device mac.
        binding.clickableVirtual.setOnClickListener {
            val args = Bundle()
            args.putInt("address", 1)
            args.putInt("type", 2)
            AuxRouter.toAuxActivity(ControlFragmentV2::class.java, args)
        }
        //部分手机不具备红外发射能力
        val irEnable = PhoneUtil.isIREnable(requireContext())
        // Hides the infrared entry on phones that PhoneUtil reports as unable to emit IR.
        binding.clickableInfrared.visibility = if (irEnable) View.VISIBLE else View.GONE
        binding.clickableInfrared.setOnClickListener {
            ARouter.getInstance().build("/my_profile/ir_control").navigation()
        }
        // Needs binding, so it must run after inflation and not in onCreate.
        initRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Read again on each resume because onGetDeviceList writes this flag after it first shows
        // the guide.
        editModeGuideFlag = SpHelper.getInstance().getBooleanValue("edit_device_guide_flag", false)
        //判断登陆状态
        if (!MyUser.isLogin()) {//未登陆,显示提示
            // A logged-out user sees the empty container; getDeviceList below then posts a zero
            // count instead of fetching.
            binding.containerNoDevice.visibility = View.VISIBLE
            binding.recyclerviewDevice.visibility = View.GONE
        }

        // Both this read and the one in initRecyclerView send any value other than "grid" to the
        // list layout. For example, if the stored style became "grid" while the page was hidden,
        // "list" != "grid" and the view is rebuilt.
        if (style != SpHelper.getInstance().getStringValue("device_page_style", "list")) {
            initRecyclerView()
        }

        //监听设备变化
        devicesViewModel.didQueryDeviceLiveData.observe(this) { vDevice ->
            Finelog.i("通知UI更新 type: " + vDevice.queryType + ", mac: " + vDevice.mac + ", dst: " + vDevice.address)
            // A full rebind is skipped while editing, so rows being selected or dragged are not
            // redrawn under the user. The observer is added here and removed in onPause, so at
            // most one is active.
            if (!editDeviceMode) {
                recyclerViewAdapter!!.notifyDataSetChanged()
            }
        }

        // Fetches the list on every resume, which also fills a recycler view that was just
        // rebuilt.
        getDeviceList()
    }

    override fun onPause() {
        super.onPause()
        devicesViewModel.didQueryDeviceLiveData.removeObservers(this)
        // Posts a type 0 mode event with false when the page is left, for any subscriber that
        // tracks edit mode.
        FineEventBus.post(EditModeChangeEvent(0, false))
    }

    private fun initObserver() {
        // repeatOnLifecycle collects only while the fragment is at least STARTED and restarts
        // collection on each start. Because it is launched from onCreate, there is one collector
        // per fragment instance.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiInfo.collect { uiState ->
                    when (uiState) {
                        is DeviceViewModel.UIState.Empty -> {

                        }
                        is DeviceViewModel.UIState.Loading -> {//请求中
                            showLoading()
                        }
                        is DeviceViewModel.UIState.Error -> {//请求失败
                            showError(uiState.message)
                        }
                        is DeviceViewModel.UIState.SuccessWithMsg -> {
                            showSuccess(uiState.message)
                        }
                        is DeviceViewModel.UIState.Success -> {//请求成功
                            showSuccess {
                                // Rows are rebuilt inside showSuccess's block, after the loading
                                // state is cleared.
                                onGetDeviceList(uiState.data)
                            }
                        }
                        is DeviceViewModel.UIState.ToControlPage -> {
                            // Navigation triggered by the view model always passes recentScanned
                            // as false.
                            toControlPage(uiState.vDevice, false)
                        }
                        is DeviceViewModel.UIState.PeriodInfo -> {
                            // Arrives after toControlPage asked the view model to try the period
                            // mini-program.
                            onGetPeriodInfo(uiState.mode, uiState.vDevice)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a new outer adapter with one single-device and one multi-device sub adapter for the
     * stored style. Select callbacks go to updateSelectedNum; clicks go to toControlPage for
     * single devices and toSubDeviceListPage for multi devices. An empty or unknown stored style
     * takes the list branch.
     */
    private fun initRecyclerView() {
        val pageStyle = SpHelper.getInstance().getStringValue("device_page_style", "")
        recyclerViewAdapter = RecyclerMAdapter()
        if ("grid" == pageStyle) {//网格形式
            singleGridAdapter = SingleGridAdapter()//单设备适配器
            multiDeviceGridAdapter = MultiDeviceGridAdapter()//多设备适配器
            singleGridAdapter!!.setActionSelect { this.updateSelectedNum() }
            singleGridAdapter!!.setActionClick { vDevice: VDevice?, b: Boolean? ->
                toControlPage(
                    vDevice!!,
                    b!!
                )
            }
            multiDeviceGridAdapter!!.setActionSelect { this.updateSelectedNum() }
            multiDeviceGridAdapter!!.setActionClick { vDevice: VDevice?, b: Boolean? ->
                toSubDeviceListPage(
                    vDevice!!,
                    b!!
                )
            }
            recyclerViewAdapter!!.register(singleGridAdapter)
            recyclerViewAdapter!!.register(multiDeviceGridAdapter)
            // Only the decoration at index 0 is removed before a new one is added, so repeated
            // rebuilds keep one spacing decoration as long as nothing else adds decorations.
            if (binding.recyclerviewDevice.itemDecorationCount > 0) {
                binding.recyclerviewDevice.removeItemDecorationAt(0)
            }
            binding.recyclerviewDevice.addItemDecoration(
                RecycleViewItemDecoration(
                    UiUtil.dip2px(
                        context, 14f
                    ), com.elrorel.widget.R.color.trans
                )
            )
            binding.recyclerviewDevice.layoutManager =
                GridLayoutManager(context, 2)
            style = "grid"
        } else {//列表形式
            singleListAdapter = SingleListAdapter(false)
            multiDeviceListAdapter = MultiDeviceListAdapter(false)
            singleListAdapter!!.setActionSelect { this.updateSelectedNum() }
            singleListAdapter!!.setActionClick { vDevice: VDevice?, b: Boolean? ->
                toControlPage(
                    vDevice!!,
                    b!!
                )
            }
            multiDeviceListAdapter!!.setActionSelect { this.updateSelectedNum() }
            multiDeviceListAdapter!!.setActionClick { vDevice: VDevice?, b: Boolean? ->
                toSubDeviceListPage(
                    vDevice!!,
                    b!!
                )
            }
            // Only the pair matching the current style is rebuilt here; the other pair keeps its
            // earlier value or stays null, which is why onSortDeviceModeChanged calls all four
            // through safe calls.
            recyclerViewAdapter!!.register(singleListAdapter)
            recyclerViewAdapter!!.register(multiDeviceListAdapter)
            if (binding.recyclerviewDevice.itemDecorationCount > 0) {
                binding.recyclerviewDevice.removeItemDecorationAt(0)
            }
            binding.recyclerviewDevice.addItemDecoration(MarginDecoration(requireContext(), 14))
            binding.recyclerviewDevice.layoutManager =
                MyLinearLayoutManager2(
                    context,
                    RecyclerView.VERTICAL,
                    false
                )
            style = "list"
        }

        binding.recyclerviewDevice.adapter = recyclerViewAdapter
        binding.recyclerviewDevice.itemAnimator = NoAnimationItemAnimator()
    }

    /**
     * Switches between the empty container and the list, posts the device count, shows the
     * edit-mode guide once, then converts each device into a row. For example, a single device A
     * and a multi device B whose id is in newDeviceTags become [SingleBean(A),
     * MultiDeviceHolder(B, recentAdded=true)], in the same order as the input.
     */
    private fun onGetDeviceList(vDevices: List<VDevice>) {
        val bool = vDevices.isEmpty()
        if (!bool) {
            binding.containerNoDevice.visibility = View.GONE
            binding.recyclerviewDevice.visibility = View.VISIBLE
        } else {
            binding.containerNoDevice.visibility = View.VISIBLE
            binding.recyclerviewDevice.visibility = View.GONE
        }
        //通知更新数量
        FineEventBus.post(GetDeviceListEvent(vDevices.size))
        //提示编辑模式
        if (vDevices.isNotEmpty()) {
            if (!editModeGuideFlag) {
                // The flag is saved before the 3 s delay, so the guide shows only once even if the
                // page is left early. The coroutine uses the fragment scope and can outlive the
                // view, so the hide step goes through _binding.
                lifecycleScope.launch {
                    binding.imvEditModeGuide.visibility = View.VISIBLE
                    SpHelper.getInstance().putBooleanValue("edit_device_guide_flag", true)
                    delay(3000)
                    _binding?.imvEditModeGuide?.visibility = View.GONE
                }
            } else {
                binding.imvEditModeGuide.visibility = View.GONE
            }
        }

        //转化为设备视图展示
        val deviceList = ArrayList<DeviceEventHandler>()
        // Ids of recently added devices; matching rows get recentAdded so the adapters can tag
        // them.
        val newDeviceSet = MyApplication.getInstance().newDeviceTags
        for (vDevice in vDevices) {
            if (vDevice.isSingle) {//单设备
                val bean = SingleBean()
                bean.vDevice = vDevice
                //设备标签
                if (newDeviceSet.contains(vDevice.deviceId)) {
                    bean.recentAdded = true
                }
                deviceList.add(bean)
                //处理启动设备跳转
                if (vDevice.deviceId == MyApplication.getInstance().launchDeviceTag) {
                    // launchDeviceTag holds one device id to open on start. It is cleared before
                    // the delayed navigation so a later list delivery does not open the device
                    // again; the 1000 ms delay runs before the control page opens.
                    MyApplication.getInstance().launchDeviceTag = ""
                    lifecycleScope.launch {
                        delay(1000)
                        toControlPage(vDevice, false)
                    }
                }
            } else {//多设备
                val bean = MultiDeviceHolder()
                bean.vDevice = vDevice
                //设备标签
                if (newDeviceSet.contains(vDevice.deviceId)) {
                    bean.recentAdded = true
                }
                deviceList.add(bean)
                //处理启动设备跳转
                if (vDevice.deviceId == MyApplication.getInstance().launchDeviceTag) {
                    MyApplication.getInstance().launchDeviceTag = ""
                    lifecycleScope.launch {
                        delay(1000)
                        toSubDeviceListPage(vDevice, false)
                    }
                }
            }
        }
        // Replaces the adapter's rows with the newly built list in the order the view model
        // delivered.
        recyclerViewAdapter!!.setData(deviceList)
    }

    /**
     * Does nothing when logged out. Otherwise it initialises the application's client and logs in
     * to the network server with the user's uid and open API token, unless
     * MyApplication.isLoginM2M is already set.
     */
    private fun initM2M() {
        if (MyUser.isLogin()) {
            MyApplication.getInstance().initGizwit()
            if (!MyApplication.isLoginM2M) {//登陆M2M
                AUXACNetwork.getInstance().loginServer(MyUser.getUid(), MyUser.getOpenApiToken())
            }
        }
    }

    //获取设备列表
    private fun getDeviceList() {
        if (MyUser.isLogin()) {
            // The false argument is passed through to the view model unchanged.
            viewModel.fetchDeviceList(false)
        } else {
            // Logged out: listeners are told there are zero devices instead of a fetch being made.
            FineEventBus.post(GetDeviceListEvent(0))
        }
    }

    //刷新
    fun onRefresh() {
        // Refetches the list, retries the server login, then for every multi device flagged
        // isNewDevice asks the network layer to query it with the fixed arguments 0 and 9.
        getDeviceList()
        initM2M()
        val vDevices = VDeviceManager.getAllVDevice()
        for (vDevice in vDevices) {
            if (!vDevice.isSingle && vDevice.isNewDevice) {//刷新多合一组网
                AUXACNetwork.getInstance().queryDevice(
                    vDevice.auxacDevice,
                    0,
                    9
                )
            }
        }
    }

    private fun onClickAddDevice() {
        // Order matters: privacy consent is checked first, then login, and only then does the
        // configuration flow start.
        if (!PrivacyPresenter(this).checkPrivacyConfirm()) {
            return
        }
        //未登陆先去登陆
        if (!MyUser.isLogin()) {
            ARouter.getInstance().navigation(LoginService::class.java).toLoginPage(requireActivity())
            return
        }
        startActivity(Intent(requireActivity(), HomeConfigStartActivity::class.java))
    }

    /**
     * Sets recentScanned on each row whose device mac is a key of bleBindDeviceMap and clears it
     * on all others, then refreshes once if anything changed. For example, with rows X and Y and a
     * map holding only X, X becomes true and Y false; if both already matched, no refresh happens.
     */
    private fun onDeviceScanned(state: Int) {
        if (state != 4) return
        // The observer is tied to the fragment lifecycle, so a scan result can still arrive when
        // the fragment is not added.
        if (!isAdded) return
        val bindDeviceMap = scanDeviceViewModel.bleBindDeviceMap
        if (bindDeviceMap.isNullOrEmpty()) return
        val adapter = recyclerViewAdapter ?: return
        val list = adapter.list ?: return
        var noticeChanged = false
        for (eventHandler in list) {
            val mac = eventHandler.vDevice?.mac
            val recentScanned = mac != null && bindDeviceMap.containsKey(mac)
            if (eventHandler.recentScanned != recentScanned) {
                eventHandler.recentScanned = recentScanned
                noticeChanged = true
            }
        }
        if (noticeChanged) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Counts selected SingleBean and MultiDeviceHolder rows; other row types never count.
     * hasService becomes true if any selected device has a non-zero userTag. For example, three
     * selected rows, one with userTag 5, post SelectDeviceEvent(3, true); a null list posts (0,
     * false).
     */
    private fun updateSelectedNum() {
        val list = recyclerViewAdapter?.list?.filter {
            when (it) {
                is SingleBean -> {
                    it.selected
                }
                is MultiDeviceHolder -> {
                    it.selected
                }
                else -> {
                    false
                }
            }
        }
        //重新计算选中的设备数量
        var hasService = false
        var selNum = list?.size ?: 0
        list?.forEach {
            if ((it is SingleBean && it.vDevice.netDevice.userTag != 0) ||
                (it is MultiDeviceHolder && it.vDevice.netDevice.userTag != 0)
            ) {
                hasService = true
            }
        }
        //通知view 更新
        FineEventBus.post(SelectDeviceEvent(selNum, hasService))
    }

    //控制事件处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(simpleEvent: ControlEvent?) {
        // Control events are ignored entirely in edit mode and in elder assist mode.
        if (editDeviceMode || SpHelper.getInstance()
                .getBooleanValue("elder_assist_mode", false)
        ) {
            return
        }
        // Only showBleControlInfo shows the bubble at the event's x and y position. Every other
        // event, including a null one, is forwarded to ControlEventManger.
        if (simpleEvent != null && simpleEvent.action == ControlEnum.showBleControlInfo) {
            var info: SpannableString
            if (simpleEvent.vDevice.isBleNoFarConnect) {
                info =
                    SpannableString("当前您只能通过蓝牙在空调附近进行控制，建议使用\"远程连接\"功能，将空调连接到您的家庭WiFi，可轻松远程操控。")
                // Colours characters 24 to 27 of the message in primary blue; the end index 28 is
                // exclusive.
                info.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            requireActivity(),
                            com.elrorel.widget.R.color.color_primary_blue
                        )
                    ),
                    24, 28, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            } else {
                info =
                    SpannableString("当前您只能通过蓝牙在空调附近进行控制。建议检查家庭网络或重新配网，使空调重新连接到您的家庭WiFi。")
            }
            BubbleDialog(
                requireContext(),
                simpleEvent.x,
                simpleEvent.y,
                simpleEvent.isRightSide,
                info
            ).show()
            return
        }
        //控制
        controlEventManger.onReceiveControlEvent(simpleEvent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSortDeviceModeChanged(modeChangeEvent: EditModeChangeEvent) {
        // Only type 0 mode events are handled here.
        if (modeChangeEvent.type != 0) {
            return
        }
        editDeviceMode = modeChangeEvent.isModeOn
        //恢复持有标志
        recyclerViewAdapter?.list?.forEach {
            when (it) {
                is MultiDeviceHolder -> {
                    it.selected = false
                }
                is SingleBean -> {
                    it.selected = false
                }
            }
        }
        singleListAdapter?.updateEditMode(editDeviceMode)
        multiDeviceListAdapter?.updateEditMode(editDeviceMode)
        singleGridAdapter?.updateEditMode(editDeviceMode)
        multiDeviceGridAdapter?.updateEditMode(editDeviceMode)

        if (editDeviceMode) {//编辑模式
            // The callback receives the adapter's own list, which is the same list later sent to
            // requestSortDevice.
            val callback: ItemTouchHelper.Callback =
                ItemTouchHelperCallBack(recyclerViewAdapter!!, recyclerViewAdapter!!.list)
            itemTouchHelper = ItemTouchHelper(callback)
            // The event can arrive after the view is destroyed, so attaching is skipped when there
            // is no binding.
            _binding?.let { itemTouchHelper!!.attachToRecyclerView(it.recyclerviewDevice) }
        } else {//非编辑模式
            itemTouchHelper?.attachToRecyclerView(null)
        }
        // The order is saved only when edit mode ends through the complete button; leaving in any
        // other way keeps the server order.
        if (!modeChangeEvent.isModeOn && modeChangeEvent.isPressComplete) {//保存
            viewModel.requestSortDevice(recyclerViewAdapter!!.list)
        }
    }

    //处理编辑模式的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditModeEvent(actionEvent: ActionEvent) {
        // actionType 0 is ignored; 1 deletes, 2 shares and 3 pins a shortcut for the selected
        // rows.
        if (actionEvent.actionType == 0) {
            return
        }
        val allList = recyclerViewAdapter?.list
        if (allList.isNullOrEmpty()) {
            return
        }
        //选择了的设备
        val selectedList = allList
            .filter {
                when (it) {
                    is SingleBean -> {
                        it.selected
                    }
                    is MultiDeviceHolder -> {
                        it.selected
                    }
                    else -> {
                        false
                    }
                }
            }
        // Every action needs at least one selected device; otherwise a toast is shown and nothing
        // happens.
        if (selectedList.isEmpty()) {
            MyToast.show("请至少选择一个设备")
            return
        }
        // Device ids are collected in row order and reused by the delete and share branches.
        val devices = selectedList.map {
            when (it) {
                is SingleBean -> {
                    it.vDevice.deviceId
                }
                is MultiDeviceHolder -> {
                    it.vDevice.deviceId
                }
                else -> {
                    ""
                }
            }
        }
        //删除选中的设备
        if (actionEvent.actionType == 1) {
            val confirmDialog = CancelConfirmDialog(requireContext())
            // One selected device gets the short question; three, for example, get the count form
            // with 3.
            confirmDialog.setContent(if (devices.size == 1) "确认删除设备？" else "删除所选的" + devices.size + "个设备吗？")
            confirmDialog.setConfirm("确定") {
                viewModel.unbindDevices(devices.toTypedArray())
            }.setCancel("取消") {}.show()
        } else if (actionEvent.actionType == 3) {//添加快捷方式
            if (selectedList.size == 1) {
                // Pinned shortcuts need API 26; on older systems this branch does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createShortCut(selectedList[0].vDevice)
                }
            } else {
                MyToast.show("仅支持单设备添加快捷方式")
            }
        } else if (actionEvent.actionType == 2) {//分享设备
            var hasService = false
            selectedList.forEach {
                // Uses the same non-zero userTag rule as updateSelectedNum; if any selected device
                // matches, nothing is shared.
                if ((it is SingleBean && it.vDevice.netDevice.userTag != 0) ||
                    (it is MultiDeviceHolder && it.vDevice.netDevice.userTag != 0)
                ) {
                    hasService = true
                }
            }
            if (hasService) {
                MyToast.show("存在不可分享设备，请重选")
                return
            }
            // The ids are joined with commas, for example "a,b", and shared in a single request.
            devices.joinToString(",").let { deviceIds ->
                viewModel.shareDevices(deviceIds)
            }
        }
    }

    /**
     * Returns early when the launcher cannot pin shortcuts. The intent reopens MainActivity with
     * launch_mode "shortcut" and the deviceId. The device image is loaded on the IO dispatcher
     * because Glide's get() blocks. If loading fails, bitmap is null and no shortcut is requested;
     * the timestamp gives each request its own shortcut id.
     */
    private fun createShortCut(vDevice: VDevice) {
        val shortcutManager =
            requireActivity().getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager
        if (!shortcutManager.isRequestPinShortcutSupported) {
            return
        }
        val intent = Intent(requireActivity(), MainActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("launch_mode", "shortcut")
        intent.putExtra("deviceId", vDevice.deviceId)

        lifecycleScope.launch {
            val bitmap = try {
                withContext(Dispatchers.IO) {
                    Glide.with(requireActivity())
                        .asBitmap()
                        .load(vDevice.netDevice.deviceMainUri)
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            bitmap?.let { realBitmap ->
                val shortcut = ShortcutInfo.Builder(
                    requireActivity(),
                    "shortcut_id_" + System.currentTimeMillis()
                )
                    .setShortLabel(vDevice.alias)
                    .setLongLabel(vDevice.alias)
                    .setIcon(
                        Icon.createWithBitmap(
                            realBitmap
                        )
                    )
                    .setIntent(intent)
                    .build()
                shortcutManager.requestPinShortcut(shortcut, null)
            }
        }
    }

    private fun onGetPeriodInfo(mode: String?, vDevice: VDevice) {
        // Resets the view model's UI state before navigating. Any mode other than "none",
        // including null, opens the period page.
        viewModel.resetUIState()
        if (mode != "none") {
            UniMPHelper.openWomenPeriodPage(requireActivity(), vDevice)
        } else {
            val args = Bundle()
            args.putString("mac", vDevice.mac)
            args.putInt("type", 1)
            AuxRouter.toAuxActivity(ControlFragmentV2::class.java, args)
        }
    }

    //"去控制页面"
    private fun toControlPage(vDevice: VDevice, recentScanned: Boolean) {
        //快速点击拦截
        if (!FastClickUtil.fastClick(1000)) {
            return
        }
        viewModel.resetUIState()
        // Heat pumps open their own control fragment and skip the current-device setup below.
        if (vDevice.isHumpDevice) {
            val args = Bundle()
            args.putString("mac", vDevice.mac)
            args.putInt("type", 1)
            AuxRouter.toAuxActivity(HeatPumpControlFragment::class.java, args)
            return
        }
        //设置当前空调
        MyApplication.getInstance().setCurrentControlAddress(1)
        MyApplication.getInstance().currDevice = vDevice.auxacDevice
        // Only online devices that support the period feature and that the user owns go through
        // the view model, which later emits PeriodInfo. All other devices open ControlFragmentV2
        // directly.
        if (vDevice.appSupportBean.isSupportWomenPeriod && vDevice.isOwner && vDevice.isNetOnline) {
            viewModel.tryLaunchPeriodUniApp(vDevice)
        } else {
            val args = Bundle()
            args.putString("mac", vDevice.mac)
            args.putBoolean("recentScanned", recentScanned)
            args.putInt("type", 1)
            AuxRouter.toAuxActivity(ControlFragmentV2::class.java, args)
        }
    }

    //多合一设备已绑定的设备的列表页
    private fun toSubDeviceListPage(vDevice: VDevice, recentScanned: Boolean) {
        if (!FastClickUtil.fastClick(1000)) {
            return
        }
        viewModel.resetUIState()
        // Sets the application's current device before starting SubDeviceControlActivity, which
        // gets the mac and the recentScanned flag.
        MyApplication.getInstance().currDevice = vDevice.auxacDevice
        val intent = MyIntent.buildIntent(SubDeviceControlActivity::class.java).apply {
            val args = Bundle()
            args.putString("mac", vDevice.mac)
            args.putBoolean("recentScanned", recentScanned)
            put(args)
        }
        intent.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing _binding makes pending coroutines and events that use _binding skip their view
        // work.
        UniMPHelper.release()
        _binding = null
    }

    companion object {
        fun newInstance(): DeviceListFragment {
            return DeviceListFragment()
        }
    }
}
