/*
 * A web page that answers the web content's requests for device access. File inputs go to the
 * camera or album through WebViewPermissionManager. Microphone requests go through the app's
 * runtime-permission flow, and location prompts are refused. initWebView turns on hardware
 * acceleration for the window and builds the AgentWeb with this page's own chrome client. The
 * chooser callbacks use the manager created there, so they depend on initWebView having run.
 */
package com.elrorel.pages.web;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.elrorel.app.Constant;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.pages.web.permission.WebViewPermissionManager;
import com.elrorel.permission.AuxPermissionManager;
import com.beldenix.basemodule.databinding.FragmentWebviewBaseBinding;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;

import java.util.Arrays;

import rx.functions.Action0;

import zz.base.lib.R;
import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class BasePermissionPage extends BaseWebPage {

    /**
     * Created in initWebView; it stays null until then.
     */
    private WebViewPermissionManager permissionManager;
    /**
     * Registered during field initialisation, because registerForActivityResult must run before
     * the fragment is created. The flow uses it to open system settings, and nothing runs when the
     * user comes back.
     */
    private final ActivityResultLauncher<Intent> forwardToSettingsLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                    }
            );

    @Override
    protected void initWebView() {
        permissionManager = new WebViewPermissionManager(this);
        // 开启窗口硬件加速
        var window = context.getWindow();
        var flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        window.setFlags(flags, flags);

        // Field initialisers run at construction, so webChromeClient is already set here even
        // though it is declared below.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(((FragmentWebviewBaseBinding) bindingView).containerContent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(Constant.progressBarColor, Constant.progressBarHeight)
                .setWebViewClient(new MyWebViewClient())
                .setWebChromeClient(webChromeClient)
                .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                .createAgentWeb()
                .go(url);
    }

    /**
     * Replaces the base MyWebChromeClient. It keeps the same title rules and adds file, location
     * and microphone handling.
     */
    private final WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            Finelog.i("onShowCustomView");
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            Finelog.i("onHideCustomView");
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Finelog.i("webView onReceivedTitle ", title);
            // A title that looks like a URL is ignored, and a title passed in the arguments is
            // never overwritten.
            if (title.startsWith("http")) return;
            if (!adTitle.isEmpty()) return;
            ((FragmentWebviewBaseBinding) bindingView).titleBar.setTitle(title);
            ((FragmentWebviewBaseBinding) bindingView).tvTitle.setText(title);
        }

        // 处理 <input type="file"> 标签点击事件
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            var acceptTypes = Arrays.toString(fileChooserParams.getAcceptTypes());
            Finelog.i("onShowFileChooser " + acceptTypes);
            var requestCameraPhoto = acceptTypes.contains("image/*");
            var requestCameraVideo = acceptTypes.contains("video/*");
            if (requestCameraPhoto) {
                permissionManager.requestCameraPermission(filePathCallback, false);
            } else if (requestCameraVideo) {
                permissionManager.requestCameraPermission(filePathCallback, true);
            } else {
                permissionManager.pickFromAlbum(filePathCallback);
            }
            // Returning true claims the callback, and WebView expects filePathCallback to be
            // answered before it shows another chooser.
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            Finelog.i("onGeolocationPermissionsShowPrompt");
            // Denies location to every origin and does not remember the answer, so the page may
            // ask again.
            callback.invoke(origin, false, false);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            String[] resources = request.getResources();
            Finelog.i("onPermissionRequest " + Arrays.toString(resources));
            // Requests without the microphone skip the app's permission flow and are left to the
            // parent class.
            if (!Arrays.asList(resources).contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                super.onPermissionRequest(request);
                return;
            }

            // One shared deny action covers the deny button and both settings-dialog buttons, so
            // the request is denied at most once.
            Action0 deny = denyOnce(request);
            // Only the audio resource is ever granted; any other resource in the same request,
            // such as video, is left out of the grant.
            for (var resource : resources) {
                if (resource.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                    // This local variable hides the permissionManager field and is a different
                    // manager, built for the runtime RECORD_AUDIO permission.
                    var permissionManager = new AuxPermissionManager(requireActivity());
                    permissionManager.setPermission(Manifest.permission.RECORD_AUDIO)
                            .setDescriptionDialog(context.getString(R.string.description_record_permission), context.getString(R.string.content_record_permission))
                            .setActionGrant(() -> {
                                // The web view settings are changed before the grant, so playback
                                // started right after the grant does not need a user gesture.
                                enableMediaFeatures();
                                request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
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
     * A denial for good at the phone's prompt is followed by the settings offer, whose buttons
     * deny too; a web view's request takes one answer only, so later calls do nothing.
     */
    public static Action0 denyOnce(PermissionRequest request) {
        // A one-element array holds the flag, because the lambda can only capture effectively
        // final variables but must still change it.
        final boolean[] denied = {false};
        return () -> {
            if (!denied[0]) {
                denied[0] = true;
                request.deny();
            }
        };
    }

    private void enableMediaFeatures() {
        // Returns quietly when the web view has not been built, for example if a grant arrives
        // after teardown.
        if (mAgentWeb == null || mAgentWeb.getWebCreator() == null || mAgentWeb.getWebCreator().getWebView() == null) return;
        WebView webView = mAgentWeb.getWebCreator().getWebView();
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        Finelog.d("webView  enableMediaFeatures");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
    }
}
