/*
 * Hosts the shop's start page in an AgentWeb browser inside a fragment with a title bar. onCreate
 * builds the permission helper and sets the keyboard mode. onViewCreated builds the browser in a
 * waiting state and loads a page only when the shop URL config arrives, adding an auth step to the
 * URL for signed-in users. The chrome client sends file pickers, geolocation and microphone
 * requests from the page to native permission flows. A reload event repeats the URL choice and
 * loads the page again, and onDestroyView drops the config subscription.
 */
package com.elrorel.smarthome.eshop.index;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.finefragment.anno.EventEnable;
import com.dormelor.postcard.MainLooper;
import com.elrorel.app.Constant;
import com.elrorel.app.MyUser;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.event.ReLoadEshopEvent;
import com.elrorel.pages.web.permission.WebViewPermissionManager;
import com.elrorel.pages.web.BasePermissionPage;
import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.rpc.EshopService;
import com.elrorel.smarthome.bean.EShopURLConfig;
import com.elrorel.smarthome.eshop.UrlAdapter;
import com.elrorel.smarthome.eshop.databinding.EshopHomeBinding;
import com.elrorel.smarthome.eshop.web.CustomSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

import zz.base.lib.R;
import zz.base.lib.log.Finelog;

/**
 * 首页
 */
@EventEnable
public class EshopFragment extends BaseAuxPage<NoViewModel, EshopHomeBinding> {
    /**
     * Browser built in onViewCreated but not yet pointed at a URL. The config callback and the
     * reload event both load pages through it, and it stays null until the view exists.
     */
    private AgentWeb.PreAgentWeb ready;
    /**
     * Live browser returned by the first load in the config callback; enableMediaFeatures reads
     * its WebView, and it stays null until that callback runs.
     */
    private AgentWeb go;
    /**
     * Created in onCreate, before the view exists and so before the page can ask for a file
     * picker.
     */
    private WebViewPermissionManager permissionManager;
    /**
     * Kept so onDestroyView can stop a late config result from loading into a browser whose view
     * is gone.
     */
    private Subscription configSubscription;
    //得到 FileChooser的接口
    private final WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            String s = Arrays.toString(fileChooserParams.getAcceptTypes());
            Finelog.i("onShowFileChooser " + s);

            boolean imageShow = s.contains("image/*");
            boolean videoShow = s.contains("video/*");

