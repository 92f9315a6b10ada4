/*
 * Presents a bottom sheet for setting the swing of up to four air outlets in one direction,
 * up-down or left-right as chosen by upDown. The constructor picks that direction's swing list
 * from the wind data, and only when all inputs and that list are present does it run initView,
 * which shows the outlet widgets that fourSideModel calls for, and showState, which paints each
 * outlet's swing. A selection arrives in onSelect, which builds a full request in
 * updateSwingArrBeans and passes it to control; the shown list swingArrBeans changes only after
 * the server accepts it or when updateSuccessResult delivers a status report. The dialog dismisses
 * itself on its owner's ON_DESTROY.
 */
package com.elrorel.smarthome.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.dormelor.device.MyToast;
import com.elrorel.http.AuxApi;
import com.elrorel.smarthome.auxacnetwork.AUXTlvDataInfo;
import com.elrorel.smarthome.auxacnetwork.bean.FourSideEightHeatResp;
import com.elrorel.widget.R;
import com.elrorel.widget.other.CustomFourSideWindWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FourSideWindDialog extends Dialog implements LifecycleObserver, CustomFourSideWindWidget.OnSelectListener {
    private Activity activity;
    private String deviceId;
    private int dst = 1;
    private int modeValue;
    private boolean upDown;
    private CustomFourSideWindWidget custom_side1;
    private CustomFourSideWindWidget custom_side2;
    private CustomFourSideWindWidget custom_side3;
    private CustomFourSideWindWidget custom_side4;
    /**
     * The swing entries currently shown, taken from the wind data passed to the constructor;
     * control and updateSuccessResult rewrite its contents in place.
     */
    private List<AUXTlvDataInfo.FourSwingArrBean> swingArrBeans;

    /**
     * The request last built by onSelect; it is cleared and refilled for every selection.
     */
    private List<AUXTlvDataInfo.FourSwingArrBean> updateSwingArrBeans = new ArrayList<>();
    /**
     * Set only by fourSideModel 1 or 2 in initView; when true, requests carry outlet 1 alone.
     */
    private boolean unified_control = false;//是否一体出风，控制所有

    private int fourSideModel;

    public FourSideWindDialog(Activity activity, String deviceId, int dst, boolean upDown, int modeValue, AUXTlvDataInfo.FourSideWind wind, int fourSideModel) {
        super(activity, R.style.BottomDialogs);
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }
        this.deviceId = deviceId;
        this.dst = dst;
        this.activity = activity;
        this.modeValue = modeValue;
        this.upDown = upDown;
        this.fourSideModel = fourSideModel;
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(com.beldenix.basemodule.R.layout.select_updown_four_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // These early returns leave the layout inflated but skip initView and showState, so the
        // outlet widgets stay unbound and no state is shown.
        if (activity == null || wind == null || TextUtils.isEmpty(deviceId)) {
            return;
        }
        if (upDown) {
            if (wind.up_down_swing == null) {
                return;
            }
            swingArrBeans = wind.up_down_swing.swing_arr;
        } else {
            if (wind.left_right_swing == null) {
                return;
            }
            swingArrBeans = wind.left_right_swing.swing_arr;
        }
        if (swingArrBeans == null || swingArrBeans.isEmpty()) {
            return;
        }

        // When the device reports unified control, every entry takes the first entry's swing so
        // all outlets show alike; for example swings 1, 0, 0, 1 become 1, 1, 1, 1.
        if (upDown) {
            if(wind.up_down_swing.unified_control){
                swingArrBeans.forEach(item -> item.setSwing(swingArrBeans.get(0).getSwing()));
            }
        } else {
            if(wind.left_right_swing.unified_control){
                swingArrBeans.forEach(item -> item.setSwing(swingArrBeans.get(0).getSwing()));
            }
        }

        initView();
        showState();
    }

    private void initView() {
        custom_side1 = findViewById(com.beldenix.basemodule.R.id.custom_side1);
        custom_side2 = findViewById(com.beldenix.basemodule.R.id.custom_side2);
        custom_side3 = findViewById(com.beldenix.basemodule.R.id.custom_side3);
        custom_side4 = findViewById(com.beldenix.basemodule.R.id.custom_side4);
        ImageView iv_close = findViewById(com.beldenix.basemodule.R.id.iv_close);
        custom_side1.setVisibility(View.VISIBLE);
        custom_side2.setVisibility(View.VISIBLE);
        custom_side3.setVisibility(View.VISIBLE);
        custom_side4.setVisibility(View.VISIBLE);
        iv_close.setVisibility(View.VISIBLE);

        TextView tv_title = findViewById(com.beldenix.basemodule.R.id.tv_title);
        // Filling and stroking with width 1 thickens the title text.
        tv_title.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        tv_title.getPaint().setStrokeWidth(1f);
        if (upDown) {
            tv_title.setText("上下摆风");
        } else {
            tv_title.setText("左右摆风");
        }
//一体 二合一 独立
        if(fourSideModel == 1){  //one_to_two
            unified_control = true;
        }else if(fourSideModel == 2){ //one
            unified_control  = true;
            iv_close.setVisibility(View.GONE);
            custom_side2.setVisibility(View.GONE);
            custom_side3.setVisibility(View.GONE);
            custom_side4.setVisibility(View.GONE);
        }else if(fourSideModel == 3){ //two_partition
            custom_side3.setVisibility(View.GONE);
            custom_side4.setVisibility(View.GONE);
            custom_side1.getLinFix().setVisibility(View.GONE);
            custom_side2.getLinFix().setVisibility(View.GONE);
        }else if(fourSideModel == 4){ //two
            custom_side3.setVisibility(View.GONE);
            custom_side4.setVisibility(View.GONE);
        }
        else if(fourSideModel == 5){ //three_two
            custom_side4.setVisibility(View.GONE);
            custom_side1.getLinFix().setVisibility(View.GONE);
            custom_side2.getLinFix().setVisibility(View.GONE);
            custom_side3.getLinFix().setVisibility(View.GONE);
        }else if(fourSideModel == 6){ //three_quatre
            custom_side4.setVisibility(View.GONE);
        }else if(fourSideModel == 7){ //four
            custom_side1.getLinFix().setVisibility(View.GONE);
            custom_side2.getLinFix().setVisibility(View.GONE);
            custom_side3.getLinFix().setVisibility(View.GONE);
            custom_side4.getLinFix().setVisibility(View.GONE);
        }

        // Each widget gets its outlet id and the mode value, and this dialog is its selection
        // listener, so taps come back through onSelect.
        custom_side1.initData(1,modeValue, this);
        custom_side2.initData(2,modeValue, this);
        custom_side3.initData(3,modeValue, this);
        custom_side4.initData(4,modeValue, this);

        iv_close.setOnClickListener(v -> {
            if (isShowing()) {
                dismiss();
                // Clearing the activity after dismissing drops the dialog's reference to it.
                activity = null;
            }
        });
    }

    public void showState() {

        // Entries are routed by id, not position; ids outside 1 to 4 are skipped, and when two
        // entries share an id the later one is shown.
        for (int i = 0; i < swingArrBeans.size(); i++) {
            AUXTlvDataInfo.FourSwingArrBean swingArrBean = swingArrBeans.get(i);
            if (1 == swingArrBean.getId()) {
                custom_side1.showSelectState(swingArrBean.getSwing());
            } else if (2 == swingArrBean.getId()) {
                custom_side2.showSelectState(swingArrBean.getSwing());
            } else if (3 == swingArrBean.getId()) {
                custom_side3.showSelectState(swingArrBean.getSwing());
            } else if (4 == swingArrBean.getId()) {
                custom_side4.showSelectState(swingArrBean.getSwing());
            }
        }
    }

    private void control() {
        // A server error only shows a toast; the shown state keeps its previous values.
        AuxApi.getInstance().controlFourSideState(activity, deviceId, dst, upDown, unified_control, updateSwingArrBeans).subscribe(updateSwingStatus -> {
            // The view updates only after the server accepts the change, by copying the sent
            // values into the shown list; in unified mode outlet 1's swing goes to every outlet.
            if (updateSwingArrBeans != null && swingArrBeans != null) {
                if (unified_control && !updateSwingArrBeans.isEmpty()) {
                    int unifiedSwing = updateSwingArrBeans.get(0).getSwing();
                    swingArrBeans.forEach(item -> item.setSwing(unifiedSwing));
                } else {
                    swingArrBeans.clear();
                    swingArrBeans.addAll(updateSwingArrBeans);
                }
                showState();
            }
        }, throwable -> MyToast.show(throwable));
    }

    /**
     * 控制成功，或者上报成功
     *
     * @param upDown 上下或左右摆风标识，true:上下，false:左右
     * @param status 服务器上报的状态
     */
    public void updateSuccessResult(boolean upDown, FourSideEightHeatResp.StatusBean status) {
        //当前弹框不是该摆风方式，则返回。
        if (this.upDown != upDown) {
            return;
        }

        // A status report replaces the whole shown list with the reported entries for this
        // dialog's direction, then repaints.
        swingArrBeans.clear();
        if (upDown) {
            swingArrBeans.addAll(status.getUpDownSwing().getSwingArr());
        } else {
            swingArrBeans.addAll(status.getLeftRightSwing().getSwingArr());
        }
        showState();
    }

    /**
     * activity 页面销毁的时候调用，避免发生异常。
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // Runs on the owner's ON_DESTROY through the observer registered in the constructor; the
        // activity reference is cleared only when the dialog was showing.
        if (isShowing()) {
            dismiss();
            activity = null;
        }
    }

    @Override
    public void onSelect(int id, int swing) {
        // Selections are ignored until the constructor has found swing entries.
        if (swingArrBeans == null || swingArrBeans.size() == 0) {
            return;
        }
        // The request always starts with outlets 1 to 4 at swing 0, so an outlet missing from the
        // shown list is sent as 0.
        Map<Integer, AUXTlvDataInfo.FourSwingArrBean> map = new HashMap<>();
        map.put(1, new AUXTlvDataInfo.FourSwingArrBean(1, 0));
        map.put(2, new AUXTlvDataInfo.FourSwingArrBean(2, 0));
        map.put(3, new AUXTlvDataInfo.FourSwingArrBean(3, 0));
        map.put(4, new AUXTlvDataInfo.FourSwingArrBean(4, 0));
        for (AUXTlvDataInfo.FourSwingArrBean bean : swingArrBeans) {
            if (bean.getId() >= 1 && bean.getId() <= 4) {
                // The tapped outlet takes the new swing and every other outlet keeps its shown
                // swing; for example, shown swings 1, 0, 1, 0 and a tap on outlet 2 with swing 1
                // build the request 1, 1, 1, 0.
                if (bean.getId() == id && bean.getSwing() != swing) {
                    if (map.get(bean.getId()) != null) {
                        map.get(bean.getId()).setSwing(swing);
                    }
                } else {
                    if (map.get(bean.getId()) != null) {
                        map.get(bean.getId()).setSwing(bean.getSwing());
                    }
                }
            }
        }

        // In unified mode only outlet 1 is sent, carrying the swing chosen on the tapped outlet.
        if (unified_control) {
            map.get(1).setSwing(swing);
            map.remove(2);
            map.remove(3);
            map.remove(4);
        }

        // The list is refilled in place rather than replaced, because control reads this same
        // field when the server replies.
        updateSwingArrBeans.clear();
        updateSwingArrBeans.addAll(map.values());
        control();
    }

}
