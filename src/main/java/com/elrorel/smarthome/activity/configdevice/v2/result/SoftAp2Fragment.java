/*
 * Guides manual soft-AP configuration: the user is sent to the system Wi-Fi settings to join the
 * device hotspot, and on return the page checks the connected SSID. The field num links the two
 * steps. openWifi sets it to 1 only after getIdentifier succeeds and stores Constant.appCode, and
 * onResume checks the SSID only when num is above 0. On creation the page also uploads a type-5
 * configuration intent with the saved model id and Constant.configSn. openWifi separately adds a
 * configuration record with the model id.
 */
package com.elrorel.smarthome.activity.configdevice.v2.result;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dormelor.device.MyToast;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnDataFail;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.ConfigIntentBean;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.configdevice.v2.process.ConfigProcessFragment;
import com.elrorel.smarthome.manager.WiFiCacheManager;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.widget.supert.SuperTitlebar;

import java.util.HashMap;

import zz.base.lib.log.Finelog;

/**
 * app  手动配置wifi找不到wifi的跳转页面---手动AP
 */

@TitlebarStyle("white")
public class SoftAp2Fragment extends AuxFineFragment {

    private TextView tvFindNotWifi;
    /**
     * Stays 0 until the settings screen has been opened, so the first onResume after creation
     * skips the SSID check.
     */
    private int num = 0;

    @Override
    public void onResume() {
        super.onResume();

        if (num > 0) {
            WiFiCacheManager manager = WiFiCacheManager.getInstance();
            String wifiName = manager.getSsid(context);
            // An SSID starting with "aux-" or "AC-" is taken to be the device hotspot; any other
            // network shows a toast and reveals the not-found help.
            if (wifiName.startsWith("aux-") || wifiName.startsWith("AC-")) {
                Constant.isSoftAp = true;
                // The same arguments are forwarded, so ConfigProcessFragment receives what this
                // page was given.
                AuxRouter.toAuxFineActivity(ConfigProcessFragment.class, getArguments());
                finish();
            } else {
                MyToast.show(R.string.common_device_connect_cell_net);
                // The not-found link stays hidden until a check fails. num is not reset, so each
                // later resume checks the SSID again.
                tvFindNotWifi.setVisibility(View.VISIBLE);
            }
        }else{
            num=0;
        }
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        // Html.fromHtml renders the font tag, so the hotspot name appears in colour within the
        // instruction.
        tv_content.setText(Html.fromHtml("1、经过以上操作，空调已发出<font color='#1878EB'>aux-XXXX</font>，请到手机设置里，连接此WiFi网络"));

        tvFindNotWifi = (TextView) findViewById(R.id.tv_find_not_wifi);

        tvFindNotWifi.setOnClickListener(view -> {
            // 显示 未找到设备
            DialogNewUtils.showDialogLatest(context, getString(R.string.why_find_not_device_wifi), R.string.common_pls_check_reset_device,
                    getString(R.string.reset_device), getString(R.string.cancel), true, () -> {
                        // The first action pops this page; the second action does nothing.
                        pop();
                    }, () -> {

                    });
        });

        SuperTitlebar titlebar = (SuperTitlebar) findViewById(R.id.titlebar);
        titlebar.getRightIconIV().setOnClickListener(v -> {
            String help_url = "https://help.example/aplus6/views/help/normalQuestion.html";
            String url = "&url=" + Uri.encode(help_url);
            AuxRouter.toAuxFineWeb("/feedback/webpage" + url);
        });

        findViewById(R.id.tv_next).setOnClickListener(v -> {
            openWifi();
        });

        ConfigIntentBean bean = new ConfigIntentBean();
        // The type value and model id are sent as they are; this call has no progress dialog, uses
        // a plain OnDataFail, and ignores the result.
        bean.setType(5);
        bean.setModelId(SpHelper.getInstance().getStringValue("configModelId"));
        bean.setSn(Constant.configSn);
        AuxApi.getApi().uploadConfigDesire(bean)
                .compose(ComposeHelper.response(null, new OnDataFail()))
                .subscribe();
    }

    private void openWifi() {

        //开始精准埋点5
        String modelId = SpHelper.getInstance().getStringValue("configModelId");
        HashMap<String, Object> beanMap = new HashMap<>();
        beanMap.put("modelId", modelId);

        // Fire-and-forget: null is passed for both the progress and failure handlers, and errors
        // go to MyThrowableAction1.
        AuxApi.getApi().addConfigRecord(beanMap)
                .compose(ComposeHelper.response(null, null))
                .subscribe(t -> {

                }, new MyThrowableAction1());

        AuxApi.getApi().getIdentifier()
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .subscribe(t -> {

                    // The identifier is stored in shared state before settings opens, and num is
                    // set only after this point, so a failed request never arms the SSID check.
                    Constant.appCode = t;

                    num = 1;

                    // NEW_TASK is added so the settings screen can be started even when context is
                    // not an Activity.
                    Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }, throwable -> Finelog.d(throwable));
    }

    @Override
    public int getlayout() {
        return R.layout.soft_ap_fragment;
    }
}
