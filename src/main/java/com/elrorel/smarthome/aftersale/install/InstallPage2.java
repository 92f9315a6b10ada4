/*
 * Builds and runs an installation-request form. The fragment binds each form cell's label and
 * click stream into a shared ModelData2 holder, answers those clicks with pickers and selection
 * dialogs, and keeps the upload form of each choice in private fields beside the label shown. The
 * contact comes from AddressComponent actions: loadData fetches one at start, the address panels
 * pick or add one, and onSupportVisible refreshes it by Id. showAdd and showPerson are always set
 * to opposite values, so only one address panel shows. Submit checks a contact and five labels,
 * builds a SubmitWorkOrderModel SoapObject tree and sends it under a fresh UUID through the
 * SaveWorkOrderByhsid action.
 */
package com.elrorel.smarthome.aftersale.install;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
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
import com.elrorel.smarthome.util.GsonHelp;
import com.elrorel.smarthome.util.NameValue;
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
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import quick.adapter.recycler.AdapterHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class InstallPage2 extends AuxFineFragment {
    @Override
    public int getlayout() {
        // The install_page layout must hold every view id looked up in onFinishedCreate, including
        // the titlebar, the address panels and the six XCell panes.
        return R.layout.install_page;
    }

    /**
     * Single holder shared by all handlers. Its label streams carry what the form shows, and its
     * click streams are what the subscriptions below react to.
     */
    private final ModelData2 modelData = new ModelData2();
    /**
     * Null means no contact yet. This drives the add-or-choose branch of choiceAddress, the first
     * check in submit, and whether onSupportVisible looks the contact up again.
     */
    private AAContact aaContact;

    @Override
    protected void onFinishedCreate() {
        AdapterHelper ah = new AdapterHelper(mainView);
        SuperTitlebar titleBar = findViewById(R.id.titlebar);
        TextView submit = titleBar.getRightTV();
        // The title bar's right text acts as the submit button. It only pushes the view into
        // modelData.submit, and the real handling is the subscription further down.
        submit.setOnClickListener(v -> modelData.submit.onNext(v));
        // Both address panels feed the same choiceAddress stream. Whether that opens the list or
        // the add screen depends on aaContact at tap time, not on which panel was tapped.
        ah.setOnClickListener(R.id.addPane, v -> modelData.choiceAddress.onNext(v));
        modelData.showAdd.observe(this, b -> ah.setVisible(R.id.addPane, b));
        ah.setOnClickListener(R.id.addressPane, v -> modelData.choiceAddress.onNext(v));
        modelData.showPerson.observe(this, b -> ah.setVisible(R.id.addressPane, b));
        modelData.userinfo1.observeForever(s -> ah.setText(R.id.address_info1, s));
        modelData.userinfo2.observeForever(s -> ah.setText(R.id.address_info2, s));
        // Each cell's labelData and click are copied into modelData. This must happen before the
        // default setValue calls and the subscriptions below, which read these fields and would
        // find them unset otherwise.
        XCell pc = findViewById(R.id.productLinePane);
        modelData.productLineLabel = pc.labelData;
        modelData.productLineClick = pc.click;
        XCell ct = findViewById(R.id.channelTypePane);
        modelData.channelTypeLabel = ct.labelData;
        modelData.channelTypeClick = ct.click;
        XCell bd = findViewById(R.id.BuyDatePane);
        modelData.BuyDateLabel = bd.labelData;
        modelData.BuyDateClick = bd.click;
        XCell lt = findViewById(R.id.LogisticsTypePane);
        modelData.LogisticsTypeLabel = lt.labelData;
        modelData.LogisticsTypeClick = lt.click;
        XCell rt = findViewById(R.id.RequireinstalTimePane);
        modelData.RequireinstalTimeLabel = rt.labelData;
        modelData.RequireinstalTimeClick = rt.click;
        XCell dt = findViewById(R.id.desiredTimePane);
        modelData.desiredTimeLabel = dt.labelData;
        modelData.desiredTimeClick = dt.click;
        XInputBig attachPane = findViewById(R.id.attachPane);
        modelData.attchInfo = attachPane.data;
        // ACTION_DIAL opens the dialer with the fixed number filled in. It does not place the call
        // itself.
        findViewById(R.id.service_pane).setOnClickListener(v -> {
            MyIntent.intent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000")))
                    .start();
        });

        // Starts with only the add panel visible. loadData or a picked contact later swaps the two
        // panels.
        modelData.showAdd.setValue(true);
        modelData.showPerson.setValue(false);
        modelData.attchInfo.setValue("");
        // The default logistics label is the first of the two options offered in
        // LogisticsTypeClick, so logisticsValue starts at 1 to match index 0 + 1.
        modelData.LogisticsTypeLabel.setValue("货已到需要安装");
        logisticsValue = 1;
        // The appointment label defaults to today in the yyyy年MM月dd日 form. showSelectDate1 parses
        // this same pattern back, so the two must stay in step.
        Calendar nowCalendar = Calendar.getInstance();
        SimpleDateFormat nowSDF = new SimpleDateFormat("yyyy年MM月dd日");
        modelData.RequireinstalTimeLabel.setValue(nowSDF.format(nowCalendar.getTime()));

        // The default desired time slot is set from the current time, together with the default
        // appointment date (today, or tomorrow after 18:00).
        new DesireTimeProtocol().setDesiredTime(modelData);
        // This is the upload form of the appointment date shown. It must match the label set above
        // until the user picks another date.
        requireinstalTimeValue = modelData.RequireinstalTimeLabel.getValue().replace("年", "-").replace("月", "-").replace("日", "") + "T00:00:00.000";

        // Only the branch chosen here differs: with a contact it opens address_list to pick
        // another, without one it opens address_add. In both, a successful result replaces
        // aaContact, swaps the panels and rewrites the two info lines as name and phone, then area
        // and address.
        modelData.choiceAddress.subscribe(v -> {
            if (aaContact != null) {
                CC.obtainBuilder("AddressComponent")
                        .setActionName("address_list")
                        .build()
                        .callAsyncCallbackOnMainThread(new IComponentCallback() {
                            @Override
                            public void onResult(CC cc, CCResult result) {
                                Finelog.d("choiceAddress onResult");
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
                        .build()
                        .callAsyncCallbackOnMainThread(new IComponentCallback() {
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
        });

        // Each tap asks for the product groups anew. The dialog only opens when the call succeeds
        // and the parsed response passes isAfterSaleSuccess; otherwise the tap has no visible
        // effect.
        modelData.productLineClick.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                CC.obtainBuilder("AfterSaleApi_GetWorkOrderInfo")
                        .setContext(context)
                        .setActionName("GetProductGroup")
                        .addInterceptor(new ProcessInterceptor())
                        .build()
                        .callAsyncCallbackOnMainThread(new IComponentCallback() {
                            @Override
                            public void onResult(CC cc, CCResult result) {
                                if (result.isSuccess()) {
                                    String json = (String) result.getDataItem("data");
                                    final MyResponse<List<NameValue>> mr=GsonHelp.fromJsonArray(json, NameValue.class);
                                    Finelog.d(mr.data);
                                    if (mr.isAfterSaleSuccess()) {
                                        List<String> list = new ArrayList<>();
                                        // select stays -1 when no name equals the current label,
                                        // as on the first pick. With duplicate names the last
                                        // match wins.
                                        int select = -1;
                                        for (int i = 0; i < mr.data.size(); i++) {
                                            list.add(mr.data.get(i).Name);
                                            if (TextUtils.equals(mr.data.get(i).Name, modelData.productLineLabel.getValue())) {
                                                select = i;
                                            }
                                        }
                                        SelectDialog.process(context, "产品线", list, select)
                                                .subscribe(i -> {
                                                    // The label and productGroupType are set from the
                                                    // same index, so the Name and Value sent at submit
                                                    // match what is shown.
                                                    modelData.productLineLabel.setValue(list.get(i));
                                                    productGroupType = mr.data.get(i);
                                                });
                                    }
                                }
                            }
                        });
            }
        });
        // throttleFirst passes only the first tap in any one-second window, so quick repeated taps
        // start one config request, not several. The other cells have no such throttle.
        modelData.channelTypeClick.throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                AuxApi.getApi().getArtersaleChanneltypeConfig()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ArtersaleChanneltypeConfig>() {
                            @Override
                            public void call(ArtersaleChanneltypeConfig mr) {
                                List<String> list = new ArrayList<>();
                                List<ArtersaleChanneltypeConfig.ChanneltypeBean> beanList = mr.Channeltype;
                                int select = -1;
                                for (int i = 0; i < beanList.size(); i++) {
                                    list.add(beanList.get(i).Name);
                                    if (TextUtils.equals(beanList.get(i).Name, modelData.channelTypeLabel.getValue())) {
                                        select = i;
                                    }
                                }
                                SelectDialog.process(context, "购买单位类型", list, select)
                                        .subscribe(new Action1<Integer>() {
                                    @Override
                                    public void call(Integer integer) {
                                        modelData.channelTypeLabel.setValue(list.get(integer));
                                        // channelTypeValue is taken from the same index as the
                                        // label. Submit sends it both as ActualChannelType and as
                                        // the Value of the ChannelType pick list.
                                        channelTypeValue = beanList.get(integer).Value;
                                    }
                                });
                            }
                        }, throwable -> {
                            Finelog.d(throwable);
                            MyToast.show("获取购买单位类型失败");
                        });
            }
        });
        modelData.LogisticsTypeClick.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                List<String> list = new ArrayList<>();
                list.add("货已到需要安装");
                list.add("货未到预约安装");
                // Any label other than the first option preselects index 1, including a null
                // label.
                int select;
                if (TextUtils.equals(modelData.LogisticsTypeLabel.getValue(), "货已到需要安装")) {
                    select = 0;
                } else {
                    select = 1;
                }
                SelectDialog.process(context, "物流状态", list, select)
                        .subscribe(i -> {
                            modelData.LogisticsTypeLabel.setValue(list.get(i));
                            // The upload code is the option index plus one. For example, the
                            // second option (index 1) gives 2, and the first gives 1, matching the
                            // default set at start.
                            logisticsValue = i + 1;
                        });
            }
        });
        modelData.BuyDateClick.subscribe(v -> {
            showSelectDate();
        });
        modelData.RequireinstalTimeClick.subscribe(v -> {
            showSelectDate1();
        });
        modelData.desiredTimeClick.subscribe(v -> {
            showSelectTimeDurationDialog();
        });
        // Checks run in a fixed order and stop at the first gap, each with its own toast: contact,
        // product line, channel type, buy date, logistics, then appointment date. The desired time
        // slot and memo are not checked.
        modelData.submit.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if (aaContact == null) {
                    MyToast.show(zz.base.lib.R.string.common_pls_add_contacts);
                    return;
                }
                // Emojis are stripped from name and address on the contact object itself, so the
                // filtered text stays in aaContact even if a later check fails.
                aaContact.Name = EmojiFilter.filterEmoji(aaContact.Name);
                aaContact.Address = EmojiFilter.filterEmoji(aaContact.Address);
                if (modelData.productLineLabel.getValue() == null) {
                    MyToast.show(zz.base.lib.R.string.common_pls_add_product);
                } else if (modelData.channelTypeLabel.getValue() == null) {
                    MyToast.show(zz.base.lib.R.string.common_pls_select_from);
                } else if (modelData.BuyDateLabel.getValue() == null) {
                    MyToast.show(zz.base.lib.R.string.common_pls_select_purchase_date);
                } else if (modelData.LogisticsTypeLabel.getValue() == null) {
                    MyToast.show(zz.base.lib.R.string.common_pls_select_logistics);
                } else if (modelData.RequireinstalTimeLabel.getValue() == null) {
                    MyToast.show(zz.base.lib.R.string.common_pls_select_booking_date);
                } else {
                    // The payload is a SubmitWorkOrderModel holding a TopContactModel, a Product
                    // with two PickListModel children, and the appointment, time slot, logistics
                    // and memo fields. It goes into params under "model", next to "type" and
                    // "hsorderid".
                    HashMap<String, Object> params = new HashMap<>();
                    SoapObject model = new SoapObject(null, "SubmitWorkOrderModel");
                    SoapObject topContact = new SoapObject(null, "TopContactModel");
                    topContact.addProperty("Name", aaContact.Name);
                    topContact.addProperty("Phone", aaContact.Phone);
                    topContact.addProperty("Address", aaContact.Address);
                    topContact.addProperty("Province", aaContact.Province);
                    topContact.addProperty("ProvinceId", aaContact.ProvinceId);
                    topContact.addProperty("City", aaContact.City);
                    topContact.addProperty("CityId", aaContact.CityId);
                    topContact.addProperty("County", aaContact.County);
                    topContact.addProperty("CountyId", aaContact.CountyId);
                    topContact.addProperty("Town", aaContact.Town);
                    topContact.addProperty("TownId", aaContact.TownId);
                    model.addProperty("TopContact", topContact);
                    SoapObject product = new SoapObject(null, "Product");
                    // buyDateValue is written in the same OK handler that sets BuyDateLabel, so a
                    // non-null label at this point means this value is set too.
                    product.addProperty("BuyDate", buyDateValue);
                    product.addProperty("ActualChannelType", channelTypeValue);
                    SoapObject productGroupTypeModel = new SoapObject(null, "PickListModel");
                    productGroupTypeModel.addProperty("Name", productGroupType.Name);
                    productGroupTypeModel.addProperty("Value", productGroupType.Value);
                    product.addProperty("ProductGroupType", productGroupTypeModel);
                    SoapObject channelType = new SoapObject(null, "PickListModel");
                    channelType.addProperty("Name", modelData.channelTypeLabel.getValue());
                    channelType.addProperty("Value", channelTypeValue);
                    product.addProperty("ChannelType", channelType);
                    model.addProperty("Product", product);

                    // requireinstalTimeValue is first set in onFinishedCreate and is replaced
                    // whenever the appointment picker is confirmed.
                    model.addProperty("RequireinstalTime", requireinstalTimeValue);

                    // The shown slot label is turned into its upload value by DesireTimeProtocol.
                    model.addProperty("new_timequantum", new DesireTimeProtocol().getDesiredTimeValue(modelData.desiredTimeLabel.getValue()));
                    model.addProperty("LogisticsType", logisticsValue);
                    // Both the numeric logistics code and its label text are sent.
                    model.addProperty("Logistics", modelData.LogisticsTypeLabel.getValue());
                    // Memo can be an empty string, since attchInfo is set to "" at start, but it
                    // is never null unless the input clears it.
                    model.addProperty("Memo", modelData.attchInfo.getValue());
                    params.put("model", model);
                    params.put("type", 1);
                    // A new random UUID is made on every submit that passes the checks, so each
                    // tap that reaches here sends a different hsorderid.
                    String hsorderid = UUID.randomUUID().toString();
                    params.put("hsorderid", hsorderid);
                    CC.obtainBuilder("AfterSaleApi_GetWorkOrderInfo")
                            .setContext(context)
                            .setActionName("SaveWorkOrderByhsid")
                            .addParam("param", params)
                            .addInterceptor(new ProcessInterceptor())
                            .build()
                            .callAsyncCallbackOnMainThread(new IComponentCallback() {
                                @Override
                                public void onResult(CC cc, CCResult result) {
                                    // Three outcomes: the call failed, the call succeeded but the
                                    // response did not pass isAfterSaleSuccess (its message is
                                    // shown), or it passed, in which case a success toast is shown
                                    // and the hosting activity is closed.
                                    if (result.isSuccess()) {
                                        String json = (String) result.getDataItem("data");
                                        MyResponse<Object> mrs = GsonHelp.fromJsonObject(json, Object.class);
                                        Finelog.d(mrs.data);
                                        if (mrs.isAfterSaleSuccess()) {
                                            MyToast.show(zz.base.lib.R.string.common_order_success);
                                            requireActivity().finish();
                                        } else {
                                            MyToast.show(mrs.getMessage());
                                        }
                                    } else {
                                        MyToast.show(zz.base.lib.R.string.common_order_failure);
                                    }
                                }
                            });
                }
            }
        });

        loadData();
    }

    /**
     * Each time the page becomes visible with a contact set, that contact is fetched again by its
     * Id. A successful, non-null result replaces it and refreshes the panels, while a successful
     * null result changes nothing.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // On the first visibility aaContact is usually still null, because loadData's result
        // arrives later, so no lookup is made then.
        if (aaContact != null) {
            CC.obtainBuilder("AddressComponent")
                    .setActionName("findAddressById")
                    .addParam("data", aaContact.Id)
                    .build()
                    .callAsyncCallbackOnMainThread(new IComponentCallback() {
                        @Override
                        public void onResult(CC cc, CCResult result) {
                            Finelog.d("onSupportVisible onResult");
                            if (result.isSuccess()) {
                                AAContact contact = (AAContact) result.getDataItem("data");
                                if (contact!=null) {
                                    aaContact= contact;
                                    modelData.showPerson.setValue(true);
                                    modelData.showAdd.setValue(false);
                                    modelData.userinfo1.setValue(aaContact.Name + "  " + aaContact.Phone);
                                    modelData.userinfo2.setValue(aaContact.getArea() + "  " + aaContact.Address);
                                }

                            } else {
                                // A failed lookup clears the contact only when it reports code 1.
                                // Any other failure keeps the current contact shown, as does a failed
                                // result that carries no "code" item.
                                if (Integer.valueOf(1).equals(result.getDataItem("code"))) {
                                    aaContact = null;
                                    modelData.showPerson.setValue(false);
                                    modelData.showAdd.setValue(true);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Asks the getOne action for a single contact. Only a successful, non-null result is used, and
     * it is handled the same way as a picked contact. It is called at the end of onFinishedCreate,
     * after every observer and subscription is in place.
     */
    @Override
    public void loadData() {
        CC.obtainBuilder("AddressComponent")
                .setActionName("getOne")
                .setContext(context)
                .addInterceptor(new ProcessInterceptor())
                .build()
                .callAsyncCallbackOnMainThread(new IComponentCallback() {
                    @Override
                    public void onResult(CC cc, CCResult result) {
                        if (result.isSuccess()) {
                            AAContact contact = (AAContact) result.getDataItem("data");
                            if (contact != null) {
                                aaContact = contact;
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
     * Opens the desired-time-slot picker. Its choices come from DesireTimeProtocol.getTimeRange,
     * which reads modelData, so the range follows the current form state each time the dialog
     * opens.
     */
    public void showSelectTimeDurationDialog() {
        TimePicker picker = new TimePicker(context, 5);
        picker.setCanLinkage(true);
        picker.setCanLoop(false);
        picker.setWheelModeEnable(true);
        String timerang = modelData.desiredTimeLabel.getValue();
        picker.addTimeRage(new DesireTimeProtocol().getTimeRange(modelData));
        // The current slot label is preselected when present. If it is empty, a default is
        // computed into desiredTimeLabel first and then selected, so the label is filled even if
        // the dialog is cancelled.
        if (!TextUtils.isEmpty(timerang)) {
            picker.setSelectedItem(timerang);
        } else {
            new DesireTimeProtocol().setDesiredTime(modelData);
            picker.setSelectedItem(modelData.desiredTimeLabel.getValue());
        }
        picker.setWeightEnable(true);
        picker.setWeightNum(0.8f);
        picker.setLineVisible(false);
        picker.setSelectedTextColor(Color.parseColor("#ff1878eb"));
        picker.setTextSize(24);
        picker.setRightTextSize(16);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_buy_date, null);
        BottomDialog dialog = new BottomDialog.Builder(context)
                .setCustomView(contentView).build();
        TextView title = contentView.findViewById(R.id.tv_title);
        title.setText("期望上门时间段");
        LinearLayout ll = contentView.findViewById(R.id.ll_content);
        ll.addView(picker.getContentView());
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(v -> dialog.dismiss());
        contentView.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            // Only OK writes the picked slot. Cancel closes the dialog and keeps the old label.
            modelData.desiredTimeLabel.setValue(picker.getSelectedHour());
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Upload form of the buy date, yyyy/MM/dd 00:00:00, kept apart from the shown label. It stays
     * null until the buy-date dialog is confirmed.
     */
    private String buyDateValue;

    /**
     * Purchase-date picker. The range runs from a fixed start year in the code up to yesterday, so
     * today and later dates cannot be picked.
     */
    public void showSelectDate() {
        Calendar minCal = Calendar.getInstance();
        minCal.set(2010, 0, 1);
        Calendar maxCal = Calendar.getInstance();
        maxCal.add(Calendar.DAY_OF_MONTH, -1);
        DatePicker picker = new DatePicker(context);
        picker.setCanLinkage(true);
        picker.setCanLoop(false);
        picker.setWheelModeEnable(true);
        // Calendar.MONTH counts from 0 while the picker counts from 1, hence the +1 in every month
        // passed here and below.
        picker.setRangeStart(minCal.get(Calendar.YEAR), minCal.get(Calendar.MONTH) + 1, minCal.get(Calendar.DAY_OF_MONTH));
        picker.setRangeEnd(maxCal.get(Calendar.YEAR), maxCal.get(Calendar.MONTH) + 1, maxCal.get(Calendar.DAY_OF_MONTH));
        try {
            String date = modelData.BuyDateLabel.getValue();
            // With no label yet, yesterday (the range end) is preselected. Otherwise the label is
            // parsed back with the same pattern used to write it.
            if (TextUtils.isEmpty(date)) {
                picker.setSelectedItem(maxCal.get(Calendar.YEAR), maxCal.get(Calendar.MONTH) + 1,
                        maxCal.get(Calendar.DAY_OF_MONTH));
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                Date buyDate = sdf.parse(date);
                Calendar cal = Calendar.getInstance();
                cal.setTime(buyDate);
                picker.setSelectedItem(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                        cal.get(Calendar.DAY_OF_MONTH));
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

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_buy_date, null);
        BottomDialog dialog = new BottomDialog.Builder(context)
                .setCustomView(contentView).build();
        TextView title = contentView.findViewById(R.id.tv_title);
        title.setText("购买日期");
        LinearLayout ll = contentView.findViewById(R.id.ll_content);
        ll.addView(picker.getContentView());
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(v -> {
            TrackInstrument.trackViewOnClick(v);
            dialog.dismiss();
        });
        contentView.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            TrackInstrument.trackViewOnClick(v);
            // Label and upload value are built from the same picker fields. For example, year Y,
            // month "05", day "09" give the label Y年05月09日 and the value Y/05/09 00:00:00.
            modelData.BuyDateLabel.setValue(picker.getSelectedYear() + "年" + picker.getSelectedMonth() + "月" + picker.getSelectedDay() + "日");
            buyDateValue = picker.getSelectedYear() + "/" + picker.getSelectedMonth() + "/" + picker.getSelectedDay() + " 00:00:00";
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Upload form of the appointment date, yyyy-MM-ddT00:00:00.000. It is set from the default
     * label at start and replaced when this picker is confirmed.
     */
    private String requireinstalTimeValue;

    /**
     * Appointment-date picker. The range runs from the earliest bookable day up to the same day
     * one month ahead, and the current label is preselected.
     */
    public void showSelectDate1() {
        Calendar minCal = Calendar.getInstance();
        Calendar maxCal = Calendar.getInstance();
        final int MONTH_COUNT = 1;
        // Calendar.add rolls over at year end, so a booking opened in the last month of a year can
        // reach the first month of the next year.
        maxCal.add(Calendar.MONTH, MONTH_COUNT);
        DatePicker picker = new DatePicker(context);
        picker.setCanLinkage(true);
        picker.setCanLoop(false);
        picker.setWheelModeEnable(true);
        // At 18:00 or later the earliest bookable day moves to tomorrow. Calendar.add rolls the
        // month and year as needed.
        if (minCal.get(Calendar.HOUR_OF_DAY) >= 18) {
            minCal.add(Calendar.DAY_OF_MONTH, 1);
        }
        // startDay is read after the 18:00 shift, so it names the earliest bookable day, not
        // always today. For example, at 19:00 on the 31st it becomes 1, and the month moves to the
        // next month.
        int startDay = minCal.get(Calendar.DAY_OF_MONTH);
        picker.setRangeStart(minCal.get(Calendar.YEAR), minCal.get(Calendar.MONTH) + 1, startDay);
        picker.setRangeEnd(maxCal.get(Calendar.YEAR), maxCal.get(Calendar.MONTH) + 1, maxCal.get(Calendar.DAY_OF_MONTH));
        try {
            // The label is always set by onFinishedCreate, so parsing normally succeeds. A parse
            // failure is only logged and leaves the picker's default selection.
            String date = modelData.RequireinstalTimeLabel.getValue();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            Date buyDate = sdf.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(buyDate);
            picker.setSelectedItem(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                    cal.get(Calendar.DAY_OF_MONTH));
        } catch (Exception e) {
            e.printStackTrace();
        }

        picker.setWeightEnable(true);
        picker.setWeightNum(0.8f);
        picker.setLineVisible(false);
        picker.setSelectedTextColor(Color.parseColor("#ff1878eb"));
        picker.setTextSize(24);
        picker.setRightTextSize(16);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_buy_date, null);
        BottomDialog dialog = new BottomDialog.Builder(context)
                .setCustomView(contentView).build();
        LinearLayout ll = contentView.findViewById(R.id.ll_content);
        ll.addView(picker.getContentView());
        TextView title = contentView.findViewById(R.id.tv_title);
        title.setText("预约日期");
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(v -> {
            TrackInstrument.trackViewOnClick(v);
            dialog.dismiss();
        });
        // startDay is zero-padded to compare with the picker's day string. For example, 7 becomes
        // "07", while 15 stays "15".
        String vl = String.format("%02d", startDay);
        // Converted to the picker's 1-based month once, outside the handler, so the comparison on
        // OK uses the earliest bookable month as it was when the dialog opened.
        final int startMonth = minCal.get(Calendar.MONTH) + 1;
        contentView.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            TrackInstrument.trackViewOnClick(v);
            modelData.RequireinstalTimeLabel.setValue(picker.getSelectedYear() + "年" + picker.getSelectedMonth() + "月" + picker.getSelectedDay() + "日");
            // Built the same way as the start-up value in onFinishedCreate: label Y年MM月dd日 gives
            // Y-MM-ddT00:00:00.000. Label and value therefore stay in step after each confirm.
            requireinstalTimeValue = picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay() + "T00:00:00.000";
            //如果是当天，重新计算下移时间段
            String selectedDay = picker.getSelectedDay();
            // The day is compared as a string, and the month must also equal the earliest bookable
            // month, so this matches only when the selected date is that first day; both days are
            // zero-padded, as the picker gives them ("05"). Once the
            // hour is 18 or later, startDay is tomorrow, so picking that first allowed day also
            // resets the desired time range.
            if (selectedDay.equals(vl)
                    && Integer.parseInt(String.valueOf(picker.getSelectedMonth())) == startMonth) {
                // Picking any later day leaves the current slot as it is. Only the earliest
                // bookable day recomputes the default slot here.
                new DesireTimeProtocol().setDesiredTime(modelData);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * The chosen product group, holding Name and Value. It is set only by the product-line dialog,
     * together with productLineLabel.
     */
    private NameValue productGroupType;
    /**
     * Value of the chosen channel type. It is set only by the channel-type dialog, together with
     * channelTypeLabel.
     */
    private String channelTypeValue;
    /**
     * Logistics code sent at submit: 1 or 2, the option index plus one. It defaults to 1 in
     * onFinishedCreate.
     */
    private int logisticsValue;
}
