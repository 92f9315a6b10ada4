/*
 * Draws a horizontally sized line chart of electricity consumption, one fixed-width column per
 * ElectricityConsumption entry. In day mode it plots the plane, concave and rush series, and in
 * month/year mode it plots only the total. SetValues stores the list, widens the vertical scale
 * and asks for a redraw and a new layout; onMeasure makes the width proportional to the entry
 * count; and onDraw draws the grid and then the chart. getY and changeforPoint map a value and an
 * index to pixels, and drawing and touch hit-testing share that mapping. A touch-down picks the
 * first point whose hit box holds the touch, reports it to the listener and stores its index in
 * pitchOnX; the next draw then highlights that index with rings and value labels.
 */
package com.elrorel.smarthome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dormelor.utils.DisplayUtils;
import com.elrorel.smarthome.bean.ElectricityConsumption;
import com.elrorel.widget.supert.UiUtil;
import com.beldenix.basemodule.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import zz.base.lib.log.Finelog;

public class ControlChartLineView extends View {
    /**
     * Read by both SetValues and drawChart, and setMode does not redraw, so set the mode before
     * calling SetValues.
     */
    public int mode = MODE_MONTH_YEAR;
    public static final int MODE_DAY=0x1;
    public static final int MODE_MONTH_YEAR=0x2;

    /**
     * Despite its name, the first argument receives the index of the touched entry. The point is a
     * copy of that point in view pixels. The type is 1 for rush, 2 for plane, 3 for concave and 4
     * for total.
     */
    public interface OnPitchSelectListener{
        void onPitchSelectListener(int action , PointF point, int type);
    }

    /**
     * 表示尖峰
     * 谷峰
     * 平峰
     * */
    private Paint linePaint;
    int paddingLeft;
    /**
     * Extra vertical space taken out of the plot height in getY, drawRowLine and isInSide, so all
     * three must keep using it the same way.
     */
    float textRowPadding;
    float textPaddingBottom;
    Paint textPaint;
    Paint planePaint;
    Paint concavePaint;
    Paint rushPaint;

    Paint pitchOnCycleOutPlanePaint;
    Paint pitchOnCycleOutConcavePaint;
    Paint pitchOnCycleOutRushPaint;

    Paint pitchOnPlaneBgPaint;
    Paint pitchOnConcaveBgPaint;
    Paint pitchOnRushBgPaint;

    Paint pitchOnCycleInPaint;

    Paint dottedLinePaint;

    Paint bgPaint;

    boolean noData;

    float paddingLeftRight ;

    float radius;
    private float cycleInRadius;
    private float cycleOutRadius;

    private float pitchOnTextSize;

    Paint pitchOnTextPaint;
    private float pitchOnTextBgWidht;
    private float pitchOnTextHeight;

    float paddingLine;

    /**
     * Number of horizontal grid lines. drawRowLine divides by size - 1, so it needs to be at least
     * 2.
     */
    int size = 5;

    /**
     * width = 元素子view的数量 * paddingValue
     * */
    int paddingValue ;

    /**
     * Top of the vertical scale: a value equal to maxValue lands on the top grid line. getY
     * divides by it, so it must stay above zero.
     */
    private float maxValue = 200;

    /**
     * Set once in init and never updated, so later changes to maxValue or the text size do not
     * change it.
     */
    float textHeight;
    List<ElectricityConsumption> values = new ArrayList<>();
    /**
     * Half the side of the square hit box around each point, in pixels.
     */
    private float touchSize;

    //点击时刻点的x显示
    int pitchOnX = -1;

    public ControlChartLineView(Context context) {
        super(context);
        init();
    }

    public ControlChartLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ControlChartLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Neither redraws nor relayouts. The new scale shows on the next draw.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * The largest plane, concave or rush value across the list raises maxValue, so every point
     * fits inside the chart. maxValue is never lowered here, so a later, smaller data set keeps
     * the scale of an earlier, larger one unless setMaxValue is called first. In month/year mode,
     * which draws the totals, the largest total raises it too. The front/behind neighbour values
     * are not checked.
     */
    public void SetValues(List<ElectricityConsumption> values){
        this.values = values;
        for(ElectricityConsumption electricityConsumption : values){
            if(electricityConsumption.getConcave() > maxValue){
                maxValue = electricityConsumption.getConcave();
            }
            if(electricityConsumption.getPlane() > maxValue){
                maxValue = electricityConsumption.getPlane();
            }
            if(electricityConsumption.getRush() > maxValue){
                maxValue = electricityConsumption.getRush();
            }
            if(mode == MODE_MONTH_YEAR && electricityConsumption.getTotal() > maxValue){
                maxValue = electricityConsumption.getTotal();
            }
        }

        // Clears any selection, because the stored index may not exist in the new list.
        pitchOnX = -1;
        this.postInvalidate();
        // The width is the entry count times the column width, so a new list needs a new measure
        // pass, not just a redraw.
        requestLayout();
    }

