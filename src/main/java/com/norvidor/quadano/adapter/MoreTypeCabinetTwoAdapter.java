/*
 * Backs a grid of feature tiles whose labels come from the more_cabinet_array_two string array,
 * one tile per entry. getView inflates or reuses a tile, sets its label, then picks a blue "on"
 * look or a gray "off" look from fields of the current AuxInfo snapshot. The timer tile is the
 * exception: it reads the period task list from AuxApplaction.mControlDevice. RefreshAuxInfo swaps
 * the snapshot, and the change shows on the next getView call for each tile. Every tile except the
 * timer dereferences mAuxInfo, so a non-null AuxInfo must be set before the list is drawn.
 */
package com.norvidor.quadano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLDataPassthroughPeriodTaskInfo;

import java.util.ArrayList;
import java.util.List;

public class MoreTypeCabinetTwoAdapter extends BaseAdapter {

    /**
     * Labels are loaded once in the constructor. The array's length fixes the tile count, and the
     * switch in getView assumes that positions 0 to 9 follow the array's order.
     */
    private String[]                   moreArray;
    private LayoutInflater             mInflater;
    private Context                    context;
    private AuxInfo                    mAuxInfo;
    /**
     * Scratch buffer used only by the timer tile (case 5). It is created once and refilled on each
     * draw of that tile rather than reallocated.
     */
    private List<BLDataPassthroughPeriodTaskInfo> list = null;

    public MoreTypeCabinetTwoAdapter(Context context, AuxInfo mAuxInfo) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mAuxInfo = mAuxInfo;
        moreArray = context.getResources().getStringArray(R.array.more_cabinet_array_two);
        this.list = new ArrayList<BLDataPassthroughPeriodTaskInfo>();
    }

    /**
     * Only the reference is replaced; nothing is redrawn here. Tiles already on screen keep their
     * old colors until the owning view calls getView again, for example after
     * notifyDataSetChanged.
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
        // Returns the position itself, boxed as an Integer, not device data. Callers must map the
        // position to an action themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The standard holder pattern: a fresh view is inflated and tagged with its holder, and a
        // recycled view gives its holder back through getTag. Because views are recycled, every
        // case below must set both the color and the icon, or a tile would keep the look of
        // whatever tile last used the view.
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null root, the layout_ attributes on the root element of
            // alert_more_item_layout are not applied against the parent.
            convertView = mInflater.inflate(R.layout.alert_more_item_layout, null);
            viewHolder.itemView = (TextView) convertView.findViewById(R.id.item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The array label is set first. Cases 3 and 4 then replace it in both branches with a
        // string naming the current swing state.
        viewHolder.itemView.setText(moreArray[position]);
        switch (position) {

        case 0: {
            // A value of 0 means the feature is absent or off and gives the gray icon. Any other
            // value, not just 1, gives the blue pressed icon. Cases 1 and 2 use the same rule.
            if (0 == mAuxInfo.hasHealth) {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid,
                        0, 0);
            } else {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid_pressed,
                        0, 0);
            }
            break;
        }
        case 1: {
            if (0 == mAuxInfo.hasElectHeat) {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.electric_heating_valid,
                        0, 0);
            } else {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.electric_heating_valid_pressed,
                        0, 0);
            }
            break;
        }
        case 2: {
            if (0 == mAuxInfo.hasSleep) {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid, 0, 0);
            } else {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid_pressed, 0, 0);

            }

            break;
        }
        case 3: {
            //上下摆风开关
            if (mAuxInfo.panMode == 0 || mAuxInfo.panMode == 6) {
                viewHolder.itemView.setText(context.getString(R.string.pan_up_down_flap));
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.wind_swinging_valid_pressed, 0, 0);

            } else {
                viewHolder.itemView.setText(context.getString(R.string.pan_up_down_fix));
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0,
                        0);
            }

            break;
        }
        case 4: {
            //左右摆风开关
            if (mAuxInfo.panType == 0) {
                viewHolder.itemView.setText(context.getString(R.string.pan_left_right_flap));
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.wind_swinging_valid_pressed, 0, 0);
            } else {
                viewHolder.itemView.setText(context.getString(R.string.pan_left_right_fix));
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0,
                        0);
            }

            break;
        }
        // The timer state is read live from the shared control device, not from AuxInfo. If
        // mControlDevice is null, the tile is drawn as having no tasks.
        case 5:
            if (AuxApplaction.mControlDevice != null) {
                try {
                    // The list is cleared before refilling so tasks from an earlier draw do not
                    // pile up. If getPeriodTaskList returns null, addAll throws after the clear,
                    // the catch swallows it, and the list stays empty, so the tile is drawn white
                    // below.
                    list.clear();
                    list.addAll(AuxApplaction.mControlDevice.getPeriodTaskList());
                } catch (NullPointerException e) {
                }

                if (list.isEmpty()) {
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_nomal_white,
                            0, 0);
                }
                // The first enabled task turns the tile blue and ends the loop. White is set only
                // at the last index, so white appears only when every task is disabled. Trace:
                // [disabled, enabled] reaches i=1 and turns blue; [disabled, disabled] reaches i=1
                // as the last index and turns white.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isEnable) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_blue, 0, 0);
                        break;
                    } else {
                        if (i == list.size() - 1) {
                            viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                            viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                                    R.drawable.btn_timer_nomal_white, 0, 0);
                        }
                    }
                }
            } else {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_nomal_white, 0, 0);
            }
            break;
        case 6: {
            //高音开关
            if (mAuxInfo.voice == 1) {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.high_valid, 0,
                        0);

            } else {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.high_invalid, 0,
                        0);
            }

            break;
        }
        case 7: {
            //静音开关
            if (mAuxInfo.voice == 2) {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_valid, 0,
                        0);

            } else {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_invalid, 0,
                        0);
            }

            break;
        }
        case 8: {
            //显示板开关
            if (mAuxInfo.showDisplyBoard == 1) {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_valid, 0,
                        0);

            } else {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_invalid, 0,
                        0);
            }

            break;
        }
        case 9: {
            //睡眠开关
            if (mAuxInfo.sleepMode == 1) {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid_pressed, 0,
                        0);

            } else {
                viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid, 0,
                        0);
            }

            break;
        }
        // Positions above 9 get only their array label. Their color and icon are whatever the
        // recycled view last held.
        default:
            break;
        }

        return convertView;
    }

    /**
     * Cached in the view's tag so that findViewById runs only when a tile is first inflated.
     */
    class ViewHolder {
        TextView itemView;
    }

}
