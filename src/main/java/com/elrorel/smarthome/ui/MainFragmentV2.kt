/*
 * Drives the smart-home main page: a header with user name and weather, an ad banner, a row of
 * pinned one-tap scenes, an embedded device list, and a prompt that appears when nearby Bluetooth
 * devices are found. Several shared view models feed it: observers set up in onCreate follow the
 * fragment lifecycle, while the ones set up in onResume follow the view lifecycle and are removed
 * and added again on each resume. User actions such as location, AI assistant, the add menu and
 * login first check privacy consent through PrivacyPresenter, and most also require a logged-in
 * user. BLE scanning is started on resume, reacts to adapter-state and edit-mode events from
 * FineEventBus, and is stopped on pause unless the scan page was just opened.
 */
package com.elrorel.smarthome.ui

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.dormelor.device.MyToast
import com.dormelor.event.FineEventBus
import com.dormelor.logic.SystemBarHelper
import com.dormelor.postcard.MainLooper
import com.dormelor.utils.SpHelper
import com.dormelor.utils.ViewUtils
import com.elrorel.AuxBaseApplication
import com.elrorel.aes.AESCipher
import com.elrorel.app.Constant
import com.elrorel.app.MyUser
import com.elrorel.constant.HomePageConstant
import com.elrorel.device.VDeviceManager
import com.elrorel.dialog.CancelConfirmDialog
import com.elrorel.dialog.MainMenuDialog
import com.elrorel.event.BleStateChangeEvent
import com.elrorel.event.EditModeChangeEvent
import com.elrorel.event.SelectDeviceEvent
import com.elrorel.location.MylocationHelp
import com.elrorel.pages.web.BaseWebPage
import com.elrorel.pages.web.H5Config
import com.elrorel.permission.AuxPermissionManager
import com.elrorel.privacy.PrivacyPresenter
import com.elrorel.route.AuxRouter
import com.elrorel.service.LoginService
import com.elrorel.smarthome.R
import com.elrorel.smarthome.activity.configdevice.v2.HomeConfigStartActivity
import com.elrorel.smarthome.activity.configdevice.v2.scan.ScanNearByDeviceViewModel
import com.elrorel.smarthome.activity.main.MainFragmentViewModel
import com.elrorel.smarthome.activity.main.devicelist.standardmode.HomePageViewModel
import com.elrorel.smarthome.adapter.HomePageSceneAdapter
import com.elrorel.smarthome.app.MyApplication
import com.elrorel.smarthome.bean.AdsBean
import com.elrorel.smarthome.databinding.FragmentMainV2Binding
import com.elrorel.smarthome.db.HomePageBean
import com.elrorel.smarthome.manager.FindNearbyDeviceManager
import com.elrorel.smarthome.scene.action.ScenePageAction
import com.elrorel.smarthome.scene.pages.device.select.DeviceMutilSelect
import com.elrorel.smarthome.utils.BleUtil
import com.elrorel.smarthome.utils.FindNearbyMoreDeviceDialog
import com.elrorel.utils.DPUtil
import com.elrorel.utils.UmengDataTagManager
import com.elrorel.viewmodel.UserInfoViewModel
import com.elrorel.widget.RefreshHeader
import com.elrorel.widget.banner.adapter.BannerImageAdapter
import com.elrorel.widget.banner.holder.BannerImageHolder
import com.elrorel.widget.banner.indicator.CircleIndicator
import com.elrorel.widget.banner.itemdecoration.MarginDecoration
import com.bumptech.glide.Glide
import com.kongzue.kongzueupdatesdk.JumpOffUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zz.base.lib.log.Finelog

class MainFragmentV2 : BaseKtFragment() {

    /**
     * Backing field for the view binding, set in onCreateView; the binding getter below asserts it
     * is non-null, so any access before the view is inflated throws.
     */
    private var _binding: FragmentMainV2Binding? = null
    internal val binding get() = _binding!!
    internal var hideFlag = false
    /**
     * Set only by toScanDevicePage and read and cleared in onPause, so it covers exactly one
     * pause.
     */
    private var toScanDevicePage = false

    //标题文字描边宽度
    private val titleTextWidth = 1.3f
    /**
     * activityViewModels share one instance with the host activity and its other fragments, while
     * homePageViewModel is scoped to this fragment alone.
     */
    private val mainViewmodel: MainFragmentViewModel by activityViewModels()
    private val homePageViewModel: HomePageViewModel by viewModels()
    private val scanDeviceViewModel: ScanNearByDeviceViewModel by activityViewModels()
    internal val viewModel: DeviceViewModel by activityViewModels()
    override val printTag: String
        get() = "MainFragmentV2"
    /**
     * Created along with the fragment and reused, so onViewCreated replaces the container with the
     * same instance and refresh() can call it directly.
     */
    private val deviceListFragment = DeviceListFragment.newInstance()