    /**
     * Builds every paint and pixel metric once, from the constructors. Nothing here is recomputed
     * when resources or maxValue change later.
     */
    private void init(){

        dottedLinePaint = new Paint();
        dottedLinePaint.setStrokeWidth(3);
        dottedLinePaint.setStyle(Paint.Style.STROKE);
        // Dash pattern of 30 px drawn and 20 px skipped, used for the vertical guide under a
        // selected total.
        dottedLinePaint.setColor(getContext().getResources().getColor(R.color.rush));
        dottedLinePaint.setPathEffect(new DashPathEffect(new float[]{30, 20}, 0));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(getContext().getResources().getDimension(com.elrorel.smarthome.R.dimen.font_size_default));
        textPaint.setColor(0xFF8E959D);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(UiUtil.dip2px(getContext(), 1.0f));
        linePaint.setColor(0xFFF6F6F6);

        planePaint = new Paint();
        planePaint.setAntiAlias(true);
        planePaint.setStyle(Paint.Style.FILL);
        planePaint.setStrokeWidth(DisplayUtils.dip2px(getContext(),1));
        planePaint.setColor(getContext().getResources().getColor(R.color.plane));

        concavePaint = new Paint();
        concavePaint.setAntiAlias(true);
        concavePaint.setStyle(Paint.Style.FILL);
        concavePaint.setStrokeWidth(DisplayUtils.dip2px(getContext(),1));
        concavePaint.setColor(getContext().getResources().getColor(R.color.concave));

        rushPaint = new Paint();
        rushPaint.setAntiAlias(true);
        rushPaint.setStyle(Paint.Style.FILL);
        rushPaint.setStrokeWidth(DisplayUtils.dip2px(getContext(),1));
        rushPaint.setColor(getContext().getResources().getColor(R.color.rush));

        pitchOnCycleOutPlanePaint = new Paint();
        pitchOnCycleOutPlanePaint.setAntiAlias(true);
        pitchOnCycleOutPlanePaint.setStyle(Paint.Style.FILL);
        pitchOnCycleOutPlanePaint.setColor(getContext().getResources().getColor(R.color.plane));

        pitchOnCycleOutConcavePaint = new Paint();
        pitchOnCycleOutConcavePaint.setAntiAlias(true);
        pitchOnCycleOutConcavePaint.setStyle(Paint.Style.FILL);
        pitchOnCycleOutConcavePaint.setColor(getContext().getResources().getColor(R.color.concave));

        pitchOnCycleOutRushPaint = new Paint();
        pitchOnCycleOutRushPaint.setAntiAlias(true);
        pitchOnCycleOutRushPaint.setStyle(Paint.Style.FILL);
        pitchOnCycleOutRushPaint.setColor(getContext().getResources().getColor(R.color.rush));

        pitchOnTextPaint = new Paint();
        pitchOnTextPaint.setAntiAlias(true);
        pitchOnTextPaint.setColor(getContext().getResources().getColor(com.elrorel.widget.R.color.white));
        pitchOnTextPaint.setTextSize(DisplayUtils.dip2px(getContext(),10));


        pitchOnPlaneBgPaint = new Paint();

        pitchOnCycleInPaint = new Paint();
        pitchOnCycleInPaint.setAntiAlias(true);
        pitchOnCycleInPaint.setStyle(Paint.Style.FILL);
        pitchOnCycleInPaint.setColor(getContext().getResources().getColor(com.elrorel.widget.R.color.white));


        // Square caps extend each segment by half its stroke, so consecutive segments meet without
        // a visible gap.
        planePaint.setStrokeCap(Paint.Cap.SQUARE);
        concavePaint.setStrokeCap(Paint.Cap.SQUARE);
        rushPaint.setStrokeCap(Paint.Cap.SQUARE);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);


