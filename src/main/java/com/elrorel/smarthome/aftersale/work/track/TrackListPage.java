/*
 * Shows the progress steps of a single work order. It reads the WorkOrderInfo passed in its
 * arguments and sends that order's Id and EntityName to the GetProgress action of
 * AfterSaleApi_GetServiceOrderInfo. On a successful response, it puts the returned ProgressList
 * into the TrackListView adapter.
 */
package com.elrorel.smarthome.aftersale.work.track;

import com.elrorel.http.MyResponse;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.aftersale.R;
import com.elrorel.smarthome.aftersale.work.list.WorkOrderInfo;
import com.elrorel.smarthome.util.GsonHelp;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;

import java.util.HashMap;
import java.util.List;

@TitlebarStyle("white")
public class TrackListPage extends AuxFineFragment {
    @Override
    public int getlayout() {
        return R.layout.track_page;
    }

    @Override
    protected void onFinishedCreate() {

        // Declared final so the asynchronous callback below can capture it.
        final TrackListView trackListView = (TrackListView) findViewById(R.id.trackView);
        // The caller must supply arguments holding the order under the key "workOrderInfo".
        WorkOrderInfo workOrderInfo = (WorkOrderInfo) this.getArguments().getSerializable("workOrderInfo");
        HashMap<String, Object> param = new HashMap<>();
        param.put("oid", workOrderInfo.Id);
        param.put("entityName", workOrderInfo.EntityName);
        CC.obtainBuilder("AfterSaleApi_GetServiceOrderInfo")
                .setContext(context)
                .setActionName("GetProgress")
                .addParam("param", param)
                .build()
                .callAsyncCallbackOnMainThread(new IComponentCallback() {
                    @Override
                    public void onResult(CC cc, CCResult result) {
                        if (result.isSuccess()) {
                            MyResponse response = GsonHelp.fromJsonObject((String) result.getDataItem("data"), TrackBean.class);
                            if (response.isAfterSaleSuccess()) {
                                List<ProgressListBean> list = ((TrackBean) response.data).ProgressList;
                                trackListView.recyclerMAdapter.setData(list);
                            }
                        }
                    }
                });
    }
}
