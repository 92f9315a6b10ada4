/*
 * Draws a horizontal rounded bar with a gradient fill and an optional round thumb, and lets the
 * user drag to set an integer progress from 0 to max. Sizes, paddings, colors, progress and max
 * are read from XML attributes before init builds the paints. The measured height comes from the
 * thumb size and the vertical paddings. onDraw and onTouchEvent use the same track width, so a
 * touch position maps to the spot where the thumb is drawn. A drag reports each move through
 * onDragging and the final value on release or cancel through onProgressChange.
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

public class GradientProgressBar extends View{
    /**
     * setProgress keeps this within 0..max, but a larger value from XML or setMax is only cut down
     * to max on the next draw.
     */
    private int progress=0; // 当前进度值
    /**
     * Number of steps across the track: onDraw divides the track width by it, and onTouchEvent
     * scales touches by it.
     */
    private int max=16; // 最大值
    private float thumbRadius;//滑动按钮半圆/宽
    private float thumbPadding;//滑动按钮Padding
    private float topPadding;
    private float bottomPadding;
    private float startPadding;
    private float endPadding;
    private int gradientStartColor = Color.parseColor("#649DFF"); // 渐变颜色起始值
    private int gradientEndColor = Color.parseColor("#1A6DFF"); // 渐变颜色结束值
    private int backgroundColor = Color.parseColor("#ECEFF1"); // 背景颜色

    private int thumbColor = Color.WHITE; // 滑动按钮颜色
    /**
     * Set on ACTION_DOWN and cleared on up or cancel, so moves change progress only inside a
     * gesture that began on this view.
     */
    private boolean isDragging = false; // 是否正在拖动
    private boolean enableThumb = true; // 是否显示滑动按钮

    private Paint progressPaint; // 进度画笔
    private Paint backgroundPaint; // 背景画笔
    private Paint thumbPaint; // 滑动按钮画笔
    private RectF progressRect;

    private onProgressChangeListener progressChangeListener;

    public GradientProgressBar(Context context) {
        super(context);
        // Without attributes every size and padding stays 0, so onMeasure gives a height of 0.
        init();
    }

    public GradientProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init, so the first gradient is built from the XML colors.
        initTypeArray(context, attrs);
        init();
    }

    public GradientProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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

        //滑动按钮画笔
        thumbPaint = new Paint();
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setAntiAlias(true);


        progressRect = new RectF();
    }

    private void initTypeArray(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The TypedArray is recycled once all attributes are read.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientProgressBar);
            // Each read falls back to the field's current value, so a missing attribute keeps the
            // default above.
            thumbRadius = typedArray.getDimension(R.styleable.GradientProgressBar_thumb_radius,thumbRadius);
            thumbPadding = typedArray.getDimension(R.styleable.GradientProgressBar_thumb_padding,thumbPadding);
            topPadding = typedArray.getDimension(R.styleable.GradientProgressBar_padding_top,topPadding);
            bottomPadding = typedArray.getDimension(R.styleable.GradientProgressBar_padding_bottom,bottomPadding);
            startPadding = typedArray.getDimension(R.styleable.GradientProgressBar_padding_start,startPadding);
            endPadding = typedArray.getDimension(R.styleable.GradientProgressBar_padding_end,endPadding);
            enableThumb = typedArray.getBoolean(R.styleable.GradientProgressBar_enable_thumb,enableThumb);
            gradientStartColor = typedArray.getColor(R.styleable.GradientProgressBar_start_color,gradientStartColor);
            gradientEndColor = typedArray.getColor(R.styleable.GradientProgressBar_end_color,gradientEndColor);
            progress = typedArray.getInt(R.styleable.GradientProgressBar_progress,progress);
            max = typedArray.getInt(R.styleable.GradientProgressBar_max,max);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits the thumb's diameter plus its padding, and then the vertical paddings;
        // radius 10, thumb padding 2, top and bottom 4 give (10+2)*2+4+4 = 32 px. Only the size of
        // the width spec is used, not its mode.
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
        float trackStartY = trackHeight / 2+ topPadding;
        // Leaves room for a thumb plus its padding at each end; width 300, start and end paddings
        // 10, radius 10 and thumb padding 2 give 300-10-10-24 = 256.
        float trackWidth = getWidth()-startPadding-endPadding-((thumbRadius+thumbPadding)*2);

        // Needed because initTypeArray and setMax can leave progress above max without going
        // through setProgress.
        if(progress>max) {
            progress = max;
        }

        progressRect.set(trackStartX, topPadding,  width-endPadding, height-bottomPadding);
        canvas.drawRoundRect(progressRect,height/2f,height/2f,backgroundPaint);

        // 计算滑动按钮中心坐标
        float thumbCenterX = trackWidth/max*progress+thumbRadius+ thumbPadding;
        float thumbCenterY = trackStartY;

        // 绘制渐变颜色
        progressRect.set(trackStartX, topPadding, thumbCenterX+thumbRadius+ thumbPadding+startPadding, height-bottomPadding);
        // The gradient spans only the filled part, so both colors show at any progress.
        progressPaint.setShader(new LinearGradient(progressRect.left, 0, progressRect.right, 0,
                new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(progressRect,height/2f,height/2f,progressPaint);

        // 绘制滑动按钮
        if(enableThumb)
            canvas.drawCircle(thumbCenterX+ startPadding, thumbCenterY, thumbRadius, thumbPaint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        switch (action){
            case MotionEvent.ACTION_DOWN:
                Finelog.i("ACTION_DOWN x: "+event.getX()+", y: "+event.getY());
                // Keeps the parent from intercepting the rest of this gesture, so a scrolling
                // parent does not take over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                isDragging = true;
                // Returning true on down is what makes the view receive the move and up events
                // that follow.
                return true;

            case MotionEvent.ACTION_MOVE:
                Finelog.i("ACTION_MOVE x: "+event.getX()+", y: "+event.getY()+", startPadding: "+startPadding);
                getParent().requestDisallowInterceptTouchEvent(true);
                float x = 0;
                // Same track width and thumb offset as onDraw, so the thumb follows the finger.
                float trackWidth = getWidth()-startPadding-endPadding-((thumbRadius+thumbPadding)*2);
                float trackStart = startPadding+thumbRadius+thumbPadding;
                // Touches beyond either end are pinned to the track, so the resulting progress
                // stays in 0..max.
                if (event.getX() < trackStart){
                    x = 0;
                } else if (event.getX() > trackStart + trackWidth) {
                    x = trackWidth;
                } else {
                    x = event.getX() - trackStart;
                }
                if (isDragging) {
                    // The cast truncates: with trackWidth 256 and max 16, x 100 gives 6.25, so
                    // progress 6, and only x = trackWidth reaches max.
                    int currentProgress = (int) ((x / trackWidth) * max);
                    setProgress(currentProgress);
                    if (progressChangeListener != null){
                        // Called on every move, even when the value has not changed.
                        progressChangeListener.onDragging(currentProgress);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (isDragging){
                    if (progressChangeListener != null){
                        // Reports the value set by the last move, or the unchanged progress for a
                        // tap with no move.
                        progressChangeListener.onProgressChange(progress);
                    }
                }
                isDragging = false;
                return true;
        }

        // All other actions are consumed as well.
        return true;
    }

    // 设置当前进度值
    public void setProgress(int progress) {
        // setProgress(20) with max 16 stores 16, and setProgress(-3) stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate(); // 提示View重新绘制
    }

    // 获取当前进度值
    public int getProgress() {
        return progress;
    }

    // 设置最大值
    public void setMax(int max) {
        // Progress is not clamped again here; onDraw cuts it down if it now exceeds max.
        this.max = max;
        invalidate(); // 提示View重新绘制
    }

    // 获取最大值
    public int getMax() {
        return max;
    }

    // 设置渐变颜色
    public void setGradientColor(int startColor, int endColor) {
        this.gradientStartColor = startColor;
        this.gradientEndColor = endColor;
        int[] colors = {gradientStartColor, gradientEndColor};
        // The next onDraw replaces this shader with one built from the same new colors.
        LinearGradient gradient = new LinearGradient(0, 0, 100, 0, colors, null, Shader.TileMode.CLAMP);
        progressPaint.setShader(gradient);
        invalidate(); // 提示View重新绘制
    }

    public void setEnableThumb(boolean enableThumb) {
        this.enableThumb = enableThumb;
        invalidate(); // 提示View重新绘制
    }

    // 进度改变监听器接口
    public interface onProgressChangeListener {

        /**
         * Called on each move during a drag with the value just set.
         */
        void onDragging(int progress);

        /**
         * Called once on up or cancel, after a drag has started.
         */
        void onProgressChange(int progress);
    }


}
