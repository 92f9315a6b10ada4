/*
 * A fragment that creates or edits one top contact address. It starts from the AAContact in the
 * "data" argument, or from an empty one. The save button is enabled only while all four inputs
 * have text, and a BottomDialog fills in the region fields. Saving sends a SOAP TopContactModel to
 * SaveTopContactInfo. On success it stores the returned Id, marks postOk and finishes, and
 * onDestroy then replies to the CC caller named by "callId". loadData runs last in
 * onFinishedCreate, and it must assign aaContact before the click handlers use it.
 */
package com.elrorel.smarthome.address.detail;

import android.graphics.Color;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.dormelor.device.TextUtils;
import com.quadano.aftersale.dao.AfterSaleConstant;
import com.quadano.aftersale.dao.ksoap2.serialization.SoapObject;
import com.elrorel.cc.contant.ProcessInterceptor;
import com.elrorel.http.MyResponse;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.address.detail.addressselect.AfterSaleAddressProvider;
import com.elrorel.smarthome.address.list.AAContact;
import com.elrorel.smarthome.aftersale.R;
import com.elrorel.smarthome.util.GsonHelp;
import com.elrorel.widget.addressselector.BottomDialog;
import com.elrorel.widget.addressselector.OnAddressSelectedListener;
import com.elrorel.widget.addressselector.model.City;
import com.elrorel.widget.addressselector.model.County;
import com.elrorel.widget.addressselector.model.Province;
import com.elrorel.widget.addressselector.model.Street;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.xyinput.XCell;
import com.elrorel.widget.xyinput.XInput;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class AddressDetailPage extends AuxFineFragment {
    private XInput contact;
    private XInput phonePane;
    /**
     * Built when the field is initialised, bound to this fragment and to the addressDefaultPane
     * root view.
     */
    AddressDefaultPaneViewComponent addressDefaultPane = new AddressDefaultPaneViewComponent(this, R.id.addressDefaultPane);
    /**
     * The working model. The area dialog and the save handler both change it, and onDestroy hands
     * it back to the caller.
     */
    private AAContact aaContact;

    private XCell areaPane;
    private XInput addressPane;
    private ITextView btnok;

    @Override
    public int getlayout() {
        return R.layout.address_add_page;
    }

    @Override
    protected void onFinishedCreate() {
        contact = (XInput) findViewById(R.id.contact);
        phonePane = (XInput) findViewById(R.id.phone);
        areaPane = (XCell) findViewById(R.id.areaPane);
        addressPane = (XInput) findViewById(R.id.address);
        btnok = (ITextView) findViewById(R.id.btnok);
        // combineLatest emits only once all four text streams have emitted. RxTextView.textChanges
        // emits the current text on subscribe, so the button state is set at once and again on
        // every edit.
        Observable.combineLatest(RxTextView.textChanges(contact.getXlabel()),
                RxTextView.textChanges(phonePane.getXlabel()),
                RxTextView.textChanges(addressPane.getXlabel()),
                RxTextView.textChanges(areaPane.getXlabel()),
                (aCharSequence, aCharSequence2, aCharSequence3, aCharSequence4) ->
                        !(TextUtils.isEmpty(aCharSequence) || TextUtils.isEmpty(aCharSequence2) || TextUtils.isEmpty(aCharSequence3) || TextUtils.isEmpty(aCharSequence4))
        ).subscribe(aBoolean -> {
            btnok.setEnabled(aBoolean);
            // The disabled state uses the same blue with a lower alpha, instead of a different
            // color.
            btnok.setTextColor(Color.parseColor(aBoolean ? "#1878eb" : "#551878eb"));
        }, Finelog::e);
        areaPane.setOnClickListener(v -> {
            TrackInstrument.trackViewOnClick(v);
            BottomDialog dialog = new BottomDialog(context);
            dialog.setProvinceName(aaContact.Province);
            dialog.setCityName(aaContact.City);
            dialog.setCountyName(aaContact.County);
            dialog.setTownName(aaContact.Town);
            dialog.setAddressProvider(new AfterSaleAddressProvider());
            dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                @Override
                public void onAddressSelected(Province province, City city, County county, Street street) {
                    //當該地區無縣級市，傳入null
                    Finelog.d(province);
                    Finelog.d(city);
                    Finelog.d(county);
                    Finelog.d(street);
                    // Every region field is cleared first, so a level missing from the new choice
                    // does not keep an old value. Example: the old contact had a Town, and the new
                    // pick has a null street, so Town and TownId end up null.
                    aaContact.Province = null;
                    aaContact.ProvinceId = null;
                    aaContact.City = null;
                    aaContact.CityId = null;
                    aaContact.County = null;
                    aaContact.CountyId = null;
                    aaContact.Town = null;
                    aaContact.TownId = null;
                    // Province is used without a null check. Only city, county and street may be
                    // null here.
                    aaContact.Province = province.name;
                    aaContact.ProvinceId = province.value;
                    if (city != null) {
                        aaContact.City = city.name;
                        aaContact.CityId = city.value;
                    }
                    if (county != null) {
                        aaContact.County = county.name;
                        aaContact.CountyId = county.value;
                    }
                    if (street != null) {
                        aaContact.Town = street.name;
                        aaContact.TownId = street.value;
                    }
                    areaPane.labelData.setValue(aaContact.getArea());
                    dialog.dismiss();

                }
            });

            dialog.show();
        });
        btnok.setOnClickListener(v -> {
            TrackInstrument.trackViewOnClick(v);
            // Checks run in this order, and the first one that fails shows its toast and stops.
            // The phone must be exactly 11 characters, so a 10-digit entry is rejected. The area
            // counts as chosen only once ProvinceId is set.
            if (TextUtils.isEmpty(contact.data.getValue())) {
                MyToast.show(zz.base.lib.R.string.common_pls_input_contacts);
            } else if (TextUtils.isEmpty(phonePane.data.getValue())) {
                MyToast.show(zz.base.lib.R.string.common_pls_input_phone);
            } else if (phonePane.data.getValue().length() != 11) {
                MyToast.show(zz.base.lib.R.string.common_pls_input_correct_phone);
            } else if (aaContact.ProvinceId == null) {
                MyToast.show(zz.base.lib.R.string.common_pls_select_address);
            } else if (TextUtils.isEmpty(addressPane.data.getValue())) {
                MyToast.show(zz.base.lib.R.string.common_pls_input_detailed_info);
            } else {
                Map<String, Object> param = new HashMap<>();
                // For a new contact the Id property is null. The value stored from an earlier
                // successful save lets a second save reuse that Id.
                SoapObject model = new SoapObject(AfterSaleConstant.xmlns, "TopContactModel");

                model.addProperty("Id", aaContact.Id);
                model.addProperty("Name", contact.data.getValue());
                model.addProperty("Phone", phonePane.data.getValue());
                model.addProperty("Address", addressPane.data.getValue());

                model.addProperty("IsDefault", addressDefaultPane.isSelect.getValue());

                // The form values are copied into aaContact before the request. If the save fails,
                // postOk stays false and onDestroy sends an error instead of this contact.
                aaContact.Name = contact.data.getValue();
                aaContact.Phone = phonePane.data.getValue();
                aaContact.Address = addressPane.data.getValue();

                aaContact.IsDefault = addressDefaultPane.isSelect.getValue();

                model.addProperty("ProvinceId", aaContact.ProvinceId);
                model.addProperty("CityId", aaContact.CityId);
                model.addProperty("CountyId", aaContact.CountyId);
                model.addProperty("TownId", aaContact.TownId);
                param.put("model", model);

                // The callback runs on the main thread, so showing toasts and finishing the
                // activity from it touch the UI thread.
                CC.obtainBuilder("AfterSaleApi_GetBaseInfo").setContext(context).setActionName("SaveTopContactInfo").addParam("param", param).addInterceptor(new ProcessInterceptor()).build().callAsyncCallbackOnMainThread(new IComponentCallback() {
                    @Override
                    public void onResult(CC cc, CCResult result) {
                        if (result.isSuccess()) {
                            MyResponse<String> response = GsonHelp.fromJsonObject(result.getDataItem("data"), String.class);
                            Finelog.d(response.data);
                            if (response.isAfterSaleSuccess()) {
                                // The response data is the saved contact's Id. Storing it means
                                // the contact sent back in onDestroy carries its Id even when it
                                // was new.
                                aaContact.Id = response.data;

                                // postOk must be set before finish(), because onDestroy reads it
                                // to choose between the success and the error reply.
                                postOk = true;
                                MyToast.show(zz.base.lib.R.string.common_save_success);
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        } else {
                            MyToast.show(result.getErrorMessage());
                        }
                    }
                });
            }
        });
        loadData();
    }

    @Override
    public void loadData() {
        // Arguments must be present. AddressComponent's "address_add" passes only "callId", which
        // leads to the new-contact branch.
        aaContact = (AAContact) getArguments().getSerializable("data");
        if (aaContact != null) {
            contact.data.setValue(aaContact.Name);
            phonePane.data.setValue(aaContact.Phone);
            addressPane.data.setValue(aaContact.Address);
            areaPane.labelData.setValue(aaContact.getArea());
            addressDefaultPane.isSelect.setValue(aaContact.IsDefault);
        } else {
            aaContact = new AAContact();
            contact.data.setValue("");
            phonePane.data.setValue("");
            addressPane.data.setValue("");
            areaPane.labelData.setValue("");
            // Setting false gives isSelect a value, which the default pane's click toggle relies
            // on.
            addressDefaultPane.isSelect.setValue(false);
        }
    }

    /**
     * Becomes true only after SaveTopContactInfo returns an after-sale success.
     */
    private boolean postOk = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        Finelog.d(postOk);
        // The caller gets one reply when the page is destroyed, and only if a non-empty callId was
        // passed: the saved contact on success, otherwise an error result.
        if (postOk) {
            String callId = getArguments().getString("callId");
            if (TextUtils.isNotEmpty(callId)) {
                CC.sendCCResult(callId, CCResult.success("data", aaContact));
            }
        } else {
            String callId = getArguments().getString("callId");
            if (TextUtils.isNotEmpty(callId)) {
                CC.sendCCResult(callId, CCResult.error("aa"));
            }
        }
    }
}
