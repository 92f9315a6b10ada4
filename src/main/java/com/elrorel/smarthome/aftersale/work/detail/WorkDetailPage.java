/*
 * Shows one after-sale work order. The summary passed in the arguments fills the product pane at
 * once, then GetWorkOrderDetail fetches the full detail. Only after that succeeds does GetProgress
 * fetch the track, which drives the five-stage bar, the progress text and the map. Every request
 * is a CC component call whose callback runs on the main thread, and the fetched
 * workOrderInfoDetail is shared state read by the progress, map and operation handlers. Date
 * change, cancellation and evaluation each first send an operation type to CheckIsOperate and go
 * ahead only when the answer is true.
 */
package com.elrorel.smarthome.aftersale.work.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.dormelor.finefragment.MyIntent;
import com.dormelor.finefragment.anno.EventEnable;
import com.dormelor.viewcomponent.AViewComponent;
import com.elrorel.http.MyResponse;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.pages.web.BaseWebPage;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.aftersale.R;
import com.elrorel.smarthome.aftersale.install.DesireTimeProtocol;
import com.elrorel.smarthome.aftersale.service.evaluate.EvaluatePage;
import com.elrorel.smarthome.aftersale.service.evaluate.EvaluateSubmitSuccessEvent;
import com.elrorel.smarthome.aftersale.work.list.WorkOrderInfo;
import com.elrorel.smarthome.aftersale.work.track.ProgressListBean;
import com.elrorel.smarthome.aftersale.work.track.TrackBean;
import com.elrorel.smarthome.aftersale.work.track.TrackListPage;
import com.elrorel.smarthome.amap.aftersaile.AMapAfterSaleFragment;
import com.elrorel.smarthome.util.GsonHelp;
import com.elrorel.widget.supert.SuperTitlebar;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action0;

import zz.base.lib.log.Finelog;

@EventEnable
@TitlebarStyle("white")
public class WorkDetailPage extends AuxFineFragment {

    /**
     * Each pane wraps the container view with the given id in work_detail_page and is filled from
     * the load callbacks below.
     */
    AViewComponent headPane = new AViewComponent(this, R.id.headPane);
    AViewComponent addressPane = new AViewComponent(this, R.id.addressPane);
    AViewComponent productPane = new AViewComponent(this, R.id.productPane);
    AViewComponent tradeDetailPane = new AViewComponent(this, R.id.tradeDetailPane);
    AViewComponent progressPane = new AViewComponent(this, R.id.progressPane);
    AViewComponent evaluation_pane = new AViewComponent(this, R.id.evaluation_pane);
    AViewComponent service_pane = new AViewComponent(this, R.id.service_pane);
    /**
     * Its statues LiveData receives the Status returned by GetProgress; before that it shows stage
     * 1.
     */
    ProgressBarFive progress_bar_five = new ProgressBarFive(this, R.id.progress_bar_five);


    /**
     * Stays null until GetWorkOrderDetail succeeds. checkIsOperate returns early while it is null,
     * and getprogress reads its TopContact, which is why getprogress is started only from the
     * detail callback.
     */
    private WorkOrderInfoDetail workOrderInfoDetail;
    /**
     * Looked up on the first title bar tap; requestDateModification hides it after a short URL
     * comes back.
     */
    private View titleMenu;

    @Override
    public int getlayout() {
        return R.layout.work_detail_page;
    }

    /**
     * Handed to the map component in initMap together with the map bundle.
     */
    private ScrollView scrollView;
    @Override
    protected void onFinishedCreate() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        SuperTitlebar inflate = (SuperTitlebar) findViewById(R.id.titleBar);
        // Each tap on the title bar toggles the menu container between VISIBLE and GONE.
        inflate.setOnClickListener(v->{
            titleMenu = findViewById(R.id.container_title_dialog);
            titleMenu.setVisibility(titleMenu.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
        });

        // Date change uses operation type 1 and cancellation uses type 4. Both check permission
        // first, then open the short URL the server returns for the same type.
        findViewById(R.id.btn_date_modification).setOnClickListener(v-> checkIsOperate(1, ()-> requestDateModification(1)));
        findViewById(R.id.btn_cancel_work_order).setOnClickListener(v->checkIsOperate(4, ()-> requestDateModification(4)));
        // Runs after the listeners are wired, so the panes fill as the requests return.
        loadData();
    }

