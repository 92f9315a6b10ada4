/*
 * Lists device models the user has configured before and starts the configuration flow for the one
 * tapped. Rows are fetched per device identifier from UUIDUtil and bound to a RecyclerAdapter. A
 * tap writes the chosen model's fields into the static Constant slots and the "configModelId"
 * preference, then opens InputWifiFragment. The guide fragment and presenter in the start package
 * read those values later. The title bar opens a help web page. The list is fetched in two places:
 * onResume refreshes it only when it already holds rows, and onHiddenChanged loads it when the
 * page becomes visible and the list is empty.
 */
package com.elrorel.smarthome.activity.configdevice.v2.scan;

import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.postcard.MainLooper;
import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnDataFail;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.ConfigIntentBean;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.configdevice.v2.start.InputWifiFragment;
import com.elrorel.smarthome.bean.DevicesType;
import com.elrorel.widget.supert.SuperTitlebar;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import zz.base.lib.log.Finelog;
import com.elrorel.utils.UUIDUtil;

/**
 * 添加设备首页
 */
public class ConfigDeviceRecordPage extends AuxFineFragment {

    /**
     * Shared by the click handler, onResume and onHiddenChanged; it is created in
     * onFinishedCreate, so both refresh paths assume that has already run.
     */
    private RecyclerAdapter<DevicesType> recyclerAdapter;

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        SuperTitlebar titlebar = (SuperTitlebar) findViewById(R.id.titlebar);
        titlebar.setOnClickListener(view -> {
            StringBuilder sb = new StringBuilder();
            String url = "https://help.example/aplus6/views/help/normalQuestion.html";
            sb.append("&url=");
            sb.append(Uri.encode(url));
            String route = "/feedback/webpage" + sb.toString();
            AuxRouter.toAuxFineWeb(route);
        });
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_search_result);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_list_item_1dp));
        recyclerView.addItemDecoration(decoration);
        // Starts with null data, so getItemCount() is 0 until a fetch calls setData. Each row
        // shows the model name, the image loaded from getDeviceMainUri() and the advertise text.
        recyclerView.setAdapter(recyclerAdapter = new RecyclerAdapter<DevicesType>(R.layout.search_device_item, null) {
            @Override
            protected void convert(AdapterHelper helper, DevicesType item, int position) {
                helper.setText(R.id.model, item.getModel());
                helper.setImageUrl(R.id.image, item.getDeviceMainUri());
                helper.setText(R.id.advertise, item.getAdvertise());
            }
        });

        recyclerAdapter.setOnItemClickListener((v, position) -> {
            final DevicesType type = recyclerAdapter.getData().get(position);
            Finelog.d(type);
            // These static fields carry the chosen model into the next screens.
            // ConfigGuideFragment1 reads stepUri, configCategory and configHardwareType, and
            // ConfigGuidePresenter reads configHardwareType and isSoftAp.
            Constant.configModelName = type.getModel();
            Constant.configType = type.getDeviceType();
            Constant.configSuitType = type.getSuitType();
            Constant.configHardwareType = type.getHardwareType();
            Constant.configCategory = type.getCategory();
            // Clears any serial number left from an earlier run; ConfigGuideFragment1 sends
            // configSn with its type 4 report.
            Constant.configSn = null;
            Constant.stepUri = type.getStepUri();
            // A model picked from this list starts with the soft-AP flag off, so
            // ConfigGuidePresenter chooses the AP path here only when the hardware type is 4.
            Constant.isSoftAp = false;
            // Reports the pick as type 3 with its model id. The call is not awaited, and a failure
            // only reaches OnDataFail, so navigation goes ahead either way.
            ConfigIntentBean bean = new ConfigIntentBean();
            bean.setType(3);
            bean.setModelId(type.getModelId());
            AuxApi.getApi().uploadConfigDesire(bean)
                    .compose(ComposeHelper.response(null, new OnDataFail()))
                    .subscribe();
            Bundle bundle = new Bundle();
            bundle.putString("from", "choice");
            AuxRouter.toAuxFineActivity(InputWifiFragment.class, bundle);
            // ConfigGuideFragment1 and ConfigGuidePresenter.startConfig read the model id back
            // from this "configModelId" key.
            SpHelper.getInstance().putStringValue("configModelId", type.getModelId());
        });
    }

    @Override
    public int getlayout() {
        return R.layout.config_device_record_page;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs only when the list already has rows, so it refreshes after returning to the page.
        // The first load, when the list is empty, comes from onHiddenChanged.
        if (recyclerAdapter.getItemCount() != 0) {
            AuxApi.getApi().getConfigRecord(UUIDUtil.getUUID())
                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                    .subscribe(devicesTypes -> {
                        recyclerAdapter.setData(devicesTypes);
                    });
        }
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        // Posted to the UI thread so that the adapter check and the request start happen there.
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!hidden) {
                    // Fetches only when the page is shown (hidden is false) and the list is empty.
                    // If the list already has rows, it keeps them.
                    if (recyclerAdapter.getItemCount() == 0) {
                        AuxApi.getApi().getConfigRecord(UUIDUtil.getUUID())
                                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                                .subscribe(devicesTypes -> {
                                    recyclerAdapter.setData(devicesTypes);
                                });
                    }
                }
            }
        });
    }
}
