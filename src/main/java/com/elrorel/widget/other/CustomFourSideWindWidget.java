/*
 * Shows one numbered outlet position as a row of five selectable icons plus an on/off switch
 * image, and reports taps to a listener instead of changing its own look. initData must run first:
 * it picks the unselected and selected icon sets from the position number and the heat mode, and
 * it installs the click handlers. A tap only calls OnSelectListener.onSelect. The caller then
 * passes the chosen code to showSelectState, which repaints the icons, sets the switch flag and
 * stores the current choice that the click handlers read to skip repeat taps.
 */
package com.elrorel.widget.other;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrorel.widget.R;

/**
 * 四面出风
 */

public class CustomFourSideWindWidget extends LinearLayout {

    private TextView tv_index;
    private ImageView iv_switch;
    /**
     * Switch images for the on and off states. initData swaps both to heat variants when mode is
     * 4, but the image on screen only changes on the next showSelectState.
     */
    private int icon_switch_selected = R.mipmap.icon_turn_on_v2;
    private int icon_switch_selected_no = R.mipmap.icon_turn_off_v2;

    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;
    private ImageView iv_4;
    private ImageView iv_5;
    /**
     * Each holds five drawable ids, indexed 0 to 4 for iv_1 to iv_5. Both are null until initData
     * runs, so showSelectState must not be called before it.
     */
    private int[] icons_unchecked;
    private int[] icons_checked;

    private int index = 1;
    private int mode = 1;
    /**
     * Switch state as last set by showSelectState, where only codes 0 and 6 make it true. The
     * switch tap handler reads it to choose which code to send.
     */
    private boolean isSlected = false;
    /**
     * Last code passed to showSelectState, or -1 before the first call. A tap on the icon whose
     * number equals it sends nothing.
     */
    private int mCurrentSelect = -1;
    public OnSelectListener onSelectListener;

    private int currentSelect = -1;
    private LinearLayout lin_fix;

    /**
     * Container found in the inflated layout by id lin_fix. setLinFix only replaces this reference
     * and does not add or move any view.
     */
    public LinearLayout getLinFix() {
        return lin_fix;
    }

    public void setLinFix(LinearLayout lin_fix) {
        this.lin_fix = lin_fix;
    }

    public CustomFourSideWindWidget(Context context) {
        this(context, null);
    }

