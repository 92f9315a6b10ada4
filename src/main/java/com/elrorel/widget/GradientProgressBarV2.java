/*
 * Draws a horizontal rounded bar with a gradient fill and no thumb, and lets the user drag to set
 * an integer progress from 0 to max. Attributes come from the same styleable set as
 * GradientProgressBar and are read before init builds the paints. The thumb radius and padding
 * still set the height and where the fill ends. onDraw scales progress over the width minus room
 * for the thumb, while onTouchEvent maps touches over the full width between the paddings, so the
 * two use different track widths. Moves report through onDragging, and release or cancel reports
 * through onProgressChange.
 */
package com.elrorel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import zz.base.lib.log.Finelog;

public class GradientProgressBarV2 extends View {
    /**
     * setProgress keeps this within 0..max; a larger value from XML or setMax is only cut down to
     * max on the next draw.
     */
    private int progress = 0; // 当前进度值
    /**
     * onDraw divides the track width by this, and onTouchEvent scales touches by it.
     */
    private int max = 16; // 最大值
    private float thumbRadius;//滑动按钮半圆/宽
    private float thumbPadding;//滑动按钮Padding
    private float topPadding;
    private float bottomPadding;
    private float startPadding;
    private float endPadding;
    private int gradientStartColor = Color.parseColor("#649DFF"); // 渐变颜色起始值
    private int gradientEndColor = Color.parseColor("#1A6DFF"); // 渐变颜色结束值
    private int backgroundColor = Color.parseColor("#F1F5FB"); // 背景颜色

    /**
     * Set on ACTION_DOWN and cleared on up or cancel; onProgressChange fires only if it was set.
     */
    private boolean isDragging = false; // 是否正在拖动

    private Paint progressPaint; // 进度画笔
    private Paint backgroundPaint; // 背景画笔
    private RectF progressRect;

    private onProgressChangeListener progressChangeListener;

    public GradientProgressBarV2(Context context) {
        super(context);
        init();
    }

