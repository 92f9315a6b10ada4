/*
 * Paints a background with a curved top edge, filled with one of three vertical two-color
 * gradients chosen by setBgColor. In the orange state, onDraw draws a rotating sun bitmap into an
 * off-screen bitmap, erases the part above the curve and lays it over the fill. A worker thread
 * sends a message to updateHandler every 200ms, and the handler requests a redraw while isUpdateUi
 * is true; each such draw advances the rotation. isOrange and updateViewThread are shared between
 * the UI and that thread, and together they decide when the loop ends.
 */
package com.elrorel.smarthome.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.dormelor.utils.DisplayUtils;
import com.elrorel.smarthome.widget.bean.Snow;

import java.util.ArrayList;
import java.util.List;

public class FunctionBgView extends View {


    /**
     * Fill paint; it has no shader until setBgColor sets the gradient.
     */
    Paint paint = new Paint();
    Paint clipPaint = new Paint();
    Path path;
    Bitmap sun;

    /**
     * Off-screen layer for the masked sun; it is created at the first orange draw, sized to the
     * view's width and its height plus 200px at that moment, and reused afterwards.
     */
    Bitmap clipBitamp;

    Path clipPath = new Path();

    /**
     * Sun angle in degrees, kept from 0 to 360; every orange draw advances it by 0.5.
     */
    float rotateDegree;
    boolean isUpdateUi = true;
    boolean isOrange;

    /*发雪花用的list*/
    List<Snow> drawSnow;
    Thread updateViewThread;
    /**
     * Draws into clipBitamp; setBitmap attaches that layer on every orange draw.
     */
    Canvas mCanvas;

    public FunctionBgView(Context context) {
        super(context);
        this.context = context;
        drawSnow = new ArrayList<>();
        mCanvas = new Canvas();
        matrix1 = new Matrix();
    }

    Context context;

