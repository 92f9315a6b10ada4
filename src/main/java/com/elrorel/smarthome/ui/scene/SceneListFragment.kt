/*
 * Shows the user's manual and automatic scenes in two lists fed by the activity-scoped
 * SceneViewModel, and turns taps, toggles and event-bus messages into view-model calls. Four
 * view-model flows are collected only while the fragment is STARTED. A list fetched in onResume
 * returns through the sceneList collector into updateSceneListView, which fills both adapters and
 * rechecks location scenes. Edit mode and selection counts are shared with other screens through
 * FineEventBus (EditModeChangeEvent type 1, SelectSceneEvent), and deletion starts from an
 * ActionEvent. Enabled location scenes within their effective time get a circular geofence once
 * fine location permission is granted, with a prompt if it is missing.
 */
package com.elrorel.smarthome.ui.scene

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.dormelor.device.MyToast
import com.dormelor.dialog.MaterialDialog
import com.dormelor.event.FineEventBus
import com.dormelor.postcard.MainLooper
import com.dormelor.utils.SpHelper
import com.elrorel.dialog.CancelConfirmDialog
import com.elrorel.event.ActionEvent
import com.elrorel.event.EditModeChangeEvent
import com.elrorel.event.SelectSceneEvent
import com.elrorel.event.UpdateSceneEvent
import com.elrorel.location.MylocationHelp
import com.elrorel.pages.web.H5Config
import com.elrorel.permission.AuxPermissionManager
import com.elrorel.route.AuxRouter
import com.elrorel.rpc.GroupDeviceService
import com.elrorel.smarthome.adapter.SceneAutoAdapter
import com.elrorel.smarthome.adapter.SceneManualAdapter
import com.elrorel.smarthome.app.MyApplication
import com.elrorel.smarthome.bean.scene.SceneItem
import com.elrorel.smarthome.bean.scene.SceneItemV2
import com.elrorel.smarthome.databinding.FragmentSceneListBinding
import com.elrorel.smarthome.repository.ApiRepository
import com.elrorel.smarthome.ui.BaseKtFragment
import com.elrorel.smarthome.utils.geo_fence.GeoFenceKeepAliveService
import com.elrorel.smarthome.utils.geo_fence.GeoFenceManager
import com.elrorel.utils.DateUtil
import com.elrorel.widget.RecycleViewItemDecoration
import com.elrorel.widget.banner.itemdecoration.MarginDecoration
import com.elrorel.widget.supert.UiUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zz.base.lib.log.Finelog

class SceneListFragment : BaseKtFragment() {

    /**
     * Mirrors the "edit_scene_guide_flag" preference, where false means the edit-mode guide images
     * have not been shown yet; it is reloaded in onResume and set true the first time a guide
     * appears or a scene is tapped.
     */
    private var editModeGuideFlag: Boolean = false

    /**
     * Holds a value only between onCreateView and onDestroyView; binding throws outside that
     * window, so the delayed guide-hiding code reads _binding with safe calls instead.
     */
    private var _binding: FragmentSceneListBinding? = null
    private val binding get() = _binding!!

    override val printTag: String = "SceneListFragment"

    /**
     * Scoped to the host activity, so other fragments of the same activity share this scene state.
     */
    internal val viewModel: SceneViewModel by activityViewModels()

    private val auxPermissionManager by lazy {
        AuxPermissionManager(requireActivity())
    }

    /**
     * The second callback turns edit mode on, the third recounts selections across both adapters,
     * and the fourth runs the scene by id through the view model.
     */
    private val manualAdapter by lazy {
        SceneManualAdapter(
            ArrayList(),
            this::onManualSceneClick,
            { onOffEditMode(true) },
            { updateSelectedNum() },
            { item -> viewModel.executeManualScene(item.sceneId) }
        )
    }

