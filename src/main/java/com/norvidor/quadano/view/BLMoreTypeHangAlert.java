/*
 * Shows a bottom-docked grid dialog whose taps flip fields of one AuxInfo in place, report it to a
 * caller's listener and redraw the grid. showAlert wires a ModeAdapter and a click listener to the
 * same object, so each change is visible to the caller and to getView without copying. Cells 0 to
 * 3 toggle on/off flags, two of them guarded by the current mode. Cells 4 and 5 each flip a single
 * swing field between two values. Click positions and styling positions must stay in the order of
 * the string array the adapter loads.
 */
package com.norvidor.quadano.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvidor.quadano.R;
import com.norvidor.quadano.common.CommonUnit;
import com.norvidor.blauxparse.AuxInfo;

public class BLMoreTypeHangAlert {

    /**
     * Invoked after each accepted tap with the already changed object; taps refused by a mode
     * check skip it.
     */
    public static interface OnAlertSelectId {
        void onClick(AuxInfo auxInfo);
    }

    /**
     * Static and replaced on every showAlert call. Each listener reads the AuxInfo held by its own
     * adapter, so an older dialog that is still open keeps acting on its own object.
     */
    private static AuxInfo mAuxInfo;

    /**
     * Returns the dialog already shown; the passed auxInfo is held by reference and edited by
     * every accepted tap.
     */
    public static Dialog showAlert(final Context context,AuxInfo auxInfo, final OnAlertSelectId alertDo) {

        mAuxInfo = auxInfo;

        final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.bl_more_type_hang_layout, null);

        // A minimum of 10000 pixels exceeds the window, so the content spreads to the full width
        // the dialog allows.
        final int cFullFillWidth = 10000;
        layout.setMinimumWidth(cFullFillWidth);

        GridView gridView = (GridView) layout.findViewById(R.id.more_grilview);
        final ModeAdapter modeAdapter = new ModeAdapter(context,auxInfo);
        gridView.setAdapter(modeAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                final AuxInfo mAuxInfo = modeAdapter.auxInfo;
                switch (position) {
                    case 0: //Health
                        // Only 1 turns into 0; 0 and any other value turn into 1.
                        mAuxInfo.hasHealth = (mAuxInfo.hasHealth == 1 ? 0 : 1);
                        break;
                    case 1: //eco
                        // Eco is switchable only in mode 1 and electric heat only in mode 4;
                        // otherwise a toast is shown and the early return skips both the listener
                        // and the redraw.
                        if (mAuxInfo.mode == 1) {
                            mAuxInfo.hasEco = (mAuxInfo.hasEco == 1 ? 0 : 1);
                        } else {
                            CommonUnit.toastShow(context, R.string.eco_cool_use);
                            return;
                        }
                        break;
                    case 2://electricHeat
                        if (mAuxInfo.mode == 4) {
                            mAuxInfo.hasElectHeat = (mAuxInfo.hasElectHeat == 1 ? 0 : 1);
                        } else {
                            CommonUnit.toastShow(context, R.string.heat_hot_use);
                            return;
                        }
                        break;
                    case 3: //sleep
                        mAuxInfo.hasSleep = (mAuxInfo.hasSleep == 1 ? 0 : 1);
                        break;
                    case 4: //panMove
                        // Any value other than 7 becomes 7, and 7 becomes 0; for example, 3 goes
                        // to 7, then 0.
                        mAuxInfo.panMode = mAuxInfo.panMode != 7 ? 7 : 0;
                        break;
                    case 5:
                        // Any nonzero value becomes 0, and 0 becomes 7.
                        mAuxInfo.panType = (mAuxInfo.panType != 0 ? 0 : 7);
                        break;
                    default:
                        break;
                }
                // Reached for every position that did not return early, including ones outside
                // 0..5 that changed nothing.
                alertDo.onClick(mAuxInfo);
                modeAdapter.notifyDataSetChanged();
            }
        });

        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // Under BOTTOM gravity lp.y counts upward from the bottom edge, so this negative offset
        // pins the window as low as the screen permits.
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();

        return dlg;
    }

    /**
     * Rebuilds each cell's look from the shared AuxInfo on every bind, so one notifyDataSetChanged
     * call refreshes the whole grid; items are identified by position only.
     */
    static class ModeAdapter extends BaseAdapter {
        private String[] moreArray;
        private AuxInfo auxInfo;
        private LayoutInflater mInflater;
        private Context context;

        public ModeAdapter(Context context,AuxInfo auxInfo) {
            this.context = context;
            this.auxInfo = auxInfo;
            this.mInflater = LayoutInflater.from(context);
            // Its length sets the number of cells, and its order has to match the click and
            // styling switches for positions 0 to 5.
            moreArray = context.getResources().getStringArray(R.array.more_hang_array);
        }

        @Override
        public int getCount() {
            return moreArray.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A cell is inflated only when none is available for reuse; the ViewHolder tag spares
            // later binds the findViewById lookup.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.alert_more_item_layout, null);

                viewHolder.itemView = (TextView) convertView.findViewById(R.id.item);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.itemView.setText(moreArray[position]);

            // Gray text and plain icon mean off, blue text and pressed icon mean on. For cells 0
            // to 3 only 0 reads as off.
            switch (position) {
                case 0:
                    if (auxInfo.hasHealth == 0) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid_pressed, 0, 0);
                    }
                    break;
                case 1:
                    if (auxInfo.hasEco == 0) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eco_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eco_valid_pressed, 0, 0);
                    }
                    break;
                case 2:
                    if (auxInfo.hasElectHeat == 0) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.electric_heating_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.electric_heating_valid_pressed, 0, 0);
                    }
                    break;
                case 3:
                    if (auxInfo.hasSleep == 0) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid_pressed, 0, 0);
                    }
                    break;
                case 4:
                    // Reverse of the other cells: gray only when panMode is 7, blue for any other
                    // value, including the 0 the toggle sets when leaving 7.
                    if (auxInfo.panMode == 7) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
                    }
                    break;
                case 5:
                    // Blue only while panType is 0; the 7 set by the toggle, or any other nonzero
                    // value, shows gray.
                    if (auxInfo.panType == 0) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0);
                    }
                    break;
                default:
                    break;
            }
            return convertView;
        }

        class ViewHolder {
            TextView itemView;
        }
    }
}
