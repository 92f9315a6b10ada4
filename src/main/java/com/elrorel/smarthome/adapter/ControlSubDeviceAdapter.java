/*
 * Binds sub-device rows for a list adapter and exposes row actions as two PublishSubjects. Each
 * row shows the device name and, once setImgUrl has supplied one, the same shared image. The
 * delete button emits the row's device on itemClick and closes the swipe menu, while the left area
 * emits it on itemLeftClick.
 */
package com.elrorel.smarthome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.baseadapter.BaseListViewAdapter;
import com.dormelor.baseadapter.BaseViewHolder;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.SubDevice;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.subjects.PublishSubject;

import zz.base.lib.log.Finelog;

/**
 * @Description 子设备后台管理列表
 */
public class ControlSubDeviceAdapter extends BaseListViewAdapter<SubDevice> {
        String imgUrl;
        public ControlSubDeviceAdapter(List<SubDevice> mData) {
                super(mData);
        }

        View.OnClickListener onClickListener;

        public final PublishSubject<SubDevice> itemClick = PublishSubject.create();
        public final PublishSubject<SubDevice> itemLeftClick = PublishSubject.create();

        /**
         * One image URL applies to every row, so changing it redraws the whole list.
         */
        public void setImgUrl(String url){
            this.imgUrl = url;
            notifyDataSetChanged();
        }

        public View.OnClickListener getOnClickListener() {
                return onClickListener;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
                this.onClickListener = onClickListener;
        }

        @Override
        protected void initView(SubDevice data, BaseViewHolder viewHolder) {
                ((TextView) viewHolder.getView().findViewById(R.id.sub_device_name_tv)).setText(data.getName());

                // With no URL the image view is left untouched.
                if (imgUrl != null) {
                    Glide.with(context).load(imgUrl).into((ImageView) viewHolder.getView().findViewById(R.id.sub_device_iv));
                }
                // throttleFirst lets the first tap in each one-second window through and drops the
                // rest, so a quick double tap emits the device only once. Errors in the stream are
                // logged.
                RxView.clicks(viewHolder.getView().findViewById(R.id.btnDel))
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(
                                v -> {
                                        itemClick.onNext(data);
                                        SwipeMenuLayout mSwipeLayout = viewHolder.getView().findViewById(R.id.swipe_layout);
                                        mSwipeLayout.quickClose();
                                }, Finelog::e);
                viewHolder.setOnClickListener(view -> {
                        itemLeftClick.onNext(data);
                }, R.id.sub_device_left);
        }

        @Override
        protected int bindLayoutId(int position) {
                return R.layout.item_control_sub_device;
        }
}
