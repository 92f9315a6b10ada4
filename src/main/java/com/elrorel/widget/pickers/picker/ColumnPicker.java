package com.elrorel.widget.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * The common part of the wheel pickers: columns of text items shown side by side (platform
 * NumberPickers), the look settings the pages pass, and a dialog form (show()) whose confirm
 * button calls onSubmit().
 */
public abstract class ColumnPicker {

    protected final Activity activity;
    private LinearLayout contentView;
    protected boolean canLoop = true;
    private float textSizeSp = 18;
    private int selectedTextColor;
    private boolean hasSelectedTextColor;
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
        }
        return contentView;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(titleText)
                .setView(getContentView())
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
            if (hasSelectedTextColor) {
                picker.setTextColor(selectedTextColor);
            }
        }
        picker.setOnValueChangedListener((view, oldVal, newVal) -> listener.onIndex(newVal));
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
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

    public void setWheelModeEnable(boolean wheelModeEnable) {
    }

    public void setWeightEnable(boolean weightEnable) {
    }

    public void setWeightNum(float weightNum) {
    }

    public void setLineVisible(boolean lineVisible) {
    }

    public void setTopLineVisible(boolean topLineVisible) {
    }

    public void setRightTextSize(int rightTextSize) {
    }

    public void setUnSelectedTextColor(int unSelectedTextColor) {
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
