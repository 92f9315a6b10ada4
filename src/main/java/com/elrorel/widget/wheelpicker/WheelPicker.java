/*
 * Shows a list of arbitrary objects on a platform NumberPicker. The picker's values 0 to n-1 are
 * positions in the list, and each item is displayed as its String.valueOf text. A user scroll
 * reaches the value-change listener installed in the constructor. That listener reports the new
 * position to the wheel listener and, together with the item, to the item listener; scroll-state
 * changes are passed on unchanged. Positions set from code go through setValue, which does not
 * call that value-change listener, so no listener hears them. Text size and selected colour reach
 * the platform wheel only on API 29 and later.
 */
package com.elrorel.widget.wheelpicker;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel over a list of items (their text is shown); the listeners hear the selected position
 * and the scroll state (0 idle, 1 touch scroll, 2 fling). Built on the platform NumberPicker.
 */
public class WheelPicker extends NumberPicker {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    /**
     * The wheel's own copy of the items: setData copies the caller's list, so later changes to
     * that list do not reach the wheel.
     */
    private List data = new ArrayList();
    private OnItemSelectedListener onItemSelectedListener;
    private OnWheelChangeListener onWheelChangeListener;
    private int itemSpace;
    private int itemTextSize;
    private int itemTextColor;
    private int selectedItemTextColor;
    private int visibleItemCount = 7;
    private boolean curved;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps focus away from the NumberPicker's inner text field, so touching the wheel does
        // not start text editing.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Wrapping is off by default; setCyclic turns it on.
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (onWheelChangeListener != null) {
                onWheelChangeListener.onWheelSelected(newVal);
            }
            // The size check skips the empty-list placeholder at position 0, where there is no
            // item to pass on.
            if (onItemSelectedListener != null && newVal < data.size()) {
                onItemSelectedListener.onItemSelected(this, data.get(newVal), newVal);
            }
        });
        setOnScrollListener((view, scrollState) -> {
            if (onWheelChangeListener != null) {
                onWheelChangeListener.onWheelScrollStateChanged(scrollState);
            }
        });
    }

    public List getData() {
        return data;
    }

    /** New items; the position is kept when it still exists. */
    public void setData(List data) {
        this.data = data == null ? new ArrayList() : new ArrayList(data);
        // Read before the range changes so the old position can be carried over.
        int position = getValue();
        // At least one slot, so the max value is never below 0: an empty list shows a single empty
        // string at position 0.
        String[] shown = new String[Math.max(1, this.data.size())];
        shown[0] = "";
        for (int i = 0; i < this.data.size(); i++) {
            shown[i] = String.valueOf(this.data.get(i));
        }
        // Clears the old strings before min and max change, so the wheel never pairs the new range
        // with an array sized for the old one.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(shown.length - 1);
        setDisplayedValues(shown);
        // Keeps the old position, clamped to the new last one: position 30 with 28 new items
        // becomes 27.
        setValue(Math.min(position, shown.length - 1));
    }

    public int getCurrentItemPosition() {
        return getValue();
    }

    public void setSelectedItemPosition(int position) {
        setSelectedItemPosition(position, false);
    }

    public void setSelectedItemPosition(int position, boolean animated) {
        // Positions outside the list are ignored and the wheel stays where it is; setValue does
        // not notify the listeners.
        if (position >= 0 && position < data.size()) {
            setValue(position);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.onWheelChangeListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public int getItemSpace() {
        return itemSpace;
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
    }

    public int getItemTextSize() {
        return itemTextSize;
    }

    /** Item text size in pixels. */
    public void setItemTextSize(int itemTextSize) {
        this.itemTextSize = itemTextSize;
        // NumberPicker.setTextSize and setTextColor exist only from API 29, so older versions keep
        // just the field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextSize(itemTextSize);
        }
    }

    public int getItemTextColor() {
        return itemTextColor;
    }

    /** The colour of the other items; the platform wheel draws all items in the selected colour. */
    public void setItemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
    }

    public int getSelectedItemTextColor() {
        return selectedItemTextColor;
    }

    public void setSelectedItemTextColor(int selectedItemTextColor) {
        this.selectedItemTextColor = selectedItemTextColor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(selectedItemTextColor);
        }
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    public void setVisibleItemCount(int visibleItemCount) {
        this.visibleItemCount = visibleItemCount;
    }

    public boolean isCurved() {
        return curved;
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
    }
}
