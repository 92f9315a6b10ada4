/*
 * Holds the actions of the configuration guide screen for the fragment that owns it. On next, it
 * sends the flow to the AP path or the one-key path based on the static Constant flags. Before
 * that, it stores the server identifier in Constant.appCode for later steps. The one-key path
 * records the model id from preferences, opens ConfigProcessFragment in a new activity and
 * finishes this one. The AP path pushes SoftAp2Fragment within the current fragment stack. Both
 * paths pass on the fragment's own arguments.
 */
package com.elrorel.smarthome.activity.configdevice.v2.start;

import android.content.Context;

import com.dormelor.finefragment.fragment.BaseFragment;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyThrowableAction1;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.activity.configdevice.v2.process.ConfigProcessFragment;
import com.elrorel.smarthome.activity.configdevice.v2.result.SoftAp2Fragment;

import java.util.HashMap;

import zz.base.lib.log.Finelog;

public class ConfigGuidePresenter {
    private final Context context;
    private final BaseFragment fragment;

    public ConfigGuidePresenter(BaseFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.requireContext();
    }

    public void onClickNext() {
        // Only hardware type 4, or the soft-AP flag, leads to AP configuration; every other
        // hardware type, 6 included, takes the one-key path.
        if (Constant.configHardwareType == 4 || Constant.isSoftAp) {
            //AP配网
            startApConfig();
        } else {
            //一键配网
            startConfig();
        }
    }

    public void getApCode() {
        // Shows a progress dialog while the call runs. On success it stores the value in
        // Constant.appCode; errors are only logged.
        AuxApi.getApi().getIdentifier()
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .subscribe(s -> {
                    Constant.appCode = s;
                }, Finelog::d);
    }

    private void startConfig() {
        String modelId = SpHelper.getInstance().getStringValue("configModelId");
        HashMap map = new HashMap<>();
        map.put("modelId", modelId);
        // The record request is not awaited before navigation, and its errors go to
        // MyThrowableAction1. The next screen opens whether or not the request succeeds.
        AuxApi.getApi().addConfigRecord(map)
                .compose(ComposeHelper.response(null, null))
                .subscribe(s -> {
                }, new MyThrowableAction1());
        // Passes the guide fragment's arguments to ConfigProcessFragment, then finishes this
        // screen, so the user cannot go back to the guide.
        AuxRouter.toAuxFineActivity(ConfigProcessFragment.class, this.fragment.getArguments());
        this.fragment.finish();
    }

    private void startApConfig() {
        SoftAp2Fragment softAp2Fragment = new SoftAp2Fragment();
        // Unlike startConfig, this stays within the current fragment stack and does not finish the
        // guide, so back navigation returns to it.
        softAp2Fragment.setArguments(this.fragment.getArguments());
        this.fragment.start(softAp2Fragment);
    }

}
