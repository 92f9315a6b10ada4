/*
 * Horizontal picker that draws a list of temperatures as a strip of text three item widths across,
 * enlarging and brightening each value as it nears the center. Position is one scrollOffset in
 * pixels. Drags change it directly, while flings and snaps drive it through a shared Scroller that
 * posted runnables step, and each step clamps it with validateScrollOffset before redrawing. When
 * a snap animation ends, the index nearest the offset becomes selectedIndex. The selected listener
 * fires only for user-driven snaps, while the changed listener fires from drawing whenever an item
 * is at the center.
 */
package com.elrorel.smarthome.ui.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import zz.base.lib.log.Finelog;

public class TemperatureSelectorView extends View {
    private Paint paint;
    private List<Double> temperatureList;
    private float normalTextSize;
    private float selectedTextSize;
    private int selectedIndex = 0; // Index of the selected item
    /**
     * Set to a third of the view width in onMeasure and onSizeChanged, and offsets convert to
     * indices through it. For example, a 300px view gives 100px items, and an offset of 200
     * centers index 2.
     */
    private float itemWidth;
    private float itemHeight;
    private float centerX;
    private float centerY;
    private Scroller scroller;
    private int centerPosition = 0; // Hidden item in the center
    private GestureDetector gestureDetector;

    /**
     * The last index reported by updateSelectedIndexBasedOnScroll. It starts at 0, so a first
     * settle on index 0 reports nothing.
     */
    private int currentIndex;

    public void setOnTemperatureSelectedListener(OnTemperatureSelectedListener listener) {
        this.listener = listener;
    }

    private OnTemperatureSelectedListener listener;

    private OnTemperatureChangedListener changedListener;

