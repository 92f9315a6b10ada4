/*
 * Draws an interactive line chart over a fixed value range of 16 to 32 and lets the user drag one
 * point up or down to change its value. Sizes come from the parent RelativeLayout, not from this
 * view's own measurements. On each draw, onDraw recomputes the scale; drawData then places the
 * labels and vertical grid lines and fills pointX, drawY adds horizontal lines, and drawLine draws
 * the segments and point bitmaps while caching each point's centre in dataS. onTouchEvent
 * hit-tests against that cache, rewrites dataY while dragging and reports to a LineMoveListener,
 * so touch handling relies on at least one completed draw.
 */
package com.elrorel.smarthome.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.elrorel.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends View {

    /**
     * 日志标签
     */
    private String log_tag = "LineChartView";
    /**
     * True from ACTION_DOWN until ACTION_UP; the delayed handler message only reports a move while
     * this is still true, which is what turns a held press into a long press.
     */
    private boolean isOnTouch = true;
    /**
     * Pixel height of one value unit: the plot height split into 16 steps, one per unit from 16 to
     * 32.
     */
    private float perHeight_ctrl;
    /**
     * Horizontal pixel gap between neighbouring points.
     */
    private float perWith_ctrl;

    private float height_iv_point;
    private float width_iv_point;

    /**
     * x轴负责的高
     */
    private float height_ctrl;

    /**
     * y轴负责的宽
     */
    private float width_ctrl;

    /**
     * 字体的宽
     */
    private float fontWidth;

    /**
     * 字体的高
     */
    private float fontHeight;

    /**
     * 创建环境
     */
    private Context context;

    /**
     * 父容器
     */
    private RelativeLayout parent;

    /**
     * 线左边距
     */
    private float marginLeft;

    /**
     * 刻度文字画笔
     */
    public Paint textPaint;

    /**
     * 线画笔
     */
    public Paint linePaint;
    /**
     * Used in non-smart mode for every segment that does not touch the checked point.
     */
    public Paint linePaintGray;

    /**
     * Draws the grid lines, and its text bounds for "30" are the reference for all label and font
     * measurements.
     */
    public Paint whitePaint;

    /**
     * 点的画笔
     */
    public Paint pointPaint;

    /**
     * 点的图片
     */
    private Bitmap bitmap_point;
    private Bitmap bitmep_no_select;
    /**
     * Drawn instead of the unselected point bitmap when isMaskShow is set and isSmart is not.
     */
    private final Bitmap device_icon_slide_up;


    /**
     * 数据
     */
    private List<Integer> dataY = new ArrayList<Integer>();
    /**
     * X labels, indexed alongside dataY; drawLine reads dataX and pointX at every dataY index, so
     * dataX needs at least as many entries as dataY.
     */
    private List<Integer> dataX = new ArrayList<Integer>();


    /**
     * 点的x轴的坐标
     */
    private float[] pointX;

    /**
     * 被选中的点
     */
    private int checkedPoint = -1;

    /**
     * When false, points are not drawn and touches neither select nor drag a point.
     */
    private boolean enable = true;
    private View alarmView;

    /**
     * The given scroll view is told not to intercept touches on ACTION_DOWN and on each
     * ACTION_MOVE, so a vertical drag moves a point instead of scrolling the page.
     */
    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    ScrollView parentScrollView;

    public ScrollView getParentScrollView() {
        return parentScrollView;
    }

    public void setEnable1(boolean enable) {
        this.enable = enable;

    }

    /**
     * Takes a color resource id, not an ARGB value, because it is resolved through getResources().
     */
    public void setLineColor(int color){
        linePaint.setColor(getResources().getColor(color));
    }

    public float getPerHeight_ctrl() {
        return perHeight_ctrl;
    }

    /**
     * isAc selects the wheat line color and the "2" point bitmaps; otherwise the blue color and
     * the plain bitmaps are used. The data lists are kept by reference, not copied.
     */
    public LineChartView(Context context, RelativeLayout parent,List<Integer>dataX,List<Integer> dataY,boolean isAc,LineMoveListener listener) {
        super(context);
        this.context = context;
        this.parent = parent;
        this.listener = listener;

        // 字体的画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimension(R.dimen.font_size_default));
        textPaint.setColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_black_text));
        // 网格线画笔
        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setTextSize(getResources().getDimension(R.dimen.font_size_small));
        whitePaint.setColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_black_border));
        whitePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        whitePaint.setStrokeWidth(2); // 线宽


        // 线画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(getResources().getDimension(R.dimen.font_size_small));
        if(isAc){
            linePaint.setColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_wheat));
        }else{
            linePaint.setColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_blue));
        }
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(5); // 线宽

        // 未选中线画笔
        linePaintGray = new Paint();
        linePaintGray.setAntiAlias(true);
        linePaintGray.setTextSize(getResources().getDimension(R.dimen.font_size_small));


        linePaintGray.setColor(0xffdee3ea);
        linePaintGray.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaintGray.setStrokeWidth(5); // 线宽

        // 点的画笔
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setTextSize(getResources().getDimension(R.dimen.font_size_small));
        pointPaint.setColor(getResources().getColor(com.beldenix.basemodule.R.color.gray));
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setStrokeWidth(10); // 点的大小

        // 初始化点
        this.dataY = dataY;
        this.dataX = dataX;

        if(isAc){
            bitmap_point = BitmapFactory.decodeResource(getResources(), com.elrorel.widget.R.mipmap.device_btn_slide_updown2);
            bitmep_no_select = BitmapFactory.decodeResource(getResources(), com.elrorel.widget.R.mipmap.device_btn_slide2);
        }else{
            bitmap_point = BitmapFactory.decodeResource(getResources(), com.elrorel.widget.R.mipmap.device_btn_slide_updown);
            bitmep_no_select = BitmapFactory.decodeResource(getResources(), com.elrorel.widget.R.mipmap.device_btn_slide);
        }
        device_icon_slide_up = BitmapFactory.decodeResource(getResources(), com.elrorel.widget.R.mipmap.device_icon_slide_updown_gray_3x);
    }






    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect bound = new Rect();
        whitePaint.getTextBounds("30",0,2,bound);
        fontWidth = bound.width();
        fontHeight = bound.height();
        // Plot height leaves room for three text heights and half a point bitmap, so a point at
        // the top or bottom value is not clipped.
        height_ctrl = parent.getHeight() - fontHeight*3 - bitmap_point.getHeight()/2 ;//为了放数据上去
        perHeight_ctrl = height_ctrl / 16;

        width_ctrl = parent.getWidth() - fontWidth*3 - bitmap_point.getWidth()/2;
        // With one point the width is split by 2 instead of 0.
        perWith_ctrl = width_ctrl / (dataY.size()-1==0? 2:dataY.size()-1);

        // Both arrays are rebuilt on each draw; drawData must run before drawLine because it fills
        // pointX, which drawLine reads.
        pointX = new float[dataX.size()];

        dataS = new String[dataY.size()];
        // 画数据
        drawData(canvas);
        // 画横向网格线
        drawY(canvas);
        // 画线
        drawLine(canvas);


    }

    private void drawY(Canvas canvas) {
        Rect bound = new Rect();
        whitePaint.getTextBounds("30",0,2,bound);
        float sx = bound.width() + 5;
        float ex = parent.getWidth();
        float y;

        int textHeight = bound.height();

        for (int i = 0;i<= 16;i++) {

            y = height_ctrl + textHeight - perHeight_ctrl*i + bitmap_point.getHeight()/2;
            // Only even steps get a line, matching the labels 16, 18 … 32 that drawData places
            // every two units.
            if (i == 0 || i == 2 ||i == 4 ||i == 6 ||i == 8 ||i == 10 ||i == 12 ||i == 14 ||i == 16) {
                canvas.drawLine(sx, y, ex, y, whitePaint);

            }
        }

    }

    private void drawData(Canvas canvas) {
        float x = 0;
        float y = fontHeight * 3 / 2 + bitmap_point.getHeight()/2;
        canvas.drawText("16", x, y + height_ctrl, textPaint);
        canvas.drawText("18", x, y + height_ctrl - perHeight_ctrl*2, textPaint);
        canvas.drawText("20", x, y + height_ctrl - perHeight_ctrl*4, textPaint);
        canvas.drawText("22", x, y + height_ctrl - perHeight_ctrl*6, textPaint);
        canvas.drawText("24", x, y + height_ctrl - perHeight_ctrl*8, textPaint);
        canvas.drawText("26", x, y + height_ctrl - perHeight_ctrl*10, textPaint);
        canvas.drawText("28", x, y + height_ctrl - perHeight_ctrl*12, textPaint);
        canvas.drawText("30", x, y + height_ctrl - perHeight_ctrl*14, textPaint);
        canvas.drawText("32", x, y + height_ctrl - perHeight_ctrl*16, textPaint);

        Rect bound = new Rect();
        whitePaint.getTextBounds("30",0,2,bound);
        float sx = x + bound.width();
        float sy = height_ctrl + bound.height() - perHeight_ctrl * 16+ bitmap_point.getHeight()/2;
        float ey = height_ctrl + bound.height() +bitmap_point.getHeight()/2;



        for (int i = 0; i < dataX.size(); i++) {
            // Points are laid out from the right edge leftwards. E.g. parent width 1000, fontWidth
            // 30, bitmap width 60 and five points give width_ctrl 880 and a gap of 220, so pointX
            // is 940, 720, 500, 280, 60 for indexes 4 down to 0.
            pointX[dataX.size()-1-i] = parent.getWidth() - fontWidth - (dataX.size()==1?1:i) * perWith_ctrl - bitmap_point.getWidth()/2;
            // X labels sit on the parent's bottom edge as their text baseline.
            canvas.drawText("" +dataX.get(dataX.size()-1-i), pointX[dataX.size()-1-i], parent.getHeight(), textPaint);
            canvas.drawLine(pointX[dataX.size()-1-i] + sx / 2, sy, pointX[dataX.size() - 1 - i] + sx / 2, ey, whitePaint);
        }


    }

    private void drawLine(Canvas canvas) {
        float sx = 0;
        float sy = 0;
        float baseY = height_ctrl + fontHeight;
        float ex = 0;
        float ey = 0;
        for (int i = 0; i < dataY.size(); i++) {
            // Labels under 10 are measured zero-padded to two digits, so each point is centred
            // over its label's width.
            float textWidth = whitePaint.measureText(dataX.get(i)<10? "0"+String.valueOf(dataX.get(i)): ""+String.valueOf(dataX.get(i)));
            ex = pointX[i] + textWidth / 2;
            // Maps a value to y with 16 on the bottom grid line. E.g. height_ctrl 800, fontHeight
            // 20, perHeight_ctrl 50 and bitmap height 60 put value 20 at 820 − 4×50 + 30 = 650.
            ey = baseY - (dataY.get(i)-16)*perHeight_ctrl + bitmap_point.getHeight()/2;
            if (i > 0) {
                // Smart mode colors every segment; otherwise only the two segments meeting the
                // checked point are colored.
                if(isSmart){
                    canvas.drawLine(ex, ey, sx, sy, linePaint);
                }else{
                    if (i-1 == checkedPoint){
                        canvas.drawLine(ex, ey, sx, sy, linePaint);
                    }else if(i == checkedPoint){
                        canvas.drawLine(ex, ey, sx, sy, linePaint);
                    }else{
                        canvas.drawLine(ex, ey, sx, sy, linePaintGray);
                    }
                }
            }

            sx = ex;
            sy = ey;
            // Caches the point centre as "x,y" so that findPoint can hit-test against the last
            // drawn positions.
            dataS[i] = ex +","+ey;

        }
        // 画完线再画点，保证点在线上面
        if(enable){
            for (int i = 0; i < dataY.size(); i++) {
                float textWidth = whitePaint.measureText(dataX.get(i)<10? "0"+String.valueOf(dataX.get(i)): ""+String.valueOf(dataX.get(i)));
                ex = pointX[i] + textWidth / 2;
                ey = baseY - (dataY.get(i)-16)*perHeight_ctrl + bitmap_point.getHeight()/2;

                if(isSmart){
                    if (i == checkedPoint) {
                        // 绘制选中状态的图片
                        canvas.drawBitmap(bitmap_point, ex - bitmap_point.getWidth()/2, ey - bitmap_point.getHeight()/2, null);
                    }else{
                        canvas.drawBitmap(bitmep_no_select, ex - bitmep_no_select.getWidth()/2, ey - bitmep_no_select.getHeight()/2, null);
                    }
                }else{
                    if(!isMaskShow){
                        if (i == checkedPoint) {
                            // 绘制选中状态的图片
                            canvas.drawBitmap(bitmap_point, ex - bitmap_point.getWidth()/2, ey - bitmap_point.getHeight()/2, null);
                        }else{
                            canvas.drawBitmap(bitmep_no_select, ex - bitmep_no_select.getWidth()/2, ey - bitmep_no_select.getHeight()/2, null);
                        }
                    }else{
                        if (i == checkedPoint) {
                            // 绘制选中状态的图片
                            canvas.drawBitmap(bitmap_point, ex - bitmap_point.getWidth()/2, ey - bitmap_point.getHeight()/2, null);
                        }else{
                            canvas.drawBitmap(device_icon_slide_up, ex - bitmep_no_select.getWidth()/2, ey - bitmep_no_select.getHeight()/2, null);
                        }

                    }
                }


            }
        }


    }

    /**
     * Press time and y position from ACTION_DOWN, used for the click timeout and the drag
     * threshold.
     */
    long downTime;
    float downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 阻止父控件滑动
                if (parentScrollView != null) {
                    parentScrollView.requestDisallowInterceptTouchEvent(true);
                }
                downY = touchY;
                if(enable){
                    checkedPoint = findPoint(touchX, touchY);
                }
                downTime = System.currentTimeMillis();
                isOnTouch = true;

                // Schedules the long-press report: if the finger is still down after 500 ms, the
                // handler calls moveListener.
                if(checkedPoint != -1){
                    touchHandler.removeMessages(0);
                    touchHandler.sendEmptyMessageDelayed(0,500);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(enable){
                    // 阻止父控件滑动
                    if (parentScrollView != null) {
                        parentScrollView.requestDisallowInterceptTouchEvent(true);
                    }

                    // Vertical movement under 50 px from the press point is ignored, so a tap does
                    // not nudge the value.
                    if(Math.abs(touchY-downY) < 50){
                        return true;
                    }
                    if (checkedPoint == -1) {
                        return true;
                    }

                        // Inverts the drawLine mapping and truncates. With the numbers above,
                        // touchY 660 gives (820 − 660 + 30) / 50 = 3.8, which becomes 3, so the
                        // value is 19.
                        int y2 = (int) ((height_ctrl + fontHeight - touchY + bitmap_point.getHeight()/2 ) / perHeight_ctrl) + 16;

                        if (y2 < 16){
                            y2 = 16;
                        }
                        if (y2 >32){
                            y2 = 32;
                        }

                        // Writes into the list passed in by the caller, so the caller sees the new
                        // value without a callback.
                        dataY.set(checkedPoint, y2);

                    moveListener();
                    invalidate();
                }

                break;
            case MotionEvent.ACTION_UP:
                // Any release within 500 ms of the press counts as a click and cancels the pending
                // long-press report.
                if (System.currentTimeMillis() - downTime < 500) {
                    touchHandler.removeMessages(0);
                    clickListener();
                }
                isOnTouch = false;
                invalidate();
                break;
        }
        return true;
    }


    private int roundFloat(float value) {
        if(value%1 >= 0.5){
            return (int)(value + 1);
        }else {
            return (int)value;
        }
    }

    /**
     * After each message it reports a move and redraws only if the finger is still down, so a
     * release before the delay means nothing is reported.
     */
    Handler touchHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if(isOnTouch){
                moveListener();
                invalidate();
            }

        }
    };
    /**
     * When set in non-smart mode, unselected points use the gray slide icon.
     */
    public boolean isMaskShow;
    public boolean isSmart;

    /**
     * Reports the checked point's centre x, taken from the last draw, together with the raw touch
     * y, the index and the live dataY list.
     */
    public void moveListener() {
        if (checkedPoint != -1&&listener!=null) {
            float textWidth = whitePaint.measureText(dataX.get(checkedPoint)<10? "0"+String.valueOf(dataX.get(checkedPoint)): ""+String.valueOf(dataX.get(checkedPoint)));
            float ex = pointX[checkedPoint] + textWidth / 2;
            listener.move(ex,touchY,checkedPoint,dataY);
        }

    }
    /**
     * With no checked point the listener still gets a click, with index -1, zero coordinates and a
     * null list.
     */
    public void clickListener() {
        if (checkedPoint != -1) {
            if(listener!=null){
                float textWidth = whitePaint.measureText(dataX.get(checkedPoint)<10? "0"+String.valueOf(dataX.get(checkedPoint)): ""+String.valueOf(dataX.get(checkedPoint)));
                float ex = pointX[checkedPoint] + textWidth / 2;
                listener.click(ex,touchY,checkedPoint,dataY);
            }
        }else{
            if(listener!=null){
                listener.click(0,0,checkedPoint,null);
            }
        }

    }
    public interface LineMoveListener {
        public void move(float x,float y,int index,List<Integer> dataY);
        public void click(float x,float y,int index,List<Integer> dataY);
    }
    private LineMoveListener listener;

    /**
     * 点的坐标，格式为 "x,y"
     */
    private String[] dataS;

    /**
     * Last touch coordinates; touchY is passed unchanged to both listener callbacks.
     */
    float touchX ;
    float touchY ;

    /**
     * 寻找点击的Point，返回点的编号，未找到返回 -1
     */
    private int findPoint(float xx, float yy) {
        // Returns the first match in index order, so where two cached points overlap, the lower
        // index wins.
        for (int i = 0; i < dataS.length; i++) {
            String d[] = dataS[i].split(",");
            float left = Float.parseFloat(d[0]) ;
            float top = Float.parseFloat(d[1]) ;

            // A hit is a 50 px box around the point centre on each axis, not a circle.
            if (Math.abs(left - xx) < 50 && Math.abs(top - yy) < 50) {
                return i;
            }
        }

        return -1;
    }


    /**
     * Redraws so the chosen point gets the selected bitmap and colored segments; -1 clears the
     * selection.
     */
    public void setCheckedPoint(int checkedPoint) {
        this.checkedPoint = checkedPoint;
        invalidate();
    }

    public void isOnTouch(boolean onTouch) {
        this.isOnTouch = onTouch;
    }

    /**
     * Replaces both lists by reference; pointX and dataS are rebuilt on the next draw, and touches
     * before then hit-test against the old positions.
     */
    public void setData(List<Integer> dataY, List<Integer> dataX) {
        this.dataY = dataY;
        this.dataX = dataX;
        invalidate();
    }
}
