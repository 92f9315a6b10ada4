/*
 * Implements an after-sale repair request form: contact, product line, purchase channel, purchase
 * date, booking date, desired time slot and remarks, which it validates and sends as a work order.
 * Taps on the title bar and the cells feed Rx click streams held in the ModelData2 instance, and
 * subscriptions set up in onFinishedCreate open pickers or call components. Results are written
 * back into observable holders, which update the panes. Each field keeps two forms: a display
 * label in the model and a wire value in a field of the page, and submit reads both. Remote work
 * goes through CC component calls and AuxApi, with results delivered on the main thread.
 */
package com.elrorel.smarthome.aftersale.repair;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.dormelor.device.TextUtils;
import com.dormelor.finefragment.MyIntent;
import com.quadano.aftersale.dao.ksoap2.serialization.SoapObject;
import com.elrorel.cc.contant.ProcessInterceptor;
import com.elrorel.dialog.SelectDialog;
import com.elrorel.http.ArtersaleChanneltypeConfig;
import com.elrorel.http.AuxApi;
import com.elrorel.http.MyResponse;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.address.list.AAContact;
import com.elrorel.smarthome.aftersale.R;
import com.elrorel.smarthome.aftersale.install.DesireTimeProtocol;
import com.elrorel.smarthome.aftersale.install.ModelData2;
import com.elrorel.smarthome.util.GsonHelp;
import com.elrorel.smarthome.util.NameValue;
import com.elrorel.utils.UmengDataTagManager;
import com.elrorel.widget.bottom.BottomDialog;
import com.elrorel.widget.pickers.picker.DatePicker;
import com.elrorel.widget.pickers.picker.TimePicker;
import com.elrorel.widget.supert.SuperTitlebar;
import com.elrorel.widget.xyinput.EmojiFilter;
import com.elrorel.widget.xyinput.XCell;
import com.elrorel.widget.xyinput.XInputBig;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import quick.adapter.recycler.AdapterHelper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class RepairPage extends AuxFineFragment {
    /**
     * Shared hub for this page: click streams (submit, choiceAddress and the cells' click
     * streams), visibility flags and label holders; every listener and picker in the class reads
     * or writes through it.
     */
    private ModelData2 modelData = new ModelData2();
    /**
     * The chosen contact. It stays null until loadData, the address component or onSupportVisible
     * supplies one; choiceAddress picks list or add by its nullness, and submit refuses to proceed
     * without it.
     */
    private AAContact aaContact;

    /**
     * Purchase date in the slash-separated form with a midnight time, set only by the
     * purchase-date picker; the label in the model holds the form shown to the user.
     */
    private String buyDateValue;
    /**
     * Value of the chosen channel type, sent both as ActualChannelType and as the Value of the
     * ChannelType pick-list.
     */
    private String channelTypeValue;
    /**
     * Booking date in the dash-separated form ending "T00:00:00.000"; it defaults to tomorrow in
     * onFinishedCreate and is replaced by the booking-date picker.
     */
    private String requireinstalTimeValue;

    /**
     * Name/Value pair chosen from the GetProductGroup response; it is set together with the
     * product-line label, so the label check in submit guards its use.
     */
    private NameValue productGroupType;
    @Override
    public int getlayout() {
        return R.layout.repair_page;
    }

    @Override
    protected void onFinishedCreate() {
        // Wraps the inflated root so listeners, visibility and text can be set by view id.
        AdapterHelper adapter=new AdapterHelper(mainView);

        SuperTitlebar titlebar = (SuperTitlebar) findViewById(R.id.titlebar);
        // The right-hand title text acts as the submit button; it only pushes the view into the
        // submit stream, and validation happens in the subscriber registered further down.
        titlebar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                modelData.submit.onNext(v);
            }
        });

        // The add pane and the address pane both feed choiceAddress; the subscriber decides
        // between adding and listing by whether a contact exists.
        adapter.setOnClickListener(R.id.addPane, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                modelData.choiceAddress.onNext(v);
            }
        });
        // showAdd and showPerson are always set to opposite values in this class, so exactly one
        // of the two panes is visible.
        modelData.showAdd.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                adapter.setVisible(R.id.addPane, aBoolean);
            }
        });

        adapter.setOnClickListener(R.id.addressPane, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                modelData.choiceAddress.onNext(v);
            }
        });

        modelData.showPerson.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                adapter.setVisible(R.id.addressPane, aBoolean);
            }
        });
        // Unlike the two observers above, the text observers use observeForever and are not tied
        // to this fragment's lifecycle.
        modelData.userinfo1.observeForever(new Observer<String>() {
            @Override
            public void onChanged(String s) {
                adapter.setText(R.id.address_info1, s);
            }
        });
        modelData.userinfo2.observeForever(new Observer<String>() {
            @Override
            public void onChanged(String s) {
                adapter.setText(R.id.address_info2, s);
            }
        });
        

        // Each model field is pointed at the cell's own label holder and click stream, so the
        // subscriptions and setValue calls below, made through the model, act on that cell's
        // objects. This must come before the default booking label is set and before the
        // subscriptions, or they would land on the objects the model held before.
        XCell productLinePane = (XCell) findViewById(R.id.productLinePane);
        modelData.productLineLabel = productLinePane.labelData;
        modelData.productLineClick = productLinePane.click;
        XCell channelTypePane = (XCell) findViewById(R.id.channelTypePane);
        modelData.channelTypeLabel = channelTypePane.labelData;
        modelData.channelTypeClick = channelTypePane.click;
        XCell BuyDatePane = (XCell) findViewById(R.id.BuyDatePane);
        modelData.BuyDateLabel = BuyDatePane.labelData;
        modelData.BuyDateClick = BuyDatePane.click;
        XCell RequireinstalTimePane = (XCell) findViewById(R.id.RequireinstalTimePane);
        modelData.RequireinstalTimeLabel = RequireinstalTimePane.labelData;
        modelData.RequireinstalTimeClick = RequireinstalTimePane.click;
        XCell desiredTimePane = (XCell) findViewById(R.id.desiredTimePane);
        modelData.desiredTimeLabel = desiredTimePane.labelData;
        modelData.desiredTimeClick = desiredTimePane.click;
        // The remarks holder is taken from the big input widget, so submit reads what the user
        // typed through modelData.attchInfo.
        XInputBig attachPane = (XInputBig) findViewById(R.id.attachPane);
        modelData.attchInfo = attachPane.data;


        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        findViewById(R.id.service_pane).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                MyIntent.intent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-555-0100"))).start();
            }
        });



        // Start state: the add pane is shown, the contact pane is hidden and the remarks are
        // empty, before loadData or the error argument can change them.
        modelData.showAdd.setValue(true);
        modelData.showPerson.setValue(false);
        modelData.attchInfo.setValue("");



        // The default booking date is tomorrow. The label uses the year-month-day pattern with
        // literal characters, which the booking-date picker later parses back; the wire value uses
        // the dash pattern plus a midnight time suffix.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
        modelData.RequireinstalTimeLabel.setValue(format.format(calendar.getTime()));
        requireinstalTimeValue = format2.format(calendar.getTime()) + "T00:00:00.000";




        // Fills the default desired-time slot from model state; it runs after the booking label is
        // set above, so that default is already in the model.
        DesireTimeProtocol desireTimeProtocol = new DesireTimeProtocol();
        desireTimeProtocol.setDesiredTime(modelData);

        // getArguments() may be null or lack the key; any exception is swallowed and str stays
        // null, so only a non-empty error text pre-fills the remarks, which also satisfies the
        // remarks check in submit.
        String str = null;
        try {
            str = getArguments().getString("error");
        }catch (Exception e){
        }
        if (TextUtils.isNotEmpty( str)) {
            modelData.attchInfo.setValue(str);
        }


        //绑定监听事件
        modelData.choiceAddress.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // With no contact yet, the add screen is opened; once one exists, the list screen
                // lets the user pick another. In both branches a successful result replaces the
                // contact, swaps the panes and fills the two info lines: name with phone, and area
                // with address.
                if (aaContact != null) {
                    CC.obtainBuilder("AddressComponent")
                            .setActionName("address_list")
                            .build().callAsyncCallbackOnMainThread(new IComponentCallback() {
                        @Override
                        public void onResult(CC cc, CCResult result) {
                            if (result.isSuccess()) {
                                aaContact = (AAContact) result.getDataItem("data");
                                modelData.showPerson.setValue(true);
                                modelData.showAdd.setValue(false);
                                modelData.userinfo1.setValue(aaContact.Name + "  " + aaContact.Phone);
                                modelData.userinfo2.setValue(aaContact.getArea() + "  " + aaContact.Address);
                            }
                        }
                    });
                } else {
                    CC.obtainBuilder("AddressComponent")
                            .setActionName("address_add")
                            .build().callAsyncCallbackOnMainThread(new IComponentCallback() {
                        @Override
                        public void onResult(CC cc, CCResult result) {
                            if (result.isSuccess()) {
                                aaContact = (AAContact) result.getDataItem("data");
                                modelData.showPerson.setValue(true);
                                modelData.showAdd.setValue(false);
                                modelData.userinfo1.setValue(aaContact.Name + "  " + aaContact.Phone);
                                modelData.userinfo2.setValue(aaContact.getArea() + "  " + aaContact.Address);
                            }
                        }
                    });
                }
            }
        });

        // Product groups are fetched again on each tap. The names are shown in a select dialog;
        // selectedIndex ends on the last entry whose name equals the current label, or stays -1
        // when none match. The emitted index selects both the label text and the full Name/Value
        // pair, from the same response list.
        modelData.productLineClick.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                CC.obtainBuilder("AfterSaleApi_GetWorkOrderInfo")
                        .setContext(context)
                        .setActionName("GetProductGroup")
                        .addInterceptor(new ProcessInterceptor())
                        .build().callAsyncCallbackOnMainThread(new IComponentCallback() {
                    @Override
                    public void onResult(CC cc, CCResult result) {
                        if (result.isSuccess()) {
                            String json = (String) result.getDataItem("data");
                            MyResponse<List<NameValue>> resp = GsonHelp.fromJsonArray(json, NameValue.class);
                            Finelog.d(resp.data);
                            if(resp.isAfterSaleSuccess()) {
                                final List<String> list = new ArrayList<>();
                                int selectedIndex = -1;
                                for (int i = 0; i < resp.data.size(); i++) {
                                    list.add(resp.data.get(i).Name);
                                    if(android.text.TextUtils.equals(resp.data.get(i).Name, modelData.productLineLabel.getValue())){
                                        selectedIndex = i;
                                    }
                                }

                                Observable<Integer> dialog = SelectDialog.process(context, "产品线", list, selectedIndex);
                                dialog.subscribe(new Action1<Integer>() {
                                    @Override
                                    public void call(Integer integer) {
                                        modelData.productLineLabel.setValue(list.get(integer));
                                        productGroupType = resp.data.get(integer);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });

        // throttleFirst drops taps that arrive within one second of the previous accepted one; for
        // example, a double tap opens only one request and one dialog.
        modelData.channelTypeClick.throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // The config request runs on the io scheduler and its result is handled on the
                // main thread, where the dialog is built. A failure only logs the error and shows
                // a toast, and the label is left unchanged.
                AuxApi.getApi().getArtersaleChanneltypeConfig()
                        .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ArtersaleChanneltypeConfig>() {
                            @Override
                            public void call(ArtersaleChanneltypeConfig artersaleChanneltypeConfig) {
                                final List<String> list = new ArrayList<>();
                                List<ArtersaleChanneltypeConfig.ChanneltypeBean> ChanneltypeBeans = artersaleChanneltypeConfig.Channeltype;
                                int selectedIndex = -1;
                                for (int i = 0; i < ChanneltypeBeans.size(); i++) {
                                    list.add(ChanneltypeBeans.get(i).Name);
                                    if(android.text.TextUtils.equals(ChanneltypeBeans.get(i).Name, modelData.channelTypeLabel.getValue())){
                                        selectedIndex = i;
                                    }
                                }

                                Observable<Integer> dialog = SelectDialog.process(context, "购买单位类型", list, selectedIndex);
                                dialog.subscribe(new Action1<Integer>() {
                                    @Override
                                    public void call(Integer integer) {
                                        modelData.channelTypeLabel.setValue(list.get(integer));
                                        // The index from the dialog points into the same
                                        // Channeltype list the names were built from, so the label
                                        // and channelTypeValue stay paired.
                                        channelTypeValue = artersaleChanneltypeConfig.Channeltype.get(integer).Value;
                                    }
                                });
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Finelog.d(throwable);
                                MyToast.show("获取购买单位类型失败");
                            }
                        });
            }
        });


        // The purchase-date, booking-date and desired-time cells each open their own bottom-sheet
        // picker, defined below.
        modelData.BuyDateClick.subscribe(v -> {
            showSelectDate();
        });

        modelData.RequireinstalTimeClick.subscribe(v -> {
            showSelectDate1();
        });

        modelData.desiredTimeClick.subscribe(view -> {
            showSelectTimeDurationDialog();
        });

        // Checks run in a fixed order (contact, product line, channel type, purchase date, booking
        // date, remarks); the first failure shows its toast and stops, so only one message appears
        // per tap.
        modelData.submit.subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (aaContact == null) {
                    MyToast.show(zz.base.lib.R.string.common_pls_add_contacts);
                    return;
                }

                // Emoji are stripped from the stored contact's name and address before the
                // remaining checks, so the contact object is changed even when a later check stops
                // the submit.
                aaContact.Name = EmojiFilter.filterEmoji(aaContact.Name);
                aaContact.Address = EmojiFilter.filterEmoji(aaContact.Address);

                if (modelData.productLineLabel.getValue() == null) {
                    MyToast.show(zz.base.lib.R.string.common_pls_add_product);
                    return;
                }
                if (modelData.channelTypeLabel.getValue() == null) {
                    MyToast.show(zz.base.lib.R.string.common_pls_select_from);
                    return;
                }
                if (modelData.BuyDateLabel.getValue() == null) {
                    MyToast.show(zz.base.lib.R.string.common_pls_select_purchase_date);
                    return;
                }
                if (modelData.RequireinstalTimeLabel.getValue() == null) {
                    MyToast.show(zz.base.lib.R.string.common_pls_select_booking_date);
                    return;
                }
                if (TextUtils.isEmpty(modelData.attchInfo.getValue())) {
                    MyToast.show(zz.base.lib.R.string.common_pls_fill_remarks);
                    return;
                }
                Map<String, Object> input = new HashMap<>();
                // Builds the SOAP model: a TopContactModel with the contact's names and region
                // ids, and a Product holding the purchase date, the channel value, and two
                // PickListModel children for the product group and the channel type (label as
                // Name, value as Value).
                SoapObject submitWorkOrderModel = new SoapObject(null, "SubmitWorkOrderModel");
                SoapObject soapobjectContact = new SoapObject(null, "TopContactModel");
                soapobjectContact.addProperty("Name", aaContact.Name);
                soapobjectContact.addProperty("Phone", aaContact.Phone);
                soapobjectContact.addProperty("Address", aaContact.Address);
                soapobjectContact.addProperty("Province", aaContact.Province);
                soapobjectContact.addProperty("ProvinceId", aaContact.ProvinceId);
                soapobjectContact.addProperty("City", aaContact.City);
                soapobjectContact.addProperty("CityId", aaContact.CityId);
                soapobjectContact.addProperty("County", aaContact.County);
                soapobjectContact.addProperty("CountyId", aaContact.CountyId);
                soapobjectContact.addProperty("Town", aaContact.Town);
                soapobjectContact.addProperty("TownId", aaContact.TownId);
                submitWorkOrderModel.addProperty("TopContact",soapobjectContact);

                SoapObject product = new SoapObject(null, "Product");
                product.addProperty("BuyDate", buyDateValue);
                product.addProperty("ActualChannelType", channelTypeValue);
                SoapObject productGroupTypeSoap = new SoapObject(null, "PickListModel");
                productGroupTypeSoap.addProperty("Name", productGroupType.Name);
                productGroupTypeSoap.addProperty("Value", productGroupType.Value);
                product.addProperty("ProductGroupType",productGroupTypeSoap);

                SoapObject channelType = new SoapObject(null, "PickListModel");
                channelType.addProperty("Name", modelData.channelTypeLabel.getValue());
                channelType.addProperty("Value", channelTypeValue);
                product.addProperty("ChannelType", channelType);

                submitWorkOrderModel.addProperty("Product", product);
                // Top-level fields: a fixed logistics type of 1, the booking date wire value, the
                // desired slot converted from its label by DesireTimeProtocol, and the remarks.
                submitWorkOrderModel.addProperty("LogisticsType", 1);
                submitWorkOrderModel.addProperty("RequireinstalTime", requireinstalTimeValue);
                submitWorkOrderModel.addProperty("new_timequantum", new DesireTimeProtocol().getDesiredTimeValue(modelData.desiredTimeLabel.getValue()));
                submitWorkOrderModel.addProperty("Memo",modelData.attchInfo.getValue());


                input.put("model", submitWorkOrderModel);
                input.put("type", 5);
                // A fresh random UUID is generated on every tap that passes validation, so
                // repeated submits each carry a different hsorderid.
                input.put("hsorderid", UUID.randomUUID().toString());

                CC.obtainBuilder("AfterSaleApi_GetWorkOrderInfo")
                        .setContext(context)
                        .setActionName("SaveWorkOrderByhsid")
                        .addParam("param", input)
                        .addInterceptor(new ProcessInterceptor())
                        .build().callAsyncCallbackOnMainThread(new IComponentCallback() {
                    @Override
                    public void onResult(CC cc, CCResult result) {
                        // Three outcomes: a successful call whose response passes
                        // isAfterSaleSuccess shows the success toast and closes the host activity;
                        // a successful call with a failing response shows the server's message; a
                        // failed call shows the generic failure toast.
                        if (result.isSuccess()) {
                            String json = (String) result.getDataItem("data");
                            MyResponse<Object> resp = GsonHelp.fromJsonObject(json, Object.class);
                            Finelog.d(resp.data);
                            if(resp.isAfterSaleSuccess()) {
                                MyToast.show(zz.base.lib.R.string.common_order_success);
                                getActivity().finish();
                            }else {
                                MyToast.show(resp.getMessage());
                            }
                        }else {
                            MyToast.show(zz.base.lib.R.string.common_order_failure);
                        }
                    }
                });
            }
        });
        // Runs after all subscriptions are in place; it may fill in a default contact
        // asynchronously.
        loadData();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if(aaContact != null){
            CC.obtainBuilder("AddressComponent")
                    .setActionName("findAddressById")
                    .addParam("data", aaContact.Id)
                    .build().callAsyncCallbackOnMainThread(new IComponentCallback() {
                @Override
                public void onResult(CC cc, CCResult result) {

                    Finelog.d("onSupportVisible onResult");
                    if (result.isSuccess()) {
                        AAContact newAaContact= (AAContact) result.getDataItem("data");
                        if (newAaContact != null) {
                            aaContact = newAaContact;
                            modelData.showPerson.setValue(true);
                            modelData.showAdd.setValue(false);
                            modelData.userinfo1.setValue(aaContact.Name + "  " + aaContact.Phone);
                            modelData.userinfo2.setValue(aaContact.getArea() + "  " + aaContact.Address);
                        }
                    } else {
                        Object code = result.getDataItem("code");
                        if(Integer.valueOf(1).equals(code)){
                            aaContact = null;
                            modelData.showPerson.setValue(false);
                            modelData.showAdd.setValue(true);

                        }
                    }
                }
            });
        }
    }

    @Override
    public void loadData() {
        CC.obtainBuilder("AddressComponent")
                .setContext(context)
                .addInterceptor(new ProcessInterceptor())
                .setActionName("getOne")
                .build().callAsyncCallbackOnMainThread(new IComponentCallback() {
            @Override
            public void onResult(CC cc, CCResult result) {
                if (result.isSuccess()) {
                    AAContact newAaContact= (AAContact) result.getDataItem("data");
                    if (newAaContact != null) {
                        aaContact = newAaContact;
                        modelData.showPerson.setValue(true);
                        modelData.showAdd.setValue(false);
                        modelData.userinfo1.setValue(aaContact.Name + "  " + aaContact.Phone);
                        modelData.userinfo2.setValue(aaContact.getArea() + "  " + aaContact.Address);
                    }

                }
            }
        });
    }
    

    /**
     * Purchase-date picker. The range runs from the fixed start set here up to yesterday, so today
     * and future dates cannot be picked. Calendar months are zero-based, hence the +1 wherever a
     * month is passed to the picker.
     */
    public void showSelectDate() {
        Calendar startDate = Calendar.getInstance();
        startDate.set(2010, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.DATE, -1);
        DatePicker picker = new DatePicker(context);
        picker.setCanLinkage(true);
        picker.setCanLoop(false);
        picker.setWheelModeEnable(true);
        picker.setRangeStart(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH) + 1, startDate.get(Calendar.DAY_OF_MONTH));
        picker.setRangeEnd(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH) + 1, endDate.get(Calendar.DAY_OF_MONTH));
        // The current label is preselected if present; an empty label preselects yesterday. A
        // parse failure is only printed, and the picker keeps its own default selection.
        try {
            String value = modelData.BuyDateLabel.getValue();
            if (TextUtils.isEmpty(value)) {
                picker.setSelectedItem(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH) + 1,endDate.get(Calendar.DAY_OF_MONTH));
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                Date date = format.parse(value);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        picker.setWeightEnable(true);
        picker.setWeightNum(0.8f);
        picker.setLineVisible(false);
        picker.setSelectedTextColor(Color.parseColor("#ff1878eb"));
        picker.setTextSize(24);
        picker.setRightTextSize(16);

        View ww = LayoutInflater.from(context).inflate(R.layout.dialog_buy_date, null);
        BottomDialog dialog = new BottomDialog.Builder(context).setCustomView(ww).build();
        ((TextView) ww.findViewById(R.id.tv_title)).setText("购买日期");
        ((LinearLayout) ww.findViewById(R.id.ll_content)).addView(picker.getContentView());
        ww.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                dialog.dismiss();
            }
        });
        ww.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                // On confirm the label gets the year-month-day display form and buyDateValue the
                // slash-separated form with a midnight time, both built from the same picker
                // fields.
                String str = picker.getSelectedYear() + "年" + picker.getSelectedMonth() + "月" + picker.getSelectedDay() + "日";
                modelData.BuyDateLabel.setValue(str);
                buyDateValue = picker.getSelectedYear() + "/" + picker.getSelectedMonth() + "/" + picker.getSelectedDay() + " 00:00:00";

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Booking-date picker. The range runs from the earliest bookable day to one month from now,
     * and the current booking label, which always has a default, is preselected.
     */
    public void showSelectDate1() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, 1);
        DatePicker picker = new DatePicker(context);
        picker.setCanLinkage(true);
        picker.setCanLoop(false);
        picker.setWheelModeEnable(true);

        // after 18:00 the earliest bookable day is tomorrow
        if (startDate.get(Calendar.HOUR_OF_DAY) >= 18) {
            startDate.add(Calendar.DAY_OF_MONTH, 1);
        }
        // startday is taken after the possible 18:00 shift, so it is the earliest bookable day and
        // is reused below for the earliest-day comparison.
        int startday = startDate.get(Calendar.DAY_OF_MONTH);
        // Adding the day through the calendar rolls over into the next month when needed.
        picker.setRangeStart(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH) + 1, startday);
        picker.setRangeEnd(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH) + 1, endDate.get(Calendar.DAY_OF_MONTH));
        try {
            String value = modelData.RequireinstalTimeLabel.getValue();
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            Date date = format.parse(value);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        } catch (Exception e) {
            e.printStackTrace();
        }
        picker.setWeightEnable(true);
        picker.setWeightNum(0.8f);
        picker.setLineVisible(false);
        picker.setSelectedTextColor(Color.parseColor("#ff1878eb"));
        picker.setTextSize(24);
        picker.setRightTextSize(16);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_date, null);
        BottomDialog dialog = new BottomDialog.Builder(context).setCustomView(view).build();
        ((LinearLayout) view.findViewById(R.id.ll_content)).addView(picker.getContentView());
        ((TextView) view.findViewById(R.id.tv_title)).setText("预约日期");
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                dialog.dismiss();
            }
        });
        // These are captured from startDate when the dialog is built and compared on confirm. Both
        // are zero-padded to two digits: for example, day 5 gives "05", and month index 2 (plus 1)
        // gives "03".
        String dayStr = String.format("%02d", startday);
        String yearMonthStr = startDate.get(Calendar.YEAR) + "-" + String.format("%02d", startDate.get(Calendar.MONTH) + 1);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                String str = picker.getSelectedYear() + "年" + picker.getSelectedMonth() + "月" + picker.getSelectedDay() + "日";
                modelData.RequireinstalTimeLabel.setValue(str);
                // The booking wire value is rebuilt from the picker's fields with a dash separator
                // and the same midnight time suffix as the default set in onFinishedCreate.
                requireinstalTimeValue = picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay() + "T00:00:00.000";

                // The selected year, month and day are compared with the earliest bookable day. On a
                // match, the desired time slot is recomputed, because slots offered for the
                // earliest day can differ from those on later days.
                if (picker.getSelectedDay().equals(dayStr)
                        && (picker.getSelectedYear() + "-" + picker.getSelectedMonth()).equals(yearMonthStr)) {
                    new DesireTimeProtocol().setDesiredTime(modelData);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Desired-time picker. Its choices are the ranges DesireTimeProtocol derives from the model;
     * an existing label is preselected, otherwise a default slot is first written to the label
     * through the protocol and then preselected.
     */
    public void showSelectTimeDurationDialog() {
        TimePicker picker = new TimePicker(context, 5);
        picker.setCanLinkage(true);
        picker.setCanLoop(false);
        picker.setWheelModeEnable(true);

        String desiredTime = modelData.desiredTimeLabel.getValue();
        picker.addTimeRage(new DesireTimeProtocol().getTimeRange(modelData));
        if (!android.text.TextUtils.isEmpty(desiredTime)) {
            picker.setSelectedItem(desiredTime);
        }else {
            new DesireTimeProtocol().setDesiredTime(modelData);
            picker.setSelectedItem(modelData.desiredTimeLabel.getValue());
        }

        picker.setWeightEnable(true);
        picker.setWeightNum(0.8f);
        picker.setLineVisible(false);
        picker.setSelectedTextColor(Color.parseColor("#ff1878eb"));
        picker.setTextSize(24);
        picker.setRightTextSize(16);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_date, null);
        BottomDialog dialog = new BottomDialog.Builder(context).setCustomView(view).build();
        ((TextView) view.findViewById(R.id.tv_title)).setText("期望上门时间段");
        ((LinearLayout) view.findViewById(R.id.ll_content)).addView(picker.getContentView());
        view.findViewById(R.id.tv_cancle).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            // Confirm stores getSelectedHour() as the new desired-time label; submit later
            // converts that label into new_timequantum.
            modelData.desiredTimeLabel.setValue(picker.getSelectedHour());
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Reports the page as resumed to analytics under the same page key that onPause uses, so each
     * visit is paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        UmengDataTagManager.onPageResume("page_getFix");
    }

    /**
     * Closes the analytics visit opened in onResume, using the same page key.
     */
    @Override
    public void onPause() {
        super.onPause();
        UmengDataTagManager.onPagePause("page_getFix");
    }

}