    /**
     * Lazy, so the manager is built on first use; it is given this fragment, and later use of it
     * assumes the fragment is attached.
     */
    private val auxPermissionManager: AuxPermissionManager by lazy {
        AuxPermissionManager(this)
    }

    /**
     * Being lazy, the first access from onPause or onDestroy also creates it, even if no
     * nearby-device dialog was ever shown.
     */
    private val findNearbyDeviceManager: FindNearbyDeviceManager by lazy {
        FindNearbyDeviceManager(this)
    }

    /**
     * Taken from the application object in onCreate rather than from a fragment delegate, so the
     * same instance persists across fragments and screens.
     */
    private lateinit var userInfoViewModel: UserInfoViewModel
    /**
     * Built once per fragment; showMenuDialog sets its click handlers again before each show.
     */
    private val menuDialog: MainMenuDialog by lazy {
        MainMenuDialog(requireContext())
    }
    /**
     * Starts empty and is filled by the sceneItemLivaData observer; the callback receives the id
     * of the tapped scene and runs it.
     */
    private val sceneAdapter: HomePageSceneAdapter by lazy {
        HomePageSceneAdapter(arrayListOf()) {
            //点击了一键场景
            executeManualScene(it)

        }
    }

    companion object {
        fun newInstance(): MainFragmentV2 {
            return MainFragmentV2()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns on event-bus support, which the @Subscribe handlers below rely on.
        supportEventBus(true)
        initObserver()
        userInfoViewModel = (requireActivity().application as AuxBaseApplication).userInfoViewModel
        // The launcher is a property initializer further down, but all property initializers run
        // during construction, so it is already registered when onCreate runs, as
        // registerForActivityResult requires.
        scanDeviceViewModel.initData(scanPermissionLauncher, true)
        // Observed with the fragment as owner, so callbacks arrive only once the fragment is
        // STARTED, which is after the view and binding exist.
        scanDeviceViewModel.stateLiveData.observe(this) { state ->
            onDeviceScanned(state)
        }

        // Queries the stored background now; onResume queries it again so changes made on another
        // screen show up when returning.
        homePageViewModel.queryHomePageBackground()
        homePageViewModel.homePageLiveData.observe(this) { bean ->
            setBackgroundImage(bean)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentMainV2Binding.inflate(inflater, container, false)

        // Top padding equals the status-bar height so the header content starts below it; the
        // sides get 15dp each, converted to pixels.
        binding.containerContent.setPadding(
            DPUtil.dp2px(context, 15f),
            SystemBarHelper.getStatusBarHeight(requireActivity()),
            DPUtil.dp2px(context, 15f),
            0
        )
        //描边加粗
        binding.tvUser.paint.style = Paint.Style.FILL_AND_STROKE
        // Each title view gets FILL_AND_STROKE with a 1.3 px stroke, which makes the text look
        // bolder than the regular typeface.
        binding.tvUser.paint.strokeWidth = titleTextWidth
        binding.tvUserTop.paint.style = Paint.Style.FILL_AND_STROKE
        binding.tvUserTop.paint.strokeWidth = titleTextWidth
        binding.tvWeather.paint.style = Paint.Style.FILL_AND_STROKE
        binding.tvWeather.paint.strokeWidth = titleTextWidth
        binding.tvTemperature.paint.style = Paint.Style.FILL_AND_STROKE
        binding.tvTemperature.paint.strokeWidth = titleTextWidth
        binding.tvAirQuality.paint.style = Paint.Style.FILL_AND_STROKE
        binding.tvAirQuality.paint.strokeWidth = titleTextWidth
        binding.tvHumidity.paint.style = Paint.Style.FILL_AND_STROKE
        binding.tvHumidity.paint.strokeWidth = titleTextWidth
        binding.tvMyDevice.paint.style = Paint.Style.FILL_AND_STROKE
        binding.tvMyDevice.paint.strokeWidth = titleTextWidth
        // The four weather figures use the bundled D-DIN font asset loaded by ViewUtils.
        ViewUtils.setCustomTypeface(requireContext(), binding.tvWeather, "D-DIN-PRO-500-Medium.otf")
        ViewUtils.setCustomTypeface(
            requireContext(),
            binding.tvTemperature,
            "D-DIN-PRO-500-Medium.otf"
        )
        ViewUtils.setCustomTypeface(
            requireContext(),
            binding.tvAirQuality,
            "D-DIN-PRO-500-Medium.otf"
        )
        ViewUtils.setCustomTypeface(
            requireContext(),
            binding.tvHumidity,
            "D-DIN-PRO-500-Medium.otf"
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses replace rather than add, so re-creating the view leaves one device list in the
        // container instead of stacking copies.
        childFragmentManager.beginTransaction()
            .replace(R.id.container_device, deviceListFragment, "DeviceListFragment").commit()
        setTitleView()
        // Pull-to-refresh calls refresh(), which is also responsible for ending the refresh
        // animation.
        binding.refreshLayout.setRefreshHeader(RefreshHeader(requireContext()))
        binding.refreshLayout.setOnRefreshListener {
            refresh()
        }
        binding.tvUser.isClickable = !MyUser.isLogin()
        binding.tvUser.setOnClickListener {
            tryLogin()
        }
        // Requests weather silently only when location is already granted; a user who has not
        // granted it must tap the location text, which goes through onClickLocation.
        tryLocationAndWeather()
        // Starting state only; the weatherLiveData observer in onResume sets clickability again on
        // every update.
        binding.clickableLocation.isClickable = userInfoViewModel.weatherLiveData.value != null
        binding.clickableLocation.setOnClickListener {
            onClickLocation()
        }
        binding.btnAiAssistant.setOnClickListener {
            toAIAssistantPage()
        }
        binding.btnAdd.setOnClickListener {
            showMenuDialog()
        }
        // false is passed here while pull-to-refresh passes true to the same call.
        userInfoViewModel.tryRequestUserInfo(false)
        // Closing the banner is persisted, and both this initial check and the adLivaData observer
        // read the same key, so a closed banner stays hidden on later launches.
        binding.btnCloseBanner.setOnClickListener {
            binding.containerBanner.visibility = View.GONE
            SpHelper.getInstance().putBooleanValue("tag_closed_banner", true)
        }
        var bannerClose = SpHelper.getInstance().getBooleanValue("tag_closed_banner", false)
        binding.containerBanner.visibility = if (bannerClose) View.GONE else View.VISIBLE

        // Each page loads its image with Glide and, when tapped, opens the generic web page with
        // the ad's link and title in the bundle.
        binding.banner.setAdapter(object : BannerImageAdapter<AdsBean>() {
            override fun onBindView(holder: BannerImageHolder, data: AdsBean, position: Int, size: Int) {
                Glide.with(this@MainFragmentV2.requireContext()).load(data.imgUrl).into(holder.imageView)
                holder.imageView.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("url", data.link)
                    bundle.putString("title", data.title)
                    AuxRouter.toAuxWebActivity(BaseWebPage::class.java, bundle)
                }
            }
        })
            .addBannerLifecycleObserver(this)
            .setIndicator(CircleIndicator(activity))
        // Scenes scroll horizontally in one row.
        binding.recyclerviewScene.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerviewScene.addItemDecoration(MarginDecoration(requireContext(), 12, true, 12))
        binding.recyclerviewScene.adapter = sceneAdapter

    }

    /**
     * Every resume re-runs the data requests, re-attaches the view-lifecycle observers, starts a
     * nearby BLE scan and resets the device-provisioning state.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            // The weather request waits 300 ms and then reads the current coarse-location grant;
            // the launch is tied to lifecycleScope, so it is dropped if the fragment is destroyed
            // first.
            delay(300)
            val locationAllow = ContextCompat.checkSelfPermission(
                MyApplication.getInstance(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            userInfoViewModel.tryRequestWeatherInfo(locationAllow)
        }
        // Ads are requested whether or not anyone is logged in; pinned and location scenes only
        // when logged in.
        homePageViewModel.requestAdContent()
        if (MyUser.isLogin()) {
            homePageViewModel.requestHomePageScene()
            homePageViewModel.requestLocationScene()
        }
        // Each observer below is removed and then added again, so repeated resumes leave exactly
        // one observer per LiveData instead of piling up duplicates.
        mainViewmodel.supportAiLiveData.removeObservers(viewLifecycleOwner)
        mainViewmodel.supportAiLiveData.observe(viewLifecycleOwner) {
            it?.let {
                binding.btnAiAssistant.visibility = if (it) View.VISIBLE else View.GONE
            }

        }
        // Calls queryHomePageBackground again so a background changed elsewhere appears when
        // returning, delivered through the observer added in onCreate.
        homePageViewModel.queryHomePageBackground()
        // Called on every resume; tryScanNearbyDevice applies its own login and preference checks.
        tryScanNearbyDevice()
        userInfoViewModel.appUserLiveData.removeObservers(viewLifecycleOwner)
        // Shows the server-provided insensitiveName when present, falls back to the stored
        // userName (default "我的") when it is null, and shows the login prompt when logged out.
        userInfoViewModel.appUserLiveData.observe(viewLifecycleOwner) {
            if (MyUser.isLogin()) {
                if (it?.insensitiveName == null) {
                    val defaultUserName = "我的"
                    val userName: String? = SpHelper.getInstance().getStringValue("userName", defaultUserName)
                    binding.tvUser.text = getString(R.string.common_someone_home, userName)
                } else {
                    binding.tvUser.text = getString(
                        R.string.common_someone_home,
                        it.insensitiveName
                    )
                }
            } else {
                binding.tvUser.text = getString(R.string.common_hello_please_login)
            }
        }

        // An empty detail shows the prompt to turn on location and keeps the area clickable; any
        // non-empty detail shows the text and disables the click.
        userInfoViewModel.weatherLiveData.removeObservers(viewLifecycleOwner)
        userInfoViewModel.weatherLiveData.observe(viewLifecycleOwner) { weatherBean ->
            binding.tvLocation.text =
                weatherBean.detail.ifEmpty { "开启定位展示天气" }
            binding.clickableLocation.isClickable = weatherBean.detail.isEmpty()
        }

        // Each field that is null is shown as "-", so a partial air-quality response still fills
        // all four slots.
        userInfoViewModel.airLiveData.removeObservers(viewLifecycleOwner)
        userInfoViewModel.airLiveData.observe(viewLifecycleOwner) { levelBean ->
            //天气信息缺失时显示"-"
            binding.tvWeather.text = levelBean.weather ?: "-"
            binding.tvTemperature.text = levelBean.temperature ?: "-"
            binding.tvAirQuality.text = levelBean.level ?: "-"
            binding.tvHumidity.text = levelBean.humidity ?: "-"
        }
        //地区提示弹窗
        userInfoViewModel.countryLiveData.removeObservers(viewLifecycleOwner)
        userInfoViewModel.countryLiveData.observe(viewLifecycleOwner) { country ->
            showDownloadJalvaVanDialog(country)
        }
        // Setting a LiveData to its own value dispatches it again, so the appUser observer just
        // added renders the name at once even when no new user data arrives.
        userInfoViewModel.appUserLiveData.value = userInfoViewModel.appUserLiveData.value

        homePageViewModel.adLivaData.removeObservers(viewLifecycleOwner)
        // The banner is visible only if the list is non-empty and the user has not closed it; the
        // data are set on the banner in both cases.
        homePageViewModel.adLivaData.observe(viewLifecycleOwner) { adsBeanList ->
            val isClosed = SpHelper.getInstance()
                .getBooleanValue("tag_closed_banner", false)
            if (adsBeanList.isNotEmpty() && !isClosed) {
                binding.containerBanner.visibility = View.VISIBLE
            } else {
                binding.containerBanner.visibility = View.GONE
            }
            binding.banner.setDatas(adsBeanList)

        }
        //置顶场景
        homePageViewModel.sceneItemLivaData.removeObservers(viewLifecycleOwner)
        // An empty scene list hides the row but leaves the adapter holding the previous items.
        homePageViewModel.sceneItemLivaData.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                binding.recyclerviewScene.visibility = View.VISIBLE
                sceneAdapter.updateList(it)
            } else {
                binding.recyclerviewScene.visibility = View.GONE
            }
        }
        //清空配网数据
        Constant.configEntry = null
        // Resets the provisioning state, both the in-memory Constant fields and the stored config
        // keys, every time the main page is shown again, so a new add-device flow starts from
        // these defaults.
        Constant.configType = 0
        SpHelper.getInstance().putStringValue("config_sn", "")
        Constant.isSoftAp = false
        SpHelper.getInstance().removeStringValue("config_model_id")
        SpHelper.getInstance().removeStringValue("config_model_name")
        SpHelper.getInstance()
            .putIntValue("config_hardware_type", 3)

        // Paired with onPagePause in onPause, so the page-statistics tracker sees each visit as
        // one resume and one pause.
        UmengDataTagManager.onPageResume("page_deviceIndex")
    }

    override fun onPause() {
        super.onPause()
        // Closes any open nearby-device dialog, so it cannot stay over the page being opened.
        findNearbyDeviceManager.cancleNearbyDialog()
        // The flag keeps the BLE scan and any pending MainLooper posts alive when the fragment
        // pauses because toScanDevicePage() opened the scan page. It is cleared after each
        // pause, so later pauses stop the scan again.
        if (!toScanDevicePage) {
            Finelog.d("首页停止蓝牙扫描")
            scanDeviceViewModel.stopScanBLE()
            MainLooper.removePendingPost()
        }
        // Cleared here whether or not it was set, so only the pause right after toScanDevicePage
        // keeps the scan running.
        toScanDevicePage = false
        // Forces edit mode off for type 0 whenever the page is left; onEditModeChanged in this
        // fragment matches this event and restores the header and refresh.
        FineEventBus.post(EditModeChangeEvent(0, false))
        UmengDataTagManager.onPagePause("page_deviceIndex")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the manager with the fragment's own lifecycle, not the view's.
        findNearbyDeviceManager.onDestory()
    }

    /**
     * Opened from the permission flow to send the user to system settings; on return the result
     * code is ignored and only the actual coarse-location grant counts.
     */
    private val forwardToSettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            Finelog.i("获取权限 setting")
            val locationAllow = ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            // Once granted, the stored denied flag is cleared and location plus weather are
            // requested immediately.
            if (locationAllow) {
                SpHelper.getInstance().putBooleanValue("denied_location_permission", false)
                userInfoViewModel.requestLocationAndWeather()
            }
        }

    /**
     *
     * 检测/请求定位权限
     */
    private fun tryLocationAndWeather() {
        // Runs nothing unless privacy consent is confirmed and coarse location is already granted,
        // so on first launch no permission dialog appears from here.
        val privacyPresenter = PrivacyPresenter(this)
        val privacyConfirm = privacyPresenter.checkPrivacyConfirm()
        val mainPermission = Manifest.permission.ACCESS_COARSE_LOCATION
        val locationAllow = ContextCompat.checkSelfPermission(
            MyApplication.getInstance(), mainPermission
        ) == PackageManager.PERMISSION_GRANTED
        if (privacyConfirm && locationAllow) {
            // Android 12 (S) and later request only coarse location; older versions request fine
            // location even when coarse is already granted, so the permission manager may still
            // show a dialog there.
            val locationPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                mainPermission
            } else {
                Manifest.permission.ACCESS_FINE_LOCATION
            }
            // The manager shows the description dialog, requests the permission, and calls
            // checkGPSAndRequestWeather on grant; if it is refused it offers the settings page
            // through forwardToSettingsLauncher.
            auxPermissionManager
                .setPermission(locationPermission)
                .setDescriptionDialog(
                    getString(R.string.description_location_permission),
                    getString(R.string.content_location_permission_weather)
                )
                .setActionGrant { checkGPSAndRequestWeather() }
                .setForwardSettingDialog(getString(R.string.common_refuse_location_permission_to_get_air))
                .setForwardSettingLauncher(forwardToSettingsLauncher)
                .requestPermission()
        }
    }

