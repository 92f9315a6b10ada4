/*
 * Draws a grid whose ticks come from two axis value lists, plus a three-segment line through two
 * points, and lets the user drag either point from one grid value to another. Each onDraw sizes
 * the plot from the parent layout. drawXYData then fills XMap and YMap with the pixel position of
 * every whole axis value, and drawLine looks the two points up in those maps and records their
 * pixel positions in dataS. onTouchEvent uses dataS to pick the point under the finger, and uses
 * XMap and YMap to turn a drag position back into axis values. It writes those values into dataX
 * and dataY and reports them to the listener, so a point can only be grabbed after it has been
 * drawn once.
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

import com.dormelor.device.MyToast;
import com.elrorel.smarthome.R;
import com.elrorel.utils.DPUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineChartView1 extends View {

    /**
     * Receives both points after every accepted drag step, in the order point 0 X, point 0 Y,
     * point 1 X, point 1 Y.
     */
    public interface LineMoveListener {
        void move(int startTemper, int startHum, int endTemper, int endHum);
    }

    /**
     * Called with no null check on each accepted drag, so it must be non-null whenever dragging is
     * enabled.
     */
    private LineMoveListener listener;

    /**
     * Gates the delayed redraw posted through touchHandler: set true on press and false on
     * release.
     */
    private boolean isOnTouch = true;

    public Paint textPaint;
    public Paint dialogTextPaint;
    public Paint whitePaint;
    public Paint linePaint;
    public Paint linePaintGray;
    public Paint pointPaint;
    private RelativeLayout parent;
    /**
     * Entries 0 and 1 of dataY and dataX are the two points' Y and X values, so each list needs at
     * least two entries. The lists are kept by reference, so drags write straight into the
     * caller's lists.
     */
    private List<Integer> dataY;
    private List<Integer> dataX;
    /**
     * The first and last entries fix the axis range, and each entry labels one gridline.
     */
    private List<Integer> lineYValue;
    private List<Integer> lineXValue;
    private float width_ctrl;
    private float height_ctrl;

    /**
     * yNum and xNum are the number of whole units an axis spans; yBoxNum and xBoxNum are its
     * number of labelled intervals.
     */
    private int yNum;
    private int xNum;

    private int xBoxNum;
    private int yBoxNum;

    /**
     * Maps every whole axis value from first to last tick to its pixel coordinate. It is refilled
     * on each draw but never cleared, and the touch code searches it to snap drags.
     */
    private Map<Integer, Float> XMap = new HashMap<>();
    private Map<Integer, Float> YMap = new HashMap<>();

    private float startX;
    private float stopX;
    private float startY;
    private float stopY;
    /**
     * Pixels per one axis unit, also used as the snapping step and the drag threshold.
     */
    private float perWith_ctrl;
    private float perHeight_ctrl;
    private int fontWidth;
    private int fontHeight;
    // Screen positions of the two points, each stored as "x,y"
    private String[] dataS;
    /**
     * -1 means no point is selected, and 0 or 1 is an index into dataX and dataY. Release does not
     * reset it, so the last touched point stays highlighted.
     */
    private int checkedPoint = -1;
    /**
     * When false, drawLine skips the point and label bitmaps, and touches neither select nor move
     * a point.
     */
    private boolean enable = true;

    public void setEnable1(boolean enable) {
        this.enable = enable;
    }

    /**
     * Layout margins and paddings in pixels, converted from dp once at construction.
     */
    private final int ctrlTopMargin;
    private final int ctrlRightMargin;
    private final int yTextLeftMargin;
    private final int yTextRightMargin;
    private final int xTextTopMargin;
    private final int dialogMargin;

    private final int dialogPaddingLeft;
    private final int dialogSelectPaddingLeft;
    private final int dialogPaddingTop;
    private final int dialogSelectPaddingTop;

    /**
     * Created during construction, so it posts to the thread that builds the view. Every message
     * it dispatches triggers a redraw, but only while the finger is still down.
     */
    Handler touchHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (isOnTouch) {
                invalidate();
            }
        }

    };

    /**
     * Selected and unselected point and label bitmaps, picked by isHot in the constructor.
     */
    private Bitmap bitmap_point;
    private Bitmap bitmap_dialog;
    private Bitmap bitmap_dialog_no_select;
    private Bitmap bitmap_point_no_select;

    public LineChartView1(Context context, RelativeLayout parent, List<Integer> dataX, List<Integer> dataY,
                          List<Integer> lineXValue, List<Integer> lineYValue, boolean isHot, LineMoveListener listener) {
        super(context);

        this.parent = parent;
        this.listener = listener;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimension(R.dimen.font_size_default));
        textPaint.setColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_black_text));

        dialogTextPaint = new Paint();
        dialogTextPaint.setAntiAlias(true);
        dialogTextPaint.setTextSize(getResources().getDimension(R.dimen.font_size_default));
        dialogTextPaint.setColor(getResources().getColor(com.elrorel.widget.R.color.white));

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setTextSize(getResources().getDimension(R.dimen.font_size_small));
        whitePaint.setColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_black_border));
        whitePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        whitePaint.setStrokeWidth(2);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(getResources().getDimension(R.dimen.font_size_small));

        // isHot picks the line colour here and the bitmap set further down.
        if (isHot) {
            linePaint.setColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_wheat));
        } else {
            linePaint.setColor(getResources().getColor(com.elrorel.widget.R.color.color_primary_blue));
        }

        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(5);

        linePaintGray = new Paint();
        linePaintGray.setAntiAlias(true);
        linePaintGray.setTextSize(getResources().getDimension(R.dimen.font_size_small));
        linePaintGray.setColor(0xffdee3ea);
        linePaintGray.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaintGray.setStrokeWidth(5);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setTextSize(getResources().getDimension(R.dimen.font_size_small));
        pointPaint.setColor(getResources().getColor(com.beldenix.basemodule.R.color.gray));
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setStrokeWidth(10);

        this.dataY = dataY;
        this.dataX = dataX;
        this.lineYValue = lineYValue;
        this.lineXValue = lineXValue;

        ctrlTopMargin = (int) DPUtil.dp2px(getContext(), 60);
        ctrlRightMargin = (int) DPUtil.dp2px(getContext(), 38);
        yTextLeftMargin = (int) DPUtil.dp2px(getContext(), 20);
        yTextRightMargin = (int) DPUtil.dp2px(getContext(), 12);
        xTextTopMargin = (int) DPUtil.dp2px(getContext(), 12);
        dialogMargin = (int) DPUtil.dp2px(getContext(), 4);

        dialogPaddingLeft = (int) DPUtil.dp2px(getContext(), 12);
        dialogSelectPaddingLeft = (int) DPUtil.dp2px(getContext(), 16);

        dialogPaddingTop = (int) DPUtil.dp2px(getContext(), 6);
        dialogSelectPaddingTop = (int) DPUtil.dp2px(getContext(), 12);

        if (isHot) {
            bitmap_point = BitmapFactory.decodeResource(getResources(), com.elrorel.widget.R.mipmap.device_btn_slide_heat);
            bitmap_point_no_select = BitmapFactory.decodeResource(getResources(), com.elrorel.widget.R.mipmap.device_btn_slide2);

            bitmap_dialog = BitmapFactory.decodeResource(getResources(), com.elrorel.widget.R.mipmap.tempcontrol_pg3);
            bitmap_dialog_no_select = BitmapFactory.decodeResource(getResources(), com.elrorel.widget.R.mipmap.tempcontrol_pg1);
        } else {
            bitmap_point = BitmapFactory.decodeResource(getResources(), com.elrorel.widget.R.mipmap.device_btn_slide_cold);
            bitmap_point_no_select = BitmapFactory.decodeResource(getResources(), com.elrorel.widget.R.mipmap.device_btn_slide);

            bitmap_dialog = BitmapFactory.decodeResource(getResources(), com.elrorel.widget.R.mipmap.tempcontrol_pg4);
            bitmap_dialog_no_select = BitmapFactory.decodeResource(getResources(), com.elrorel.widget.R.mipmap.tempcontrol_pg2);
        }
    }

    /**
     * Optional. When set, it is told not to intercept touches on press and on drag, so finger
     * movement moves a point instead of scrolling the page.
     */
    ScrollView parentScrollView;

    public ScrollView getParentScrollView() {
        return parentScrollView;
    }

    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect bounds = new Rect();
        // A two-character sample sets the room reserved for axis labels; wider labels are not
        // measured.
        whitePaint.getTextBounds("30", 0, 2, bounds);
        fontWidth = bounds.width();
        fontHeight = bounds.height();

        // Plot height leaves the top margin, half a label above the top gridline, and a gap plus
        // one label height below for the X labels. Width leaves the Y label column, its gaps and
        // the right margin. Both come from the parent's size, not this view's.
        height_ctrl = parent.getHeight() - ctrlTopMargin - fontHeight / 2 - xTextTopMargin - fontHeight;
        width_ctrl = parent.getWidth() - yTextLeftMargin - fontWidth - yTextRightMargin - ctrlRightMargin;

        // Example: lineYValue [20,30,40,50,60] gives yBoxNum 4 and yNum 40, so perHeight_ctrl is a
        // fortieth of the plot height. With fewer than two entries or equal ends, the later
        // divisions fail or yield infinity.
        yBoxNum = lineYValue.size() - 1;
        yNum = lineYValue.get(yBoxNum) - lineYValue.get(0);
        perHeight_ctrl = height_ctrl / yNum;

        xBoxNum = lineXValue.size() - 1;
        xNum = lineXValue.get(xBoxNum) - lineXValue.get(0);
        perWith_ctrl = width_ctrl / xNum;

        // Recreated on every draw, so positions from the last frame are dropped until drawLine
        // sets them again.
        dataS = new String[dataY.size()];

        drawXYData(canvas);

        drawLine(canvas);
    }

    private void drawXYData(Canvas canvas) {

        // Plot bounds in pixels: startY is the top gridline and stopY the bottom one.
        startX = yTextLeftMargin + fontWidth + yTextRightMargin;
        stopX = startX + width_ctrl;
        startY = ctrlTopMargin + fontHeight / 2;
        stopY = startY + height_ctrl;

        // Units per labelled gridline, by integer division: 40 / 4 = 10 in the example. It is zero
        // when the range is smaller than the number of intervals, and then the modulo below
        // throws.
        int yCountByBox = yNum / yBoxNum;

        for (int i = 0; i <= yNum; i++) {
            // i = 0 lands on the bottom edge (stopY), and i = yNum on the top (startY).
            float y = height_ctrl - perHeight_ctrl * i + startY;

            // The i == yNum test draws the top line even when the range is not a whole multiple of
            // yCountByBox.
            if (i % yCountByBox == 0 || i == yNum) {
                canvas.drawLine(startX, y, stopX, y, whitePaint);
                // The baseline sits one text height below the gridline, so the label hangs just
                // under its line.
                canvas.drawText(String.valueOf(lineYValue.get(i / yCountByBox)), yTextLeftMargin, y + fontHeight, textPaint);
            }
            // Key is the actual axis value: with first tick 20, i = 5 stores value 25.
            YMap.put(i + lineYValue.get(0), y);
        }


        int xCountByBox = xNum / xBoxNum;
        for (int i = 0; i <= xNum; i++) {
            float x = perWith_ctrl * i + startX;

            int fontOffset = i % xCountByBox;
            if (fontOffset == 0) {
                int index = i / xCountByBox;

                // The X label baseline is the parent's bottom edge, with the text shifted left by
                // half the sample width to centre it on the gridline.
                canvas.drawText("" + String.valueOf(lineXValue.get(index)), x - fontWidth / 2, parent.getHeight(), textPaint);
                canvas.drawLine(x, startY, x, stopY, whitePaint);
            }

            // Closes the right edge when the last unit is not on a labelled gridline; no label is
            // drawn there.
            if (i == xNum && fontOffset != 0) {
                canvas.drawLine(stopX, startY, stopX, stopY, whitePaint);
            }

            XMap.put(i + lineXValue.get(0), x);
        }
    }

    /**
     * Draws the two-point line and, when enabled, the point markers and their label bitmaps,
     * saving each point's pixel position for findPoint.
     */
    private void drawLine(Canvas canvas) {
        Integer startTemper = dataX.get(0);
        Integer startHum = dataY.get(0);
        Integer endTemper = dataX.get(1);
        Integer endHum = dataY.get(1);

        Float xValue = XMap.get(startTemper);
        Float yValue = YMap.get(startHum);
        Float xValue1 = XMap.get(endTemper);
        Float yValue1 = YMap.get(endHum);

        // A value outside an axis range has no map entry, so nothing is drawn and dataS stays all
        // null. Such points cannot be picked by touch.
        if (xValue == null || xValue1 == null || yValue == null || yValue1 == null) {
            return;
        }
        // Three segments: flat from point 0 to the left edge, a slope from point 0 to point 1,
        // then flat from point 1 to the right edge.
        canvas.drawLine(xValue, yValue, startX, yValue, linePaint);
        canvas.drawLine(xValue, yValue, xValue1, yValue1, linePaint);
        canvas.drawLine(xValue1, yValue1, startX + width_ctrl, yValue1, linePaint);

        // Saved as text and parsed back by findPoint.
        dataS[0] = xValue + "," + yValue;
        dataS[1] = xValue1 + "," + yValue1;


        if (enable) {

            int pw = bitmap_point.getWidth();
            int ph = bitmap_point.getHeight();

            int normalPw = bitmap_point_no_select.getWidth();
            int normalPh = bitmap_point_no_select.getHeight();


            int dilaogW1 = bitmap_dialog.getWidth();
            int dilaogH1 = bitmap_dialog.getHeight();

            int dilaogW2 = bitmap_dialog_no_select.getWidth();
            int dilaogH2 = bitmap_dialog_no_select.getHeight();

            // Gap between an unselected label bitmap and the marker below it.
            int tempMargin = (int) DPUtil.dp2px(getContext(), 4);

            if (startTemper * 10 % 10 == 0) {
                startTemper = (int) startTemper;
            }
            // Each point gets two label lines: its X value, then its Y value.
            String startTemCold = String.format("环温低：%s℃", startTemper);
            if (startHum * 10 % 10 == 0) {
                startHum = (int) startHum;
            }
            String startHumCold = String.format("水温高：%s℃", startHum);

            if (endTemper * 10 % 10 == 0) {
                endTemper = (int) endTemper;
            }
            String endTermHeat = String.format("环温高：%s℃", endTemper);

            if (endHum * 10 % 10 == 0) {
                endHum = (int) endHum;
            }
            String endHumHeat = String.format("水温低：%s℃", endHum);

            // lineH is the height of a two-character sample, used to step the baselines of the two
            // label lines.
            Rect txtH2 = new Rect();
            dialogTextPaint.getTextBounds("环温", 0, 2, txtH2);
            int lineH = txtH2.height();
            // Point 0 is selected here. The selected marker and its label are drawn after point
            // 1's, so they overlap it where the two meet.
            if (checkedPoint == 0) {
                canvas.drawBitmap(bitmap_point_no_select, (float) xValue1 - normalPw / 2.0F, (float) yValue1 - normalPh / 2.0F, null);
                canvas.drawBitmap(bitmap_point, (float) xValue - pw / 2.0F, (float) yValue - ph / 2.0F, null);

                // The unselected label sits above the marker: its top is y minus half the marker
                // height, the label height and tempMargin.
                canvas.drawBitmap(bitmap_dialog_no_select, (float) xValue1 - dilaogW2 / 2.0F, (float) yValue1 - normalPh / 2.0F - dilaogH2 - tempMargin, null);

                canvas.drawText(endTermHeat, (float) xValue1 - dilaogW2 / 2.0F + dialogPaddingLeft,
                        (float) yValue1 - normalPh / 2.0F - dilaogH2 - tempMargin + dialogPaddingTop + lineH, dialogTextPaint);
                canvas.drawText(endHumHeat, (float) xValue1 - dilaogW2 / 2.0F + dialogPaddingLeft,
                        (float) yValue1 - normalPh / 2.0F - dilaogH2 - tempMargin + dialogPaddingTop + lineH * 2 + dialogMargin, dialogTextPaint);

                // The selected label touches the selected marker with no gap, and its text uses
                // the larger select paddings.
                canvas.drawBitmap(bitmap_dialog, (float) xValue - dilaogW1 / 2.0F, (float) yValue - dilaogH1 - ph / 2.0F, null);

                canvas.drawText(startTemCold, (float) xValue - dilaogW1 / 2.0F + dialogSelectPaddingLeft, (float) yValue - dilaogH1 - ph / 2.0F + dialogSelectPaddingTop + lineH, dialogTextPaint);
                canvas.drawText(startHumCold, (float) xValue - dilaogW1 / 2.0F + dialogSelectPaddingLeft, (float) yValue - dilaogH1 - ph / 2.0F + dialogSelectPaddingTop + lineH * 2 + dialogMargin, dialogTextPaint);
            } else if (1 == checkedPoint) {

                canvas.drawBitmap(bitmap_point_no_select, (float) xValue - normalPw / 2.0F, (float) yValue - normalPh / 2.0F, null);
                canvas.drawBitmap(bitmap_point, (float) xValue1 - pw / 2.0F, (float) yValue1 - ph / 2.0F, null);

                canvas.drawBitmap(bitmap_dialog_no_select, (float) xValue - dilaogW2 / 2.0F, (float) yValue - normalPh / 2.0F - dilaogH2 - tempMargin, null);

                canvas.drawText(startTemCold, (float) xValue - dilaogW2 / 2.0F + dialogPaddingLeft,
                        (float) yValue - normalPh / 2.0F - dilaogH2 - tempMargin + dialogPaddingTop + lineH, dialogTextPaint);
                canvas.drawText(startHumCold, (float) xValue - dilaogW2 / 2.0F + dialogPaddingLeft,
                        (float) yValue - normalPh / 2.0F - dilaogH2 - tempMargin + dialogPaddingTop + lineH * 2 + dialogMargin, dialogTextPaint);


                canvas.drawBitmap(bitmap_dialog, (float) xValue1 - dilaogW1 / 2.0F, (float) yValue1 - dilaogH1 - ph / 2.0F, null);

                canvas.drawText(endTermHeat, (float) xValue1 - dilaogW1 / 2.0F + dialogSelectPaddingLeft, (float) yValue1 - dilaogH1 - ph / 2.0F + dialogSelectPaddingTop + lineH, dialogTextPaint);
                canvas.drawText(endHumHeat, (float) xValue1 - dilaogW1 / 2.0F + dialogSelectPaddingLeft, (float) yValue1 - dilaogH1 - ph / 2.0F + dialogSelectPaddingTop + lineH * 2 + dialogMargin, dialogTextPaint);
            } else {
                canvas.drawBitmap(bitmap_point_no_select, (float) xValue - normalPw / 2.0F, (float) yValue - normalPh / 2.0F, null);
                canvas.drawBitmap(bitmap_point_no_select, (float) xValue1 - normalPw / 2.0F, (float) yValue1 - normalPh / 2.0F, null);

                canvas.drawBitmap(bitmap_dialog_no_select, (float) xValue - dilaogW2 / 2.0F, (float) yValue - normalPh / 2.0F - dilaogH2 - tempMargin, null);


                canvas.drawText(startTemCold, (float) xValue - dilaogW2 / 2.0F + dialogPaddingLeft,
                        (float) yValue - normalPh / 2.0F - dilaogH2 - tempMargin + dialogPaddingTop + lineH, dialogTextPaint);
                canvas.drawText(startHumCold, (float) xValue - dilaogW2 / 2.0F + dialogPaddingLeft,
                        (float) yValue - normalPh / 2.0F - dilaogH2 - tempMargin + dialogPaddingTop + lineH * 2 + dialogMargin, dialogTextPaint);

                canvas.drawBitmap(bitmap_dialog_no_select, (float) xValue1 - dilaogW2 / 2.0F, (float) yValue1 - normalPh / 2.0F - dilaogH2 - tempMargin, null);

                canvas.drawText(endTermHeat, (float) xValue1 - dilaogW2 / 2.0F + dialogPaddingLeft,
                        (float) yValue1 - normalPh / 2.0F - dilaogH2 - tempMargin + dialogPaddingTop + lineH, dialogTextPaint);
                canvas.drawText(endHumHeat, (float) xValue1 - dilaogW2 / 2.0F + dialogPaddingLeft,
                        (float) yValue1 - normalPh / 2.0F - dilaogH2 - tempMargin + dialogPaddingTop + lineH * 2 + dialogMargin, dialogTextPaint);
            }
        }
    }

    /**
     * Press time and position, kept for the tap timer and for the drag threshold.
     */
    long downTime;
    float downX;
    float downY;

    float touchX;
    float touchY;

    /**
     * Always returns true, so the view keeps getting the whole gesture even when no point was hit.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (parentScrollView != null) {
                    parentScrollView.requestDisallowInterceptTouchEvent(true);
                }
                downY = touchY;
                downX = touchX;
                // Clears the toast flags so each new gesture can show the limit messages again.
                toastX = 0;
                toastY = 0;
                if (enable) {
                    // With enable false the previous selection is kept, and the delayed redraw
                    // below still depends on it.
                    checkedPoint = findPoint(touchX, touchY);
                }

                downTime = System.currentTimeMillis();
                isOnTouch = true;
                // After a press on a point, a redraw is queued 500 ms later; removeMessages keeps
                // only one queued.
                if (checkedPoint != -1) {
                    touchHandler.removeMessages(0);
                    touchHandler.sendEmptyMessageDelayed(0, 500);
                }
                break;

            case MotionEvent.ACTION_UP:
                // A release within 500 ms cancels the queued redraw; a longer hold has let it run
                // already.
                if (System.currentTimeMillis() - downTime < 500) {
                    touchHandler.removeMessages(0);
                }
                // Clearing isOnTouch also stops any message still queued from redrawing.
                isOnTouch = false;
                toastX = 0;
                toastY = 0;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (enable) {
                    if (parentScrollView != null) {
                        parentScrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    float yOffset = Math.abs(touchY - downY);
                    // Moves under half a unit step on both axes are ignored; one axis passing it
                    // is enough for a drag to change the point.
                    float xOffset = Math.abs(touchX - downX);
                    if (yOffset < perHeight_ctrl / 2 && xOffset < perWith_ctrl / 2) {
                        return true;
                    }
                    // Moves that begin away from any point are swallowed after the threshold
                    // check.
                    if (checkedPoint == -1) {
                        return true;
                    }

                    // Clamping the finger to the plot bounds keeps it over a grid position, so the
                    // point rests at an end of the axis.
                    if (touchY < startY) {
                        touchY = startY;
                    }
                    if (touchY > stopY) {
                        touchY = stopY;
                    }

                    if (touchX < startX) {
                        touchX = startX;
                    }
                    if (touchX > stopX) {
                        touchX = stopX;
                    }

                    // Turns the clamped pixel position back into the nearest whole axis values.
                    Integer xValue = findXValue(touchX);
                    Integer yValue = findYValue(touchY);

                    // Point 0 keeps X at most point 1's X and Y at least point 1's Y. Example:
                    // with point 1 at X 30, a drag of point 0 to X 35 is held at 30.
                    if (checkedPoint == 0) {
                        Integer endTemper = dataX.get(1);
                        if (xValue > endTemper) {
                            xValue = endTemper;
                            // The toast flag shows the message once while the drag stays past the
                            // limit, and arms it again once the drag comes back inside.
                            if (toastX != 1) {
                                toastX = 1;
                                MyToast.show("环温低需小于等于环温高");
                            }
                        } else {
                            toastX = 0;
                        }

                        Integer endHum = dataY.get(1);
                        if (yValue < endHum) {
                            yValue = endHum;
                            if (toastY != 1) {
                                toastY = 1;
                                MyToast.show("水温低需小于等于水温高");
                            }
                        } else {
                            toastY = 0;
                        }
                    }

                    // Point 1 keeps the mirror rule: X at least point 0's X and Y at most point
                    // 0's Y.
                    if (checkedPoint == 1) {
                        Integer startTemper = dataX.get(0);
                        if (xValue < startTemper) {
                            xValue = startTemper;
                            if (toastX != 1) {
                                toastX = 1;
                                MyToast.show("环温低需小于等于环温高");
                            }
                        } else {
                            toastX = 0;
                        }

                        Integer startHum = dataY.get(0);
                        if (yValue > startHum) {
                            yValue = startHum;
                            if (toastY != 1) {
                                toastY = 1;
                                MyToast.show("水温低需小于等于水温高");
                            }
                        } else {
                            toastY = 0;
                        }
                    }
                    // Writes into the caller's lists, so they follow the drag even before the
                    // listener runs.
                    dataX.set(checkedPoint, xValue);
                    dataY.set(checkedPoint, yValue);

                    // Fires on every move event past the threshold, even when the snapped values
                    // did not change.
                    listener.move(dataX.get(0), dataY.get(0), dataX.get(1), dataY.get(1));
                    invalidate();
                }
                break;
        }
        return true;
    }

    /**
     * Hit test in raw pixels, not dp: a point counts as hit if the touch is within 50 px of it on
     * both axes. The selected point is checked first, so when both points overlap it keeps the
     * selection.
     */
    private int findPoint(float x, float y) {

        if (checkedPoint != -1 && dataS[checkedPoint] != null) {

            String[] good = dataS[checkedPoint].split(",");
            float gx = Float.parseFloat(good[0]);
            float gy = Float.parseFloat(good[1]);

            if (Math.abs(gx - x) < 50 && Math.abs(gy - y) < 50) {
                return checkedPoint;
            }
        }

        // Otherwise points are tried in index order, skipping any not drawn in the last frame.
        for (int i = 0; i < dataS.length; i++) {
            if (dataS[i] == null) {
                continue;
            }
            String[] good = dataS[i].split(",");
            float gx = Float.parseFloat(good[0]);
            float gy = Float.parseFloat(good[1]);

            if (Math.abs(gx - x) < 50 && Math.abs(gy - y) < 50) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first map key whose pixel X lies within half a unit of x, or -1 if none does.
     * The key order comes from the HashMap.
     */
    private Integer findXValue(float x) {

        for (Integer key : XMap.keySet()) {
            Float aFloat = XMap.get(key);
            if (Math.abs(aFloat - x) < perWith_ctrl / 2) {
                return key;
            }
        }
        return -1;
    }

    /**
     * Same snapping as findXValue, on the Y axis.
     */
    private Integer findYValue(float y) {

        for (Integer key : YMap.keySet()) {
            Float aFloat = YMap.get(key);
            if (Math.abs(aFloat - y) < perHeight_ctrl / 2) {
                return key;
            }
        }
        return -1;
    }


    /**
     * 1 while the drag is held at a limit and its message has been shown, 0 otherwise; one flag
     * per axis.
     */
    int toastX = 0;
    int toastY = 0;

    /**
     * Selects a point from outside the view (-1 for none) and redraws to show it.
     */
    public void setCheckedPoint(int index) {
        checkedPoint = index;
        invalidate();
    }

    /**
     * Sets the flag that decides whether a queued touch redraw repaints.
     */
    public void isOnTouch(boolean isOnTouch) {
        this.isOnTouch = isOnTouch;
    }

    /**
     * Replaces both point lists, each needing at least two entries, and redraws. Later drags write
     * into these new lists.
     */
    public void setData(List<Integer> dataY, List<Integer> dataX) {
        this.dataY = dataY;
        this.dataX = dataX;

        invalidate();
    }

}
