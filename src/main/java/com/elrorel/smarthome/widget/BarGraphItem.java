/*
 * Draws two overlapping rounded vertical bars, centred horizontally and rising from the bottom
 * edge. The blue bar shows the second value and the green bar shows the first. Each bar's height
 * is its value divided by `max`, times the view height. The values come from XML attributes and
 * default to 100. `setRatio` replaces them and triggers a redraw. `onMeasure` caches the size that
 * `onDraw` uses.
 */
package com.elrorel.smarthome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elrorel.smarthome.R;
import com.elrorel.utils.DPUtil;

public class BarGraphItem extends View {

    private static final String TAG = "BarGraphView";

    private Paint paint;
    private Rect histogramPaintRect;
    /**
     * These are cached in `onMeasure` and read in `onDraw`, so drawing relies on a measure pass
     * having run first.
     */
    private int measuredWidth, measuredHeight;
    private int mBarColor;
    /**
     * The bar width is 6dp. `getContext` is usable here because field initialisers run after the
     * `View` constructor.
     */
    private int mWidth = DPUtil.dp2px(getContext(), 6);
    private Paint blueGraghPaint;
    private Paint greenGraghPaint;
    private float firstProgress;
    private float secondProgress;
    private float max;
    private float ratio;

    public BarGraphItem(Context context) {
        super(context);
        init(null);
    }

    public BarGraphItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BarGraphItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        histogramPaintRect = new Rect();
        // The one-argument constructor passes null attrs, so every value falls back to its default
        // of 100 and both bars fill the full height.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.BarGraphItem);
        firstProgress = ta.getFloat(R.styleable.BarGraphItem_firstProgress, 100);
        secondProgress = ta.getFloat(R.styleable.BarGraphItem_secondProgress, 100);
        max = ta.getFloat(R.styleable.BarGraphItem_maxProgress, 100);
        ta.recycle();

        blueGraghPaint = new Paint();
        blueGraghPaint.setAntiAlias(true);
        blueGraghPaint.setTextSize(getResources().getDimension(R.dimen.font_size_small));
        blueGraghPaint.setColor(getResources().getColor(com.elrorel.widget.R.color.graph_bar_blue));
        greenGraghPaint = new Paint();
        greenGraghPaint.setAntiAlias(true);
        greenGraghPaint.setTextSize(getResources().getDimension(R.dimen.font_size_small));
        greenGraghPaint.setColor(getResources().getColor(com.elrorel.widget.R.color.graph_bar_green));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = this.getMeasuredWidth();
        measuredHeight = this.getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The integer division truncates before 0.5 is added. For example, a 41 px view and an 18
        // px bar give (41-18)/2 = 11, so the bar starts at x = 11.5.
        float startX = (measuredWidth - mWidth) / 2 + 0.5F;
        // Blue is drawn first so green paints over it, and blue shows only where second exceeds
        // first. For example, height 200, second 50 and max 100 put the top at 100. Values outside
        // 0..max put the top outside the view.
        canvas.drawRoundRect(new RectF(startX, measuredHeight - ((secondProgress / max) * measuredHeight), startX + mWidth, measuredHeight), DPUtil.dp2px(getContext(), 3), DPUtil.dp2px(getContext(), 3), blueGraghPaint);
        canvas.drawRoundRect(new RectF(startX, measuredHeight - ((firstProgress / max) * measuredHeight), startX + mWidth, measuredHeight), DPUtil.dp2px(getContext(), 3), DPUtil.dp2px(getContext(), 3), greenGraghPaint);
    }

    /**
     * `invalidate` schedules `onDraw` with the new values. No measure pass is needed because the
     * size is unchanged.
     */
    public void setRatio(float first, float second, float max) {
        this.firstProgress = first;
        this.secondProgress = second;
        this.max = max;
        this.invalidate();
    }
}
