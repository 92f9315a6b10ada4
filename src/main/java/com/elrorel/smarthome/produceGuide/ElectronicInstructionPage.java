/*
 * Lists the user's recent manual lookups and opens each one's instruction PDF. On creation it sets
 * up the list, then fetches the manual catalogue for the stored catalogue version. A newer,
 * non-empty catalogue replaces the DeviceEleUrlBean table and the stored version; otherwise the
 * table already in the database is loaded. Either way the result lands in dataFromNet for click
 * lookups. Whatever the fetch outcome, getSearchHistory then shows up to ten history rows, newest
 * first. isSaveSuccess records whether the catalogue was available and is passed on to the search
 * page.
 */
package com.elrorel.smarthome.produceGuide;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.utils.SpHelper;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.HttpConstant;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.DeviceEleUrlBean;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.smarthome.utils.DialogNewUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class ElectronicInstructionPage extends AuxFineFragment {
    /**
     * Stays true until the catalogue request unsubscribes. onSupportVisible skips the history
     * reload while it is true, because the request path loads the history itself.
     */
    private boolean isInit = true;
    private boolean isSaveSuccess = true;
    /**
     * Filled on an io thread inside the map step and read by the click handler on the main thread.
     */
    private List<DeviceEleUrlBean> dataFromNet = new ArrayList<>();

    @Override
    public int getlayout() {
        return R.layout.electronic_instruction_page;
    }

    /**
     * The rows are DeviceSearchHistoryBean history entries, not catalogue entries.
     */
    private RecyclerAdapter<DeviceSearchHistoryBean> recyclerAdapter;

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        initView();
        queryAllData();
    }

    private void initView() {
        RecyclerView rvSearch = findViewById(R.id.rv_search_result);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvSearch.setLayoutManager(layoutManager);
        recyclerAdapter = new RecyclerAdapter<DeviceSearchHistoryBean>(R.layout.search_device_item1) {
            @Override
            protected void convert(AdapterHelper helper, DeviceSearchHistoryBean item, int position) {
                helper.setText(R.id.model,item.getDeviceType());
            }
        };
        rvSearch.setAdapter(recyclerAdapter);
        // A history entry that stores its own instruction opens directly. Otherwise the catalogue
        // is searched for a row whose deviceType or model equals the entry's device type.
        recyclerAdapter.setOnItemClickListener((view, position) -> {
            DeviceSearchHistoryBean bean = recyclerAdapter.getData().get(position);
            if (!TextUtils.isEmpty(bean.getInstruction())) {
                // Uri.encode escapes the instruction url so that its own & and ? characters don't
                // split the route's query string.
                String encodeUrl = Uri.encode(bean.getInstruction());
                String url = "&url="+encodeUrl;
                AuxRouter.toAuxWebActivity("/base/webpage/pdf"+url);
            }else {
                // On a match, the entry takes the model name if there is one (for example, type X1
                // with model M-X1 becomes M-X1), gets a fresh timestamp and is saved with the new
                // name as the condition. With no match, the click does nothing.
                for (DeviceEleUrlBean urlBean : dataFromNet) {
                    //model后台对应型号 dev_model sdk的设备型号
                    if (TextUtils.equals(urlBean.getDeviceType(), bean.getDeviceType())
                            || TextUtils.equals(urlBean.getModel(), bean.getDeviceType())) {
                        bean.setDeviceType(TextUtils.isEmpty(urlBean.getModel())?urlBean.getDeviceType():urlBean.getModel());
                        bean.setTimestamp(System.currentTimeMillis());
                        bean.saveOrUpdate("deviceType = ?",bean.getDeviceType());
                        String encodeUrl = Uri.encode(urlBean.getInstruction());
                        String url = "&url="+encodeUrl;
                        AuxRouter.toAuxWebActivity("/base/webpage/pdf"+url);
                        break;
                    }
                }
            }
        });
        //文本框点击 进入搜索
        findViewById(R.id.tv_input_find).setOnClickListener(v -> AuxRouter.toAuxFineActivity(SearchDevicePage.class, isSaveSuccess));
        //二维码扫描 扫描或输入 进入电子说明书页面
        findViewById(R.id.tv_scan_find).setOnClickListener(v -> toScanQRPage());
        //清除所有历史数据
        findViewById(R.id.iv_search_clear).setOnClickListener(v -> {
            DialogNewUtils.showCommonDialog(context, zz.base.lib.R.string.common_comfirm_delete_history_look, new Action0() {
                @Override
                public void call() {
                    // The rows are deleted asynchronously and the adapter is cleared only when the
                    // delete completes, while the three views are hidden at once.
                    LitePal.deleteAllAsync(DeviceSearchHistoryBean.class).listen(rowsAffected -> recyclerAdapter.clear());
                    findViewById(R.id.tv_history).setVisibility(View.GONE);
                    findViewById(R.id.iv_search_clear).setVisibility(View.GONE);
                    findViewById(R.id.rv_search_result).setVisibility(View.GONE);
                }
            });
        });
    }

    private void toScanQRPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isContinuousScan",true);
        AuxRouter.toAuxFineActivity(ElectronicQrScanPage.class,bundle);
    }

    private void queryAllData() {
        // Used as the version when none has been stored yet.
        String before = "v0";
        String electronicVersion = SpHelper.getInstance().getStringValue("electronicVersion_v2", before);
        Finelog.d(electronicVersion);
        IProgressImpl iProgress = new IProgressImpl(context);
        AuxApi.getApi().getAllElectronicUrl(electronicVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        iProgress.showLoadingView();
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        iProgress.cancelLoadingView();
                        isInit = false;
                    }
                })
                .filter(new Func1<MyResponse<List<DeviceEleUrlBean>>, Boolean>() {
                    @Override
                    public Boolean call(MyResponse<List<DeviceEleUrlBean>> response) {
                        // A null response or a bad code is dropped here; the error code is shown
                        // as a toast and the search history is still loaded.
                        if (response == null) {
                            isSaveSuccess = false;
                            getSearchHistory();
                            return false;
                        }
                        Finelog.d(response);
                        // Only a success code continues to the map step, which runs on an io
                        // thread.
                        if (HttpConstant.isRightCode(response.getCode())) {
                            return true;
                        }
                        new OnToastDataFail().onErrorCode(response);
                        isSaveSuccess = false;
                        getSearchHistory();
                        return false;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<MyResponse<List<DeviceEleUrlBean>>, List<DeviceEleUrlBean>>() {
                    @Override
                    public List<DeviceEleUrlBean> call(MyResponse<List<DeviceEleUrlBean>> urlBeanMyResponse) {
                        Finelog.d(urlBeanMyResponse.version);
                        // Example: stored v3 and response v4 with 20 rows, so the table is wiped,
                        // the 20 rows are saved and v4 is stored. If the response says v3 or has
                        // no version, the catalogue is read from the database instead.
                        if (!TextUtils.isEmpty(urlBeanMyResponse.version)
                                && !TextUtils.equals(urlBeanMyResponse.version, electronicVersion)
                                && urlBeanMyResponse.data != null) {

                            dataFromNet.clear();
                            dataFromNet.addAll(urlBeanMyResponse.data);
                            // A new version with an empty list leaves the table and the stored
                            // version unchanged, so the rows come from the database below.
                            if (dataFromNet.size() > 0) {
                                //表示有更新数据 存入数据库
                                if (LitePal.isExist(DeviceEleUrlBean.class)) {
                                    Finelog.d("清空数据库");
                                    LitePal.deleteAll(DeviceEleUrlBean.class);
                                }
                                LitePal.saveAll(dataFromNet);
                                Finelog.d("保存数据库");
                                SpHelper.getInstance().putStringValue("electronicVersion_v2", urlBeanMyResponse.version);
                            }
                        }
                        if (dataFromNet.size() > 0) {
                            //网络数据
                            return dataFromNet;
                        }

                        // dataFromNet is empty when this line is reached, so appending here yields
                        // just the stored rows, sorted by deviceType.
                        dataFromNet.addAll(new ArrayList<>(LitePal.order("deviceType asc").find(DeviceEleUrlBean.class)));
                        //本地数据
                        return dataFromNet;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DeviceEleUrlBean>>() {
                    @Override
                    public void call(List<DeviceEleUrlBean> v) {
                        // The list itself is not used here; success only sets the flag and loads
                        // the history.
                        isSaveSuccess = true;
                        getSearchHistory();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Request errors, such as network failures, still load the history but
                        // mark the catalogue as unavailable.
                        isSaveSuccess = false;
                        getSearchHistory();
                    }
                });
    }

    private void getSearchHistory() {
        LitePal.order("timestamp DESC").limit(10).findAsync(DeviceSearchHistoryBean.class).listen(new FindMultiCallback<DeviceSearchHistoryBean>() {
            @Override
            public void onFinish(List<DeviceSearchHistoryBean> list) {
                if (list != null && list.size() > 0) {
                    findViewById(R.id.tv_history).setVisibility(View.VISIBLE);
                    findViewById(R.id.iv_search_clear).setVisibility(View.VISIBLE);
                    findViewById(R.id.rv_search_result).setVisibility(View.VISIBLE);
                }
                // With exactly ten rows returned, rows older than the tenth row's timestamp are
                // deleted. Example: timestamps 100 down to 91 delete every row with a timestamp
                // below 91, so the table holds about ten rows.
                if (list != null && list.size() == 10) {
                    String condition = "timestamp < " + list.get(9).getTimestamp();
                    LitePal.deleteAllAsync(DeviceSearchHistoryBean.class, condition);
                }
                // The adapter is set even when the list is empty, so cleared rows disappear; the
                // views are only made visible for a non-empty list.
                recyclerAdapter.setData(list);
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Coming back from the search or scan page reloads the history, so entries they saved
        // appear.
        if (!isInit) getSearchHistory();
    }

}
