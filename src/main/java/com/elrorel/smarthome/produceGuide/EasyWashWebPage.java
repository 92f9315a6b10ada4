/*
 * Hosts a web page inside a fragment. onFinishedCreate makes the status bar immersive and light,
 * then builds an AgentWeb inside the contentPanel view with a progress indicator. It loads the url
 * from getData when that url is non-empty. The loaded AgentWeb, held in go, handles back
 * navigation and passes pause, resume and destroy on to the web view's lifecycle.
 */
package com.elrorel.smarthome.produceGuide;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dormelor.device.TextUtils;
import com.dormelor.logic.SystemBarHelper;
import com.elrorel.app.Constant;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.web.H5Config;
import com.elrorel.widget.supert.SuperTitlebar;
import com.beldenix.basemodule.R;
import com.just.agentweb.AgentWeb;

import zz.base.lib.log.Finelog;

public class EasyWashWebPage extends AuxFineFragment {
    //加载网页
    protected SuperTitlebar supertitlebar;
    /**
     * The prepared AgentWeb that has not loaded anything yet; go holds the instance that go(url)
     * returns after loading.
     */
    protected AgentWeb.PreAgentWeb mAgentWeb;
    protected AgentWeb go;
    private String firstUrl;

    @Override
    public int getlayout() {
        return R.layout.easy_wash_page;
    }

    @Override
    protected void onFinishedCreate() {
        // The hardware-acceleration flag is set on the window before super.onFinishedCreate and
        // before the web view is built below, so the web view is created in an accelerated window.
        context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onFinishedCreate();
        SystemBarHelper.immersiveStatusBar(context,0f);
        SystemBarHelper.setStatusBarLightMode(context);
        supertitlebar = findViewById(R.id.titlebar);
        firstUrl  = getData();
        Finelog.d("WebView  loadUrl = "+firstUrl);

        ViewGroup ll = findViewById(R.id.contentPanel);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);//添加的控件的属性

        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll, layoutParams)//添加AgentWeb的父控件
                .useDefaultIndicator(Constant.progressBarColor, Constant.progressBarHeight)//使用默认进度条、进度条颜色、进度条高度
                .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                .createAgentWeb()
                .ready();

        //放入url为加载页面
        if (TextUtils.isNotEmpty(firstUrl)) {
            // go stays null unless a url was given, so the lifecycle overrides below check it
            // before use.
            go = mAgentWeb.go(firstUrl);
        }
    }

    /**
     * For a url containing the privacy url, back skips the web history and leaves the page at
     * once.
     */
    @Override
    public boolean onBackPressedSupport() {
        //用如下代码解决物理返回键无法返回到WebView内部的上个页面
        if (firstUrl != null && firstUrl.contains(H5Config.getPrivacyUrl()))
            return super.onBackPressedSupport();
        // back() returns true when the web view had an earlier page to return to; otherwise the
        // fragment handles the key itself.
        if (null != go && go.back()) {
            return true;
        } else {
            return super.onBackPressedSupport();
        }
    }

    @Override
    public void onPause() {
        //当打开了WebView后，H5的声音继续在播放就是通过这个解决
        if (go != null) go.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        //恢复声音
        if (go != null) go.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        //销毁WebView并销毁相应资源
        if (go != null) go.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }
}
