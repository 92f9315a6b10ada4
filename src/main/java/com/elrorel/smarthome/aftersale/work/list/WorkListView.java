/*
 * Vertical list of WorkOrderInfo rows whose public adapter is filled from outside through setData.
 * Each row shows the type label, state, product group, contact with phone, and creation time. It
 * picks icons from the type and the product group, and a tap opens WorkDetailPage with that order.
 */
package com.elrorel.smarthome.aftersale.work.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.aftersale.R;
import com.elrorel.smarthome.aftersale.work.detail.WorkDetailPage;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

public class WorkListView extends RecyclerView {
    /**
     * Public so that WorkListPage can call setData on it; it starts with null data.
     */
    public final RecyclerAdapter<WorkOrderInfo> recyclerMAdapter;

    public WorkListView(Context context,AttributeSet attributeSet) {
        super(context, attributeSet);
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        //条目点击事件
        recyclerMAdapter = new RecyclerAdapter<WorkOrderInfo>(R.layout.work_list_item, null) {

            @Override
            protected void convert(AdapterHelper helper, final WorkOrderInfo workOrderInfo, int pos) {

                // getWrokType yields an empty label for any type other than 1 or 2.
                helper.setText(R.id.info1, workOrderInfo.getWrokType());
                helper.setText(R.id.info2, workOrderInfo.State);
                helper.setText(R.id.brand, workOrderInfo.ProductGroup);
                helper.setText(R.id.date, workOrderInfo.Contact+"    "+workOrderInfo.Phone);
                helper.setText(R.id.info3, "下单时间:  "+workOrderInfo.Createdon);

                // Type 1 and type 2 each get their own icon; for other types iv_type is left
                // untouched.
                if (workOrderInfo.isInstall()){
                    helper.setImageResource(R.id.iv_type, com.elrorel.widget.R.mipmap.mine_service_list_icon_install_3x);
                }else if (workOrderInfo.isRepair()){
                    helper.setImageResource(R.id.iv_type, com.elrorel.widget.R.mipmap.mine_service_list_icon_repair_3x);
                }
                // TextUtils.equals tolerates null, so a missing or different product group gets
                // the second image.
                if (TextUtils.equals(workOrderInfo.ProductGroup,"中央空调")){
                    helper.setImageResourceGlide(R.id.img, com.elrorel.widget.R.mipmap.mine_service_list_img_center_3x);
                }else{
                    helper.setImageResourceGlide(R.id.img, com.elrorel.widget.R.mipmap.mine_service_list_img_jiayong_3x);
                }

                helper.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new Bundle();
                        // The whole order is serialized into the bundle under "workOrderInfo", the
                        // same key TrackListPage reads from its arguments.
                        bundle.putSerializable("workOrderInfo",workOrderInfo);
                        AuxRouter.toAuxFineActivity(WorkDetailPage.class,bundle);
                    }
                });
            }
        };

        setAdapter(recyclerMAdapter);
    }
}
