/*
 * Confirm dialog with a cancel and an ok button; each button dismisses the dialog, then reports
 * the choice through OnMoreDeviceCallBack. Built from a LifecycleOwner context, it observes that
 * lifecycle and closes itself if still showing when the owner is destroyed.
 */
package com.elrorel.smarthome.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.beldenix.basemodule.R;

public class FindNearbyMoreDeviceDialog extends Dialog implements LifecycleObserver {
    private String TAG = "FindNearbyMoreDeviceDialog";
    private View btn_cancle,btn_ok;
    private OnMoreDeviceCallBack onMoreDeviceCallBack;
    public FindNearbyMoreDeviceDialog(Context context,OnMoreDeviceCallBack onMoreDeviceCallBack) {
        super(context, R.style.LoadingDialog);
        // Only a LifecycleOwner context gets the destroy hook below; for any other context,
        // closing the dialog is left to the caller.
        if(context instanceof LifecycleOwner){
            ((LifecycleOwner)context).getLifecycle().addObserver(this);
        }
        this.onMoreDeviceCallBack=onMoreDeviceCallBack;
        // The content must be set before initView, which looks up the two buttons inside it.
        this.setContentView(com.elrorel.widget.R.layout.dialog_common_find_more_nearby);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        initView();
    }

    private void initView() {
        btn_cancle=findViewById(com.elrorel.smarthome.R.id.btn_cancle);
        btn_ok=findViewById(com.elrorel.smarthome.R.id.btn_ok);
        // Each button dismisses first, then calls its callback only if one was given.
        btn_cancle.setOnClickListener(v->{
            dismiss();
            if(onMoreDeviceCallBack!=null){
                onMoreDeviceCallBack.onMoreNo();
            }
        });
        btn_ok.setOnClickListener(v->{
            dismiss();
            if(onMoreDeviceCallBack!=null){
                onMoreDeviceCallBack.onMoreGo();
            }
        });
    }

    public interface OnMoreDeviceCallBack{
        void onMoreNo();
        void onMoreGo();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // Runs on ON_DESTROY of the observed owner and dismisses only while the dialog is still
        // showing.
        if(isShowing()){
            dismiss();
        }
    }
}
