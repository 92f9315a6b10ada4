/*
 * Binds SleepDiy entries into rows showing the name, cool or heat mode, a time description and an
 * on/off switch icon. Taps on the icon are reported through OnItemClickListener with the icon's
 * selected state and the row position.
 */
package com.elrorel.smarthome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.baseadapter.BaseRecyclerViewAdapter;
import com.dormelor.baseadapter.BaseViewHolderImpl;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.SleepDiy;
import com.elrorel.utils.StringUtil;

import java.util.List;

public class SleepDiyAdapter extends BaseRecyclerViewAdapter<SleepDiy> {

        protected OnItemClickListener mOnClickListener;

        public SleepDiyAdapter(List<SleepDiy> mData) {
                super(mData);
        }

        @Override
        protected void initView(SleepDiy data, BaseViewHolderImpl viewHolder) {
                viewHolder.setText(R.id.info1 , data.getName());

                // Mode 1 shows the cool string; every other value is shown as heat.
                viewHolder.setText(R.id.info2 ,
                        (data.getMode() == 1 ?
                                viewHolder.getView().getResources().getString(R.string.mode_cool) :
                                viewHolder.getView().getResources().getString(R.string.mode_heat)
                        ));

                String info3 = data.getDefiniteTime() + viewHolder.getView().getResources().getString(R.string.hour);
                // The end hour wraps past midnight by subtracting 24 once: start 22 with 3 hours
                // gives 25, which becomes end hour 1. Manufacturer 1 gets this clock range, and
                // other manufacturers get the duration followed by the hour string.
                int endHour = data.getStartHour() + data.getDefiniteTime() > 23 ? data.getStartHour() + data.getDefiniteTime() - 24 : data.getStartHour() + data.getDefiniteTime();
                String time = StringUtil.getNumStr(data.getStartHour()) +
                        ":00 - " + StringUtil.getNumStr(endHour) + ":00";
                ((TextView)viewHolder.getView().findViewById(R.id.info3)).setText(data.getDeviceManufacturer() == 1 ? time : info3);

                ImageView iconView = viewHolder.getView().findViewById(R.id.tv_order_switch_icon);
                iconView.setSelected(data.on);
                // The listener gets the icon's current selected state, not a toggled one, plus the
                // holder's position at tap time. mOnClickListener is read on each tap, so it can
                // be set after binding.
                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnClickListener != null) {
                            mOnClickListener.onItemClick(view.isSelected(),viewHolder.getPosition());
                        }
                    }
                });
        }

        @Override
        protected int bindLayoutId(int position) {
                return R.layout.item_sleep_diy2;
        }

        public interface OnItemClickListener {
                void  onItemClick(boolean checked, int position);
        }

        public void setOnClickListener(OnItemClickListener l) {
                this.mOnClickListener = l;
        }
}
