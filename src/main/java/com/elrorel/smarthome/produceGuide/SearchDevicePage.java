/*
 * Lets the user search a list of device manual entries by model or device type, then open the
 * chosen entry's instruction document. onFinishedCreate sets up the views, then fills allList from
 * the local LitePal table or from the server, depending on the boolean passed as page data. Each
 * text edit filters allList into resultList, which backs the adapter, and refreshes the
 * RecyclerView. Tapping a result opens the instruction URL in a web page and records a
 * search-history row.
 */
package com.elrorel.smarthome.produceGuide;

import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.utils.SpHelper;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.DeviceEleUrlBean;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.myprofile.R;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class SearchDevicePage extends AuxFineFragment {

    /**
     * Filtered entries shown by the adapter. This same instance is passed to setData and is
     * cleared and refilled in place, so the adapter never needs a new list.
     */
    private ArrayList<DeviceEleUrlBean> resultList = new ArrayList<>();
    private RecyclerAdapter<DeviceEleUrlBean> recyclerAdapter;
    /**
     * Full catalog that every search runs against. One of the two loading branches fills it
     * asynchronously, and it stays empty until that load delivers.
     */
    private List<DeviceEleUrlBean> allList = new ArrayList<>();

    @Override
    public int getlayout() {
        return R.layout.search_device_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // Unboxes the page argument, so the page must be opened with a Boolean. True loads the
        // catalog from the local database; false fetches it from the server.
        boolean search = ((boolean) getData());
        EditText editText = (EditText) findViewById(R.id.search_edit);
        TextView textView = (TextView) findViewById(R.id.tv_cancel);
        View iv_delete = findViewById(R.id.iv_delete);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_search_result);
        TextView tipTxt = (TextView) findViewById(R.id.tv_search_tip);
        editText.requestFocus();
        rv.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(layoutManager);

        (recyclerAdapter = new RecyclerAdapter<DeviceEleUrlBean>(R.layout.search_device_item1) {
            @Override
            protected void convert(AdapterHelper helper, DeviceEleUrlBean item, int position) {
                // Shows the model, falling back to the device type when the model is null or
                // empty.
                helper.setText(R.id.model, TextUtils.isEmpty(item.getModel()) ? item.getDeviceType() : item.getModel());
            }
        }).setData(resultList);
        rv.setAdapter(recyclerAdapter);

        // Starts with the tip shown and the list hidden until the user types.
        tipTxt.setVisibility(View.VISIBLE);
        rv.setVisibility(View.GONE);

        recyclerAdapter.setOnItemClickListener((view, position) -> {
            DeviceEleUrlBean data = resultList.get(position);
            // The instruction link is URI-encoded so that its own ? and & characters stay inside
            // the url parameter of the route.
            String query = "&url=" + Uri.encode(data.getInstruction());
            AuxRouter.toAuxWebActivity("/base/webpage/pdf" + query);
            Finelog.d(data);
            DeviceSearchHistoryBean search_history = new DeviceSearchHistoryBean();
            search_history.setTimestamp(System.currentTimeMillis());
            // With no model, the row is stored under the device type and matched by that type.
            // With a model, the model is stored as the type, and a row under either the item's
            // type or its model is overwritten instead of adding another.
            if (TextUtils.isEmpty(data.getModel())) {
                search_history.setDeviceType(data.getDeviceType());
                search_history.saveOrUpdate("deviceType = ?", data.getDeviceType());
            } else {
                search_history.setDeviceType(data.getModel());
                search_history.saveOrUpdate("deviceType = ? or deviceType = ?", data.getDeviceType(), data.getModel());
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                // Cleared first on every edit, so each branch below ends with either fresh matches
                // or an empty list before the adapter is notified.
                resultList.clear();
                // The emptiness test trims, so input of only spaces counts as empty. The match
                // below uses the untrimmed text, so " ab" only matches names that contain a space
                // before "ab".
                if (!TextUtils.isEmpty(text.toString().trim())) {
                    iv_delete.setVisibility(View.VISIBLE);
                    //根据规则搜索
                    if (allList != null && allList.size() != 0) {
                        for (DeviceEleUrlBean deviceEleUrlBean : allList) {
                            // Case-insensitive substring match on the model: typing "kf" matches
                            // model "KFR-35". The continue stops an entry that matches both model
                            // and type from being added twice.
                            if (deviceEleUrlBean.getModel() != null && deviceEleUrlBean.getModel().toLowerCase().contains(text.toString().toLowerCase())) {
                                resultList.add(deviceEleUrlBean);
                                continue;
                            }
                            if (deviceEleUrlBean.getDeviceType() != null && deviceEleUrlBean.getDeviceType().toLowerCase().contains(text.toString().toLowerCase())) {
                                resultList.add(deviceEleUrlBean);
                            }
                        }
                        // Once a catalog is loaded, the list is shown even when nothing matched,
                        // leaving an empty list rather than the tip.
                        tipTxt.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                    } else {
                        // The catalog is not loaded yet, so the tip is shown. Filtering only runs
                        // on edits, so data that arrives later is used at the next keystroke.
                        tipTxt.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    }
                } else {
                    tipTxt.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                    iv_delete.setVisibility(View.GONE);
                }
                recyclerAdapter.notifyDataSetChanged();
            }
        });

        textView.setOnClickListener((v) -> {
            finish();
        });

        iv_delete.setOnClickListener(v -> {
            // Clearing the text also fires afterTextChanged, which empties the results and hides
            // the delete icon.
            editText.setText("");
            tipTxt.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        });
        // 下载数据
        if (search) {
            // The query runs on an io thread. The loading view is shown when subscribe is called
            // and dismissed once the list or an error reaches the main thread.
            IProgressImpl iProgress = new IProgressImpl(context);
            Observable<List<DeviceEleUrlBean>> create = Observable.create(new Observable.OnSubscribe<List<DeviceEleUrlBean>>() {
                @Override
                public void call(Subscriber<? super List<DeviceEleUrlBean>> rxSubscriber) {
                    // Rows are sorted by device type in ascending order and copied into a new
                    // ArrayList before being emitted.
                    List<DeviceEleUrlBean> deviceEleUrlBeans = LitePal.order("deviceType asc").find(DeviceEleUrlBean.class);
                    rxSubscriber.onNext(new ArrayList<>(deviceEleUrlBeans));
                }
            });
            create.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            iProgress.showLoadingView();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<DeviceEleUrlBean>>() {
                        @Override
                        public void call(List<DeviceEleUrlBean> deviceEleUrlBeans) {
                            allList.addAll(deviceEleUrlBeans);
                            iProgress.cancelLoadingView();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            new OnToastDataFail().onException(throwable);
                            iProgress.cancelLoadingView();
                        }
                    });
            // Returning here keeps the server fetch below from also running.
            return;
        }
        // Sends the stored catalog version with the request, defaulting to "v0" when none was
        // saved.
        String electronicVersion = SpHelper.getInstance().getStringValue("electronicVersion_v2", "v0");
        Finelog.d(electronicVersion);
        // ComposeHelper supplies the progress dialog and the failure toast. A null list is
        // ignored, and other errors are only logged.
        AuxApi.getApi().getAllElectronicUrl(electronicVersion)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .subscribe(new Action1<List<DeviceEleUrlBean>>() {
                    @Override
                    public void call(List<DeviceEleUrlBean> lists) {
                        if (lists == null) return;
                        allList.addAll(lists);
                    }
                }, Finelog::e);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Hides the keyboard before the default back handling closes the page.
        hideSoftInput();
        return super.onBackPressedSupport();
    }
}
