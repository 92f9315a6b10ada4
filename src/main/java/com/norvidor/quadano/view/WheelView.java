/*
 * Draws visibleItems rows of adapter text centred on currentItem, and changes currentItem as a
 * finger drags, one item for each row height crossed. Every change goes through setCurrentItem,
 * which wraps or refuses an out-of-range index, notifies the changing listeners and redraws. The
 * touch callback hears only the finger going down and up. onDraw and onTouchEvent both use
 * rowHeight, so one drag step matches one drawn row.
 */
package com.norvidor.quadano.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the current item in the middle, its neighbours above and below. Dragging
 * moves it one item per row height; listeners hear each change and the touch going down and up.
 */
public class WheelView extends View {

    /** Told when a finger goes down on the wheel and when it is lifted. */
    public interface onTouchUpCallBack {
        void onUp();

        void onDown();
    }

    private WheelAdapter adapter;
    private int currentItem;
    /**
     * onDraw shows visibleItems / 2 rows on each side of the middle, so an odd count fills the
     * height exactly, while an even count draws one row more than fits.
     */
    private int visibleItems = 3;
    private boolean cyclic;
    private boolean touchable = true;
    private boolean drawCenter;
    private String label;
    private int itemTextColor = Color.GRAY;
    private int valueTextColor = Color.BLACK;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private onTouchUpCallBack touchUpCallBack;
    /**
     * Holds the Y of the last whole-row step, not of the last event, so slow drags add up until a
     * full row is crossed.
     */
    private float lastY;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects an item (wrapping round on a cyclic wheel) and tells the listeners. */
    public void setCurrentItem(int index) {
        // There is nothing to select without items.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        // A non-cyclic wheel ignores the request rather than clamping it, so a jump of several
        // rows past the end leaves the item where it was.
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Floor modulo: with 10 items, -1 becomes 9 and 12 becomes 2.
            index = ((index % count) + count) % count;
        }
        // Listeners fire only on a real change, with the old and the new index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    /** The text of an item. */
    public String getTextItem(int index) {
        // Returns null when there is no adapter; otherwise the adapter decides what an
        // out-of-range index gives.
        return adapter == null ? null : adapter.getItem(index);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidate();
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /** Draws lines around the middle row. */
    public void isDrawCenter(boolean drawCenter) {
        this.drawCenter = drawCenter;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setItemTextColor(Context context, int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setValueTextColor(Context context, int color) {
        valueTextColor = color;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void setOnTouchUpListener(onTouchUpCallBack callBack) {
        touchUpCallBack = callBack;
    }

    /**
     * Returns at least 1 px, and a visibleItems below 1 counts as 1, so the divisions here and in
     * onTouchEvent never use zero. With a height of 300 and 3 items, a row is 100.
     */
    private float rowHeight() {
        return Math.max(1, getHeight() / (float) Math.max(1, visibleItems));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to the parent.
        if (!touchable || !isEnabled() || adapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // a scrolling page must not take the drag
                getParent().requestDisallowInterceptTouchEvent(true);
                if (touchUpCallBack != null) {
                    touchUpCallBack.onDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // An upward drag gives a positive count and moves to later items: with lastY 300,
                // Y 130 and a row of 100, that is 1 row. The cast truncates toward zero.
                int rows = (int) ((lastY - event.getY()) / rowHeight());
                if (rows != 0) {
                    setCurrentItem(currentItem + rows);
                    // Only the rows used are subtracted, so the remainder is kept: lastY becomes
                    // 200, which leaves the finger 70 px short of the next step.
                    lastY -= rows * rowHeight();
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel also reports onUp, so an onDown is matched even when the gesture is taken
            // away.
            case MotionEvent.ACTION_CANCEL:
                if (touchUpCallBack != null) {
                    touchUpCallBack.onUp();
                }
                return true;
            default:
                // Other actions are still consumed, so the gesture stays with this view.
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        float row = rowHeight();
        // The text is half a row high, and the baseline at 0.7 of the row puts it roughly in the
        // middle of its row.
        paint.setTextSize(row * 0.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // With 3 visible items, half is 1 and i runs from -1 to 1, so row 1 holds the current
        // item.
        int half = visibleItems / 2;
        int count = adapter.getItemsCount();
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // A cyclic wheel fills the neighbours from the other end, while a non-cyclic one
                // leaves blank rows at its ends.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (i == 0 && label != null) {
                // The label follows only the middle value.
                text = text + label;
            }
            paint.setColor(i == 0 ? valueTextColor : itemTextColor);
            // With half 1 and a row of 100, i = -1 draws at y 70 and i = 0 at y 170.
            float y = (half + i) * row + row * 0.7f;
            canvas.drawText(text, getWidth() / 2f, y, paint);
        }
        if (drawCenter) {
            paint.setColor(itemTextColor);
            // Draws lines at the top and bottom of the middle row, which are y 100 and 200 for 3
            // rows of 100.
            canvas.drawLine(0, half * row, getWidth(), half * row, paint);
            canvas.drawLine(0, (half + 1) * row, getWidth(), (half + 1) * row, paint);
        }
    }
}
