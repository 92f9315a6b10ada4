/*
 * Hosts a scene web page in an AgentWeb view and exposes native methods to its JavaScript under
 * the name "AndroidInterface". Calls that expect an answer pass a callbackId. Simple queries
 * answer at once through quickCallJs with a JSON AppResult. Location, city and NFC requests open
 * another screen and answer later from an activity-result launcher, using the stored
 * currentCallbackId. Location and city requests first save their work in action, then run
 * permission and GPS checks that call action once they pass; back presses walk web history first
 * and otherwise notify the page.
 */
package com.elrorel.smarthome.ui.scene;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.GsonManager;
import com.dormelor.logic.SystemBarHelper;
import com.dormelor.postcard.MainLooper;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.dialog.CancelConfirmDialog;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.location.MylocationHelp;
import com.elrorel.pages.web.BaseWebPage;
import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.MainPageService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.amap.scene.AMapFragment;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.scene.pages.scene.nfc.NFCWriteActivity;
import com.elrorel.utils.DPUtil;
import com.beldenix.basemodule.databinding.FragmentWebviewBaseBinding;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;

import zz.base.lib.log.Finelog;

public class SceneH5Page extends BaseWebPage {

    private String url; //加载的url
    /**
     * Shared by every launcher below, so only the most recent request's callback can be answered;
     * a second request before the first result returns overwrites it.
     */
    private String currentCallbackId; //调用app方法的时候入参的id

    private AgentWeb mAgentWeb;
    /**
     * Deferred work saved by getLocationInfo or getCityInfo and run by checkGPSAndRequestWeather,
     * gpsSettingsLauncher or forwardToSettingsLauncher; only the latest saved request is kept.
     */
    private Action0 action;