    /**
     *
     * 点击定位请求权限
     */
    private fun onClickLocation() {
        // Unlike tryLocationAndWeather, this runs whether or not location is currently granted, so
        // tapping the location area is how the user is asked.
        val privacyPresenter = PrivacyPresenter(this)
        val isCheckConfirm = privacyPresenter.checkPrivacyConfirm()
        if (!isCheckConfirm) {
            return
        }
        Finelog.i("Android版本：%s", android.os.Build.VERSION.SDK_INT.toString())
        val locationPermission =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                Manifest.permission.ACCESS_COARSE_LOCATION
            } else {
                Manifest.permission.ACCESS_FINE_LOCATION
            }
        auxPermissionManager
            .setPermission(locationPermission)
            .setDescriptionDialog(
                getString(R.string.description_location_permission),
                getString(R.string.content_location_permission_weather)
            )
            .setActionGrant {
                checkGPSAndRequestWeather()
            }
            .setForwardSettingDialog(getString(R.string.common_refuse_location_permission_to_get_air))
            .setForwardSettingLauncher(forwardToSettingsLauncher)
            .requestPermission()
    }

    /**
     *  从位置设置页返回后重新请求定位和天气
     */
    private val gpsSettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            userInfoViewModel.requestLocationAndWeather()
        }

    /**
     * Permission alone is not enough: if the location service is off, the user is asked to enable
     * it first, and gpsSettingsLauncher retries on return.
     */
    private fun checkGPSAndRequestWeather() {
        val isOpenGps = MylocationHelp.isGpsOpen()
        if (isOpenGps) {
            userInfoViewModel.requestLocationAndWeather()
        } else {
            // Only the confirm action is set; dismissing the dialog leaves weather unrequested
            // until the next resume or tap.
            CancelConfirmDialog(requireContext())
                .setContent("显示天气请打开位置信息")
                .setConfirm("前往") {
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    gpsSettingsLauncher.launch(intent)
                }
                .show()
        }
    }

    /**
     *
     * 跳转到登录页面
     */
    private fun tryLogin() {
        // ARouter resolves the LoginService implementation at runtime; nothing happens before
        // privacy consent or when already logged in.
        val privacyPresenter = PrivacyPresenter(this)
        val isCheckConfirm = privacyPresenter.checkPrivacyConfirm()
        if (isCheckConfirm && !MyUser.isLogin()) {
            val loginService = ARouter.getInstance().navigation(LoginService::class.java)
            loginService.toLoginPage(requireActivity())
        }
    }

    /**
     *
     * 下拉刷新 用户信息、天气和设备列表
     */
    private fun refresh() {
        val privacyPresenter = PrivacyPresenter(this)
        val isCheckConfirm = privacyPresenter.checkPrivacyConfirm()
        // Without consent or login the refresh indicator is finished at once, so the header never
        // stays spinning.
        if (!isCheckConfirm || !MyUser.isLogin()) {
            binding.refreshLayout.finishRefresh()
            return
        }
        // Starts user info, weather and device-list refreshes without awaiting them; the indicator
        // closes after a fixed 1000 ms whether or not they have finished.
        userInfoViewModel.tryRequestUserInfo(true)
        tryLocationAndWeather()
        deviceListFragment.onRefresh()
        lifecycleScope.launch {
            delay(1000)
            binding.refreshLayout.finishRefresh()
        }
    }

    /**
     * 跳转AI助手
     */
    private val aiSupportPk = arrayOf("00010001", "00010002")
    /**
     * Requires privacy consent, then login; a logged-out user is sent to the login page and the
     * assistant does not open.
     */
    private fun toAIAssistantPage() {
        val privacyPresenter = PrivacyPresenter(this)
        val isCheckConfirm = privacyPresenter.checkPrivacyConfirm()
        if (!isCheckConfirm) {
            return
        }
        if (!MyUser.isLogin()) {
            val loginService = ARouter.getInstance().navigation(LoginService::class.java)
            loginService.toLoginPage(requireActivity())
            return
        }
        // The stored token is AES-decrypted; if decryption throws, the raw stored value read with
        // the one-argument getStringValue is used instead.
        val tmpToken = SpHelper.getInstance().getStringValue("token", "")
        val token = try {
            AESCipher.aesDecryptString(tmpToken)
        } catch (e: Exception) {
            e.printStackTrace()
            SpHelper.getInstance().getStringValue("token")
        }
        val city = SpHelper.getInstance().getStringValue("city", "")
        val alias = mutableListOf<String>()
        // Collects aliases of devices whose product key is in aiSupportPk and that are not flagged
        // isBleNoFarConnect; for keys 00010001, 00010002 and 00099999 with the second flagged,
        // only the first alias is kept.
        VDeviceManager.getAllVDevice().filter {
            aiSupportPk.contains(it.netDevice.productKey) && !it.isBleNoFarConnect
        }.forEach{ alias.add(it.alias) }
    // The H5 address built from token, city and aliases is URI-encoded and appended to the route
    // as a url parameter, so its own characters do not split the route string.
    AuxRouter.toAuxWebActivity(
        "/base/webpage/ai" + "&url=" + Uri.encode(
            H5Config.getAiAssistant(
                token,
                city,
                alias
            )
        )
    )
}
/**
 * Called from onCreate: repeatOnLifecycle runs observeUiInfo each time the fragment reaches
 * STARTED and cancels it when it drops below STARTED.
 */
