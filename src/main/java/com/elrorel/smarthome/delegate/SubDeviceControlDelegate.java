/*
 * Screen delegate that shows a device's sub-devices in a ListView, with the views injected through
 * @BindView by SubDeviceControlDelegate_ViewBinding. setDeviceList creates and attaches the
 * adapter on its first call. Later calls only swap the data and refresh the list.
 */
package com.elrorel.smarthome.delegate;

import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.adapter.ControlSubDeviceAdapter;
import com.elrorel.smarthome.base.BaseDelegate;
import com.elrorel.smarthome.base.BaseViewTitle;
import com.elrorel.smarthome.bean.SubDevice;

import java.util.List;

public class SubDeviceControlDelegate extends BaseDelegate<BaseViewTitle> {

    @BindView(R.id.lv_sub_device)
    public ListView lv_sub_deivce;

    @BindView(R.id.offline_view)
    public View offline_view;

    @BindView(R.id.ll_end)
    public View ll_end;

    public ControlSubDeviceAdapter controlSubDeviceAdapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_sub_device;
    }

    @Override
    public void initWidget() {
        super.initWidget();

    }



    /**
     * Call this only after binding, since it uses lv_sub_deivce. imgUrl and the click listener are
     * applied only when the adapter is first created; later calls ignore imgUrl.
     */
    public  void setDeviceList(List<SubDevice> subDeviceList,String imgUrl){
        if(null==controlSubDeviceAdapter){
            controlSubDeviceAdapter = new ControlSubDeviceAdapter(subDeviceList);
            controlSubDeviceAdapter.setOnClickListener(mOnClickListener);
            controlSubDeviceAdapter.setImgUrl(imgUrl);
            lv_sub_deivce.setAdapter(controlSubDeviceAdapter);
        }else{
            // The existing adapter is reused, and notifyDataSetChanged makes the ListView redraw
            // with the new list.
            controlSubDeviceAdapter.setmData(subDeviceList);
            controlSubDeviceAdapter.notifyDataSetChanged();
        }
    }


}