    public CustomFourSideWindWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFourSideWindWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Inflates with attachToRoot true, so the findViewById calls below search the inflated
     * children. The switch starts with the non-heat off image.
     */
    public CustomFourSideWindWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.layout_four_side_wind, this, true);
        tv_index = findViewById(R.id.tv_index);
        iv_switch = findViewById(R.id.iv_switch);
        lin_fix = findViewById(R.id.lin_fix);
        iv_switch.setImageResource(this.icon_switch_selected_no);

        iv_1 = findViewById(R.id.iv_1);
        iv_2 = findViewById(R.id.iv_2);
        iv_3 = findViewById(R.id.iv_3);
        iv_4 = findViewById(R.id.iv_4);
        iv_5 = findViewById(R.id.iv_5);

    }

    /**
     * The index is shown as the position label and sent back with every tap, and mode 4 selects
     * the heat images. Calling this again replaces both icon sets and all six click handlers,
     * which capture the listener and index passed here.
     */
    public void initData(final int index, int mode,final OnSelectListener listener) {
        this.index = index;
        boolean isHeat = mode == 4;
        if (tv_index != null) {
            tv_index.setText("位置" + index);
            // Drawing with FILL_AND_STROKE and a 1px stroke thickens the glyphs, giving a bold
            // look without changing the typeface.
            TextPaint tp = tv_index.getPaint();
            tp.setStyle(Paint.Style.FILL_AND_STROKE);
            tp.setStrokeWidth(1);
        }
        // Positions 2, 3 and 4 get their own icon sets, while 1 and any other number fall to
        // default and use set 1. For example, index 7 shows "位置7" with the set 1 icons.
        switch (index) {
            default:
                icons_unchecked = new int[]{
                        R.mipmap.device_btn_updown1_set1_unselected,
                        R.mipmap.device_btn_updown2_set1_unselected,
                        R.mipmap.device_btn_updown3_set1_unselected,
                        R.mipmap.device_btn_updown4_set1_unselected,
                        R.mipmap.device_btn_updown5_set1_unselected
                };
                icons_checked = new int[]{
                        R.mipmap.device_btn_updown1_set1_selected,
                        R.mipmap.device_btn_updown2_set1_selected,
                        R.mipmap.device_btn_updown3_set1_selected,
                        R.mipmap.device_btn_updown4_set1_selected,
                        R.mipmap.device_btn_updown5_set1_selected
                };
                // In heat mode only the selected images change; the unselected images are the same
                // as in normal mode.
                if (isHeat) {
                    icons_checked = new int[]{
                            R.mipmap.device_btn_updown1_set1_selected_heat,
                            R.mipmap.device_btn_updown2_set1_selected_heat,
                            R.mipmap.device_btn_updown3_set1_selected_heat,
                            R.mipmap.device_btn_updown4_set1_selected_heat,
                            R.mipmap.device_btn_updown5_set1_selected_heat
                    };
                }
                break;
            case 2:
                icons_unchecked = new int[]{
                        R.mipmap.device_btn_updown1_set2_unselected,
                        R.mipmap.device_btn_updown2_set2_unselected,
                        R.mipmap.device_btn_updown3_set2_unselected,
                        R.mipmap.device_btn_updown4_set2_unselected,
                        R.mipmap.device_btn_updown5_set2_unselected
                };
                icons_checked = new int[]{
                        R.mipmap.device_btn_updown1_set2_selected,
                        R.mipmap.device_btn_updown2_set2_selected,
                        R.mipmap.device_btn_updown3_set2_selected,
                        R.mipmap.device_btn_updown4_set2_selected,
                        R.mipmap.device_btn_updown5_set2_selected
                };
                if (isHeat) {
                    icons_checked = new int[]{
                            R.mipmap.device_btn_updown1_set2_selected_heat,
                            R.mipmap.device_btn_updown2_set2_selected_heat,
                            R.mipmap.device_btn_updown3_set2_selected_heat,
                            R.mipmap.device_btn_updown4_set2_selected_heat,
                            R.mipmap.device_btn_updown5_set2_selected_heat
                    };
                }
                break;
            case 3:
                icons_unchecked = new int[]{
                        R.mipmap.device_btn_updown1_set3_unselected,
                        R.mipmap.device_btn_updown2_set3_unselected,
                        R.mipmap.device_btn_updown3_set3_unselected,
                        R.mipmap.device_btn_updown4_set3_unselected,
                        R.mipmap.device_btn_updown5_set3_unselected
                };
                icons_checked = new int[]{
                        R.mipmap.device_btn_updown1_set3_selected,
                        R.mipmap.device_btn_updown2_set3_selected,
                        R.mipmap.device_btn_updown3_set3_selected,
                        R.mipmap.device_btn_updown4_set3_selected,
                        R.mipmap.device_btn_updown5_set3_selected
                };
                if (isHeat) {
                    icons_checked = new int[]{
                            R.mipmap.device_btn_updown1_set3_selected_heat,
                            R.mipmap.device_btn_updown2_set3_selected_heat,
                            R.mipmap.device_btn_updown3_set3_selected_heat,
                            R.mipmap.device_btn_updown4_set3_selected_heat,
                            R.mipmap.device_btn_updown5_set3_selected_heat
                    };
                }
                break;
            case 4:
                icons_unchecked = new int[]{
                        R.mipmap.device_btn_updown1_set4_unselected,
                        R.mipmap.device_btn_updown2_set4_unselected,
                        R.mipmap.device_btn_updown3_set4_unselected,
                        R.mipmap.device_btn_updown4_set4_unselected,
                        R.mipmap.device_btn_updown5_set4_unselected
                };
                icons_checked = new int[]{
                        R.mipmap.device_btn_updown1_set4_selected,
                        R.mipmap.device_btn_updown2_set4_selected,
                        R.mipmap.device_btn_updown3_set4_selected,
                        R.mipmap.device_btn_updown4_set4_selected,
                        R.mipmap.device_btn_updown5_set4_selected
                };
                if (isHeat) {
                    icons_checked = new int[]{
                            R.mipmap.device_btn_updown1_set4_selected_heat,
                            R.mipmap.device_btn_updown2_set4_selected_heat,
                            R.mipmap.device_btn_updown3_set4_selected_heat,
                            R.mipmap.device_btn_updown4_set4_selected_heat,
                            R.mipmap.device_btn_updown5_set4_selected_heat
                    };
                }
                break;
        }
        this.icon_switch_selected = isHeat? R.mipmap.icon_turn_on_heat_v2: R.mipmap.icon_turn_on_v2;
        this.icon_switch_selected_no = isHeat? R.mipmap.icon_turn_off_heat_v2: R.mipmap.icon_turn_off_v2;
        // Every icon starts unselected even if a choice was shown before, so call showSelectState
        // again afterwards to restore it.
        this.iv_1.setImageResource(icons_unchecked[0]);
        this.iv_2.setImageResource(icons_unchecked[1]);
        this.iv_3.setImageResource(icons_unchecked[2]);
        this.iv_4.setImageResource(icons_unchecked[3]);
        this.iv_5.setImageResource(icons_unchecked[4]);
        iv_1.setOnClickListener(v -> {
            // Icon taps send codes 1 to 5 matching the icon. Nothing is sent when the listener is
            // null or when this icon is already the current choice.
            if (mCurrentSelect != 1 && listener != null) {
                listener.onSelect(index, 1);
            }
        });
        iv_2.setOnClickListener(v -> {
            if (mCurrentSelect != 2 && listener != null) {
                listener.onSelect(index, 2);
            }
        });
        iv_3.setOnClickListener(v -> {
            if (mCurrentSelect != 3 && listener != null) {
                listener.onSelect(index, 3);
            }
        });
        iv_4.setOnClickListener(v -> {
            if (mCurrentSelect != 4 && listener != null) {
                listener.onSelect(index, 4);
            }
        });
        iv_5.setOnClickListener(v -> {
            if (mCurrentSelect != 5 && listener != null) {
                listener.onSelect(index, 5);
            }
        });
        iv_switch.setOnClickListener(v -> {
            // Sends 0 when the switch currently shows off and 7 when it shows on. isSlected only
            // changes when the caller later passes a code to showSelectState, so repeated taps
            // before that send the same code.
            boolean willSelect = !isSlected;
            if (listener != null) {
                listener.onSelect(index, willSelect?0:7);
            }
        });
    }

    //    更新选中状态
    public void showSelectState(int select) {
        // Codes 1 to 5 light the matching icon and clear the other four. Any other code, for
        // example 0, clears all five.
        iv_1.setImageResource(select == 1 ? icons_checked[0] : icons_unchecked[0]);
        iv_2.setImageResource(select == 2 ? icons_checked[1] : icons_unchecked[1]);
        iv_3.setImageResource(select == 3 ? icons_checked[2] : icons_unchecked[2]);
        iv_4.setImageResource(select == 4 ? icons_checked[3] : icons_unchecked[3]);
        iv_5.setImageResource(select == 5 ? icons_checked[4] : icons_unchecked[4]);
        // Codes 0 and 6 show the switch as on. Every other code, including 1 to 5 and 7, shows it
        // as off.
        if (select != 0 && select != 6) {
            if (select != 7) {
                isSlected = false;
            } else {
                isSlected = false;
            }
        } else {
            isSlected = true;
        }
        iv_switch.setImageResource(isSlected ? icon_switch_selected : icon_switch_selected_no);
        // Stored after repainting so that the tap handlers skip a repeat tap on this icon.
        mCurrentSelect = select;
    }

    /**
     * Receives the index given to initData, together with icon number 1 to 5, or 0 or 7 from the
     * switch.
     */
    public interface OnSelectListener {
        void onSelect(int index, int select);
    }
}