    public FunctionBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        drawSnow = new ArrayList<>();
        mCanvas = new Canvas();
        // matrix1 is created in each constructor because onDraw uses it in the orange state.
        matrix1 = new Matrix();
    }

    public FunctionBgView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        this.context = context;

        drawSnow = new ArrayList<>();
        mCanvas = new Canvas();
        matrix1 = new Matrix();
    }

    public void setSun(Bitmap sun) {
        this.sun = sun;
        invalidate();
    }

    public boolean isUpdateUi() {
        return isUpdateUi;
    }

    /**
     * False stops timer ticks from redrawing, while the thread itself keeps running.
     */
    public void setUpdateUi(boolean updateUi) {
        isUpdateUi = updateUi;
        postInvalidate();

    }

    public boolean isOrange() {
        return isOrange;
    }

    public void setOrange(boolean orange) {
        isOrange = orange;
        postInvalidate();
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The path is created here because onDraw resets it and depends on measuring happening
        // before drawing.
        path = new Path();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        path.reset();
        // Top edge: it starts 40dp down at both sides, and with the control point 10dp above the
        // view its middle reaches 15dp from the top (0.25·40 + 0.5·(−10) + 0.25·40).
        path.moveTo(0, DisplayUtils.dip2px(getContext(),40));
        path.quadTo(getWidth() / 2, (float) -DisplayUtils.dip2px(getContext(),10), getWidth(), (float) DisplayUtils.dip2px(getContext(),40));
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawPath(path, paint);
        if (isOrange && sun != null) {
            clipPaint.reset();
            clipPaint.setAlpha(0);
            clipPaint.setColor(Color.TRANSPARENT);
            // With DST_IN and a fully transparent source, the layer's pixels under the drawn path
            // become transparent, which removes the sun above the curve.
            clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            if (clipBitamp == null)
                clipBitamp = Bitmap.createBitmap(getWidth(), getHeight() + 200, Bitmap.Config.ARGB_8888);
            mCanvas.setBitmap(clipBitamp);
            // Clears the previous frame so earlier sun angles do not remain.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            rotateDegree += 0.5f;
            // Wraps once the angle passes 360; with one redraw per 200ms tick, 0.5 degrees per
            // draw is 2.5 degrees per second, about 144 seconds per turn.
            rotateDegree = rotateDegree > 360 ? 0 : rotateDegree;
            matrix1.setRotate(rotateDegree, sun.getWidth() / 2, sun.getHeight() / 2);
            // Spins the sun about its own center, then shifts it 120dp left and 100dp up.
            matrix1.postTranslate(-DisplayUtils.dip2px(context, 120), -DisplayUtils.dip2px(context, 100));
            mCanvas.drawBitmap(sun, matrix1, null);


            clipPath.reset();
            // Mask region: the strip between the view's top edge and the same curve used for the
            // fill.
            clipPath.moveTo(0, 0);
            clipPath.lineTo(getWidth(), 0);
            clipPath.lineTo(getWidth(), DisplayUtils.dip2px(getContext(),40));
            clipPath.quadTo(getWidth() / 2, (float) -DisplayUtils.dip2px(getContext(),10), 0, (float) DisplayUtils.dip2px(getContext(),40));
            clipPath.close();
            mCanvas.drawPath(clipPath, clipPaint);
            canvas.drawBitmap(clipBitamp, 0, 0, null);

        }

    }

    public void setBgColor(int type) {
        isOrange = false;
        // Clearing isOrange and updateViewThread ends the loop of a running animation thread;
        // type 2 then starts a new one.
        updateViewThread = null;
        LinearGradient lg = null;
        if (type == 1) {

            // Vertical gradient from 10dp above the view to 300dp down, mirrored beyond that span;
            // both x values are equal, so the width read here does not change the colors.
            lg = new LinearGradient(getWidth() / 2,  -DisplayUtils.dip2px(getContext(),10), getWidth() / 2,  DisplayUtils.dip2px(getContext(),300), new int[]{Color.parseColor("#36c2fc"), Color.parseColor("#0886da")}, null, Shader.TileMode.MIRROR);
        } else if (type == 2) {
            // isOrange was just cleared, so startHeatAnim starts a fresh thread.
            startHeatAnim();
            isOrange = true;
            lg = new LinearGradient(getWidth() / 2,  -DisplayUtils.dip2px(getContext(),10), getWidth() / 2,  DisplayUtils.dip2px(getContext(),300), new int[]{Color.parseColor("#ffb72c"), Color.parseColor("#e99400")}, null, Shader.TileMode.MIRROR);
        } else {
            lg = new LinearGradient(getWidth() / 2,  -DisplayUtils.dip2px(getContext(),10), getWidth() / 2,  DisplayUtils.dip2px(getContext(),300), new int[]{Color.parseColor("#00f0c5"), Color.parseColor("#009e8a")}, null, Shader.TileMode.MIRROR);
        }

        paint.setShader(lg);
        postInvalidate();
    }

    public void startHeatAnim() {
        if (!isOrange) {// 此状态只需走一次
            isOrange = true;
            // The field holds the wrapping Thread, which is the current thread inside run, so the
            // loop check in updateViewThread holds for it.
            updateViewThread = new Thread(new updateViewThread());
            updateViewThread.start();

        }
    }

    /**
     * Ends the redraw loop through both conditions it checks; later draws show no sun.
     */
    public void clearUpateViewThread(){
        isOrange = false;
        updateViewThread = null;
    }

    Matrix matrix1;

    /**
     * Used as the Runnable of a separate Thread created in startHeatAnim.
     */
    public class updateViewThread extends Thread {
        @Override
        public void run() {
            super.run();

            // Requests a redraw about every 200ms until isOrange turns false or another thread
            // replaces this one.
            while (isOrange && Thread.currentThread() == updateViewThread) {
                try {
                    // An interrupt only prints its trace; the loop still sends the tick and then
                    // rechecks its conditions.
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                updateHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Created on the looper of the thread that builds the view, so ticks are handled there; every
     * dispatched message triggers the redraw check.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            if (isUpdateUi) {
                postInvalidate();
            }
        }
    };

}