private fun initObserver() {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            observeUiInfo()
        }
    }
}

/**
 * A null bean shows the default background; resource 1 means url is a mipmap name looked up by
 * identifier, and any other value means url is a file path decoded into a bitmap.
 */
fun setBackgroundImage(homePageBean: HomePageBean?) {
    homePageBean?.let {
        if (it.resource == 1) {
            val id = resources.getIdentifier(it.url, "mipmap", "com.norvidor.quadano")
            binding.imvBackground.setImageResource(id)
        } else {
            val bitmap: Bitmap? = BitmapFactory.decodeFile(it.url)
            binding.imvBackground.setImageBitmap(bitmap)
        }
    } ?: run {
        binding.imvBackground.setImageResource(HomePageConstant.DEFAULT_BG)
    }
}

/**
 *
 * 首页扫描附近的蓝牙设备
 */
private fun tryScanNearbyDevice() {
    // Scans only when logged in, the stored search preference is on (default true) and the
    // application-wide found-device prompt flag is still set.
    if (MyUser.isLogin() && SpHelper.getInstance()
            .getBooleanValue("search_nearby_device", true) && MyApplication.getInstance()
            .showFoundDevicePrompt
    ) {
        // Empties the previous results so the prompt reflects only what this scan finds.
        scanDeviceViewModel.deviceListLiveData.value = arrayListOf()
        if (isAdded) {
            // The scan starts 1000 ms later on the main thread; onPause cancels this pending post
            // with MainLooper.removePendingPost unless the scan page is being opened.
            MainLooper.runOnUiThread(1000) {
                scanDeviceViewModel
                    .tryStartBLEScan(this) {
                        // The callback turns off the stored search preference, after which this
                        // method and onBleAdapterChanged both skip scanning.
                        SpHelper.getInstance().putBooleanValue("search_nearby_device", false)
                    }
            }
        }
    }
}