    /**
     * Sends the order number (new_name) and the operation type to CheckIsOperate and runs the
     * action only if the response data is true. Nothing is sent before the detail has loaded.
     */
    private void checkIsOperate(int operType, Action0 action) {
        if (workOrderInfoDetail == null)return;
        HashMap<String,Object> param = new HashMap<>();
        param.put("orderName",workOrderInfoDetail.new_name);
        param.put("operType",operType);
        CC.obtainBuilder("AfterSaleApi_GetWorkOrderInfo").setContext(context).setActionName("CheckIsOperate").addParam("param",param).build().callAsyncCallbackOnMainThread(
                (cc, result) -> {
                    if (result.isSuccess()){
                        String data = result.getDataItem("data");
                        MyResponse<Boolean> myResponse = GsonHelp.fromJsonObject(data, Boolean.class);
                        // A failed CC call, or a response that is not an after-sale success, is
                        // dropped without any message; only an explicit false shows the "not
                        // supported in the current state" toast.
                        if (myResponse.isAfterSaleSuccess()){
                            if (myResponse.getData()){
                                action.call();
                            }else {
                                MyToast.show("当前状态不支持操作");
                            }
                        }
                    }
                });
    }

    /**
     * Reads workOrderInfoDetail without a null check. It is reached only as the action passed to
     * checkIsOperate, whose guard has already required the detail.
     */
    private void requestDateModification(int operType) {
        HashMap<String,Object> param = new HashMap<>();
        param.put("orderName",workOrderInfoDetail.new_name);
        param.put("operType",operType);
        CC.obtainBuilder("AfterSaleApi_GetWorkOrderInfo").setContext(context).setActionName("GetShortUrl").addParam("param",param).build().callAsyncCallbackOnMainThread(
                (cc, result) -> {
                    if (result.isSuccess()){
                        String data = result.getDataItem("data");
                        MyResponse<String> myResponse = GsonHelp.fromJsonObject(data, String.class);
                        if (myResponse.isAfterSaleSuccess()){
                            // The title menu is closed before the web page opens with the returned
                            // short URL, passed under the key "url".
                            titleMenu.setVisibility(View.GONE);
                            Bundle bundle = new Bundle();
                            bundle.putString("url",myResponse.getData());
                            AuxRouter.toAuxWebActivity(BaseWebPage.class,bundle);
                        }
                    }
                });
    }

