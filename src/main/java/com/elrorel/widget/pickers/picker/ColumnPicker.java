package com.elrorel.widget.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * The common part of the wheel pickers: columns of text items shown side by side (platform
 * NumberPickers), each with an optional label to its right, the look settings the pages pass, and
 * a dialog form (show()) whose confirm button calls onSubmit(). A wheel shows its selected item in
 * the selected colour (the wheel's own input field) and the others in the unselected colour.
 */
public abstract class ColumnPicker {

    protected final Activity activity;
    private LinearLayout contentView;
    protected boolean canLoop = true;
    private float textSizeSp = 18;
    private int selectedTextColor;
    private boolean hasSelectedTextColor;
    private int unSelectedTextColor;
    private boolean hasUnSelectedTextColor;
    private float rightTextSizeSp;
    private boolean lineVisible = true;
    private boolean topLineVisible;
    private boolean wheelModeEnable = true;
    private boolean weightEnable = true;
    private float weightNum = 1;
    private CharSequence titleText;

    protected ColumnPicker(Activity activity) {
        this.activity = activity;
    }

    /** Adds the columns to the (empty) content view. */
    protected abstract void makeColumns(LinearLayout layout);

    /** The confirm button of the dialog form. */
    protected void onSubmit() {
    }

    public View getContentView() {
        if (contentView == null) {
            contentView = new LinearLayout(activity);
            contentView.setOrientation(LinearLayout.HORIZONTAL);
            contentView.setGravity(Gravity.CENTER);
            makeColumns(contentView);
            if (weightEnable && weightNum > 0 && weightNum < 1) {
                // the weighted columns take weightNum of the width between them, centred
                float weights = 0;
                for (int i = 0; i < contentView.getChildCount(); i++) {
                    weights += ((LinearLayout.LayoutParams) contentView.getChildAt(i).getLayoutParams()).weight;
                }
                contentView.setWeightSum(weights / weightNum);
            }
            if (topLineVisible) {
                // a thin line along the top edge
                LayerDrawable line = new LayerDrawable(new Drawable[]{new ColorDrawable(0xFFE5E5E5)});
                line.setLayerGravity(0, Gravity.TOP | Gravity.FILL_HORIZONTAL);
                line.setLayerHeight(0, Math.max(1, Math.round(activity.getResources().getDisplayMetrics().density)));
                contentView.setBackground(line);
            }
        }
        return contentView;
    }

    public void show() {
        View content = getContentView();
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        new AlertDialog.Builder(activity)
                .setTitle(titleText)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onSubmit())
                .show();
    }

    /** A column of the items with the given one selected; the listener hears the new index. */
    protected NumberPicker column(LinearLayout layout, String[] items, int selected, IndexListener listener) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        fill(picker, items, selected);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                    activity.getResources().getDisplayMetrics()));
            // the wheel paints its items in one colour; the selected one is its input field
            if (hasUnSelectedTextColor) {
                picker.setTextColor(unSelectedTextColor);
            } else if (hasSelectedTextColor) {
                picker.setTextColor(selectedTextColor);
            }
            if (!lineVisible) {
                picker.setSelectionDividerHeight(0);
            }
        }
        if (hasSelectedTextColor) {
            for (int i = 0; i < picker.getChildCount(); i++) {
                if (picker.getChildAt(i) instanceof EditText) {
                    ((EditText) picker.getChildAt(i)).setTextColor(selectedTextColor);
                }
            }
        }
        // wheel mode: the items fade towards the ends as on a drum; otherwise a flat list
        picker.setVerticalFadingEdgeEnabled(wheelModeEnable);
        picker.setOnValueChangedListener((view, oldVal, newVal) -> listener.onIndex(newVal));
        layout.addView(picker, weightEnable
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return picker;
    }

    /** The label shown right of a column (e.g. "时"), in the right text size (the items' size unless set); none when empty. */
    protected void label(LinearLayout layout, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        TextView label = new TextView(activity);
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightTextSizeSp > 0 ? rightTextSizeSp : textSizeSp);
        if (hasSelectedTextColor) {
            label.setTextColor(selectedTextColor);
        }
        layout.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Puts new items in a column, keeping the selection in range. */
    protected void fill(NumberPicker picker, String[] items, int selected) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, items.length - 1));
        picker.setDisplayedValues(items.length == 0 ? new String[]{""} : items);
        picker.setValue(Math.max(0, Math.min(selected, items.length - 1)));
        picker.setWrapSelectorWheel(canLoop);
    }

    /** "00".."59"-style items from..to. */
    protected static String[] numbers(int from, int to, String format) {
        String[] items = new String[Math.max(0, to - from + 1)];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.format(format, from + i);
        }
        return items;
    }

    protected interface IndexListener {
        void onIndex(int index);
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /** Columns always follow each other (days follow the month, minutes the hour). */
    public void setCanLinkage(boolean canLinkage) {
    }

    /** true (the default): the items fade towards the wheel's ends; false: a flat list. */
    public void setWheelModeEnable(boolean wheelModeEnable) {
        this.wheelModeEnable = wheelModeEnable;
    }

    /** true (the default): the columns share the width equally; false: each is as wide as its items. */
    public void setWeightEnable(boolean weightEnable) {
        this.weightEnable = weightEnable;
    }

    /** With weights on, the part of the width (0..1) the columns take together, centred. */
    public void setWeightNum(float weightNum) {
        this.weightNum = weightNum;
    }

    /** The divider lines above and below the selected item (shown by default). */
    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    /** A line along the top edge of the wheels (none by default). */
    public void setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    /** The size in sp of the labels right of the columns. */
    public void setRightTextSize(int rightTextSize) {
        this.rightTextSizeSp = rightTextSize;
    }

    /** The colour of the items other than the selected one. */
    public void setUnSelectedTextColor(int unSelectedTextColor) {
        this.unSelectedTextColor = unSelectedTextColor;
        this.hasUnSelectedTextColor = true;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        this.hasSelectedTextColor = true;
    }

    /** Item text size in sp. */
    public void setTextSize(int textSizeSp) {
        this.textSizeSp = textSizeSp;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }
}
