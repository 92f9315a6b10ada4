// Stand-in for android-wheel (not served): a vertical picker showing the current item and its
// neighbours; dragging moves it one item per row.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends View {

    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private float lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        viewAdapter = adapter;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        currentItem = index;
        invalidate();
    }

    private float rowHeight() {
        return Math.max(1, getHeight() / (float) Math.max(1, visibleItems));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging jumps by whole rows, with no smooth scroll or fling as in android-wheel;
            // with a 250-pixel view and 5 visible items a row is 50 pixels, so a 120-pixel upward
            // drag moves 2 items and carries 20 pixels to the next move.
            int rows = (int) ((lastY - event.getY()) / rowHeight());
            if (rows != 0) {
                setCurrentItem(currentItem + rows);
                lastY -= rows * rowHeight();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        float row = rowHeight();
        paint.setTextSize(row * 0.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        int half = visibleItems / 2;
        int count = viewAdapter.getItemsCount();
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Only the item text is drawn, black in the middle and grey around it, without the
            // item views, centre frame and shadows that android-wheel draws.
            canvas.drawText(String.valueOf(viewAdapter.getItemText(index)), getWidth() / 2f, (half + i) * row + row * 0.7f, paint);
        }
    }
}
