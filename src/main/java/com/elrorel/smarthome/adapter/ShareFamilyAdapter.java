/*
 * Binds ShareUserBean rows, showing the remaining time for users tagged 2 and sending delete taps
 * to one shared listener.
 */
package com.elrorel.smarthome.adapter;

import android.view.View;

import com.dormelor.baseadapter.BaseRecyclerViewAdapter;
import com.dormelor.baseadapter.BaseViewHolderImpl;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.ShareUserBean;

import java.util.List;

public class ShareFamilyAdapter extends BaseRecyclerViewAdapter<ShareUserBean> {
        public ShareFamilyAdapter(List<ShareUserBean> mData) {
                super(mData);
        }
        View.OnClickListener onClickListener;

        public View.OnClickListener getOnClickListener() {
                return onClickListener;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
                this.onClickListener = onClickListener;
        }

        @Override
        protected void initView(ShareUserBean data, BaseViewHolderImpl viewHolder) {
                viewHolder.setText(R.id.tv_name, data.getUsername());
                if ( data.getUserTag() == 2 ) {
                        viewHolder.setVisibility(R.id.tv_time , View.VISIBLE);
                        // The time difference is divided by 60 twice using integer math. For
                        // example, a difference of 7500 gives delta 125, shown as 2小时5分, and a
                        // past expiry gives negative parts.
                        Long delta = (data.getExpiredTime() - data.getCurrentTimestamp()) / 60;
                        viewHolder.setText(R.id.tv_time ,  delta / 60 + "小时" + (delta % 60) + "分");
                }else {
                        viewHolder.setVisibility(R.id.tv_time , View.GONE);
                }
                // The bean is stored as the delete view's tag so the single shared listener can
                // tell which user was tapped. The listener is read at bind time, so it must be set
                // before rows are bound.
                viewHolder.setTag(R.id.tv_delete, data);
                viewHolder.setOnClickListener(onClickListener, R.id.tv_delete);
        }

        @Override
        protected int bindLayoutId(int position) {
                return R.layout.item_share_family;
        }
}