/**
 * 添加菜单弹窗
 */
private fun showMenuDialog() {
    // Same guard order as the AI assistant: privacy consent first, then login, before the menu is
    // built.
    val privacyPresenter = PrivacyPresenter(this)
    val isCheckConfirm = privacyPresenter.checkPrivacyConfirm()
    if (!isCheckConfirm) {
        return
    }
    if (!MyUser.isLogin()) {
        val loginService = ARouter.getInstance().navigation(LoginService::class.java)
        loginService.toLoginPage(requireActivity())
        return
    }
    //添加设备事件
    menuDialog.onAddDeviceClick {
        // Opens the provisioning start screen without the index extra that toScanDevicePage adds.
        startActivity(Intent(requireActivity(), HomeConfigStartActivity::class.java))
    }
    //一键控制事件
    menuDialog.onManualControlClick {
        AuxRouter.toAuxWebActivity(
            "/fragment/scene" + "&url=" + Uri.encode(
                H5Config.getSceneManual()
            )
        )
    }
    //自动控制事件
    menuDialog.onAutoControlClick {
        AuxRouter.toAuxWebActivity(
            "/fragment/scene" + "&url=" + Uri.encode(
                H5Config.getSceneAuto()
            )
        )
    }
    //一键集控事件
    menuDialog.onCentralizedControlClick {
        // Multi-device control opens only if ScenePageAction.hasDevice() is true; otherwise the
        // menu item does nothing.
        if (ScenePageAction.hasDevice()) {
            val bundle = Bundle()
            bundle.putBoolean("hasMultiDevice", true)
            AuxRouter.toAuxFineActivity(DeviceMutilSelect::class.java, bundle)
        }
    }
    menuDialog.show()
}

