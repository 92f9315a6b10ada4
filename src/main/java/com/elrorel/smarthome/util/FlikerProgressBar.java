/*
 * Custom view that draws a fill-style progress bar inside a rounded rectangle inset by a border
 * width. The first onMeasure builds the paints, icon, rectangle and an offscreen bitmap, so
 * drawing and reset both depend on a prior measure. Each draw fills the offscreen bitmap with the
 * progress colour across progress/maxProgress of the width, then uses it as a bitmap shader to
 * paint the rounded rectangle. setProgress, setStop, finishLoad, toggle and reset change the
 * paused and finished flags and request a redraw.
 */
package com.elrorel.smarthome.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.elrorel.widget.R;

public class FlikerProgressBar extends View {
    private int borderWidth;
    private int progressColor;
    private int textSize;
    private String progressText;
    private float progress;
    private int loadingColor;
    private int radius;
    private float maxProgress;

    /**
     * While true, setProgress ignores new values; setStop and finishLoad set it, and toggle or
     * reset clear it.
     */
    private boolean isStop;
    /**
     * Set once progress reaches maxProgress; while true toggle does nothing, and only reset clears
     * it.
     */
    private boolean isFinish;

    private RectF bgRectf;

    private Paint pgPaint;
    private Paint bgPaint;
    private Rect  textRect;
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
    private Bitmap icon_progress;
    private Bitmap pgBitmap;
    private Canvas pgCanvas;
    BitmapShader bitmapShader;

    public FlikerProgressBar(Context context) {
        this(context,null);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Progress is a fraction of this value, so with 100 the progress setter takes percentages.
        maxProgress = 100;
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        loadingColor = Color.parseColor("#ff1878eb");

        radius      = dp2px(10);
        borderWidth = dp2px(1);
    }

    private void init() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(borderWidth);
        pgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pgPaint.setStyle(Paint.Style.FILL);
        textRect = new Rect();

        // Inset by the border on every side; a 3 px border on a 600 x 105 view gives a rectangle
        // spanning 3..597 by 3..102.
        bgRectf = new RectF(borderWidth, borderWidth,
                getMeasuredWidth() - borderWidth, getMeasuredHeight() - borderWidth);
        progressColor = loadingColor;


        icon_progress =  BitmapFactory.decodeResource(getResources(), R.mipmap.mine_service_list_icon_progress_3x);

