/*
 * Lists the user's saved contact addresses and lets them pick, add, edit, delete or toggle the
 * default. AddressListView publishes row events, and onFinishedCreate subscribes to them. Each
 * action calls the "AfterSaleApi_GetBaseInfo" or "AddressComponent" component, and any change
 * triggers loadData, which refills the adapter and switches between the content and empty views.
 * Picking or adding a contact stores it in maaContact and closes the page. onDestroy then returns
 * it as the result of the component call whose callId came in the arguments.
 */
package com.elrorel.smarthome.address.list;

import android.os.Bundle;
import android.view.View;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.dormelor.device.TextUtils;
import com.dormelor.logic.StateViewAdapter;
import com.dormelor.postcard.MainLooper;
import com.elrorel.cc.contant.ProcessInterceptor;
import com.elrorel.http.MyResponse;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.address.detail.AddressDetailPage;
import com.elrorel.smarthome.aftersale.R;
import com.elrorel.smarthome.util.GsonHelp;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.widget.supert.SuperTitlebar;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class AddressListPage extends AuxFineFragment {

    private AddressListView addressListView;
    /**
     * The contact chosen or newly added. Stays null if the page is left without a choice, and then
     * onDestroy sends no result.
     */
    private AAContact maaContact;

    @Override
    public int getlayout() {
        return R.layout.address_list_page;
    }

    /**
     * Swaps the empty layout in once the state view is created, so showEmpty() shows the
     * address-specific empty page.
     */
    protected StateViewAdapter stateView = new StateViewAdapter(this, R.id.contentView) {
        @Override
        protected void onFinishedCreate() {
            super.onFinishedCreate();
            AddressListPage.this.stateView.mStateView.setEmptyResource(R.layout.address_empty_page);
        }
    };

    @Override
    protected void onFinishedCreate() {
        SuperTitlebar titlebar = (SuperTitlebar) findViewById(R.id.titlebar);
        addressListView = (AddressListView) findViewById(R.id.addressListView);
        // The add result is handled on the main thread because it calls onBackPressed. A
        // successful add with a returned contact is treated as choosing that contact.
        titlebar.getRightIconIV().setOnClickListener(
                v -> {
                    TrackInstrument.trackViewOnClick(v);
                    CC.obtainBuilder("AddressComponent").setActionName("address_add").build()
                            .callAsyncCallbackOnMainThread(new IComponentCallback() {
                                @Override
                                public void onResult(CC cc, CCResult result) {
                                    if (result.isSuccess()) {
                                        AAContact edit = result.getDataItem("data");
                                        if (edit != null) {
                                            maaContact = edit;
                                            getActivity().onBackPressed();
                                        }
                                    }
                                }
                            });
                }
        );
        // Tapping a row selects it and closes the page. The result is delivered later from
        // onDestroy.
        addressListView.itemClick.subscribe(new Action1<AAContact>() {
            @Override
            public void call(AAContact data) {
                maaContact = data;
                getActivity().onBackPressed();
            }
        }, Finelog::e);
        addressListView.defaultClick.subscribe(new Action1<AAContact>() {
            @Override
            public void call(AAContact data) {
                Map<String, Object> maps = new HashMap<>();
                // Sends the opposite of the current flag, so tapping a default contact unsets it
                // and tapping any other sets it.
                maps.put("isDefault", !data.IsDefault);
                maps.put("Id", data.Id);
                CC.obtainBuilder("AfterSaleApi_GetBaseInfo").setContext(context)
                        .setActionName("SetTopContactDefault").addParam("param", maps).build()
                        .callAsync(new IComponentCallback() {
                            @Override
                            public void onResult(CC cc, CCResult result) {
                                if (result.isSuccess()) {
                                    String data = (String) result.getDataItem("data");
                                    MyResponse<Object> response = GsonHelp.fromJsonObject(data, Object.class);
                                    Finelog.d(response);
                                    if (response.isAfterSaleSuccess()) {
                                        // This callback comes from callAsync rather than on the
                                        // main thread, so the toast is posted to the UI thread.
                                        // loadData dispatches its own main-thread callback.
                                        MainLooper.postOnUiThread(() -> MyToast.show(zz.base.lib.R.string.common_set_pwd_success));
                                        loadData();
                                    }
                                }
                            }
                        });
            }
        }, Finelog::e);
        addressListView.delClick.subscribe(new Action1<AAContact>() {
            @Override
            public void call(AAContact aaContact) {
                // Deletion runs only after the user confirms the dialog. The list is reloaded only
                // when the reply reports success.
                DialogNewUtils.showCommonDialog(context, zz.base.lib.R.string.common_delete_remid, new Action0() {
                    @Override
                    public void call() {
                        Map<String, Object> maps = new HashMap<>();
                        maps.put("Id", aaContact.Id);
                        CC.obtainBuilder("AfterSaleApi_GetBaseInfo").setContext(context)
                                .setActionName("DeleteTopContactInfo")
                                .addParam("param", maps)
                                .addInterceptor(new ProcessInterceptor())
                                .build().callAsync(new IComponentCallback() {
                            @Override
                            public void onResult(CC cc, CCResult result) {
                                if (result.isSuccess()) {
                                    String data = (String) result.getDataItem("data");
                                    MyResponse<Object> response = GsonHelp.fromJsonObject(data, Object.class);
                                    Finelog.d(response);
                                    if (response.isAfterSaleSuccess()) {
                                        MainLooper.postOnUiThread(() -> MyToast.show(zz.base.lib.R.string.common_delete_success));
                                        loadData();
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }, Finelog::e);
        // Opens the detail page with the contact. When this page becomes visible again,
        // onSupportVisible reloads the list and picks up edits.
        addressListView.editPane.subscribe(new Action1<AAContact>() {
            @Override
            public void call(AAContact aaContact) {
                Bundle b = new Bundle();
                b.putSerializable("data", aaContact);
                AuxRouter.toAuxFineActivity(AddressDetailPage.class, b);
            }
        }, Finelog::e);
    }


    @Override
    public void loadData() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("pageIndex", 1);
        maps.put("pageSize", 100);
        CC.obtainBuilder("AfterSaleApi_GetBaseInfo").setContext(context)
                .setActionName("GetTopContactList").addParam("param", maps).addInterceptor(new ProcessInterceptor())
                .build().callAsyncCallbackOnMainThread(new IComponentCallback() {
            @Override
            public void onResult(CC cc, CCResult result) {
                if (result.isSuccess()) {
                    String data = (String) result.getDataItem("data");
                    MyResponse<List<AAContact>> deviceList = GsonHelp.fromJsonArray(data, AAContact.class);
                    Finelog.d(deviceList.data);
                    if (deviceList.isAfterSaleSuccess()) {
                        addressListView.recyclerMAdapter.setData(deviceList.data);
                        if (deviceList.data == null || deviceList.data.size() <= 0) {
                            stateView.mStateView.showEmpty();
                        } else {
                            stateView.mStateView.showContent();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (maaContact != null) {
            String callId = getArguments().getString("callId");
            if (TextUtils.isNotEmpty(callId)) {
                CC.sendCCResult(callId, CCResult.success("data", maaContact));
            }
        }
    }
}
