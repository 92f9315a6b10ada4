/*
 * Backs a grid of feature tiles whose labels come from the more_hang_array_two_kid string array,
 * one tile per entry, and whose "off" look is white rather than gray. getView inflates or reuses a
 * tile, sets its label, then colors it blue or white from fields of the current AuxInfo snapshot.
 * RefreshAuxInfo swaps that snapshot, and the change shows on the next getView call for each tile.
 * The timer and sleep tiles are always drawn white whatever the device state, and every other tile
 * dereferences mAuxInfo, so it must be non-null before drawing.
 */
package com.norvidor.quadano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvidor.quadano.R;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLDataPassthroughPeriodTaskInfo;

import java.util.ArrayList;
import java.util.List;

public class MoreTypeHangFictitiousAdapter extends BaseAdapter {

    private String[]                   moreArray;
    private LayoutInflater             mInflater;
    private Context                    context;
    private AuxInfo                    mAuxInfo;
    private int                        interface_type;
    private List<BLDataPassthroughPeriodTaskInfo> list = null;;

    public int getInterface_type() {
        return interface_type;
    }

    public void setInterface_type(int interface_type) {
        this.interface_type = interface_type;
    }

    public MoreTypeHangFictitiousAdapter(Context context, AuxInfo mAuxInfo, int interface_type) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mAuxInfo = mAuxInfo;
        // The label array fixes the tile count. The switch in getView assumes positions 0 to 10
        // follow the array's order.
        moreArray = context.getResources().getStringArray(R.array.more_hang_array_two_kid);
        this.list = new ArrayList<BLDataPassthroughPeriodTaskInfo>();
        this.interface_type = interface_type;
    }

    /**
     * Only the reference is replaced. Tiles on screen change only when the owning view calls
     * getView again, for example after notifyDataSetChanged.
     */
    public void RefreshAuxInfo(AuxInfo mAuxInfo) {
        this.mAuxInfo = mAuxInfo;
    }

    @Override
    public int getCount() {
        return moreArray.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the feature or the device state.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The holder pattern reuses recycled tiles. Each case must set both the color and the icon
        // so no styling leaks from a previously drawn tile.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.alert_more_item_layout, null);
            viewHolder.itemView = (TextView) convertView.findViewById(R.id.item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Cases 4 and 5 replace this label in both branches with a string for the current swing
        // state.
        viewHolder.itemView.setText(moreArray[position]);
        switch (position) {
        case 0: {

            // A value of 0 gives the white icon, and any nonzero value gives blue. The eco,
            // electric heat and sleep-capability tiles in cases 1 to 3 follow the same rule.
            if (0 == mAuxInfo.hasHealth) {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid_white,
                        0, 0);
            } else {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid_pressed,
                        0, 0);
            }
            break;
        }

        case 1: {

            if (0 == mAuxInfo.hasEco) {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eco_valid_white, 0, 0);
            } else {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eco_valid_pressed, 0, 0);

            }
            break;
        }

        case 2: {
            if (0 == mAuxInfo.hasElectHeat) {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.electric_heating_valid_white, 0, 0);
            } else {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.electric_heating_valid_pressed, 0, 0);

            }
            break;
        }
        case 3: {
            if (0 == mAuxInfo.hasSleep) {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid_white,
                        0, 0);
            } else {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid_pressed,
                        0, 0);

            }
            break;
        }
        case 4: {
            //上下摆风开关
            if (mAuxInfo.panMode == 0 || mAuxInfo.panMode == 6) {
                viewHolder.itemView.setText(context.getString(R.string.pan_up_down_flap));
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.wind_swinging_valid_pressed, 0, 0);

            } else {
                viewHolder.itemView.setText(context.getString(R.string.pan_up_down_fix));
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.wind_swinging_valid_white, 0, 0);

            }
            break;
        }

        case 5: {
            //左右摆风开关
            if (mAuxInfo.panType == 0) {
                viewHolder.itemView.setText(context.getString(R.string.pan_left_right_flap));
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.wind_swinging_valid_pressed, 0, 0);
            } else {
                viewHolder.itemView.setText(context.getString(R.string.pan_left_right_fix));
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.wind_swinging_valid_white, 0, 0);
            }
            break;
        }
        case 6: {
            //定时开关
            viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
            viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_nomal_white,
                    0, 0);

            break;
        }
        case 7: {
            //高音开关
            if (mAuxInfo.voice == 1) {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.high_valid, 0, 0);

            } else {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.high_invalid_white,
                        0, 0);
            }
            break;
        }
        case 8: {
            //静音开关
            if (mAuxInfo.voice == 2) {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_valid, 0, 0);
            } else {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_invalid_white,
                        0, 0);
            }
            break;
        }
        case 9: {
            //显示板开关
            if (mAuxInfo.showDisplyBoard == 0) {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                viewHolder.itemView
                        .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_invalid_white, 0, 0);
            } else {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_valid, 0, 0);
            }
            break;
        }
        case 10: {
            //睡眠开关
            viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
            viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid_white, 0, 0);
            break;
        }
        // Positions above 10 keep only their label. Their color and icon come from whatever the
        // recycled view last showed.
        default:
            break;
        }

        return convertView;
    }

    /**
     * Stored in the view's tag so a recycled tile skips findViewById.
     */
    class ViewHolder {
        TextView itemView;
    }

}