    /**
     * Built like the manual adapter, but its last callback goes through autoSceneOnOff so location
     * scenes can check GPS and permission before being toggled.
     */
    internal val autoAdapter by lazy {
        SceneAutoAdapter(
            ArrayList(),
            this::onAutoSceneClick,
            { onOffEditMode(true) },
            { updateSelectedNum() },
            this::autoSceneOnOff
        )
    }

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * fragment reaches CREATED. On return from system settings, the stored
     * "denied_location_permission" mark is cleared only if fine location is now granted.
     */
    private val forwardToSettingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // 返回后的回调
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                SpHelper
                    .getInstance()
                    .putBooleanValue("denied_location_permission", false)
            }
        }

    companion object {
        fun newInstance(): SceneListFragment = SceneListFragment()
    }

    /**
     * Collectors are launched here instead of in onViewCreated, but they only run while STARTED,
     * which comes after onViewCreated and ends before onDestroyView, so binding is set whenever
     * they touch it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportEventBus(true)
        initObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSceneListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Manual scenes use a two-column grid with 14dp transparent spacing; change animations are
        // switched off because the lists are refreshed wholesale.
        binding.recyclerviewManual.let {
            it.layoutManager = GridLayoutManager(requireContext(), 2)
            it.addItemDecoration(
                RecycleViewItemDecoration(
                    UiUtil.dip2px(context, 14f),
                    com.elrorel.widget.R.color.trans
                )
            )
            it.itemAnimator = null
            it.adapter = manualAdapter
        }
        binding.recyclerviewAuto.let {
            it.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            it.addItemDecoration(MarginDecoration(requireContext(), 14))
            it.itemAnimator = null
            it.adapter = autoAdapter
        }
    }

    /**
     * The adapters are lazy fragment fields reused when the view is recreated, so they are
     * detached first so that neither holds on to the old RecyclerViews.
     */
    override fun onDestroyView() {
        binding.recyclerviewManual.adapter = null
        binding.recyclerviewAuto.adapter = null
        _binding = null
        super.onDestroyView()
    }

    /**
     * Runs on every start, before onResume requests a fresh list.
     */
    override fun onStart() {
        super.onStart()
        viewModel.clearState()
    }

    override fun onResume() {
        super.onResume()
        // The guide flag is re-read on every resume, then the list is fetched; the result arrives
        // through the sceneList collector, not as a return value.
        editModeGuideFlag = SpHelper.getInstance().getBooleanValue("edit_scene_guide_flag", false)
        viewModel.fetchOwnerSceneList()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen broadcasts edit mode off with type 1, which this fragment's own
        // subscriber and any other listener also receive.
        FineEventBus.post(EditModeChangeEvent(1,false))
    }

    /**
     * Each block restarts its collector whenever the fragment reaches STARTED and cancels it below
     * that state. The list flow shows nothing while loading, while the action, toggle and delete
     * flows show a loading indicator.
     */
    private fun initObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.sceneList.collect {
                    when (it) {
                        is ApiRepository.Response.Loading -> {
                        }

                        is ApiRepository.Response.Error -> {
                            showError(it.message)
                        }

                        is ApiRepository.Response.Success -> {
                            updateSceneListView(it)
                        }
                        else -> {}
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.actionInfo.collect {
                    when (it) {
                        is ApiRepository.Response.Loading -> {
                            showLoading()
                        }

                        is ApiRepository.Response.Error -> {
                            showError(it.message)
                        }

                        is ApiRepository.Response.Success -> {
                            // Only a String payload is shown as a success message; a payload of
                            // any other type shows none.
                            val data = it.data
                            if (data is String) {
                                showSuccess(data)
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.onOffInfo.collect {
                    when (it) {
                        is ApiRepository.Response.Loading -> {
                            showLoading()
                        }

                        is ApiRepository.Response.Error -> {
                            showError(it.message)
                        }

                        is ApiRepository.Response.Success -> {
                            // The whole auto list is redrawn because the toggled scene's state has
                            // changed.
                            showSuccess("")
                            autoAdapter.notifyDataSetChanged()
                        }
                        else -> {}
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.deleteInfo.collect {
                    when (it) {
                        is ApiRepository.Response.Loading -> {
                            showLoading()
                        }

                        is ApiRepository.Response.Error -> {
                            showError(it.message)
                        }

                        is ApiRepository.Response.Success -> {
                            val data = it.data
                            if (data is String) {
                                showSuccess(data)
                            }
                            // After a delete, edit mode is switched off everywhere and the list is
                            // fetched again, so removed scenes disappear through the sceneList
                            // collector.
                            FineEventBus.post(EditModeChangeEvent(1,false))
                            viewModel.fetchOwnerSceneList()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * If data is null or both lists are empty, the empty-state container is shown and the method
     * returns before the adapters are touched, so they keep their old items. For example, 2 manual
     * and 0 auto scenes show the list container with only the manual section.
     */
    internal fun updateSceneListView(
        response: ApiRepository.Response.Success<SceneViewModel.SceneData>
    ) {
        val data = response.data
        if (data != null && (data.manualScenes.isNotEmpty() || data.autoScenes.isNotEmpty())) {
            binding.containerSceneList.visibility = View.VISIBLE
            binding.containerNoScene.visibility = View.GONE
        } else {
            binding.containerSceneList.visibility = View.GONE
            binding.containerNoScene.visibility = View.VISIBLE
            return
        }
        // Both sections are hidden first, so a section whose list became empty since the last
        // refresh disappears.
        binding.containerManual.visibility = View.GONE
        binding.containerAuto.visibility = View.GONE
        if (data.manualScenes.isNotEmpty()) {
            // lifecycleScope runs on Dispatchers.Main.immediate, so this block sets
            // editModeGuideFlag before control returns here. When both lists are non-empty, only
            // the manual guide appears.
            if (!editModeGuideFlag) {
                lifecycleScope.launch {
                    binding.imvEditModeGuide.visibility = View.VISIBLE
                    editModeGuideFlag = true
                    SpHelper.getInstance().putBooleanValue("edit_scene_guide_flag", true)
                    // The guide hides after 3 seconds. The coroutine belongs to the fragment
                    // rather than its view, so the view may be gone by then, hence the safe calls.
                    delay(3000)
                    _binding?.imvEditModeGuide?.visibility = View.GONE
                }
            } else {
                binding.imvEditModeGuide.visibility = View.GONE
            }
            binding.containerManual.visibility = View.VISIBLE
            manualAdapter.updateList(data.manualScenes)
        }
        if (data.autoScenes.isNotEmpty()) {
            if (!editModeGuideFlag) {
                lifecycleScope.launch {
                    binding.imvEditModeGuide2.visibility = View.VISIBLE
                    editModeGuideFlag = true
                    SpHelper.getInstance().putBooleanValue("edit_scene_guide_flag", true)
                    delay(3000)
                    _binding?.imvEditModeGuide2?.visibility = View.GONE
                }
            } else {
                binding.imvEditModeGuide2.visibility = View.GONE
            }
            binding.containerAuto.visibility = View.VISIBLE
            autoAdapter.updateList(data.autoScenes)
            // Every auto scene is rechecked for geofencing on each list refresh, not only when it
            // is toggled.
            checkLocationScene(data.autoScenes)
        }
    }

    /**
     * The scene page address is URL-encoded because it is embedded as a parameter inside the route
     * string. Tapping also hides any visible guide and records it as seen, so it will not show
     * again.
     */
    private fun onAutoSceneClick(item: SceneItemV2) {
        AuxRouter.toAuxWebActivity("/fragment/scene&url=${Uri.encode(H5Config.getCreatedAutoScene(item.sceneId))}")
        if (binding.imvEditModeGuide.visibility == View.VISIBLE || binding.imvEditModeGuide2.visibility == View.VISIBLE) {
            editModeGuideFlag = true
            SpHelper.getInstance().putBooleanValue("edit_scene_guide_flag", true)
            binding.imvEditModeGuide.visibility = View.GONE
            binding.imvEditModeGuide2.visibility = View.GONE
        }
    }

    private fun onManualSceneClick(item: SceneItemV2) {
        // sceneType 4 opens group control through the GroupDeviceService found by ARouter, passing
        // a SceneItem copy of id, name and type; every other type opens the manual scene web page.
        if (item.sceneType == 4) {
            val sceneItem = SceneItem()
            sceneItem.sceneId = item.sceneId
            sceneItem.sceneName = item.sceneName
            sceneItem.sceneType = item.sceneType
            ARouter.getInstance()
                .navigation(GroupDeviceService::class.java)
                .startGroupControl(sceneItem, null)
        } else {
            AuxRouter.toAuxWebActivity("/fragment/scene&url=${Uri.encode(H5Config.getCreatedManualScene(item.sceneId))}")
        }
        if (binding.imvEditModeGuide.visibility == View.VISIBLE || binding.imvEditModeGuide2.visibility == View.VISIBLE) {
            editModeGuideFlag = true
            SpHelper.getInstance().putBooleanValue("edit_scene_guide_flag", true)
            binding.imvEditModeGuide.visibility = View.GONE
            binding.imvEditModeGuide2.visibility = View.GONE
        }
    }

    /**
     * The posted event also reaches onEditSceneModeChanged in this fragment, which sets the mode
     * again and refreshes selection state.
     */
    private fun onOffEditMode(onOff: Boolean) {
        FineEventBus.post(EditModeChangeEvent(1, onOff))
        manualAdapter.updateEditMode(onOff)
        autoAdapter.updateEditMode(onOff)
    }

    /**
     * Only sceneType 1 being switched from state 0 needs GPS on and fine location permission
     * before the view model is called. Switching off, and every other type, goes straight to the
     * view model. In each case the result callback rechecks the scene for a geofence.
     */
    private fun autoSceneOnOff(item: SceneItemV2, state: Int) {
        when(item.sceneType) {
            1 -> {// 创建地理位置场景需要使用定位权限，必须保证手机打开定位服务
                // 开启GPS定位服务
                if (item.state == 0) { // 由关闭变为开启，需要打开定位服务
                    if (!MylocationHelp.isGpsOpen()) {// 检查GPS是否打开
                        val dialog = MaterialDialog(context)
                        dialog.setTitle("提示")
                            .setMessage("该功能需要存取您的位置，请开启GPS？")
                            .setPositiveButton("确认") {
                                dialog.dismiss()
                                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                // The request goes through the activity with request code 1, so
                                // the activity rather than this fragment receives the result.
                                // Nothing is toggled here, and the user must toggle again after
                                // enabling GPS.
                                requireActivity().startActivityForResult(intent, 1)
                            }
                            .setNegativeButton("取消") {
                                dialog.dismiss()
                            }
                            .setCanceledOnTouchOutside(true)
                            .show()
                        // Returning here leaves the scene unchanged while GPS is off.
                        return
                    }
                    // 调用定位权限
                    auxPermissionManager
                        .setPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .setDescriptionDialog(
                            getString(zz.base.lib.R.string.description_location_permission),
                            getString(zz.base.lib.R.string.prompt_content_permission_map)
                        )
                        .setActionGrant {
                            // Runs only once permission is granted; refusal is handled by
                            // AuxPermissionManager, which can forward to settings through
                            // forwardToSettingsLauncher.
                            viewModel.autoSceneOnOff(item, state) { scene ->
                                onSceneExecuted(scene)
                            }
                        }
                        .setForwardSettingDialog(getString(zz.base.lib.R.string.common_refuse_location_permission_to_use_map))
                        .setForwardSettingLauncher(forwardToSettingsLauncher)
                        .requestPermission()
                } else { // 关闭场景
                    viewModel.autoSceneOnOff(item, state) { scene ->
                        onSceneExecuted(scene)
                    }
                }
            }
            else -> {
                viewModel.autoSceneOnOff(item, state) { scene ->
                    onSceneExecuted(scene)
                }
            }
        }

    }

    /**
     * Checking the returned scene lets a location scene that was just enabled get its fence at
     * once.
     */
    private fun onSceneExecuted(scene: SceneItemV2) {
        checkScene(scene)
    }

    /**
     * Counts selections across both lists; for example, 2 manual and 1 auto selected posts a count
     * of 3.
     */
    private fun updateSelectedNum() {
        val count = manualAdapter.selectedList.size + autoAdapter.selectedList.size
        FineEventBus.post(SelectSceneEvent(count))
    }

    /**
     * Reacts only to type 1, the type this fragment posts. It sets both adapters' mode and then
     * refreshes their selection display.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditSceneModeChanged(event: EditModeChangeEvent) {
        if (event.type == 1) {
            manualAdapter.updateEditMode(event.isModeOn)
            autoAdapter.updateEditMode(event.isModeOn)
            manualAdapter.updateSelectedState()
            autoAdapter.updateSelectedState()
        }
    }

    /**
     * actionType 0 means delete. Selected scenes from both adapters are merged, auto first, and
     * their ids go to the confirm dialog. The wording is singular for one id and shows the count
     * otherwise, and an empty selection only shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteSceneEvent(event: ActionEvent) {
        if (event.actionType == 0) {
            // 删除执行
            val index = mutableListOf<SceneItemV2>()
            index.addAll(autoAdapter.selectedList)
            index.addAll(manualAdapter.selectedList)
            if (index.isNotEmpty()) {
                val ids = index.map { t -> t.sceneId }.toTypedArray()
                CancelConfirmDialog(requireContext())
                    .setContent("${if (ids.size == 1) "确认删除场景？" else "删除所选的${ids.size}个场景吗？"}")
                    .setConfirm("确定") {
                        viewModel.deleteScenes(ids)
                    }
                    .setCancel("取消") {}
                    .show()
            } else {
                MyToast.show("请至少选择一个场景")
            }
        }
    }

    /**
     * Any UpdateSceneEvent triggers a refetch, whatever its contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshScenes(event: UpdateSceneEvent) {
        viewModel.fetchOwnerSceneList()
    }

    /**
     * Keeps checkLocationScene, which loops over every auto scene, from stacking one permission
     * dialog per location scene; it resets when the dialog is dismissed.
     */
    private var isLocationPermissionDialogShowing = false

    fun checkLocationScene(list: List<SceneItemV2>) {
        list.forEach { scene ->
            checkScene(scene)
        }
    }

    /**
     * Skips scenes with no effectiveTime. A fence is considered only for sceneType 1 with state 1
     * whose time is currently valid.
     */
    private fun checkScene(scene: SceneItemV2) {
        // 判断场景有效时间
        if (scene.effectiveTime == null) return
        val validSceneTime = DateUtil.isValidSceneTime(scene.effectiveTime)
        if (scene.sceneType == 1
            && scene.state == 1
            && validSceneTime
        ) {//地理位置场景 判断是否开启
            // location is read as "lat,lon"; for example "31.2,121.4" gives lat "31.2" and lon
            // "121.4", which are converted to Double later.
            val lat = scene.location.split(",")[0]
            val lon = scene.location.split(",")[1]
            Finelog.i("GeoFence", "有位置场景，创建围栏 lat $lat, lon $lon, radius ${scene.distance}")
            // If permission is already held, the fence is registered immediately. Otherwise at
            // most one dialog is open at a time, so scenes skipped while it is open get their
            // fence only on a later check.
            if (ContextCompat.checkSelfPermission(
                    MyApplication.getInstance(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                setupGeoFence(scene.sceneId, lat.toDouble(), lon.toDouble(), scene.distance.toFloat(), scene.actionType)
            } else {
                if (!isLocationPermissionDialogShowing) {
                    isLocationPermissionDialogShowing = true
                    val dialog = CancelConfirmDialog(requireContext())
                        .setContent("您设置了位置场景，是否授权使用位置信息并创建地理围栏？")
                        .setConfirm("去授权") {
                            auxPermissionManager.setPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                                .setDescriptionDialog(
                                    getString(zz.base.lib.R.string.description_location_permission),
                                    getString(zz.base.lib.R.string.prompt_content_permission_map)
                                )
                                .setActionGrant {
                                    // Uses the values captured from the scene that opened the
                                    // dialog.
                                    setupGeoFence(scene.sceneId, lat.toDouble(), lon.toDouble(), scene.distance.toFloat(), scene.actionType)
                                }
                                .setForwardSettingDialog(getString(zz.base.lib.R.string.common_refuse_location_permission_to_use_map))
                                .setForwardSettingLauncher(forwardToSettingsLauncher)
                                .requestPermission()
                        }
                        .setCancel("取消") {}
                    dialog.setOnDismissListener {
                        isLocationPermissionDialogShowing = false
                    }
                    dialog.show()
                }
            }
        }
    }

    /**
     * Starts the keep-alive service and gets the GeoFenceManager for the current activity. The
     * creation listener is set before registerCircleFence so that this registration's result
     * reaches it. actionType defaults to 2 when omitted.
     */
    fun setupGeoFence(sceneId: String, lat: Double, lon: Double, radius: Float, actionType: Int = 2) {
        GeoFenceKeepAliveService.start(MyApplication.getInstance().currentActivity)
        val geoFenceMgr = GeoFenceManager[MyApplication.getInstance().currentActivity]
        geoFenceMgr.onCreateListener = { success, customId, errorCode ->  // Do on Main Thread
            MainLooper.runOnUiThread {
                if (success) {
                    Finelog.i("GeoFence", "「$customId」围栏已启用")
                } else {
                    // Error codes 18, 16, 8 and 7 get their own messages; any other code is shown
                    // with its number.
                    MyToast.show(
                        when (errorCode) {
                            18 -> "请在系统设置中将定位改为「精确位置」"
                            16 -> "未授予定位权限"
                            8  -> "网络异常,请检查网络后重试"
                            7  -> "高德 Key 无效,请检查 AndroidManifest.xml 的 API_KEY"
                            else -> "创建失败,错误码 $errorCode"
                        }
                    )
                }
            }
        }
        geoFenceMgr.registerCircleFence(sceneId, lat, lon, radius, actionType)
    }
}
