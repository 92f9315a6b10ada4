/*
 * Shows a centered dialog for the first device in a nearby-device scan list and turns its button
 * taps into calls on OnSingleFindCallBack. The constructor keeps the first list entry, registers
 * the dialog as a lifecycle observer when the context has a lifecycle, inflates the layout and
 * then runs initView. initView fills the texts and image and decides which buttons are visible,
 * using stored preference values for the note and the button labels. The connect, control and
 * cancel handlers dismiss the dialog before calling the callback, and the owner's ON_DESTROY
 * dismisses a dialog still on screen.
 */
package com.elrorel.smarthome.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.dormelor.utils.SpHelper;
import com.elrorel.smarthome.auxacnetwork.bean.BleBindBean;
import com.bumptech.glide.Glide;
import com.beldenix.basemodule.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zz.base.lib.log.Finelog;

/**
 * 附近的设备 搜索到一个设备
 */
public class FindNearbySingleDeviceDialog extends Dialog implements LifecycleObserver {
    private TextView tv_name;
    private TextView tv_advertise;
    private TextView tv_mac;
    private TextView tv_content;
    private Button btn_connect, btn_control;
    private View btn_cancle;
    private ImageView iv_img;
    private Context context;
    private OnSingleFindCallBack onSingleFindCallBack;
    /**
     * The single device this dialog presents; only the first element of the constructor's list is
     * kept.
     */
    private BleBindBean.Show show;
    private String TAG = "FindNearbySingleDeviceDialog";

    public interface OnSingleFindCallBack {
        void onCancle();

        void onSingleConnect();

        void onSingleControl();
    }

    public FindNearbySingleDeviceDialog(Context context, List<BleBindBean.Show> list, OnSingleFindCallBack onSingleFindCallBack) {
        super(context, R.style.LoadingDialog);
        // With a null or empty list no field is set and nothing is inflated, so the dialog has no
        // content.
        if (list == null || list.size() == 0) {
            dismiss();
        } else {
            this.context = context;
            this.onSingleFindCallBack = onSingleFindCallBack;
            this.show = list.get(0);
            Finelog.i(TAG, "打印数据：" + show);
            // Registering lets onDestroy run when the owning screen is destroyed; a context
            // without a lifecycle gets no such cleanup.
            if (context instanceof LifecycleOwner) {
                ((LifecycleOwner) context).getLifecycle().addObserver(this);
            }
            setContentView(com.elrorel.widget.R.layout.dialog_common_find_nearby);
            setCanceledOnTouchOutside(false);
            // Back presses and outside touches do not close the dialog; its buttons do.
            setCancelable(false);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
            initView();
        }
    }

