/*
 * Feeds a list or grid with one labelled icon cell per entry of a string-array resource, and
 * colours each cell from the device state held in an AuxInfo. The owner builds the adapter with a
 * context and an AuxInfo, then swaps in new state through RefreshAuxInfo. Each getView call reads
 * that state at draw time, so cells change only when the host view asks for them again. Cell 6
 * does not use AuxInfo; it reads the period task list of the application's current control device.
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

public class MoreTypeHangTwoAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private AuxInfo mAuxInfo;
    /**
     * Labels come from R.array.more_hang_array_two. The array's length sets the row count, and
     * positions 0 to 10 map to the switch cases in getView.
     */
    private String[] moreArray;
    /**
     * Scratch buffer used only by cell 6. It is cleared and refilled each time that cell is drawn,
     * so it holds only the latest task list.
     */
    private List<BLDataPassthroughPeriodTaskInfo> list;
    private Context context;

    public MoreTypeHangTwoAdapter(Context context, AuxInfo auxInfo) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // Kept by reference. getView dereferences it in most cases, so it must be non-null before
        // the first draw.
        mAuxInfo = auxInfo;
        moreArray = context.getResources().getStringArray(R.array.more_hang_array_two);
        list = new ArrayList<BLDataPassthroughPeriodTaskInfo>();
    }

    /**
     * Only replaces the reference and does not tell the view to redraw. The caller has to trigger
     * a refresh, for example notifyDataSetChanged, for the new state to show.
     */
    public void RefreshAuxInfo(AuxInfo auxInfo) {
        mAuxInfo = auxInfo;
    }

    @Override
    public int getCount() {
        return moreArray.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, so callers get an Integer index rather than a model
        // object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates the layout and caches its TextView once per new view; recycled views get it
        // back through the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.alert_more_item_layout, null);
            viewHolder.itemView = (TextView) convertView.findViewById(R.id.item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Sets the default label from the array; cells 4 and 5 overwrite it below with a flap or
        // fix string.
        viewHolder.itemView.setText(moreArray[position]);
        // Each branch of each case sets both the text colour and the top drawable, so a recycled
        // cell never keeps the look of the row it last showed.
        switch (position) {
            case 0: //健康
                // Any nonzero flag counts as on. A value of 0 draws gray with the plain icon,
                // while 1 or any other value draws blue with the pressed icon. Cases 1 to 3 follow
                // the same rule with their own flags.
                if (mAuxInfo.hasHealth == 0) {
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid, 0, 0);
                } else {
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid_pressed, 0, 0);
                }
                break;
            case 1: //节能
                if (mAuxInfo.hasEco == 0) {
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eco_valid, 0, 0);
                } else {
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eco_valid_pressed, 0, 0);
                }
                break;
            case 2: //电辅热
                if (mAuxInfo.hasElectHeat == 0) {
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.electric_heating_valid, 0, 0);
                } else {
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.electric_heating_valid_pressed, 0, 0);
                }
                break;
            case 3: //睡眠
                if (mAuxInfo.hasSleep == 0) {
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid, 0, 0);
                } else {
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid_pressed, 0, 0);
                }
                break;
            case 4:
                // Here 0 is an active value, unlike in the flag cells. panMode 0 or 6 shows the
                // flap text in blue; every other value shows the fix text in gray.
                if (mAuxInfo.panMode == 0 || mAuxInfo.panMode == 6) {
                    viewHolder.itemView.setText(context.getString(R.string.pan_up_down_flap));
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
                } else {
                    viewHolder.itemView.setText(context.getString(R.string.pan_up_down_fix));
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0);
                }
                break;
            case 5:
                // Only panType 0 shows the left-right flap text in blue; any other value shows the
                // fix text in gray.
                if (mAuxInfo.panType == 0) {
                    viewHolder.itemView.setText(context.getString(R.string.pan_left_right_flap));
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
                } else {
                    viewHolder.itemView.setText(context.getString(R.string.pan_left_right_fix));
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0);
                }
                break;
            case 6:   //定时
                // With no controlled device, the timer is drawn as inactive.
                if (AuxApplaction.mControlDevice != null) {
                    try {
                        // The list is cleared first, so if getPeriodTaskList or addAll throws, the
                        // list stays empty and the next check draws the cell white.
                        list.clear();
                        list.addAll(AuxApplaction.mControlDevice.getPeriodTaskList());
                    } catch (NullPointerException e) {

                    }
                    if (list.isEmpty()) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_nomal_white, 0, 0);
                    }
                    // The cell turns blue as soon as any task is enabled, and white only when the
                    // loop reaches the last task without finding one. Example: tasks [off, on,
                    // off] stop at index 1 and draw blue.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isEnable) {
                            viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                            viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_blue, 0, 0);
                            break;
                        } else if (i == list.size() - 1) {
                            viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                            viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_nomal_white,
                                    0, 0);
                        }
                    }
                } else {
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_nomal_white, 0, 0);
                }
                break;
            case 7: //高速
                // Cells 7 and 8 read the same voice field: 1 lights this cell and 2 lights the
                // next one, so at most one of them is blue at a time.
                if (mAuxInfo.voice == 1) {
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.high_valid, 0, 0);
                } else {
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.high_invalid, 0, 0);
                }
                break;
            case 8: //语音
                if (mAuxInfo.voice == 2) {
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_valid, 0, 0);
                } else {
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_invalid, 0, 0);
                }
                break;
            case 9: //显示
                // Only exactly 1 is active here; 0 and every other value draw gray.
                if (mAuxInfo.showDisplyBoard == 1) {
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_valid, 0, 0);
                } else {
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_invalid, 0, 0);
                }
                break;
            case 10: //舒睡
                // Uses the same sleep icons as cell 3, but the state comes from sleepMode being
                // equal to 1 rather than from hasSleep.
                if (mAuxInfo.sleepMode == 1) {
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid_pressed, 0, 0);
                } else {
                    viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                    viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid, 0, 0);
                }
                break;
        }
        return convertView;
    }

    /**
     * Caches the single TextView of a cell so getView can skip findViewById on reused views.
     */
    class ViewHolder {
        TextView itemView;
    }
}