    @Override
    public void loadData() {
        super.loadData();

        // Expects the caller to put a WorkOrderInfo under "workOrderInfo"; its Id and EntityName
        // identify the order in both requests.
        WorkOrderInfo workOrderInfo = (WorkOrderInfo) getArguments().getSerializable("workOrderInfo");
        Finelog.d(workOrderInfo.Id);


        productPane.setText(R.id.tv_product_1,workOrderInfo.ProductGroup);
        // Shows the product group only for now; once the detail arrives it is overwritten with the
        // purchase channel text.
        productPane.setText(R.id.tv_product_2,workOrderInfo.ProductGroup);
        // The central air-conditioning product group gets its own picture; every other group uses
        // the household picture.
        if(TextUtils.equals(workOrderInfo.ProductGroup,"中央空调")){
            productPane.setImageResource(R.id.img,com.elrorel.widget.R.mipmap.mine_service_list_img_center_3x);
        }else {
            productPane.setImageResource(R.id.img,com.elrorel.widget.R.mipmap.mine_service_list_img_jiayong_3x);
        }

        // Evaluation is offered only for finished orders. A tap checks operation type 3 first,
        // then opens EvaluatePage with the same WorkOrderInfo.
        if (workOrderInfo.IsFinsh) {
            evaluation_pane.setVisible(true);
            evaluation_pane.setOnClickListener(R.id.evaluation, v -> checkIsOperate(3,()->{
                Bundle bundle = new Bundle();
                bundle.putSerializable("workOrderInfo", workOrderInfo);
                AuxRouter.toAuxFineActivity(EvaluatePage.class, bundle);
            }));
        } else {
            evaluation_pane.setVisible(false);
        }
        // ACTION_DIAL opens the dialer with the service number filled in; it does not place the
        // call itself.
        service_pane.setOnClickListener(v -> MyIntent.intent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"))).start());

        HashMap<String, Object> param = new HashMap<>();
        param.put("id", workOrderInfo.Id);
        param.put("entityName", workOrderInfo.EntityName);

        CC.obtainBuilder("AfterSaleApi_GetWorkOrderInfo").setContext(context).setActionName("GetWorkOrderDetail").addParam("param", param).build().callAsyncCallbackOnMainThread(new IComponentCallback() {
            @Override
            public void onResult(CC cc, CCResult result) {
                if (result.isSuccess()) {
                    String data = result.getDataItem("data");
                    MyResponse<WorkOrderInfoDetail> myResponse = GsonHelp.fromJsonObject(data, WorkOrderInfoDetail.class);
                    Finelog.d(myResponse.data);
                    if (myResponse.isAfterSaleSuccess()) {
                        // Stored first so that the operation buttons and getprogress can use the
                        // detail from here on.
                        workOrderInfoDetail = myResponse.data;
                        String requireinstalTime = workOrderInfoDetail.RequireinstalTime2;
                        // Keeps only the part before the first space, so a value that holds a date
                        // and a time shows just the date; a value with no space is used as is.
                        if (requireinstalTime.contains(" ")) {
                            String[] split = requireinstalTime.split(" ");
                            requireinstalTime = split[0];
                        }
                        // Converts the numeric time slot code into display text, which follows the
                        // date in the header.
                        String timeByValue = new DesireTimeProtocol().getTimeByValue(workOrderInfoDetail.new_timequantum);

                        // The prefix and the icon both depend on whether the work type equals the
                        // install-booking text; any other type is shown as a repair.
                        headPane.setText(R.id.tv_head_info, (TextUtils.equals(workOrderInfo.getWrokType(), "预约安装") ? "报装" : "报修") + "预约日期：" + requireinstalTime + " " + timeByValue);
                        headPane.setImageResource(R.id.iv_type, TextUtils.equals(workOrderInfo.getWrokType(), "预约安装") ? com.elrorel.widget.R.mipmap.mine_service_list_icon_install_3x : com.elrorel.widget.R.mipmap.mine_service_list_icon_repair_3x);

                        String new_purchase_date = workOrderInfoDetail.new_purchase_date;
                        if (new_purchase_date.contains(" ")) {
                            String[] split = new_purchase_date.split(" ");
                            new_purchase_date = split[0];
                        }

                        // The first line holds the contact name and phone; the second joins the
                        // area and the street address with no separator.
                        addressPane.setText(R.id.tv_address_1, workOrderInfoDetail.TopContact.Name + "  " + workOrderInfoDetail.TopContact.Phone);
                        addressPane.setText(R.id.tv_address_2, workOrderInfoDetail.TopContact.getArea() + workOrderInfoDetail.TopContact.Address);

                        productPane.setText(R.id.tv_product_2, "购买单位类型：" + workOrderInfoDetail.new_channeltypeText);
                        productPane.setText(R.id.tv_product_3, "购买日期：" + new_purchase_date);

                        // Install orders show the logistics line and repair orders hide it. If
                        // neither check is true, info1 keeps whatever state it already had.
                        if (workOrderInfo.isInstall()) {
                            tradeDetailPane.setVisible(R.id.info1, true);
                            tradeDetailPane.setText(R.id.info1, "物流状态：" + workOrderInfoDetail.Logistics);
                        }
                        if (workOrderInfo.isRepair()) {
                            tradeDetailPane.setVisible(R.id.info1, false);
                        }

                        tradeDetailPane.setText(R.id.info2, "备注：" + workOrderInfoDetail.Memo);
                        tradeDetailPane.setText(R.id.info3, "服务单号：" + workOrderInfoDetail.new_name);
                        tradeDetailPane.setText(R.id.info4, "下单时间：" + workOrderInfoDetail.createdon);

                        // Chained here rather than started in parallel because the progress
                        // callback builds map bundles from workOrderInfoDetail.TopContact.
                        getprogress(workOrderInfo);
                    }
                }
            }
        });
    }

    /**
     * Fetches the track for the order, pushes its Status into the progress strip, shows the first
     * progress entry and picks how the map is shown.
     */
    private void getprogress(WorkOrderInfo workOrderInfo) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("oid", workOrderInfo.Id);
        param.put("entityName", workOrderInfo.EntityName);

        CC.obtainBuilder("AfterSaleApi_GetServiceOrderInfo").setContext(context).setActionName("GetProgress").addParam("param", param).build().callAsyncCallbackOnMainThread(new IComponentCallback() {
            @Override
            public void onResult(CC cc, CCResult result) {
                if (result.isSuccess()) {
                    String data = result.getDataItem("data");
                    MyResponse<TrackBean> myResponse = GsonHelp.fromJsonObject(data, TrackBean.class);
                    if (myResponse.isAfterSaleSuccess()) {
                        TrackBean data1 = myResponse.data;
                        int status = data1.Status;
                        // For example, status 3 sets the bar to 50 and highlights the third stage
                        // label.
                        progress_bar_five.statues.setValue(status);
                        List<ProgressListBean> progressList = data1.ProgressList;
                        // With no progress entries, a fixed accepted-and-waiting text and the
                        // order creation time are shown. The arrow is hidden, no click listener is
                        // set, and the map gets the contact address.
                        if (progressList == null || progressList.size() == 0) {
                            progressPane.setVisible(R.id.rightArrow, false);
                            progressPane.setText(R.id.tv_progress_1, "已受理");
                            progressPane.setText(R.id.tv_progress_2, "报装（报修）服务工单已提交，正在等待派单");
                            progressPane.setText(R.id.tv_progress_3, workOrderInfo.Createdon);
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);//1为 显示签到地址 2经纬度
                            bundle.putString("location", workOrderInfoDetail.TopContact.getArea() + workOrderInfoDetail.TopContact.Address);
                            initMap(bundle);
                            return;
                        }
                        progressPane.setVisible(R.id.rightArrow, true);

                        // Only the first list entry is shown here; the full list is opened from a
                        // tap on the pane.
                        ProgressListBean progressListBean = progressList.get(0);
                        progressPane.setText(R.id.tv_progress_1, progressListBean.Status);
                        progressPane.setText(R.id.tv_progress_2, progressListBean.Memo);
                        progressPane.setText(R.id.tv_progress_3, progressListBean.DealDate + "  " + progressListBean.DealTime);

                        progressPane.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TrackInstrument.trackViewOnClick(v);
                                // Takes the same workOrderInfo argument again from the fragment's
                                // arguments to pass it on to TrackListPage.
                                Serializable workOrderInfo = getArguments().getSerializable("workOrderInfo");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("workOrderInfo", workOrderInfo);
                                AuxRouter.toAuxFineActivity(TrackListPage.class, bundle);
                            }
                        });

                        String latitude = myResponse.data.Latitude;
                        String longitude = myResponse.data.Longitude;

                        // Map mode: status 4 sends type 3 with the address. Otherwise, when both
                        // coordinates are non-empty, type 2 sends them parsed as doubles. Failing
                        // both, type 1 sends the address.
                        if (status == 4){
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 3);
                            bundle.putString("location", workOrderInfoDetail.TopContact.getArea() + workOrderInfoDetail.TopContact.Address);
                            initMap(bundle);
                        }else if (!com.dormelor.device.TextUtils.isEmpty(latitude) && !com.dormelor.device.TextUtils.isEmpty(longitude)) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 2);//1为 显示签到地址 2经纬度
                            bundle.putDouble("Latitude", Double.parseDouble(latitude));
                            bundle.putDouble("Longitude", Double.parseDouble(longitude));
                            initMap(bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);//1为 显示签到地址 2经纬度
                            bundle.putString("location", workOrderInfoDetail.TopContact.getArea() + workOrderInfoDetail.TopContact.Address);
                            initMap(bundle);
                        }
                    }
                }
            }
        });
    }

    /**
     * Gets the map fragment from the "AMapComponent" component and places it in amapContainer. The
     * scroll view is passed along; a failed result (no place found) leaves the container empty.
     */
    private void initMap(Bundle bundle) {
        CC.obtainBuilder("AMapComponent").setContext(context).setActionName("amap_aftersale_fragment").addParam("scrollView", scrollView).addParam("bundle", bundle).build().callAsyncCallbackOnMainThread(new IComponentCallback() {
            @Override
            public void onResult(CC cc, CCResult result) {
                if (result.isSuccess()) {
                    AMapAfterSaleFragment fragment = result.getDataItem("fragment");
                    loadRootFragment(R.id.amapContainer, fragment);
                }
            }
        });
    }

    /**
     * Called for an EvaluateSubmitSuccessEvent and closes the hosting activity, so this page goes
     * away once an evaluation is submitted.
     */
    @Subscribe
    public void Subscribe(EvaluateSubmitSuccessEvent event) {
        requireActivity().finish();
    }

}
