/*
 * Shows an ECO power-saving control screen for one device. The title passed in by the previous
 * page, or the smart ECO string by default, drives every label, the help link and which ECO
 * command is sent. Each resume fetches accumulated run hours and savings from the server and shows
 * them as highlighted HTML text. Tapping the button toggles ECO through the mutex protocol, then
 * pushes the device state with the shared control service. updateUI and showCommandSentToast both
 * treat ECO as on only when power and the ECO flag are both set, so a powered-off device always
 * reads as off.
 */
package com.elrorel.smarthome.activity.control.v2.control.eco;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.elrorel.base.NoViewModel;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.ECOTimeRep;
import com.elrorel.pages.web.H5Config;
import com.elrorel.protocol.MutexProtocol;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.DeviceControlService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.BaseAuxControlPage;
import com.elrorel.smarthome.databinding.PagePowerSaveEcoBinding;
import com.elrorel.utils.UmengDataTagManager;
import com.velrodex.rxlife1.RxLife;

public class PowerSaveECOPage extends BaseAuxControlPage<NoViewModel, PagePowerSaveEcoBinding> {

    private String title;

    @Override
    protected int getLayout() {
        return R.layout.page_power_save_eco;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title must be set before any label or listener uses it, since toGuidePage and
        // controlEco compare it against the AI ECO string to choose their branch.
        title = arguments.getString("title", getString(R.string.smart_eco));
        bindingView.titleBar.setTitle(title);
        bindingView.titleBar.getRightIconIV().setOnClickListener(v -> toGuidePage());
        bindingView.tvControlEco.setText(String.format("开启%s", title));
        bindingView.tvControlEco.setOnClickListener(v -> controlEco());
        bindingView.tvAllTime.setText(String.format("%s功能已累计运行", title));
        // Old devices get no run-time or savings lines, though onResume still fills in their text.
        if (vDevice.isOldDevice()) {
            bindingView.tvAllTime.setVisibility(View.GONE);
            bindingView.tvAllWater.setVisibility(View.GONE);
        }
        updateUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengDataTagManager.onPageResume("page_powerSave");
        int accent = ContextCompat.getColor(requireContext(), com.elrorel.widget.R.color.color_primary_blue);
        // The request runs on every resume so the totals refresh after returning from other
        // screens. Binding to destroy drops the callback once the page is gone, so bindingView is
        // not touched after teardown.
        AuxApi.getApi().getEcoTime(vDevice.getDid(), vDevice.address)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .compose(RxLife.with(this).<ECOTimeRep>bindOnDestroy())
                .subscribe(rep -> {
                    String operateTime = rep.getOperateTime();
                    String saveElectricity = rep.getSaveElectricity();
                    // The accent color int is placed in a font tag so that only the numbers are
                    // highlighted.
                    bindingView.tvAllTime.setText(Html.fromHtml(title + "功能已累计运行 <font color='" + accent + "'>" + operateTime + "</font> 小时"));
                    bindingView.tvAllWater.setText(Html.fromHtml("累计节约电费约等于 <font color='" + accent + "'>" + saveElectricity + "</font> 瓶"));
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengDataTagManager.onPagePause("page_powerSave");
    }

    private void toGuidePage() {
        // Only a title equal to the AI ECO string opens the AI help page; any other title,
        // including the default, opens the general power-saving page.
        if (title.equals(getString(R.string.ai_eco))) {
            String parameter = "&url=" + Uri.encode(H5Config.getAddress() + "views/help/center_v1.html#/aboutSaveAIelectricity");
            AuxRouter.toAuxFineActivity("/base/webpage" + parameter);
        } else {
            String parameter = "&url=" + Uri.encode(H5Config.getAddress() + "views/about_saveelectricity/aboutSaveelectricity.html");
            AuxRouter.toAuxFineActivity("/base/webpage" + parameter);
        }
    }

    private void controlEco() {
        // When the mutex check fails, nothing is sent and no analytics event is logged.
        if (!MutexProtocol.getInstance().executeToastMutex(vDevice, "eco")) {
            return;
        }
        // Toggles: sends 0 when ECO is currently on (and the device powered), 1 otherwise.
        int value = (vDevice.isPowerOn() && vDevice.statusEco()) ? 0 : 1;
        /*From上一个页面*/
        if (TextUtils.equals(title, getString(R.string.ai_eco))) {
            // The AI variant passes an extra ai_eco key along with the same value.
            MutexProtocol.getInstance().executeFunction(vDevice, "eco", "ai_eco", value);
        } else {
            MutexProtocol.getInstance().executeFunction(vDevice, "eco", value);
        }
        UmengDataTagManager.onEventAIECO(value);
        // Sends the device state that executeFunction has just updated, so executeFunction must
        // run first.
        ARouter.getInstance().navigation(DeviceControlService.class).sendCommonControl(vDevice);
    }

    @Override
    public void updateUI() {
        // For example, power off with the ECO flag still set gives false, so the button offers to
        // turn ECO on, matching the value 1 that controlEco would send.
        boolean eco = vDevice.isPowerOn() && vDevice.statusEco();
        if (eco) {
            bindingView.tvControlEco.setText(String.format("关闭%s", title));
        } else {
            bindingView.tvControlEco.setText(String.format("开启%s", title));
        }
    }

    @Override
    public void showCommandSentToast() {
        boolean eco = vDevice.isPowerOn() && vDevice.statusEco();
        if (eco) {
            MyToast.show(String.format("%s已开启", title));
        } else {
            MyToast.show(String.format("%s已关闭", title));
        }
    }

}
