package com.elrorel.widget.pickers;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items (setData) with one selected; the listener hears the selected index.
 * An optional unit is shown after each item but is not part of getSelectedText().
 */
public class TimePickerView extends NumberPicker {

    public interface onSelectItemListener {
        void onSelect(int index);
    }

    private List<String> data = new ArrayList<>();
    private String unit = "";
    private onSelectItemListener listener;
    private ScrollView parentScrollView;
    private Integer selectTextColor;

    public TimePickerView(Context context) {
        this(context, null);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (listener != null) {
                listener.onSelect(newVal);
            }
        });
    }

    public void setData(List<String> items) {
        data = items == null ? new ArrayList<>() : new ArrayList<>(items);
        int selected = getValue();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, data.size() - 1));
        showItems();
        setValue(Math.min(selected, getMaxValue()));
    }

    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            setValue(index);
        }
    }

    /** Selects the item with this text, if there is one. */
    public void setSelected(String item) {
        setSelected(data.indexOf(item));
    }

    public String getSelectedText() {
        return data.isEmpty() ? "" : data.get(getValue());
    }

    /** true: the wheel stops at both ends instead of going round. */
    public void setNotCycle(boolean notCycle) {
        setWrapSelectorWheel(!notCycle);
    }

    /** The unit shown after each item (e.g. "度"). */
    public void setTextUtil(String unit) {
        this.unit = unit == null ? "" : unit;
        showItems();
    }

    /** The colour of the selected item (the wheel's input field). */
    public void setSelectTextColor(int color) {
        selectTextColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                ((EditText) getChildAt(i)).setTextColor(color);
            }
        }
    }

    /** The colour of the other items; the selected one keeps its colour if one was set. */
    @Override
    public void setTextColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            super.setTextColor(color);
            if (selectTextColor != null) {
                setSelectTextColor(selectTextColor);
            }
        }
    }

    public void setOnSelectItemListener(onSelectItemListener listener) {
        this.listener = listener;
    }

    /** While the wheel is touched, the scroll view around it does not take the gesture. */
    public void setParentScrollView(ScrollView scrollView) {
        this.parentScrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (parentScrollView != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            parentScrollView.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }

    private void showItems() {
        if (data.isEmpty()) {
            setDisplayedValues(new String[]{""});
            return;
        }
        String[] shown = new String[data.size()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = data.get(i) + unit;
        }
        setDisplayedValues(shown);
    }
}