    /**
     * Registered as a field initializer so registration happens before the fragment is created, as
     * the Activity Result API requires. On RESULT_OK with an intent, it wraps the "data" string
     * extra in a successful AppResult for the stored callback; a cancelled result or a missing
     * intent sends nothing to the page.
     */
    private final ActivityResultLauncher<Intent> getCityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    final String data = result.getData().getStringExtra("data");
                    Finelog.d("返回JS id: " + currentCallbackId + ", data: " + data);
                    final AppResult<String> stringAppResult = new AppResult<>(true, data, null);
                    Finelog.d("返回JS id: " + currentCallbackId + ", result: " + GsonManager.toJson(stringAppResult));
                    mAgentWeb.getJsAccessEntrace().quickCallJs(currentCallbackId, GsonManager.toJson(stringAppResult));
                }
            }
    );

    /**
     * Receives the map screen's result for a getLocationInfo request and returns its "data" extra
     * to the page in the same way as getCityLauncher.
     */
    private final ActivityResultLauncher<Intent> getLocationLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    final String data = result.getData().getStringExtra("data");
                    Finelog.d("返回JS id: " + currentCallbackId + ", data: " + data);
                    final AppResult<String> stringAppResult = new AppResult<>(true, data, null);
                    mAgentWeb.getJsAccessEntrace().quickCallJs(currentCallbackId, GsonManager.toJson(stringAppResult));
                }
            }
    );

    /**
     * Used for NFC writing: only the result code is checked and any returned intent is ignored, so
     * the page receives data true whenever the screen ends with RESULT_OK.
     */
    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Finelog.d("返回JS id: " + currentCallbackId);
                    final AppResult<Boolean> stringAppResult = new AppResult<>(true, true, null);
                    mAgentWeb.getJsAccessEntrace().quickCallJs(currentCallbackId, GsonManager.toJson(stringAppResult));
                }
            }
    );

    /**
     * Envelope that GsonManager turns into the JSON handed to page callbacks from its public
     * fields; every construction in this class passes success true and error null.
     */
    static class AppResult<T> {
        public boolean success;
        public T data;
        public String error;

        public AppResult(final boolean success, final T data, final String error) {
            this.success = success;
            this.data = data;
            this.error = error;
        }
    }

    /**
     * Runs on return from the system settings screen and re-checks the coarse location permission.
     * If it is granted, the stored denial flag is cleared and action runs directly, skipping the
     * GPS check used on the normal grant path. If it is still denied, nothing runs and the page
     * gets no reply.
     */
    private final ActivityResultLauncher<Intent> forwardToSettingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                final boolean hasPermission = ContextCompat.checkSelfPermission(
                        requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                if (hasPermission) {
                    SpHelper.getInstance().putBooleanValue("denied_location_permission", false);
                    action.call();
                }
            });

    /**
     * Posted to the UI thread because JavascriptInterface methods are called off the main thread.
     * A grant continues to checkGPSAndRequestWeather; a refusal can lead to the settings dialog,
     * whose return is handled by forwardToSettingsLauncher.
     */
    private void requestPermission() {
        MainLooper.postOnUiThread(() -> new AuxPermissionManager(this)
                .setPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .setDescriptionDialog(getString(R.string.description_location_permission), getString(R.string.prompt_content_permission_map))
                .setActionGrant(this::checkGPSAndRequestWeather)
                .setForwardSettingDialog(getString(R.string.common_refuse_location_permission_to_use_map))
                .setForwardSettingLauncher(forwardToSettingsLauncher)
                .requestPermission());
    }

    /**
     * Runs action immediately when GPS is on; otherwise the dialog's confirm button opens location
     * settings, and cancelling it leaves action unrun.
     */
    private void checkGPSAndRequestWeather() {
        if (MylocationHelp.isGpsOpen()) {
            action.call();
        } else {
            new CancelConfirmDialog(requireContext())
                    .setContent("显示天气请打开位置信息")
                    .setConfirm("前往", () -> {
                        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        gpsSettingsLauncher.launch(intent);
                    }).show();
        }
    }

    /**
     * Calls action on every return from location settings, whatever the result code and whether or
     * not GPS was switched on.
     */
    private final ActivityResultLauncher<Intent> gpsSettingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                action.call();
            });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty string when there are no arguments or no "url" key, and that
        // value is still passed to go().
        url = getArguments() != null ? getArguments().getString("url", "") : "";
        Finelog.i("webView  loadUrl = " + url);
    }

    @Override
    protected boolean hasContainer() {
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        // Assigned after super.initData() so this mode is the value left in place.
        titleBarMode = TITLE_BAR_MODE_HIDE;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((FragmentWebviewBaseBinding) bindingView).titleBar.setVisibility(View.GONE);
        // The -1, -1 layout params are MATCH_PARENT, so the web view fills containerContent.
        // go(url) starts loading at once, and both error callbacks only log.
        mAgentWeb = AgentWeb.with(SceneH5Page.this)
                .setAgentWebParent(((FragmentWebviewBaseBinding) bindingView).containerContent, new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(Constant.progressBarColor, Constant.progressBarHeight)
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        Finelog.d("访问H5失败", "code: " + error.getErrorCode() + ", describe: " + error.getDescription());
                    }

                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        super.onReceivedHttpError(view, request, errorResponse);
                        Finelog.d("访问H5失败", "status code: " + errorResponse.getStatusCode());
                    }
                })
                .setWebChromeClient(new WebChromeClient())
                .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                .createAgentWeb()
                .go(url);
        // The name here must match the object the page's JavaScript calls; it is attached after
        // loading has already started.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("AndroidInterface", new AndroidInterface());
    }

    /**
     * Does nothing for a null or empty callback name. Data is serialized before posting, and the
     * script is built and run on the WebView's thread. For example, callback "onDone" with a map
     * a=1 runs window.onDone({"a":1});.
     */
    public void callH5Callback(final String callback, final Object data) {
        if (callback == null || callback.isEmpty()) return;
        final String json = GsonManager.toJson(data);
        mAgentWeb.getWebCreator().getWebView().post(() -> {
            final String call = String.format("window.%s(%s);", callback, json);
            Finelog.d("执行js", call);
            TrackInstrument.loadUrl(mAgentWeb.getWebCreator().getWebView(), "javascript:" + call);
            mAgentWeb.getWebCreator().getWebView().loadUrl("javascript:" + call);
        });
    }

    /**
     * 供H5页面调用的原生方法
     */
    class AndroidInterface {
        /**
         * Converts the status bar height from pixels to dp before returning it, so the page
         * receives layout units rather than raw pixels; parameter is only logged.
         */
        @JavascriptInterface
        public void getStatusBarHeight(String parameter, String callbackId) {
            Finelog.d("JS回调 方法:getStatusBarHeight, params: " + parameter + ", callbackId: " + callbackId);
            final int statusBarHeightPx = SystemBarHelper.getStatusBarHeight(requireContext());
            final AppResult<Integer> AppResult = new AppResult<>(true, DPUtil.px2dp(requireContext(), statusBarHeightPx), null);
            mAgentWeb.getJsAccessEntrace().quickCallJs(callbackId, GsonManager.toJson(AppResult));
        }

        /**
         * Finishes the whole host activity rather than stepping back in web history.
         */
        @JavascriptInterface
        public void onBackAction() {
            Finelog.d("JS回调 方法:onBackAction");
            requireActivity().finish();
        }

        /**
         * Looks up MainPageService through ARouter and opens the main scene screen on the host
         * activity.
         */
        @JavascriptInterface
        public void onSuccessAction() {
            Finelog.d("JS回调 方法:onSuccessAction");
            ARouter.getInstance().navigation(MainPageService.class).goMainScene(requireActivity());
        }

        /**
         * Stores the new scene id on the application object in newSceneTag; any exception is
         * logged and no callback is sent to the page.
         */
        @JavascriptInterface
        public void createSuccess(String sceneId) {
            Finelog.d("JS回调 方法:createSuccess, sceneId: " + sceneId);
            try {
                MyApplication.getInstance().newSceneTag = sceneId;
            } catch (Exception e) {
                Finelog.e("SceneH5Page", "发送新场景创建事件失败" + e.getMessage());
            }
        }

        /**
         * params is parsed only when action runs, not at call time. For example,
         * {"actionType":"x"} puts actionType "x" and infoType "getLocationInfo" into the bundle.
         * If the key is absent, actionType is null. The callbackId is stored for
         * getLocationLauncher to answer.
         */
        @JavascriptInterface
        public void getLocationInfo(String params, String callbackId) {
            Finelog.d("JS回调 方法: getLocationInfo, params: " + params + ", callbackId: " + callbackId);
            action = () -> {
                final String actionType = (String) GsonManager.fromJson(params, Map.class).get("actionType");
                Bundle bundle = new Bundle();
                bundle.putString("actionType", actionType);
                bundle.putString("infoType", "getLocationInfo");
                AuxRouter.toAuxFineActivityForResult(AMapFragment.class, bundle, getLocationLauncher);
            };
            requestPermission();
            currentCallbackId = callbackId;
        }

        /**
         * parameter is only logged; the map screen gets just infoType "getCityInfo", and the reply
         * comes through getCityLauncher.
         */
        @JavascriptInterface
        public void getCityInfo(String parameter, String callbackId) {
            Finelog.d("JS回调 方法: getCityInfo, params: " + parameter + ", callbackId: " + callbackId);
            action = () -> {
                Bundle bundle = new Bundle();
                bundle.putString("infoType", "getCityInfo");
                AuxRouter.toAuxFineActivityForResult(AMapFragment.class, bundle, getCityLauncher);
            };
            requestPermission();
            currentCallbackId = callbackId;
        }

        /**
         * The callbackId is stored before launch so that launcher's RESULT_OK reply reaches this
         * request.
         */
        @JavascriptInterface
        public void bindNFC(String sceneId, String callbackId) {
            Finelog.d("JS回调 方法: bindNFC, sceneId: " + sceneId + ", callbackId: " + callbackId);
            final Intent intent = new Intent(requireActivity(), NFCWriteActivity.class);
            intent.putExtra("sceneId", sceneId);
            currentCallbackId = callbackId;
            launcher.launch(intent);
        }

        /**
         * An unknown deviceId defaults to 1. A known device gives 1 when it supports MODEHEAT and
         * 0 when it does not.
         */
        @JavascriptInterface
        public void getSupportHeat(String deviceId, String callbackId) {
            Finelog.d("JS回调 方法: getSupportHeat, deviceId: " + deviceId + ", callbackId: " + callbackId);
            final VDevice device = VDeviceManager.findByDeviceId(deviceId);
            int isHeat = 1;
            if (device != null) {
                isHeat = device.isSupport(FunctionEnum.MODEHEAT) ? 1 : 0;
            }
            final AppResult<Integer> AppResult = new AppResult<>(true, isHeat, null);
            mAgentWeb.getJsAccessEntrace().quickCallJs(callbackId, GsonManager.toJson(AppResult));
        }

        /**
         * The list stays empty unless the device is found, is not single, reports isDuoOnline and
         * has aliases. Each alias becomes {"dst": key as text, "name": alias}; for example,
         * aliasMap {1:"Living"} yields [{"dst":"1","name":"Living"}] in the map's iteration order.
         */
        @JavascriptInterface
        public void getDstList(String deviceId, String callbackId) {
            Finelog.d("JS回调 方法: getDstList, deviceId: " + deviceId + ", callbackId: " + callbackId);
            List<Map<String, String>> dstList = new ArrayList<>();
            final VDevice vDevice = VDeviceManager.findByDeviceId(deviceId);
            if (vDevice != null && !vDevice.isSingle() && vDevice.isDuoOnline() && !vDevice.auxacDevice.aliasMap.isEmpty()) {
                for (Map.Entry<Integer, String> dst : vDevice.auxacDevice.aliasMap.entrySet()) {
                    Map<String, String> dstMap = new HashMap<>();
                    dstMap.put("dst", dst.getKey().toString());
                    dstMap.put("name", dst.getValue());
                    dstList.add(dstMap);
                }
            }
            final AppResult<List<Map<String, String>>> AppResult = new AppResult<>(true, dstList, null);
            mAgentWeb.getJsAccessEntrace().quickCallJs(callbackId, GsonManager.toJson(AppResult));
        }

    }

    /**
     * mAgentWeb.back() returns true when it stepped back in web history. Only when it did not is
     * {"action":"goBack"} sent to the page's notifyMsg function. Before the view is created,
     * mAgentWeb is null and nothing happens.
     */
    @Override
    protected void onBackCalled() {
        if (mAgentWeb != null && mAgentWeb.back()) {
        } else if (mAgentWeb != null) {
            final Map<String, String> jsonObject = new HashMap<>();
            jsonObject.put("action", "goBack");
            mAgentWeb.getJsAccessEntrace().quickCallJs("notifyMsg", GsonManager.toJson(jsonObject));
        }

    }
}