        Rect rect = new Rect();
        // Measures only the first character of maxValue's text form ("2" for the default 200.0)
        // and doubles its height to get the label band height.
        textPaint.getTextBounds(maxValue + "", 0, 1, rect);
        textHeight = rect.height()*2;

        // These paddings are converted once with px2dip and then used as pixel lengths in the
        // layout math.
        textRowPadding = DisplayUtils.px2dip(getContext(), 25);
        textPaddingBottom = DisplayUtils.px2dip(getContext(), 5);
        paddingLeft = (int) DisplayUtils.px2dip(getContext(), 10);

        // Column width of 40 dp. At a density of 3 that is 120 px, which gives touchSize = 120 / 2
        // - 10 = 50 (integer division) and a half-column inset of 60 px.
        paddingValue = (int) DisplayUtils.dip2px(getContext(),40);
        touchSize = paddingValue / 2 - 10;
        paddingLeftRight = paddingValue * 0.5f;
        radius = DisplayUtils.dip2px(getContext(),2);
        cycleInRadius = DisplayUtils.dip2px(getContext(),4);
        cycleOutRadius = DisplayUtils.dip2px(getContext(),5);

        pitchOnTextSize = DisplayUtils.dip2px(getContext(),10);
        paddingCycleText = DisplayUtils.dip2px(getContext(),15);
        Rect rectExample = new Rect();
        pitchOnTextPaint.setTextSize(pitchOnTextSize);
        // The bounds of "77" at the label text size give a sample two-digit width. The label
        // background is twice that wide.
        pitchOnTextPaint.getTextBounds("77",0,2,rectExample);
        pitchOnTextBgWidht = rectExample.width()*2;
        pitchOnTextHeight =  rectExample.height();

        pitchOnPlaneBgPaint.setAntiAlias(true);
        pitchOnPlaneBgPaint.setStyle(Paint.Style.FILL);
        pitchOnPlaneBgPaint.setColor(getContext().getResources().getColor(R.color.plane));
        // The label background is drawn as a thick line, so its stroke width sets the pill's
        // height. The round caps add half the stroke on each end.
        pitchOnPlaneBgPaint.setStrokeWidth(pitchOnTextBgWidht*2/3);
        pitchOnPlaneBgPaint.setStrokeCap(Paint.Cap.ROUND);

        pitchOnConcaveBgPaint = new Paint();
        pitchOnConcaveBgPaint.setAntiAlias(true);
        pitchOnConcaveBgPaint.setStyle(Paint.Style.FILL);
        pitchOnConcaveBgPaint.setColor(getContext().getResources().getColor(R.color.concave));
        pitchOnConcaveBgPaint.setStrokeWidth(pitchOnTextBgWidht*2/3);
        pitchOnConcaveBgPaint.setStrokeCap(Paint.Cap.ROUND);

        pitchOnRushBgPaint = new Paint();
        pitchOnRushBgPaint.setAntiAlias(true);
        pitchOnRushBgPaint.setStyle(Paint.Style.FILL);
        pitchOnRushBgPaint.setColor(getContext().getResources().getColor(R.color.rush));
        pitchOnRushBgPaint.setStrokeWidth(pitchOnTextBgWidht*2/3);
        pitchOnRushBgPaint.setStrokeCap(Paint.Cap.ROUND);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super supplies the height from the parent's spec. The width spec is then ignored, and an
        // empty list measures zero wide.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = values.size() * paddingValue;
        setMeasuredDimension(width,getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no entries, neither grid nor chart is drawn.
        if(values.size() > 0) {
            drawRowLine(canvas);
            drawChart(canvas);
        }

    }

    private void drawRowLine(Canvas canvas){
        // Example with height 400, textHeight 20, textRowPadding 10 and size 5: spacing = (400 -
        // 40 - 10) / 4 = 87.5, so lines fall at 10, 97.5, 185, 272.5 and 360. These are exactly
        // getY(maxValue) and getY(0).
        paddingLine = (getHeight() - textHeight * 2 - textRowPadding) / (size - 1);
        for(int i=0;i<size;i++) {
            float startY = textHeight / 2 + paddingLine * i;
            canvas.drawLine(paddingLeft, startY,getWidth(),startY,linePaint);
        }
    }