        initPgBimap();

    }

    private void initPgBimap() {
        // Sized from the measured dimensions minus one border width, so the view must be measured
        // first; a new bitmap starts blank, dropping any fill drawn before.
        pgBitmap = Bitmap.createBitmap(getMeasuredWidth() - borderWidth, getMeasuredHeight() - borderWidth, Bitmap.Config.ARGB_8888);
        pgCanvas = new Canvas(pgBitmap);

    }


    private int DEFAULT_HEIGHT_DP = 35;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpec = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpec = MeasureSpec.getSize(heightMeasureSpec);
        // AT_MOST always takes the 35 dp default, UNSPECIFIED takes it only when the offered size
        // is 0, and EXACTLY keeps the parent's size; the width is used as offered.
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                if (heightSpec == 0) {
                    heightSpec = dp2px(DEFAULT_HEIGHT_DP);
                }
                break;
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                heightSpec = dp2px(DEFAULT_HEIGHT_DP);
                break;
            default:
                heightSpec = 0;
        }
        setMeasuredDimension(widthSpec, heightSpec);
        // Runs fully once; later size changes rebuild the bitmap and rectangle.
        if(pgBitmap == null){
            init();
        } else if (pgBitmap.getWidth() != getMeasuredWidth() - borderWidth
                || pgBitmap.getHeight() != getMeasuredHeight() - borderWidth) {
            bgRectf.set(borderWidth, borderWidth,
                    getMeasuredWidth() - borderWidth, getMeasuredHeight() - borderWidth);
            initPgBimap();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int icon_width = icon_progress.getWidth();
        int icon_height = icon_progress.getHeight();

        Rect rect1 = new Rect(0,0,icon_width,icon_height);
        RectF rect2 = new RectF(((int)(bgRectf.width()/4)-icon_width/2),0,(int)(bgRectf.width()/4)+icon_width/2,icon_height);

        // The icon goes into the offscreen bitmap at (100, 20) px before the fill, so the fill
        // drawn next covers it wherever progress has reached.
        pgCanvas.drawBitmap(icon_progress,100, 20, pgPaint);

        //绘制背景
        drawBackGround(canvas);
        //绘制进度
        drawProgress(canvas);
        //绘制进度文本
        drawProgressText(canvas);
        //绘制已经覆盖过的文本
        drawColorProgressText(canvas);
    }

    private void drawBackGround(Canvas canvas) {
    }

    private void drawProgress(Canvas canvas) {
        pgPaint.setColor(progressColor);
        // Example: progress 40 of 100 on a 500 px wide view gives progressX 200, so columns 0..200
        // of the bitmap are filled.
        float progressX = (this.progress / this.maxProgress) * getMeasuredWidth();


        pgCanvas.save();
        pgCanvas.clipRect(0, 0, progressX, getMeasuredHeight());
        pgCanvas.drawColor(progressColor);
        pgCanvas.restore();

        // 设置图像混合模式
        if (!isStop ) {
            // 取两层绘制交集。显示上层。
            pgPaint.setXfermode(xfermode);
            pgPaint.setXfermode(null);
        }

        LinearGradient linearGradient = new LinearGradient(0,0,40,60,new int[]{Color.RED,Color.GREEN,Color.BLUE},null, Shader.TileMode.CLAMP);
        // Rebuilt on each draw from the current bitmap; CLAMP repeats the edge pixels for any part
        // of the rectangle outside the bitmap.
        bitmapShader = new BitmapShader(pgBitmap,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);
        pgPaint.setShader(bitmapShader);

        // Only this shape reaches the view, showing the bitmap through rounded corners of the 10
        // dp radius.
        canvas.drawRoundRect(bgRectf, radius, radius, pgPaint);

    }

    /**
     * 更新进度文本
     */
    private void drawProgressText(Canvas canvas) {
        progressText = getProgressText();
        textRect.width();

        int startY = (getMeasuredHeight() + textRect.height()) / 2;

    }

    /**
     * 绘制进度覆盖文本
     */
    private void drawColorProgressText(Canvas canvas) {
        int textWidth  = textRect.width();
        int textHeight = textRect.height();
        // Centres the text: a 500 px view with 100 px text gives startX 200; at progressX 250 the
        // clip spans 200..250, and it never reaches past 310, which is 1.1 text widths beyond
        // startX.
        float startY = (getMeasuredHeight() + textHeight) / 2;
        float startX = (getMeasuredWidth() - textWidth) / 2;

        float progressX = (this.progress / this.maxProgress) * getMeasuredWidth();
        // 进度小于文字左侧,就不绘制了
        if (progressX > startX) {
            canvas.save();
            canvas.clipRect(startX, 0, Math.min(progressX, textWidth*1.1f+startX), getMeasuredHeight());
            canvas.restore();
        }
    }

    public void setProgress(float progress) {
        if (isStop) {
            return;
        }
        // Values at or above maxProgress are clamped to it and end loading, after which isStop
        // makes later calls return early until reset.
        if (progress < this.maxProgress) {
            this.progress = progress;
        } else {
            this.progress = this.maxProgress;
            finishLoad();
        }
        invalidate();
    }

    public void setStop(boolean stop) {
        isStop = stop;
        progressColor = loadingColor;
        invalidate();
    }

    /**
     * 完成下载
     */
    public void finishLoad() {
        isFinish = true;
        setStop(true);
    }

    /**
     * 切换状态
     */
    public void toggle() {
        // A finished bar cannot be resumed; otherwise the paused flag flips and setStop requests
        // the redraw.
        if (isFinish) {
            return;
        }
        if (isStop) {
            setStop(false);
        } else {
            setStop(true);
        }
    }

    /**
     * 重置
     */
    public void reset() {
        // setStop requests the redraw, and the flags set after it are read when that draw runs;
        // replacing the bitmap clears the earlier fill and again needs a measured view.
        setStop(true);
        progress = 0;
        isFinish = false;
        isStop = false;
        progressColor = loadingColor;
        progressText = "";
        initPgBimap();
    }

    public float getProgress() {
        return progress;
    }

    public boolean isStop() {
        return isStop;
    }

    public boolean isFinish() {
        return isFinish;
    }

    private String getProgressText() {
        if (isFinish) {
           return "下载完成";
        }else{
            if (!isStop) {
                // The float is appended with its decimal part, so a progress of 40 shows as 40.0
                // before the percent sign.
                return "下载中" + progress + "%";
            }else {
                return "继续";
            }
        }

    }

    private int dp2px(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Truncates toward zero: 35 dp at density 2.75 is 96.25, giving 96 px.
        return (int) (dp * scale);
    }
}