            if (imageShow) {
                permissionManager.requestCameraPermission(filePathCallback, false);
            } else if (videoShow) {
                permissionManager.requestCameraPermission(filePathCallback, true);
            } else {
                permissionManager.pickFromAlbum(filePathCallback);
            }
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Every location request is refused, and the refusal is not retained, so the page may
            // ask again.
            Finelog.i("onGeolocationPermissionsShowPrompt");
            //AgentWebX5 jUrl 定位不支持。
            callback.invoke(origin, false, false);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // Requests without audio capture get the library's default handling. When audio is
            // present, only audio is granted, even if the page also asked for other resources.
            String[] resources = request.getResources();
            Finelog.i("onPermissionRequest " + Arrays.toString(resources));
            if (!Arrays.asList(resources).contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                super.onPermissionRequest(request);
                return;
            }
            // One deny action is shared by the refusal path and by both buttons of the settings
            // dialog.
            Action0 deny = BasePermissionPage.denyOnce(request);
            for (String resource : resources) {
                if (resource.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                    // Each audio entry starts a RECORD_AUDIO request that first shows an
                    // explanation dialog and, after a lasting refusal, offers the system settings
                    // through forwardToSettingsLauncher.
                    new AuxPermissionManager(requireActivity())
                            .setPermission(Manifest.permission.RECORD_AUDIO)
                            .setDescriptionDialog(
                                    context.getString(R.string.description_record_permission),
                                    context.getString(R.string.content_record_permission)
                            )
                            .setActionGrant(() -> {
                                request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                                // This only changes WebView settings once go exists; if the config
                                // callback has not loaded a page yet, the settings are not changed.
                                enableMediaFeatures();
                            })
                            .setActionDeny(deny)
                            .setActionForwardSettingCancel(deny)
                            .setActionForwardSettingConfirm(deny)
                            .setForwardSettingDialog(context.getString(R.string.common_refuse_audio_permission))
                            .setForwardSettingLauncher(forwardToSettingsLauncher)
                            .requestPermission();
                }
            }
        }
    };
    /**
     * Registered in a field initializer so it exists before the fragment is created, as the
     * Activity Result API requires. Its empty callback ignores the result.
     */
    private final ActivityResultLauncher<Intent> forwardToSettingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
            });

    @Override
    public int getLayout() {
        return com.elrorel.smarthome.eshop.R.layout.eshop_home;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionManager = new WebViewPermissionManager(this);

        // The page is neither resized nor panned for the keyboard, and the keyboard starts hidden.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Wires the title bar buttons; the instance is not stored.
        new TitleAdapter(this, bindingView.titlebar);

        // -1 is MATCH_PARENT for both sides, so the browser fills contentPanel. ready() holds off
        // loading until go is called with a URL.
        ready = AgentWeb.with(this)
                .setAgentWebParent(bindingView.contentPanel, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(Constant.progressBarColor, Constant.progressBarHeight)
                .setAgentWebWebSettings(new CustomSettings())
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(new ShopWebViewClient(context))
                .createAgentWeb()
                .ready();

        // The config arrives asynchronously, and each emitted config picks the URL by sign-in
        // state: signed in loads getAuth applied to the index URL, otherwise the bare index loads.
        configSubscription = ARouter.getInstance().navigation(EshopService.class)
                .getEShopURLConfig().subscribe(new Action1<EShopURLConfig>() {
                    @Override
                    public void call(EShopURLConfig eShopURLConfig) {
                        Finelog.d(MyUser.isLogin());
                        if (MyUser.isLogin()) {
                            String auth = UrlAdapter.getAuth(UrlAdapter.getEshopIndex());
                            Finelog.d("web loadUrl  = " + auth);
                            go = ready.go(auth);
                        } else {
                            Finelog.d("web loadUrl  = " + UrlAdapter.getEshopIndex());
                            go = ready.go(UrlAdapter.getEshopIndex());
                        }
                    }
                });

    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before super.onDestroyView keeps the config callback from calling ready.go
        // on a torn-down browser; the null check covers a view that never reached onViewCreated.
        if (configSubscription != null) {
            configSubscription.unsubscribe();
            configSubscription = null;
        }
        super.onDestroyView();
    }

    private void enableMediaFeatures() {

        // Each link of the chain is checked in order so that no getter is called on null.
        if (null == go || null == go.getWebCreator() || null == go.getWebCreator().getWebView()) return;
        WebView webView = go.getWebCreator().getWebView();
        // Lets audio and video play without a tap and turns on file, content and DOM storage
        // access, together with the JavaScript and database settings below.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        Finelog.d("webView  enableMediaFeatures");
        //js支持
        webView.getSettings().setJavaScriptEnabled(true);
        //支持数据库和web储存
        webView.getSettings().setDatabaseEnabled(true);
        // 支持通过Javascript打开新的窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    //收到事件后重新加载商城首页
    @Subscribe
    public void Subscribe(ReLoadEshopEvent event) {
        // Subscribers may be called off the main thread, and WebView calls must run on the UI
        // thread.
        MainLooper.runOnUiThread(() -> {
            // Skips the reload while the shop config is not valid or before the view was created.
            // It loads through ready and does not reassign go.
            if (UrlAdapter.isValid() && ready != null) {
                if (MyUser.isLogin()) {
                    String auth = UrlAdapter.getAuth(UrlAdapter.getEshopIndex());
                    Finelog.d("web loadUrl  = " + auth);
                    ready.go(auth);
                } else {
                    Finelog.d("web loadUrl  = " + UrlAdapter.getEshopIndex());
                    ready.go(UrlAdapter.getEshopIndex());
                }
            }
        });
    }
}
