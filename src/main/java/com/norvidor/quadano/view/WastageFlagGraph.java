/*
 * Draws the left axis of a chart: a unit label, eight numeric labels with the last array value at
 * the top, a vertical rule, and either dots or tick marks with grid lines. Rows are one eighteenth
 * of the view height, and labels sit on every second row. Sizes given in dp are converted to
 * pixels once in init, using the screen density. Label values either come from setDataArray, which
 * spreads eight evenly spaced values over the data's range, or are passed in through setTempsArray
 * or setYValues.
 */
package com.norvidor.quadano.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class WastageFlagGraph extends View {

    /**
     * Static, so it is shared by every instance; dip2px reads it and ignores its context argument,
     * so init must set it before any conversion.
     */
    private static float mDensity;
    private Paint paintLine;
    private TextPaint paintText; // TextPaint是Paint的子类
    private Paint paintBg, paintPoint;

    private Path path;
	private float[] mYValue = new float[8];
	private Point[] mPoints = new Point[24];

    /**
     * X position of the vertical axis; onDraw widens it to fit the widest label.
     */
    private int mIndex = -1, mLeftWidth;
    private int mPerHeight, pointRadius = 2, mTextSize = 10;
    private int mHLineWidth = 5, mTextPadding = 3;
    private int mTextColor = 0xffffffff, textColor = 0xffffffff, lineColor = 0xffffffff;
    
    /**
     * True draws dots on the axis; false draws tick marks and horizontal grid lines.
     */
    private boolean isDraw = false;
    private Context mContext = null;

    public WastageFlagGraph(Context context) {
        super(context);
        init(context);
    }

    public WastageFlagGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public void setIsDraw(boolean isDraw){
    	this.isDraw=isDraw;
    }
	/**
	 * Keeps the caller's array itself, so later changes to it show on the next draw.
	 */
	public void setTempsArray(float[] temps) {
		this.mYValue = temps;
	}
	/**
	 * Both extremes start at 0, so the range always includes zero; data {3, 10, 17} gives a step
	 * of 17 / 7, so the labels are 0, 2.43, 4.86, 7.29, 9.71, 12.14, 14.57 and 17.0. An empty
	 * array makes every label 0, and nothing is invalidated here.
	 */
	public void setDataArray(float[] datas) {
		float maxData = 0, minData = 0;
		int length = datas.length;
		for (int i = 0; i < length; i++) {
			if (datas[i] >= maxData) {
				maxData = datas[i];
			}
			if (datas[i] <= minData) {
				minData = datas[i];
			}
		}
		float per = (maxData - minData) / 7;
		for (int j = 0; j < mYValue.length; j++) {
			float temp = minData + j * per;
				// Multiplying by 100, rounding, then dividing keeps two decimals, so 2.42857
				// becomes 2.43.
				temp = Math.round(temp * 100) / 100f;
			mYValue[j] = temp;
		}
	}
    public void setTextColor(int color) {
        paintText.setColor(color);
    }

    public void setLineColor(int color) {
        paintLine.setColor(color);
        paintPoint.setColor(color);
    }

    private void init(Context context) {
        mContext = context;
        // Density has to be read before the dp conversions below, because dip2px uses it.
        mDensity = context.getResources().getDisplayMetrics().density;

        // dp 转换为 px
        mTextSize = dip2px(context, mTextSize);
        mHLineWidth = dip2px(context, mHLineWidth);
        mTextPadding = dip2px(context, mTextPadding);

        pointRadius = dip2px(context, pointRadius);
        
        mLeftWidth = mTextSize + mTextPadding + mHLineWidth;
        paintText = new TextPaint();
        paintText.setAntiAlias(true);     // 抗锯齿
        paintText.setStrokeWidth(1);     
        paintText.setColor(0xffffffff);      
        paintText.setTextSize(mTextSize); 

        paintLine = new Paint();
        paintLine.setAntiAlias(true);
        paintLine.setStyle(Paint.Style.STROKE);     // 不填充 
        paintLine.setStrokeWidth(1);                
        paintLine.setColor(0xffffffff);              

        paintBg = new Paint();
        paintBg.setAntiAlias(true);
        paintBg.setStyle(Paint.Style.FILL);  // 填充 

        paintPoint= new Paint();
        paintPoint.setAntiAlias(true);
        paintPoint.setStyle(Paint.Style.FILL);  // 填充 
        paintPoint.setStrokeWidth(1);                
        paintPoint.setColor(0xffffffff);      
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        int width = getWidth();
        int height = getHeight();

        // For a 360-pixel-high view each row is 20 pixels.
        mPerHeight = height / 18;
        
        // The widest label starts out as the width of the unit glyph, so the axis clears at least
        // that glyph.
        int maxTextWidth = (int) Layout.getDesiredWidth("度", paintText);
        int fontHeight = getFontHeight(mTextSize) / 4;
        canvas.drawText("度", 0, fontHeight * 3, paintText);
        for (int i = 0; i < mYValue.length; i++) {
            // Reading the array backwards puts its last value on top; label i has its baseline on
            // row 2 * (i + 1), lowered by a quarter of the font height.
            String strY = String.valueOf(mYValue[mYValue.length - 1 - i]);
            canvas.drawText(strY, 0, 2 * mPerHeight * (i + 1) + fontHeight, paintText);

            int fontWidth = (int) paintText.measureText(strY);
            //  得到最宽文字的宽度 
            maxTextWidth = fontWidth > maxTextWidth ? fontWidth : maxTextWidth;

            // Recomputed after each label, so the final value fits the widest of them all.
            mLeftWidth = maxTextWidth + mTextPadding + mHLineWidth;
        }

        // 画左侧产竖线 
        canvas.drawLine(mLeftWidth, 0, mLeftWidth, height, paintLine);
        
        // 画图表格
        int perWidth = (width - mLeftWidth) / 25;
        if (isDraw) {
			// Dots go on the even rows 2 to 16, where the labels are.
			for (int i = 1; i <= 16; i ++) {
				if (i % 2 == 0) {
					canvas.drawCircle(mLeftWidth, mPerHeight * i, pointRadius, paintPoint);
				}
			}
		} else {
        	// Odd rows get a half-length tick; even rows get a full tick plus a grid line spanning
        	// columns 1 to 24 of 25 equal columns to the right of the axis.
        	for (int i = 1; i <= 16; i ++) {
        		if (i % 2 == 1) {
        			canvas.drawLine(mLeftWidth, mPerHeight * i, mLeftWidth - mHLineWidth / 2, mPerHeight * i, paintLine);
				} else {
					canvas.drawLine(mLeftWidth, mPerHeight * i, mLeftWidth - mHLineWidth, mPerHeight * i, paintLine);
					canvas.drawLine(mLeftWidth + perWidth, mPerHeight * i, mLeftWidth + perWidth * 24, mPerHeight * i, paintLine);
				}
        	}
        }
        canvas.restore();
    }

    /**
     * 获取文字高度
     */
    public int getFontHeight(float fontSize) {
        // Measures descent minus top with a fresh Paint at the given size, rounds up and adds 2
        // pixels.
        Paint p = new Paint();
        p.setTextSize(fontSize);
        Paint.FontMetrics fm = p.getFontMetrics();
        return (int) (Math.ceil(fm.descent - fm.top) + 2);
    }
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 + 0.5,
     * which gives 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = mDensity;
        return (int) (dpValue * scale + 0.5f);
    }
	public void setYValues(float[] values) {
		mYValue = values;
	}

	public float[] getYValues() {
		return mYValue;
	}
	/**
	 * Same effect as setIsDraw; neither one triggers a redraw.
	 */
	public void setDrawable(boolean isDraw){
		this.isDraw=isDraw;
	}    
}