/**
 * Runs the scene in lifecycleScope, so the work is cancelled if the fragment is destroyed while it
 * runs.
 */
private fun executeManualScene(sceneId: String) {
    lifecycleScope.launch {
        runManualScene(sceneId)
    }
}

/**
 *
 * 扫描到蓝牙广播 展示弹窗
 */
private fun onDeviceScanned(state: Int) {
    // Only state value 3 shows the dialog, and only while the fragment is attached; every other
    // state value is ignored here.
    if (state == 3 && isAdded) {
        findNearbyDeviceManager.showNearbyDeviceDialog(
            scanDeviceViewModel, object :
                FindNearbyMoreDeviceDialog.OnMoreDeviceCallBack {
                override fun onMoreGo() {
                    toScanDevicePage()
                }

                override fun onMoreNo() {
                    closeDeviceFoundPrompt()
                }
            })
    }
}

/**
 *
 * 前往蓝牙设备管理界面(扫描设备)
 */
private fun toScanDevicePage() {
    // Set before startActivity so that the pause it causes keeps the BLE scan and pending posts
    // alive.
    toScanDevicePage = true
    // Posted as sticky so the scan page can receive the current device list after it registers,
    // even though the post happens before it starts.
    FineEventBus.postSticky(scanDeviceViewModel.deviceListLiveData.value)
    val intent = Intent()
    intent.putExtra("index", 2)
    startActivity(intent.setClass(requireContext(), HomeConfigStartActivity::class.java))
}

