/*
 * Shows a bottom-docked dialog with a grid of toggles that edit one AuxInfo in place and report
 * each change to a listener the caller supplies. showAlert builds the dialog and a ModeAdapter
 * over the object it is given. The grid's click listener changes that same object, passes it to
 * OnAlertSelectId.onClick, then asks the adapter to redraw, and getView reads the fields back to
 * pick each cell's label, color and icon. Any field the click code writes needs matching logic in
 * getView to show up. Positions 0 to 8 are fixed in both switches and must match the order of the
 * adapter's string array.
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

public class BLMoreTypeCabinetAlert {

    /**
     * Called once per accepted tap, after the field has been changed, with the same object that
     * was passed to showAlert; taps rejected by a mode check never reach it.
     */
    public static interface OnAlertSelectId {
        void onClick(AuxInfo auxInfo);
    }

    /**
     * Static and overwritten on every showAlert call. Each click listener reads the AuxInfo held
     * by its own adapter, so an older dialog that is still open keeps acting on its own object.
     */
    private static AuxInfo mAuxInfo;

    /**
     * Builds, places and shows the dialog in one call and returns it already visible, so the
     * caller only keeps the Dialog in order to dismiss it. The auxInfo argument is stored by
     * reference in the adapter, and taps edit it directly.
     */
    public static Dialog showAlert(final Context context,AuxInfo auxInfo, final OnAlertSelectId alertDo) {

        mAuxInfo = auxInfo;

        final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.bl_more_type_hang_layout, null);

        // setMinimumWidth takes pixels; asking for 10000 exceeds what the window can give, so the
        // content stretches to the full width the dialog allows.
        final int cFullFillWidth = 10000;
        layout.setMinimumWidth(cFullFillWidth);

        GridView gridView = (GridView) layout.findViewById(R.id.more_grilview);
        final ModeAdapter modeAdapter = new ModeAdapter(context,auxInfo);
        gridView.setAdapter(modeAdapter);

        // Each branch either changes fields and falls through to the callback and redraw, or
        // returns early, in which case the listener is not told and the grid is not redrawn.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                final AuxInfo mAuxInfo = modeAdapter.auxInfo;
                switch (position) {
                    case 0: //Health
                        // Only 1 becomes 0; 0 or any other value becomes 1.
                        mAuxInfo.hasHealth = (mAuxInfo.hasHealth == 1 ? 0 : 1);
                        break;
                    case 1: //eco
                        // Eco can only be switched while mode is 1; in any other mode a toast is
                        // shown and the tap is dropped before the callback. Electric heat below
                        // uses the same guard with mode 4.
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
                        // Only ever sets panMode to 6; when it is already 6 the tap returns early,
                        // so this cell cannot switch itself off. Position 5 is what moves panMode
                        // away from 6.
                        if (mAuxInfo.panMode != 6) {
                            mAuxInfo.panMode = 6;
                        } else {
                            return;
                        }
                        break;
                    case 5: //panPostion
                        // Cycles 1→2→3→4→5→1, and any other value, 6 included, restarts at 1. For
                        // example, from panMode 6 the first tap gives 1, and five more taps bring
                        // it back to 1.
                        switch (mAuxInfo.panMode) {
                            case 1:
                                mAuxInfo.panMode = 2;
                                break;
                            case 2:
                                mAuxInfo.panMode = 3;
                                break;
                            case 3:
                                mAuxInfo.panMode = 4;
                                break;
                            case 4:
                                mAuxInfo.panMode = 5;
                                break;
                            default:
                                mAuxInfo.panMode = 1;
                                break;
                        }
                        break;
                    // Positions 6, 7 and 8 all write panType, so choosing one overwrites the
                    // others. With panType 5, tapping position 6 sets 1 because 5 is not 1. Each
                    // cell toggles its own pair: 1/2, 5/6 or 0/7.
                    case 6: //leftRight
                        mAuxInfo.panType = (mAuxInfo.panType == 1 ? 2 : 1);
                        break;
                    case 7: //upAndDown
                        mAuxInfo.panType = mAuxInfo.panType == 5 ? 6 : 5;
                        break;
                    case 8: //allMove
                        mAuxInfo.panType = mAuxInfo.panType == 0 ? 7 : 0;
                        break;
                    default:
                        break;
                }
                // Runs after the change so the listener sees the new value, and before the redraw.
                // A position outside 0..8 still reaches here with nothing changed.
                alertDo.onClick(mAuxInfo);
                modeAdapter.notifyDataSetChanged();
            }
        });

        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // With BOTTOM gravity, lp.y is an offset up from the bottom edge, so a large negative
        // value pushes the window down as far as the screen allows.
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // Touching outside cancels the dialog without any call to the listener.
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();

        return dlg;
    }

    /**
     * Styles each cell from the shared AuxInfo every time it is bound, so notifyDataSetChanged is
     * enough to refresh after a tap. getItem and getItemId both return the position, so cells are
     * told apart by position alone.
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
            // The array's order decides what each position means and its length sets the cell
            // count, while the click and styling switches only handle positions 0 to 8.
            moreArray = context.getResources().getStringArray(R.array.more_cabinet_array);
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
            // Inflates a cell only when the grid has none to recycle, and keeps its TextView in a
            // tagged ViewHolder so recycled cells skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.alert_more_item_layout, null);

                viewHolder.itemView = (TextView) convertView.findViewById(R.id.item);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The label is reset on every bind because position 5 may replace it, and a recycled
            // cell can still carry that replaced text.
            viewHolder.itemView.setText(moreArray[position]);

            // Gray text with the plain icon shows a feature as off; blue text with the pressed
            // icon shows it as on. For positions 0 to 3 only 0 counts as off, and any other value
            // shows as on.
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
                    if (auxInfo.panMode == 6) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0);
                    }
                    break;
                case 5:
                    // With panMode 6 this cell shows the generic control label in gray. Otherwise
                    // it is blue and labelled with the position step 1 to 5. Any other value, such
                    // as 0, keeps the array label but still shows blue.
                    if (auxInfo.panMode == 6) {

                        viewHolder.itemView.setText(context.getString(R.string.pan_control));

                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0);
                    } else {

                        switch (auxInfo.panMode) {
                            case 1:
                                viewHolder.itemView.setText(context.getString(R.string.pan_postion_1));
                                break;
                            case 2:
                                viewHolder.itemView.setText(context.getString(R.string.pan_postion_2));
                                break;
                            case 3:
                                viewHolder.itemView.setText(context.getString(R.string.pan_postion_3));
                                break;
                            case 4:
                                viewHolder.itemView.setText(context.getString(R.string.pan_postion_4));
                                break;
                            case 5:
                                viewHolder.itemView.setText(context.getString(R.string.pan_postion_5));
                                break;
                            default:
                                break;
                        }
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
                    }
                    break;
                case 6:
                    // The last three cells light up for panType 1, 5 and 0 respectively, so at
                    // most one is blue. Values such as 2, 6 or 7 leave all three gray.
                    if (auxInfo.panType == 1) {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0);
                    }
                    break;
                case 7:
                    if (auxInfo.panType == 5) {

                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
                    } else {

                        viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0);
                    }
                    break;
                case 8:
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
