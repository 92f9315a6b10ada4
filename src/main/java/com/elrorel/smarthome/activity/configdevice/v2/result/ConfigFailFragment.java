/*
 * Shows the network-configuration failure screen. On creation it reports a fault with code -1 and
 * the passed notification, then wires retry, an optional soft-AP action, a help link and a
 * title-bar help icon. The soft-AP button shows only when Constant.configType is 1 and
 * Constant.configHardwareType is not 2; clicking it sets Constant.isSoftAp and reopens
 * InputWifiFragment with the same arguments. Retry reopens InputWifiFragment only when the "from"
 * argument is "scan"; otherwise it just closes this page.
 */
package com.elrorel.smarthome.activity.configdevice.v2.result;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.elrorel.app.Constant;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.configdevice.v2.model.ConfigHelp;
import com.elrorel.smarthome.activity.configdevice.v2.model.ConfigNotifyBean;
import com.elrorel.smarthome.activity.configdevice.v2.start.InputWifiFragment;
import com.elrorel.widget.supert.SuperTitlebar;

@TitlebarStyle("white")
public class ConfigFailFragment extends AuxFineFragment {

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        //credit 上传配网失败信息
        if (getArguments() != null) {
            // Code -1 marks a failure with no server message; the success page reports through the
            // same call with code 1.
            ConfigHelp.reportConnectFault(-1, null, (ConfigNotifyBean) getArguments().getSerializable("configNotify"));
        }

        //动态加载
        int type = 1;
        // configType 1 maps to type 2 and any other value maps to type 1, and only type 2 can show
        // the AP option. For example, configType 1 with configHardwareType 3 shows the button,
        // while configType 0 hides it.
        if (Constant.configType == 1) {
            type = 2;
        } else {
            type = 1;
        }
        if (type == 2) {
            if (Constant.configHardwareType == 2) {
                //二代wifi模块 隐藏
                findViewById(R.id.tv_ap_config).setVisibility(View.GONE);
            } else {
                findViewById(R.id.tv_ap_config).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_ap_config).setOnClickListener(v -> {     //启动AP配网功能
                    Constant.isSoftAp = true;
                    // Shared state is set before navigating, so it is already in place when
                    // InputWifiFragment starts with the forwarded arguments.
                    Constant.stepUri = "https://assets.example/config_net/ap_bl.png";
                    AuxRouter.toAuxFineActivity(InputWifiFragment.class, getArguments());
                    finish();
                });
            }
        } else {
            findViewById(R.id.tv_ap_config).setVisibility(View.GONE);
        }

        findViewById(R.id.tv_retry).setOnClickListener(v -> {
            //返回到确认WiFI界面，并把此任务移除；如果返回到扫描页面，则重新触发之前的任务
            String from = getArguments().getString("from");
            if (TextUtils.equals(from, "scan")) {
                AuxRouter.toAuxFineActivity(InputWifiFragment.class, getArguments());
                finish();
            } else {
                finish();
            }
        });

        findViewById(R.id.ll_more).setOnClickListener(v -> {
            String help_url = "https://help.example/aplus6/views/help/center_v1.html#/add_device_fail";
            // The help address is URL-encoded so it travels as a single query value appended to
            // the route.
            String url = "&url=" + Uri.encode(help_url);
            AuxRouter.toAuxFineActivity("/feedback/webpage" + url);
        });

        SuperTitlebar titlebar = (SuperTitlebar) findViewById(R.id.titlebar);
        titlebar.getRightIconIV().setOnClickListener(v -> {
            String help_url = "https://help.example/aplus6/views/help/normalQuestion.html";
            String url = "&url=" + Uri.encode(help_url);
            // Uses the same encoding as the link above, but opens through toAuxFineWeb instead of
            // toAuxFineActivity.
            AuxRouter.toAuxFineWeb("/feedback/webpage" + url);
        });
    }

    @Override
    public int getlayout() {
        return R.layout.fragment_config_fail;
    }

}