/**
 * 关闭蓝牙设备发现提示
 */
private fun closeDeviceFoundPrompt() {
    // Clearing this application flag makes both tryScanNearbyDevice and the BLE-on handler skip
    // scanning until it is set again.
    MyApplication.getInstance().showFoundDevicePrompt = false
    scanDeviceViewModel.stopScanBLE()
}

/**
 * Delivered on the main thread, so the handler can touch views directly; events with a type other
 * than 0 are ignored.
 */
@Subscribe(threadMode = ThreadMode.MAIN)
fun onEditModeChanged(event: EditModeChangeEvent) {
    if (event.type == 0) {
        val modeOn = event.isModeOn
        binding.tvEditTitle.text = "已选择0个设备"
        ViewUtils.setStrokeWidth(binding.tvEditTitle, 0.8f)
        // Entering edit mode dims the header to 0.4 alpha, shows the edit bar with the count reset
        // to zero, puts the scene adapter into edit mode and disables pull-to-refresh; leaving
        // reverses each step.
        binding.containerTop.alpha = if (modeOn) 0.4f else 1.0f
        binding.containerEditDevice.visibility = if (modeOn) View.VISIBLE else View.GONE
        sceneAdapter.updateEditMode(modeOn)
        binding.refreshLayout.setEnableRefresh(!modeOn)
        // The complete button posts a type-0 off event marked as pressComplete, which this same
        // handler receives to leave edit mode.
        binding.tvCompleteEdit.setOnClickListener {
            val event = EditModeChangeEvent(0, false)
            event.setPressComplete(true)
            FineEventBus.post(event)
        }


    }
}