    private float getY(float yValue){
        // Example with height 400, textHeight 20, textRowPadding 10 and maxValue 200: everyY = 350
        // / 200 = 1.75. Value 0 maps to 400 - 30 - 0 - 10 = 360 and value 200 maps to 10. Larger
        // values move up the screen, and negative values fall below the zero line.
        float everyY = (getHeight() - (textHeight * 2 + textRowPadding))/maxValue ;
        return getHeight() - textHeight * 3/2 - yValue * everyY - textRowPadding;
    }


    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    /**
     * 绘制图表
     * 1. 绘制图表值
     * 2. 绘制选中点
     * */
    private void drawChart(Canvas canvas){
        float maxPlane =0;
        float maxConcave = 0;
        float maxRush = 0;

        float maxTotal = 0;

        float minPlane =Float.MAX_VALUE;
        float minConcave = Float.MAX_VALUE;
        float minRush = Float.MAX_VALUE;

        float minTotal = Float.MAX_VALUE;

        Path pathPlane = new Path();
        Path pathConcave = new Path();
        Path pathRush = new Path();


        Path pathTotal = new Path();

        // One pass per entry draws its date label, the segment from the previous entry, any edge
        // connection and the entry's dots.
        int length = values.size();
        for(int i =0;i<length;i++) {
            ElectricityConsumption electricityConsumption = values.get(i);
            PointF pointPlane = changeforPoint(i,electricityConsumption.getPlane());
            PointF pointConcave = changeforPoint(i,electricityConsumption.getConcave());
            PointF pointRush = changeforPoint(i,electricityConsumption.getRush());

            PointF pointTotal = changeforPoint(i,electricityConsumption.getTotal());

            if(maxTotal < electricityConsumption.getTotal()){
               maxTotal = electricityConsumption.getTotal();
            }
            if(maxPlane < electricityConsumption.getPlane()){
                maxPlane = electricityConsumption.getPlane();
            }
            if(maxConcave < electricityConsumption.getConcave()){
                maxConcave = electricityConsumption.getConcave();
            }
            if(maxRush < electricityConsumption.getRush()){
                maxRush = electricityConsumption.getRush();
            }
            if(minTotal > electricityConsumption.getTotal()){
                minTotal = electricityConsumption.getTotal();
            }
            if(minPlane > electricityConsumption.getPlane()){
                minPlane = electricityConsumption.getPlane();
            }
            if(minConcave > electricityConsumption.getConcave()){
                minConcave = electricityConsumption.getConcave();
            }
            if(minRush > electricityConsumption.getRush()){
                minRush = electricityConsumption.getRush();
            }
            // Every series at index i shares the same x, so the plane point's x centres the date
            // label under the column.
            float texthX = pointPlane.x - textPaint.measureText(electricityConsumption.getDate()) / 2;
            // Date baselines sit textPaddingBottom above the bottom edge, inside the band that
            // getY keeps below the zero line.
            float textY = getHeight()-textPaddingBottom;
            canvas.drawText(electricityConsumption.getDate(), texthX, textY, textPaint);

            // A segment always runs from the previous index to this one, so each drawn segment is
            // owned by its right-hand point.
            if(i>0){
                PointF lastPointPlane = changeforPoint(i-1,values.get(i-1).getPlane());
                PointF lastPointConcave = changeforPoint(i-1,values.get(i-1).getConcave());
                PointF lastPointRush = changeforPoint(i-1,values.get(i-1).getRush());

                PointF lastPointTotal = changeforPoint(i-1,values.get(i-1).getTotal());

               // In month/year mode planePaint is recoloured and reused to draw the total series.
               if(mode == MODE_MONTH_YEAR){
                   planePaint.setColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_blue));
                   // A value of -1 means no reading: no segment ends at this point. The check
                   // looks only at the current entry's value.
                   if(electricityConsumption.getTotal() != -1){
                       canvas.drawLine(lastPointTotal.x, lastPointTotal.y, pointTotal.x, pointTotal.y,planePaint);
                       pathTotal.lineTo(pointTotal.x, pointTotal.y);
                   }
                }else {
                   if(electricityConsumption.getPlane() != -1) {

                       canvas.drawLine(lastPointPlane.x, lastPointPlane.y, pointPlane.x, pointPlane.y, planePaint);

                       pathPlane.lineTo(pointPlane.x, pointPlane.y);
                   }
                   if(electricityConsumption.getConcave() != -1) {
                       canvas.drawLine(lastPointConcave.x, lastPointConcave.y, pointConcave.x, pointConcave.y, concavePaint);
                       pathConcave.lineTo(pointConcave.x, pointConcave.y);
                   }
                   if(electricityConsumption.getRush() != -1) {
                       canvas.drawLine(lastPointRush.x, lastPointRush.y, pointRush.x, pointRush.y, rushPaint);
                       pathRush.lineTo(pointRush.x, pointRush.y);
                   }
               }
               //如果是最后一个点，且有后续月的数据
               //则绘制后续，且统计统计线纵坐标最大值
               if(i == length -1){
                   // Runs only for the last entry, and only when there are at least two entries.
                   // It draws a line out to the right edge at the height of the following period's
                   // mid value.
                   if(electricityConsumption.hasBehind()){

                       if(maxTotal < electricityConsumption.getBehindMidTotal()){
                           maxTotal = electricityConsumption.getBehindMidTotal();
                       }
                       if(maxPlane < electricityConsumption.getBehindMidPlane()){
                           maxPlane = electricityConsumption.getBehindMidPlane();
                       }
                       if(maxConcave < electricityConsumption.getBehindMidConcave()){
                           maxConcave = electricityConsumption.getBehindMidConcave();
                       }
                       if(maxRush < electricityConsumption.getBehindMidRush()){
                           maxRush = electricityConsumption.getBehindMidRush();
                       }
                       if(minTotal > electricityConsumption.getBehindMidTotal()){
                           minTotal = electricityConsumption.getBehindMidTotal();
                       }
                       if(minPlane > electricityConsumption.getBehindMidPlane()){
                           minPlane = electricityConsumption.getBehindMidPlane();
                       }
                       if(minConcave > electricityConsumption.getBehindMidConcave()){
                           minConcave = electricityConsumption.getBehindMidConcave();
                       }
                       if(minRush > electricityConsumption.getBehindMidRush()){
                           minRush = electricityConsumption.getBehindMidRush();
                       }
                       //连接到右侧
                       if(mode == MODE_MONTH_YEAR){
                           // The far end sits at x = getWidth(), the right border of the view,
                           // with its y from the same scale as the plotted points.
                           canvas.drawLine(getWidth(), getY(electricityConsumption.getBehindMidTotal()), pointTotal.x, pointTotal.y,
                                   planePaint);
                       }else{
                           canvas.drawLine(getWidth(), getY(electricityConsumption.getBehindMidPlane()), pointPlane.x, pointPlane.y,
                                   planePaint);
                           canvas.drawLine(getWidth(), getY(electricityConsumption.getBehindMidConcave()), pointConcave.x, pointConcave.y,
                                   concavePaint);
                           canvas.drawLine(getWidth(), getY(electricityConsumption.getBehindMidRush()), pointRush.x, pointRush.y,
                                   rushPaint);
                       }
                   }
               }

            }else {
               // The first entry may be joined to the left edge at x = 0, at the height of the
               // preceding period's mid value.
               if(electricityConsumption.hasFront()){



                   if(maxTotal < electricityConsumption.getForMidTotal()){
                       maxTotal = electricityConsumption.getForMidTotal();
                   }
                   if(maxPlane < electricityConsumption.getForMidPlane()){
                       maxPlane = electricityConsumption.getForMidPlane();
                   }
                   if(maxConcave < electricityConsumption.getForMidConcave()){
                       maxConcave = electricityConsumption.getForMidConcave();
                   }
                   if(maxRush < electricityConsumption.getForMidRush()){
                       maxRush = electricityConsumption.getForMidRush();
                   }

                   if(minTotal > electricityConsumption.getForMidTotal()){
                       minTotal = electricityConsumption.getForMidTotal();
                   }
                   if(minPlane > electricityConsumption.getForMidPlane()){
                       minPlane = electricityConsumption.getForMidPlane();
                   }
                   if(minConcave > electricityConsumption.getForMidConcave()){
                       minConcave = electricityConsumption.getForMidConcave();
                   }
                   if(minRush > electricityConsumption.getForMidRush()){
                       minRush = electricityConsumption.getForMidRush();
                   }
                   //连接到左侧
                   if(mode == MODE_MONTH_YEAR){
                       canvas.drawLine(0, getY(electricityConsumption.getForMidTotal()), pointTotal.x, pointTotal.y,
                               planePaint);
                   }else {
                       canvas.drawLine(0, getY(electricityConsumption.getForMidPlane()), pointPlane.x, pointPlane.y,
                               planePaint);
                       canvas.drawLine(0, getY(electricityConsumption.getForMidConcave()), pointConcave.x, pointConcave.y,
                               concavePaint);
                       canvas.drawLine(0, getY(electricityConsumption.getForMidRush()), pointRush.x, pointRush.y,
                               rushPaint);
                   }
                }
                // Each path starts at the first entry's point, and later entries extend it with
                // lineTo.
                pathTotal.moveTo(pointTotal.x,pointTotal.y);
                pathPlane.moveTo(pointPlane.x,pointPlane.y);
                pathConcave.moveTo(pointConcave.x,pointConcave.y);
                pathRush.moveTo(pointRush.x,pointRush.y);
            }