    public GradientProgressBarV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init, so the first gradient uses the XML colors.
        initTypeArray(context, attrs);
        init();
    }

    public GradientProgressBarV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeArray(context, attrs);
        init();
    }

    public void setOnProgressChangeListener(onProgressChangeListener progressChangeListener){
        this.progressChangeListener = progressChangeListener;
    }

    private void init() {
        // 初始化进度画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);

        // 设置渐变颜色
        int[] colors = {gradientStartColor, gradientEndColor};
        // Initial gradient; onDraw rebuilds it over the filled length of the bar.
        LinearGradient gradient = new LinearGradient(0, 0, 100, 0, colors, null, Shader.TileMode.CLAMP);
        progressPaint.setShader(gradient);

        // 初始化背景画笔
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);


        progressRect = new RectF();
    }

    private void initTypeArray(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Uses the GradientProgressBar attribute set; its enable_thumb attribute is not read
            // here.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientProgressBar);
            thumbRadius = typedArray.getDimension(R.styleable.GradientProgressBar_thumb_radius,thumbRadius);
            thumbPadding = typedArray.getDimension(R.styleable.GradientProgressBar_thumb_padding,thumbPadding);
            topPadding = typedArray.getDimension(R.styleable.GradientProgressBar_padding_top,topPadding);
            bottomPadding = typedArray.getDimension(R.styleable.GradientProgressBar_padding_bottom,bottomPadding);
            startPadding = typedArray.getDimension(R.styleable.GradientProgressBar_padding_start,startPadding);
            endPadding = typedArray.getDimension(R.styleable.GradientProgressBar_padding_end,endPadding);
            gradientStartColor = typedArray.getColor(R.styleable.GradientProgressBar_start_color,gradientStartColor);
            gradientEndColor = typedArray.getColor(R.styleable.GradientProgressBar_end_color,gradientEndColor);
            progress = typedArray.getInt(R.styleable.GradientProgressBar_progress,progress);
            max = typedArray.getInt(R.styleable.GradientProgressBar_max,max);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No thumb is drawn, but its radius and padding still set the bar's thickness:
        // (10+2)*2+4+4 = 32 px for radius 10, thumb padding 2 and vertical paddings 4.
        float height = (thumbRadius+thumbPadding)*2+bottomPadding+ topPadding;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制背景
        int width = getWidth();
        int height = getHeight();
        float trackHeight = getHeight()-bottomPadding- topPadding;
        float trackStartX = startPadding;
        // Width 300, paddings 10, radius 10 and thumb padding 2 give 300-10-10-24 = 256.
        float trackWidth = getWidth()-startPadding-endPadding-((thumbRadius+thumbPadding)*2);

        // Catches a progress left above max by initTypeArray or setMax.
        if(progress>max) {
            progress = max;
        }

        progressRect.set(trackStartX, topPadding,  width-endPadding, height-bottomPadding);
        canvas.drawRoundRect(progressRect,height/2f,height/2f,backgroundPaint);

        // 计算进度末端坐标
        float thumbCenterX = trackWidth/max*progress+thumbRadius+ thumbPadding;

        // 绘制渐变颜色
        progressRect.set(trackStartX, topPadding, thumbCenterX+thumbRadius+ thumbPadding+startPadding, height-bottomPadding);
        // The gradient runs only across the filled part.
        progressPaint.setShader(new LinearGradient(progressRect.left, 0, progressRect.right, 0,
                new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(progressRect,height/2f,height/2f,progressPaint);

    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        switch (action){
            case MotionEvent.ACTION_DOWN:
                Finelog.i("ACTION_DOWN x: "+event.getX()+", y: "+event.getY());
                getParent().requestDisallowInterceptTouchEvent(true);
                isDragging = true;
                return true;

            case MotionEvent.ACTION_MOVE:
                Finelog.i("ACTION_MOVE x: "+event.getX()+", y: "+event.getY()+", startPadding: "+startPadding);
                getParent().requestDisallowInterceptTouchEvent(true);
                float x = 0;
                // Unlike onDraw, no thumb room is subtracted: width 300 and paddings 10 give 280,
                // so x 140 gives (int)(140/280*16) = 8.
                float trackWidth = getWidth()-startPadding-endPadding;
                // Touches beyond either end are pinned, so progress stays in 0..max.
                if (event.getX() < startPadding){
                    x = 0;
                } else if (event.getX() > startPadding + trackWidth) {
                    x = trackWidth;
                } else {
                    x = event.getX() - startPadding;
                }
                if (isDragging) {
                    // The cast truncates, so only a touch at the far end reaches max.
                    int currentProgress = (int) ((x / trackWidth) * max);
                    setProgress(currentProgress);
                    if (progressChangeListener != null){
                        progressChangeListener.onDragging(currentProgress);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (isDragging){
                    if (progressChangeListener != null){
                        // Reports the last value set, or the unchanged progress for a tap with no
                        // move.
                        progressChangeListener.onProgressChange(progress);
                    }
                }
                isDragging = false;
                return true;
        }

        return true;
    }

    // 设置当前进度值
    public void setProgress(int progress) {
        // Values outside 0..max are clamped: 20 with max 16 stores 16, and -3 stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate(); // 提示View重新绘制
    }

    // 获取当前进度值
    public int getProgress() {
        return progress;
    }

    // 设置最大值
    public void setMax(int max) {
        // Progress is not clamped again here; onDraw does that.
        this.max = max;
        invalidate(); // 提示View重新绘制
    }

    /**
     * Changes the end padding used by onDraw and onTouchEvent; the measured height does not depend
     * on it.
     */
    public void setPaddingEnd(int paddingEnd) {
        this.endPadding = paddingEnd;
        invalidate(); // 提示View重新绘制
    }

    // 获取最大值
    public int getMax() {
        return max;
    }

    // 进度改变监听器接口
    public interface onProgressChangeListener {

        /**
         * Called on every move during a drag.
         */
        void onDragging(int progress);

        /**
         * Called once on up or cancel, after a drag has started.
         */
        void onProgressChange(int progress);
    }


}