    private void initView() {
        tv_name = findViewById((com.elrorel.smarthome.R.id.tv_name));
        tv_advertise = findViewById((com.elrorel.smarthome.R.id.tv_advertise));
        tv_mac = findViewById((com.elrorel.smarthome.R.id.tv_mac));
        tv_content = findViewById((com.elrorel.smarthome.R.id.tv_content));
        btn_cancle = findViewById((com.elrorel.smarthome.R.id.btn_cancle));
        btn_connect = findViewById((com.elrorel.widget.R.id.btn_connect));
        btn_control = findViewById((com.elrorel.widget.R.id.btn_control));
        iv_img = findViewById((com.elrorel.widget.R.id.iv_img));
        // This listener is replaced by the one set at the end of initView, which also calls
        // onCancle.
        btn_cancle.setOnClickListener(v -> dismiss());
        // A device without a model shows its name and a bundled image resource; one with a model
        // shows the model, a remotely loaded image, and its advertise and MAC lines, which
        // otherwise keep the visibility the layout gives them.
        if (show.getModel() == null || show.getModel().isEmpty()) {
            tv_name.setText(show.getName());
            iv_img.setImageResource(show.getImage());
        } else {
            tv_name.setText(show.getModel());
            Glide.with(context).load(show.getUrl()).into(iv_img);
            tv_advertise.setText(show.getAdvertise());
            tv_mac.setText(show.getMac());
            tv_advertise.setVisibility(View.VISIBLE);
            tv_mac.setVisibility(View.VISIBLE);
        }

        // An empty or missing stored note hides the text view; a non-empty one is rendered as HTML
        // in legacy mode.
        String content = SpHelper.getInstance().getStringValue("nearby_device_dialog_content",""); //动态配置
        if(TextUtils.isEmpty(content)){
            tv_content.setVisibility(View.GONE);
        }else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(HtmlCompat.fromHtml(content,HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
        String confirm = SpHelper.getInstance().getStringValue("nearby_device_dialog_confirm","");; //动态配置
        String cancel = SpHelper.getInstance().getStringValue("nearby_device_dialog_cancel","");; //动态配置
        // The stored cancel text labels the control button and the stored confirm text labels the
        // connect button; each falls back to a default when empty.
        if(cancel.isEmpty()){
            btn_control.setText(context.getString(com.elrorel.smarthome.R.string.common_control_immediately)); //动态配置
        }else {
            btn_control.setText(cancel);//动态配置
        }
        if(confirm.isEmpty()){
            btn_connect.setText("连接WiFi"); //连接WiFi
        }else {
            btn_connect.setText(confirm);
        }


        BleBindBean.Request request = this.show.getRequest();
        // Without a request the visibility rules and click handlers below are not applied.
        if (request == null) {
            return;
        }


        //是否是语控设备
        if(request.getVer() == 1 || TextUtils.equals(request.getProductKey(),"00010005") || TextUtils.equals(request.getProductKey(),"00010006") ){
            // Version 1 requests and the two listed product keys get only the connect button, with
            // the note hidden.
            btn_control.setVisibility(View.GONE);
            btn_connect.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.GONE);
        } else {
            // The stored pattern, or the default, must match the whole MAC because matches() is
            // used; the default is case-insensitive, anchored at the start and ends in .*, so it
            // accepts any MAC beginning with one of its listed prefixes in either case.
            String voiceControlMac = SpHelper.getInstance().getStringValue("voice_control_mac", "(?i)^(c0cbf1e|0c8b952|e89f6dd|e05a1ba|9015641).*");
            Pattern macPattern = Pattern.compile(voiceControlMac);
            Matcher matcher = macPattern.matcher(request.getMac());
            boolean isVoiceControl = matcher.matches();
            Finelog.i("match voice device, mac: " + request.getMac() + ", voiceControlMac: " + voiceControlMac + ", isVoiceControl: " + isVoiceControl);

            boolean support_main_ble_control = SpHelper.getInstance().getBooleanValue("support_main_ble_control", false);

            // Cloud binding is checked before the MAC match: the connect button is hidden and the
            // control button keeps its layout visibility with white text. Otherwise a
            // voice-control MAC shows only connect, and any other device shows connect, plus
            // control when the support_main_ble_control flag is set.
            if (request.isCloudBind()) {
                btn_connect.setVisibility(View.GONE);
                btn_control.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (isVoiceControl) {
                btn_control.setVisibility(View.GONE);
                btn_connect.setVisibility(View.VISIBLE);
                tv_content.setVisibility(View.GONE);
            } else {
                btn_connect.setVisibility(View.VISIBLE);
                btn_control.setVisibility(support_main_ble_control ? View.VISIBLE : View.GONE);
            }
        }

        btn_control.setOnClickListener(v -> {
            control();
        });

        btn_connect.setOnClickListener(v ->
                connect()
        );

        btn_cancle.setOnClickListener(v -> {
            dismiss();
            if (onSingleFindCallBack != null) {
                onSingleFindCallBack.onCancle();
            }
        });
    }

    public void control() {
        // Public, so callers can trigger the control action as the button would.
        dismiss();
        if (onSingleFindCallBack != null) {
            onSingleFindCallBack.onSingleControl();
        }
    }

    private void connect() {
        dismiss();
        if (onSingleFindCallBack != null) {
            onSingleFindCallBack.onSingleConnect();
        }
    }

    /**
     * activity 页面销毁的时候调用，避免发生异常。
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        if (isShowing()) {
            dismiss();
        }
    }
}