            // Dots are drawn after the segments of the same index, so each dot sits on top of the
            // line ends at that point.
            if(mode == MODE_MONTH_YEAR){
                //画点
                planePaint.setColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_blue));
                if(electricityConsumption.getPlane() != -1){
                    canvas.drawCircle(pointTotal.x, pointTotal.y, radius, planePaint);
                }
            }else {
                if(electricityConsumption.getPlane() != -1) {
                    canvas.drawCircle(pointPlane.x, pointPlane.y, radius, planePaint);
                }
                if(electricityConsumption.getConcave() != -1) {
                    canvas.drawCircle(pointConcave.x, pointConcave.y, radius, concavePaint);
                }

                if(electricityConsumption.getRush() != -1) {
                    canvas.drawCircle(pointRush.x, pointRush.y, radius, rushPaint);
                }
            }

        }

        /**
         * 绘制点击过的额虚线对应的点和按钮
         * */

        for (int i =0;i < values.size();i++){
            values.get(i).getPlane();
            // Only the entry whose index equals pitchOnX is highlighted. At -1, nothing is.
            if(i == pitchOnX){
                ElectricityConsumption value = values.get(i);
                PointF pointPlane = changeforPoint(i,value.getPlane());
                PointF pointConcave = changeforPoint(i,value.getConcave());
                PointF pointRush = changeforPoint(i,value.getRush());

                PointF pointTotal = changeforPoint(i,value.getTotal());
                Finelog.d("绘制第几个点选中：" + pitchOnX);
                if(mode == MODE_MONTH_YEAR){
                    // Example with height 400, textHeight 20, textRowPadding 10 and size 5:
                    // spacing = 360 / 4 = 90, so pitchY = 10 + 360 - 10 = 360, the zero line. The
                    // dashed guide runs from the point down to it.
                    float pitchHeight = getHeight() - textHeight * 2;
                    paddingLine = pitchHeight / (size - 1);
                    float pitchY = textHeight / 2 + paddingLine * (size - 1) - textRowPadding;
                    Path pathh = new Path();
                    pathh.moveTo(pointTotal.x,pointTotal.y);
                    pathh.lineTo(pointTotal.x,pitchY);
                    //画虚线
                    canvas.drawPath(pathh,dottedLinePaint);

                    //画虚线上的点
                    canvas.drawCircle(pointTotal.x,pointTotal.y,cycleOutRadius,pitchOnCycleOutPlanePaint);
                    canvas.drawCircle(pointTotal.x,pointTotal.y,cycleInRadius,pitchOnCycleInPaint);
                }else {

                    // For each present series: a coloured outer ring, a white inner dot, and a
                    // value label on a pill centred paddingCycleText above the point.
                    if(values.get(i).getPlane() != -1) {

                        //画虚线上的点
                        canvas.drawCircle(pointPlane.x,pointPlane.y,cycleOutRadius,pitchOnCycleOutPlanePaint);

                        //画虚线上的按钮
                        canvas.drawLine(pointPlane.x-pitchOnTextBgWidht/2,pointPlane.y-paddingCycleText,pointPlane.x+pitchOnTextBgWidht/2,pointPlane.y-paddingCycleText,pitchOnPlaneBgPaint);
                        // The text starts at the pill's left end, and adding half the text height
                        // to the pill's centre line puts the glyphs vertically about its middle.
                        canvas.drawText(""+value.getPlane(), pointPlane.x - pitchOnTextBgWidht/2,pointPlane.y-paddingCycleText + pitchOnTextHeight/2,pitchOnTextPaint);

                        canvas.drawCircle(pointPlane.x,pointPlane.y,cycleInRadius,pitchOnCycleInPaint);
                    }

                    if(values.get(i).getRush() != -1) {


                        //画虚线上的点
                        canvas.drawCircle(pointRush.x,pointRush.y,cycleInRadius,pitchOnCycleInPaint);


                        //画虚线上的按钮
                        canvas.drawLine(pointRush.x-pitchOnTextBgWidht/2,pointRush.y-paddingCycleText,pointRush.x+pitchOnTextBgWidht/2,pointRush.y-paddingCycleText,pitchOnRushBgPaint);
                        canvas.drawCircle(pointRush.x,pointRush.y,cycleOutRadius,pitchOnCycleOutRushPaint);
                        canvas.drawText(""+value.getRush(), pointRush.x - pitchOnTextBgWidht/2,pointRush.y-paddingCycleText + pitchOnTextHeight/2,pitchOnTextPaint);
                    }

                    if(values.get(i).getConcave() != -1) {


                        //画虚线上的点
                        canvas.drawCircle(pointConcave.x,pointConcave.y,cycleOutRadius,pitchOnCycleOutConcavePaint);
                        canvas.drawCircle(pointConcave.x,pointConcave.y,cycleInRadius,pitchOnCycleInPaint);


                        //画虚线上的按钮
                        canvas.drawLine(pointConcave.x-pitchOnTextBgWidht/2,pointConcave.y-paddingCycleText,pointConcave.x+pitchOnTextBgWidht/2,pointConcave.y-paddingCycleText,pitchOnConcaveBgPaint);
                        canvas.drawText(""+value.getConcave(), pointConcave.x - pitchOnTextBgWidht/2,pointConcave.y-paddingCycleText + pitchOnTextHeight/2,pitchOnTextPaint);
                    }
                }
            }
        }

    }

    /**
     * Vertical distance from a selected point up to the centre line of its value pill.
     */
    private float  paddingCycleText;


    /**
     * Example with a 120 px column: index 2 maps to x = 2 * 120 + 60 = 300, the middle of the
     * third column. y comes from getY.
     */
    private PointF changeforPoint(int i, float yValue){
        float x = i * paddingValue + paddingLeftRight;
        float y = getY(yValue);
        return new PointF(x,y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Selection happens only on the down event. Move and up events make no change.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int length = values.size();
            for (int i = 0; i < length; i++) {
                PointF pointPlane = changeforPoint(i,values.get(i).getPlane());
                PointF pointConcave = changeforPoint(i,values.get(i).getConcave());
                PointF pointRush = changeforPoint(i,values.get(i).getRush());

                PointF pointTotal = changeforPoint(i,values.get(i).getTotal());

                // The loop stops at the first hit. Within one index, plane is tested before
                // concave and concave before rush, so overlapping points resolve in that order.
                if (mode == MODE_MONTH_YEAR) {
                    if (isInSide(x, y, pointTotal)) {
                        // The listener is told first, then pitchOnX is set and a redraw is
                        // requested.
                        setPitchAction(i,getRealPoint(pointTotal),4);
                        setPitchOnX(i);
                        break;
                    }
                }else {
                    if (isInSide(x, y, pointPlane)) {
                        setPitchAction(i,getRealPoint(pointPlane),2);
                        setPitchOnX(i);
                        break;
                    }
                    if (isInSide(x, y, pointConcave)) {
                        setPitchAction(i,getRealPoint(pointConcave),3);
                        setPitchOnX(i);
                        break;
                    }

                    if (isInSide(x, y, pointRush)) {
                        setPitchAction(i,getRealPoint(pointRush),1);
                        setPitchOnX(i);
                        break;
                    }
                }

            }
        }
        else
            if (event.getAction() == MotionEvent.ACTION_MOVE ) {

        }
        else {
            if (event.getAction() == MotionEvent.ACTION_UP) {

            }


        }
        // The return value comes from View.onTouchEvent, so whether later events of the gesture
        // reach this view depends on its clickable state.
        return super.onTouchEvent(event);
    }

    /**
     * Logs the point as JSON through Gson and returns a new PointF with the same coordinates, so
     * the listener does not hold the object used for hit-testing.
     */
    private PointF getRealPoint(PointF pointPlane) {
        Finelog.json(new Gson().toJson(pointPlane));
        PointF pointF = new PointF();
        pointF.x = pointPlane.x;
        pointF.y = pointPlane.y;
        return pointF;
    }

    /**
     * Any index is accepted. One outside the list simply highlights nothing on the next draw.
     */
    public void setPitchOnX(int pitchOnX) {
        this.pitchOnX = pitchOnX;
        invalidate();
    }

    public boolean isInSide(float x, float y, PointF point) {
        // The limit works out to the zero-line y (360 in the getY example). A -1 value maps to
        // 361.75 and can't be touched, while a value of 0 at exactly 360 still can.
        if(point.y > (getHeight() - textHeight * 2 - textRowPadding + textHeight / 2)){
            return false;
        }
        // The bounds are strict, so with touchSize 50 a touch exactly 50 px from the point misses.
        if (x > point.x - touchSize && x < point.x + touchSize && y > point.y - touchSize && y < point.y + touchSize) {
            return true;
        }
        return false;
    }

    public void setNoData(boolean noData) {
        this.noData = noData;
    }

    public int getSize() {
        return size;
    }

    /**
     * Changes the grid line count and the spacing on the next draw.
     */
    public void setSize(int size) {
        this.size = size;
        invalidate();
        requestLayout();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * With no listener set, the selection is still stored by the caller but nobody is notified.
     */
    public void setPitchAction(int valueAdapterIndex,PointF pointF,int type){
        if(null != onPitchSelectListener){
            /**
             * 根据值对应revycleView的位置获取：
             * 时间
             * type:分峰谷平
             * 消耗值
             * */
            onPitchSelectListener.onPitchSelectListener(valueAdapterIndex,pointF,type);
        }
    }

    List<String[]> valleyBuckets;
    List<String[]> peakBuckets;

    boolean isNoBuckets;

    /**
     * 谷峰时间
     * 尖峰时间
     * 是否选用分时电价
     * */
    public void setTimeBuckey(List<String[]> timeValleyBucket, List<String[]> timePeakBuckey,boolean isNoBuckets) {
        // The lists are kept as given, not copied, so later changes by the caller show up in the
        // lookups.
        this.valleyBuckets = timeValleyBucket;
        this.peakBuckets = timePeakBuckey;
        this.isNoBuckets = isNoBuckets;
    }


    /**
     * Each entry holds a start and an end as decimal strings, and the end is exclusive. For
     * example, ["8","12"] matches 8 to 11. A non-numeric string throws NumberFormatException, and
     * an entry with fewer than two elements throws ArrayIndexOutOfBoundsException.
     */
    public boolean inValleyBucket(int x) {
        if(valleyBuckets == null || valleyBuckets.size() ==0){
            return false;
        }
        for(String[] buckeys : valleyBuckets){
            int start = Integer.parseInt(buckeys[0]);
            int end = Integer.parseInt(buckeys[1])-1;
            if(x >= start && x <= end){
                return true;
            }
        }
        return false;
    }

    /**
     * Same rules as inValleyBucket, applied to the peak list. A null or empty list matches
     * nothing.
     */
    public boolean inPeakBucket(int x) {
        if(peakBuckets == null || peakBuckets.size() ==0){
            return false;
        }
        for(String[] buckeys : peakBuckets){
            int start = Integer.parseInt(buckeys[0]);
            int end = Integer.parseInt(buckeys[1])-1;
            if(x >= start && x <= end){
                return true;
            }
        }
        return false;
    }

    public OnPitchSelectListener onPitchSelectListener;

    public OnPitchSelectListener getOnPitchSelectListener() {
        return onPitchSelectListener;
    }

    /**
     * Passing null turns notifications off. Touches still select and highlight points.
     */
    public void setOnPitchSelectListener(OnPitchSelectListener onPitchSelectListener) {
        this.onPitchSelectListener = onPitchSelectListener;
    }

}
