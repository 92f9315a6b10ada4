/*
 * Lists after-sale work orders of two kinds, type 1 and type 2, each fetched from the
 * AfterSaleApi_GetWorkOrderInfo component, then merged newest first and shown in a WorkListView.
 * loadData builds one observable per kind and zips them, so the merge and display happen only
 * after both have emitted. The result replaces the adapter data and switches the state view
 * between the list and an empty layout. loadData runs once the view is created, and again each
 * time an EvaluateSubmitSuccessEvent arrives.
 */
package com.elrorel.smarthome.aftersale.work.list;

import com.dormelor.finefragment.anno.EventEnable;
import com.dormelor.logic.StateViewAdapter;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.aftersale.R;
import com.elrorel.smarthome.aftersale.service.evaluate.EvaluateSubmitSuccessEvent;
import com.elrorel.smarthome.util.GsonHelp;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func2;

import zz.base.lib.log.Finelog;

@EventEnable
@TitlebarStyle("white")
public class WorkListPage extends AuxFineFragment {
    /**
     * Looked up in onFinishedCreate before loadData runs; the success callback in loadData fills
     * its adapter.
     */
    private WorkListView workListView;

    /**
     * Manages the view with id contentView; once it is created, its empty state is set to
     * work_list_empty_page, which showEmpty in loadData then displays.
     */
    protected StateViewAdapter stateView = new StateViewAdapter(this, R.id.contentView) {
        @Override
        protected void onFinishedCreate() {
            super.onFinishedCreate();
            stateView.mStateView.setEmptyResource(R.layout.work_list_empty_page);
        }
    };

    @Override
    public int getlayout() {
        return R.layout.work_list_page;
    }

    @Override
    protected void onFinishedCreate() {
        // Must be assigned before loadData, because the result callback dereferences it.
        workListView = (WorkListView) findViewById(R.id.workListView);
        loadData();
    }

    @Override
    public void loadData() {
        // Emits exactly one list of type-1 orders and then completes. The component call is
        // synchronous and has no timeout, so it blocks the thread that subscribes.
        Observable<ArrayList<WorkOrderInfo>> install = Observable.create(new Observable.OnSubscribe<ArrayList<WorkOrderInfo>>() {
            @Override
            public void call(Subscriber<? super ArrayList<WorkOrderInfo>> subscriber) {
                ArrayList<WorkOrderInfo> list = new ArrayList<>();
                HashMap<String, Object> param = new HashMap<>();
                // Asks for the first page of up to 100 orders only; no further pages are
                // requested.
                param.put("type",1);
                param.put("pageIndex",1);
                param.put("pageSize",100);
                CCResult result = CC.obtainBuilder("AfterSaleApi_GetWorkOrderInfo")
                .setActionName("GetWorkOrderListByAes")
                        .addParam("param",param)
                        .setNoTimeout()
                        .build()
                        .call();
                if (result.isSuccess()) {
                    // Parses the returned data string as a JSON array of WorkOrderInfo into
                    // response.data.
                    MyResponse response = GsonHelp.fromJsonArray((String) result.getDataItem("data"), WorkOrderInfo.class);
                    Finelog.d(response.data);
                    if (response.isAfterSaleSuccess() ){
                        // Sets each order's type from this request, which WorkOrderInfo uses for
                        // the row label and icon.
                        for (Object workOrderInfo : (List) response.data){
                            ((WorkOrderInfo) workOrderInfo).type = 1;
                        }
                        list.addAll((Collection) response.data);

                    }

                }
                // A list is emitted even when the call or the response fails, in which case it is
                // empty, so the zip still fires and the other kind's orders are still shown.
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });

        // Same as install, but it requests type 2 and stamps each order with type 2.
        Observable<ArrayList<WorkOrderInfo>> service = Observable.create(new Observable.OnSubscribe<ArrayList<WorkOrderInfo>>() {
            @Override
            public void call(Subscriber<? super ArrayList<WorkOrderInfo>> subscriber) {
                ArrayList<WorkOrderInfo> list = new ArrayList<>();
                HashMap<String, Object> param = new HashMap<>();
                param.put("type",2);
                param.put("pageIndex",1);
                param.put("pageSize",100);
                CCResult result = CC.obtainBuilder("AfterSaleApi_GetWorkOrderInfo")
                        .setActionName("GetWorkOrderListByAes")
                        .addParam("param",param)
                        .setNoTimeout()
                        .build()
                        .call();
                if (result.isSuccess()) {
                    MyResponse response = GsonHelp.fromJsonArray((String) result.getDataItem("data"), WorkOrderInfo.class);
                    Finelog.d(response.data);
                    if (response.isAfterSaleSuccess() ){
                        for (Object workOrderInfo : (List) response.data){
                            ((WorkOrderInfo) workOrderInfo).type = 2;
                        }
                        list.addAll((Collection) response.data);
                    }
                }
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });

        // zip pairs the single list from each source and concatenates them; since each source
        // emits once, this runs once per loadData.
        Observable<ArrayList<WorkOrderInfo>> zipObservable = Observable.zip(install, service, new Func2<ArrayList<WorkOrderInfo>, ArrayList<WorkOrderInfo>, ArrayList<WorkOrderInfo>>() {
            @Override
            public ArrayList<WorkOrderInfo> call(ArrayList<WorkOrderInfo> list1, ArrayList<WorkOrderInfo> list2) {
                ArrayList<WorkOrderInfo> list = new ArrayList<>();
                list.addAll(list1);
                list.addAll(list2);
                Collections.sort(list, new Comparator<WorkOrderInfo>() {
                    @Override
                    public int compare(WorkOrderInfo o1, WorkOrderInfo o2) {
                     // Swapping the arguments gives descending order by the Createdon string, so
                     // lexically later values come first; every order needs a non-null Createdon
                     // here.
                     return o2.Createdon.compareTo(o1.Createdon);
                    }
                });
                return list;
            }
        });


        // Subscribing starts both requests; the progress compose wraps them with an IProgressImpl
        // built on this page's context.
        zipObservable
                .compose(ComposeHelper.progress(new IProgressImpl(context)))
                .subscribe(new Action1<ArrayList<WorkOrderInfo>>() {
                    @Override
                    public void call(ArrayList<WorkOrderInfo> workOrderInfos) {
                        // Replaces the adapter's data with the merged list before choosing which
                        // state to show.
                        workListView.recyclerMAdapter.setData(workOrderInfos);
                        // An empty result, including the case where both requests failed, shows
                        // the empty layout.
                        if (workOrderInfos.size()>0){
                            stateView.showContent();
                        }else{
                            stateView.showEmpty();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged, so the list and the state view keep whatever
                        // they showed before.
                        Finelog.e(throwable);
                    }
                });

    }



    /**
     * 评价提交成功后刷新列表
     *
     * @param event
     */
    @Subscribe
    public void Subscribe(EvaluateSubmitSuccessEvent event) {
        loadData();
    }
}