@Subscribe(threadMode = ThreadMode.MAIN)
fun onDeviceSelectChanged(event: SelectDeviceEvent) {
    // The count comes from the event each time, so the title tracks selection changes made in the
    // device list.
    val text = "已选择${event.getNum()}个设备"
    binding.tvEditTitle.text = text
}

//蓝牙状态改变
@Subscribe(threadMode = ThreadMode.MAIN)
fun onBleAdapterChanged(bleStateChangeEvent: BleStateChangeEvent) {
    // BLE turning on restarts scanning under the same conditions as tryScanNearbyDevice, plus BLE
    // permission; turning off or off closes BLE, and any other state stops the scan.
    if (bleStateChangeEvent.state == BluetoothAdapter.STATE_ON) {
        if (MyUser.isLogin() && SpHelper.getInstance()
                .getBooleanValue("search_nearby_device", true) && MyApplication.getInstance()
                .showFoundDevicePrompt && BleUtil.hasBlePermission()
        ) {
            scanDeviceViewModel.scanBle()
        }
    } else if (bleStateChangeEvent.state == BluetoothAdapter.STATE_TURNING_OFF || bleStateChangeEvent.state == BluetoothAdapter.STATE_OFF) {
        scanDeviceViewModel.closeBle()
    } else {
        scanDeviceViewModel.stopScanBLE()
    }
}

/**
 * A RESULT_OK return starts scanning; any other result marks BLE as rejected on the view model and
 * offers the prompt below.
 */
private val scanPermissionLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == AppCompatActivity.RESULT_OK) {
            scanDeviceViewModel.scanBle()
        } else {
            scanDeviceViewModel.hasRejectBle = true
            showBlePromptDialog()
        }
    }

/**
 * Shown only while the stored search preference is on; "不再申请" turns it off and tells the user
 * where to turn it back on.
 */
fun showBlePromptDialog() {
    // 检查是否需要显示弹窗
    if (SpHelper.getInstance().getBooleanValue("search_nearby_device", true)) {
        CancelConfirmDialog(requireActivity())
            .setContent("未开启蓝牙无法扫描到附近的设备")
            .setConfirm("我知道了") {
                // 仅关闭弹窗
            }
            .setCancel("不再申请") {
                MyToast.show("再次打开自动发现功能请前往设置页打开”首页自动发现功能“")
                SpHelper.getInstance().putBooleanValue("search_nearby_device", false)
            }
            .show()
    }
}

//地区提示弹窗
fun showDownloadJalvaVanDialog(country: String) {
    // 检查条件是否符合
    val showDialog = country != "中国"
    // Read with default false, so the dialog counts as not yet shown on a fresh install.
    val notShown = !SpHelper.getInstance().getBooleanValue("show_aux_home_dialog", false)

    // For "中国" or once the dialog has been shown this returns; otherwise the dialog opens and the
    // flag is stored right after show(), whichever button is pressed, so it appears at most once.
    if (!showDialog || !notShown) {
        return
    }

    // 创建并显示对话框
    CancelConfirmDialog(requireActivity())
        .setTitle("区域切换提示")
        .setContent("检测到您当前处于海外地区，为了给您提供更好的本地化服务，建议您下载并使用 Nimbus Climate APP")
        .setConfirm("立即下载 Nimbus Climate") {
            // 打开应用市场下载页面
            JumpOffUtil.openMarket2(requireContext(), "com.norvidor.auxac")
        }
        .onlyShowConfirm()
        .setExtra("留在当前应用") {

        }
        .show()

    // 更新SharedPreferences
    SpHelper.getInstance().putBooleanValue("show_aux_home_dialog", true)
}
}