    public void setOnTemperatureChangedListener(OnTemperatureChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    private int maxVisibleItems = 3; // Number of items that can be visible within the screen width
    /**
     * Item i is centered when scrollOffset equals i * itemWidth.
     */
    private float scrollOffset = 0; // Horizontal scroll offset

    public interface OnTemperatureSelectedListener {
        void onTemperatureSelected(double temperature);
    }

    public interface OnTemperatureChangedListener {
        void onTemperatureChanged(double temperature);
    }

    public TemperatureSelectorView(Context context) {
        super(context);
        init(context);
    }

    public TemperatureSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TemperatureSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        temperatureList = new ArrayList<>();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/D-DIN-PRO-500-Medium.otf");
        paint.setTypeface(typeface);

        // Items far from the center shrink toward 3sp and the centered one reaches 43sp, with
        // calculateTextSize interpolating between them.
        normalTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3, getResources().getDisplayMetrics()); // 3sp
        selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 43, getResources().getDisplayMetrics()); // 43sp
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new GestureListener());

        // Clickable for accessibility services; a click selects nothing (taps select through the gestures).
        setOnClickListener(v -> { });
    }

    public void setTemperatureList(List<Double> list) {
        // The list is copied, so later edits to the caller's list do not affect drawing. A
        // selection past the new end falls back to 0, and scrollOffset is left as it was.
        this.temperatureList = new ArrayList<>(list);
        if (selectedIndex >= temperatureList.size()) {
            selectedIndex = 0;
        }
        invalidate();
    }

    public void setSelectedIndex(double temperature, boolean isFromUser) {
        // indexOf matches by Double.equals, so the value must equal a list entry exactly, and an
        // absent value does nothing.
        int newIndex = temperatureList.indexOf(temperature);
        if (newIndex >= 0 && newIndex < temperatureList.size()) {
            newIndex = Math.min(newIndex, temperatureList.size() - 1);

            // Calculate scroll offset to center the selected item
            float itemStartX = Math.max(0, newIndex) * itemWidth;
            float targetOffset = itemStartX;
            float distanceToScroll = Math.abs(scrollOffset - targetOffset);
            if (distanceToScroll < 1) {
                // 已经在中心位置
                selectedIndex = newIndex;
                return;
            }

            selectedIndex = newIndex;
            int duration = 0;
            // Use Scroller to animate scrolling to the target offset
            if (isFromUser) {
                // The duration is 100ms per item of distance, capped at 300ms: 2.5 items gives
                // 250ms and 5 items gives 300ms. Programmatic changes keep a duration of 0, so the
                // jump completes on the first animation step.
                float itemCount = distanceToScroll / itemWidth;
                // 越大滚动时间越慢
                duration = (int) (itemCount * 100f);
                // 最大选择器动画时间不超过 300ms
                duration = Math.min(duration, 300);
            }

            scroller.startScroll((int) scrollOffset, 0, (int) (targetOffset - scrollOffset), 0, duration);
            // A user tap finishes through snapRunnable (fromUser=true), so the selected listener
            // fires; a programmatic change finishes through snapRunnable2 and does not report it.
            post(isFromUser ? snapRunnable : snapRunnable2);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Center values are recomputed so that item 0 at offset 0 lands in the middle of the view.
        centerX = w / 2f;
        centerY = h / 2f;
        itemWidth = w / (float) maxVisibleItems;
        itemHeight = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // itemWidth is set here too, so it is known during measurement before onSizeChanged runs.
        itemWidth = MeasureSpec.getSize(widthMeasureSpec) / (float) maxVisibleItems;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (temperatureList.isEmpty()) {
            return;
        }

        int size = temperatureList.size();
        for (int index = 0; index < size; index++) {
            drawItem(canvas, index);
        }
    }

    private void drawItem(Canvas canvas, int index) {
        // x is the center, shifted by the item's index distance, minus the offset. For example,
        // with itemWidth 100 and offset 150, index 2 gives centerX + 50. The selected index is the
        // offset rounded to items, so 1.5 rounds to 2.
        float x = centerX + (index - centerPosition) * itemWidth - scrollOffset;
        float distanceFromCenter = Math.abs(x - centerX);
        int itemIndex = Math.round(scrollOffset / itemWidth);
        boolean isSelected = index == itemIndex;
        float textSize = calculateTextSize(distanceFromCenter);
        paint.setTextSize(textSize);
        int alpha = calculateAlpha(distanceFromCenter);
        // The centered item is drawn with alpha 0, and its value goes to changedListener on every
        // draw, including each animation frame.
        if (isSelected) {
            paint.setAlpha(0);
            if (changedListener != null) {
                changedListener.onTemperatureChanged(temperatureList.get(index));
            }
        } else {
            paint.setAlpha(alpha);
        }
        // The text's vertical center comes from the font metrics and is then shifted 10px down.
        canvas.drawText(String.valueOf(temperatureList.get(index)), x, centerY - (paint.descent() + paint.ascent()) / 2 + 10, paint);
    }

    private float calculateTextSize(float distanceFromCenter) {
        // The zoom factor runs from 1 at the center down to 0 at 1.5 item widths or farther. With
        // 100px items, a distance of 75px gives 0.5, which makes the text 23sp.
        float zoomFactor = 1 - Math.min(distanceFromCenter / (itemWidth * maxVisibleItems / 2), 1);
        return normalTextSize + (selectedTextSize - normalTextSize) * zoomFactor;
    }

    private int calculateAlpha(float distanceFromCenter) {
        // Alpha follows the same factor, from 255 at the center down to 50. The 75px example gives
        // 152.
        return (int) (50 + (255 - 50) * (1 - Math.min(distanceFromCenter / (itemWidth * maxVisibleItems / 2), 1)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is always consumed. On release or cancel that the detector reports as
        // unhandled, the strip snaps to the nearest item, while a fling snaps later through
        // flingRunnable.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // when user is touching, ignore ViewPager
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            Finelog.d("handled: " + handled);
            if (!handled) {
                snapToNearestItem();
            }
        }
        return true;
    }

    /**
     * Rounds the offset to an index using the current width and clamps it into the list. Listeners
     * see only changes against currentIndex, and only user-driven settles notify.
     */
    private void updateSelectedIndexBasedOnScroll(boolean isFromUser) {
        if (temperatureList.isEmpty()) {
            return;
        }
        float itemWidth = getWidth() / (float) maxVisibleItems;
        selectedIndex = Math.round(scrollOffset / itemWidth);
        selectedIndex = Math.max(0, Math.min(selectedIndex, temperatureList.size() - 1));
        Finelog.d("selected : " + selectedIndex + " temperature: " + temperatureList.get(selectedIndex) + " fromUser: " + isFromUser);
        if (currentIndex != selectedIndex) {
            currentIndex = selectedIndex;

            if (listener != null && isFromUser) {
                listener.onTemperatureSelected(temperatureList.get(selectedIndex));
            }
        }
    }

    private void validateScrollOffset() {
        // Caps the offset at (size - 1) * itemWidth, the offset that centers the last item. For
        // example, 10 items at 100px cap at 900. With one item or none the bound is not positive,
        // so the offset resets to 0.
        float contentWidth = (temperatureList.size() - maxVisibleItems + 2) * itemWidth;
        if (contentWidth <= 0) {
            scrollOffset = 0;
        } else {
            scrollOffset = Math.max(0, Math.min(scrollOffset, contentWidth));
        }
    }

    /**
     * Animates to the rounded, clamped index at 100ms per item, up to 300ms. It finishes through
     * snapRunnable, so the result counts as user input.
     */
    private void snapToNearestItem() {
        float itemWidth = getWidth() / (float) maxVisibleItems;
        int targetIndex = Math.round(scrollOffset / itemWidth);
        targetIndex = Math.max(0, Math.min(targetIndex, temperatureList.size() - 1));

        float targetOffset = targetIndex * itemWidth;
        float distanceToScroll = Math.abs(scrollOffset - targetOffset);
        float itemCount = distanceToScroll / itemWidth;
        // 最大 100ms per item
        int duration = (int) (itemCount * 100f);
        // 最大选择器动画时间不超过 300ms
        duration = Math.min(duration, 300);
        scroller.startScroll((int) scrollOffset, 0, (int) (targetOffset - scrollOffset), 0, duration);
        Finelog.d("scrollOffset: " + scrollOffset);
        post(snapRunnable);
    }

    private void updateScrollOffset() {
        // Calculate the offset to center the selected item
        float itemWidth = getWidth() / (float) maxVisibleItems;
        scrollOffset = selectedIndex * itemWidth;
        validateScrollOffset();
    }

    /**
     * Returns the index whose drawn x is closest to the tap, or -1 for an empty list. Ties keep
     * the lower index.
     */
    private int findNearestItemIndex(float touchX) {
        if (temperatureList.isEmpty()) {
            return -1;
        }
        int nearestIndex = -1;
        float nearestDistance = Float.MAX_VALUE;

        for (int i = 0; i < temperatureList.size(); i++) {
            float itemX = centerX + (i - centerPosition) * itemWidth - scrollOffset;
            float distance = Math.abs(touchX - itemX);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearestIndex = i;
            }
        }

        return nearestIndex;
    }

    /**
     * Steps the shared Scroller one frame per post until it finishes, then settles the index
     * without notifying the selected listener.
     */
    private Runnable snapRunnable2 = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollOffset = scroller.getCurrX();
                validateScrollOffset();
                invalidate();
                post(this);
            } else {
                // Animation ended, update the selected index
                updateSelectedIndexBasedOnScroll(false);
            }
        }
    };


    /**
     * Same stepping as snapRunnable2, but the settled index is reported as user input.
     */
    private Runnable snapRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollOffset = scroller.getCurrX();
                validateScrollOffset();
                invalidate();
                post(this);
            } else {
                // Animation ended, update the selected index
                updateSelectedIndexBasedOnScroll(true);
            }
        }
    };

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrX();
            validateScrollOffset();
            invalidate();
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            Finelog.d("scroller.isFinished: " + scroller.isFinished());
            // A new touch stops any running snap or fling, leaving the offset where it was.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Finelog.d("distanceX: " + distanceX + ", distanceY: " + distanceY);
            // Only mostly-horizontal drags move the strip. A positive distanceX (finger moving
            // left) raises the offset and brings later items to the center.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                scrollOffset += distanceX;
                validateScrollOffset();
                invalidate();
                return true;
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float contentWidth = temperatureList.size() * itemWidth;
            if (contentWidth <= 0) {
                return true;
            }
            // Velocity is negated so that a leftward fling increases the offset. The fling may run
            // up to size * itemWidth, but each frame is clamped to the last item's offset.
            scroller.fling(
                    (int) scrollOffset, 0,
                    (int) -velocityX, 0,
                    0, (int) contentWidth,
                    0, 0);
            post(flingRunnable);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            float touchX = e.getX();
            // A tap on an item other than the selected one animates it to the center as a user
            // selection, so the selected listener fires when it settles.
            int index = findNearestItemIndex(touchX);
            if (index != -1 && index != selectedIndex) {
                setSelectedIndex(temperatureList.get(index), true);
            }
            return true;
        }
    }

    /**
     * Steps the fling frame by frame and hands over to snapToNearestItem when it ends, so a fling
     * finishes on an item.
     */
    private Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollOffset = scroller.getCurrX();
                validateScrollOffset();
                invalidate();
                if (!scroller.isFinished()) {
                    post(this);
                } else {
                    // Animation ended, snap to the nearest item
                    snapToNearestItem();
                }
            } else {
                // Scroller has finished
                snapToNearestItem();
            }
        }
    };
}
