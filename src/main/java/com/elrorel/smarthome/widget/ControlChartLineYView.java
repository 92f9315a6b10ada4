/*
 * Draws a vertical column of `size` integer labels that step down evenly from `maxValue` at the
 * top to 0 at the bottom, used as a chart's y-axis. The width is fixed to the width of "(时)". The
 * spacing is recomputed from the current height on each draw, and the setters redraw.
 */
package com.elrorel.smarthome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.elrorel.smarthome.R;

public class ControlChartLineYView extends View {

    /**
     * Must be at least 2, because `onDraw` divides by `size - 1`.
     */
    int size = 7;
    Paint textPaint;
    int paddingLine;
    int textHeight;
    private int maxValue = 80;

    public ControlChartLineYView(Context context) {
        super(context);
        init();
    }

    public ControlChartLineYView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ControlChartLineYView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only redraws. `textHeight` keeps the value measured in `init` from the initial value's
     * digits.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    private void init() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.font_size_default));
        textPaint.setColor(0xFF8E959D);
        Rect rect = new Rect();
        String text = maxValue + "";
        textPaint.getTextBounds(text, 0, text.length(), rect);
        textHeight = rect.height();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width follows this fixed text, not the widest label.
        int textWidth = (int) textPaint.measureText("(时)");
        setMeasuredDimension(textWidth, getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Four text heights are reserved and the rest is split into `size - 1` gaps. For example,
        // height 400 and `textHeight` 20 give (400-80)/6 = 53.
        paddingLine = (getHeight() - textHeight * 4) / (size - 1);
        // Integer division truncates, so `maxValue` 80 with 7 labels gives 80, 66, 53, 40, 26, 13,
        // 0.
        for (int i = 0; i < size; i++) {
            // Multiplies before dividing, so the top label is exactly maxValue and the others are
            // evenly spaced below it.
            int value = maxValue * (size - 1 - i) / (size - 1);
            String text = value + "";
            // This is the text baseline, so the first label's top touches y = 0. With a gap of 53
            // the last baseline is 20 + 6·53 = 338.
            int startY = i * paddingLine + textHeight;
            // Each label is centred horizontally by its own measured width.
            canvas.drawText(text, (getWidth() - textPaint.measureText(text)) / 2, startY, textPaint);
        }
    }

    public int getSize() {
        return size;
    }

    /**
     * Changing the count only redraws, because the measured width does not depend on it.
     */
    public void setSize(int size) {
        this.size = size;
        invalidate();
    }
}
