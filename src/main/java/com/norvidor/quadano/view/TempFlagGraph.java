/*
 * Custom view that draws the left axis of a chart: nine labels from 32 down to 16 in steps of 2, a
 * vertical axis line, and tick marks. It also draws horizontal grid lines across 24 columns. Sizes
 * are given in dp and converted to pixels once, in init, through the static density.
 */
package com.norvidor.quadano.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class TempFlagGraph extends View {

	private int mLeftWidth;
	
	/**
	 * Holds 24 values; the setters replace the reference with the caller's array, and onDraw never
	 * reads it.
	 */
	private int[] mYValue = new int[] { 24, 25, 26, 27, 27, 27, 27, 27, 26, 26,
			26, 26, 24, 25, 26, 27, 27, 27, 27, 27, 26, 26, 26, 26 };

	private Point[] mPoints = new Point[24];

	private int mIndex = -1;

	private int pointRadius = 3;

	private TextPaint paintText;

	private Paint paintLine, paintPoint, paintBg;

	private Path path;

	private int mTextSize = 10;
	
	/**
	 * One eighteenth of the view height, recomputed on every onDraw.
	 */
	private int mPerHeight;
	
	private int mHLineWidth = 10; 
	
	private int mTextPadding = 3;
	
	private int mTextColor = Color.WHITE;

	/**
	 * Static, so it is shared by all instances and overwritten by the latest init.
	 */
	private static float mDensity;

	public TempFlagGraph(Context context) {
		super(context);
		init(context);
	}

	public TempFlagGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setTempsArray(int[] values){
		mYValue = values;
	}
	
	/**
	 * The density must be stored before the dip2px calls, since dip2px reads it; at density 2,
	 * mTextSize 10 becomes 20 px.
	 */
	private void init(Context context) {
		mDensity = context.getResources().getDisplayMetrics().density;
		mTextSize = dip2px(context, mTextSize);
		mHLineWidth = dip2px(context, mHLineWidth);
		mTextPadding = dip2px(context, mTextPadding);
		pointRadius = dip2px(context, pointRadius);
		// The axis x position leaves room for the label text, its padding and a full tick; at
		// density 2 that is 20 + 6 + 20 = 46 px.
		mLeftWidth = mTextSize + mTextPadding + mHLineWidth;
		paintText = new TextPaint();
		paintText.setAntiAlias(true);
		paintText.setStrokeWidth(1);
		paintText.setColor(Color.WHITE);
		paintText.setTextSize(mTextSize);

		paintLine = new Paint();
		paintLine.setAntiAlias(true);
		paintLine.setStyle(Style.STROKE);
		paintLine.setStrokeWidth(1);
		paintLine.setColor(Color.WHITE);

		paintBg = new Paint();
		paintBg.setAntiAlias(true);
		paintBg.setStyle(Style.FILL);

		paintPoint = new Paint();
		paintPoint.setAntiAlias(true);
		paintPoint.setStyle(Style.FILL);
		paintPoint.setStrokeWidth(1);
		paintPoint.setColor(Color.WHITE);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		int w = getWidth();
		int h = getHeight();
		// For example, height 360 gives mPerHeight 20, so label i sits at 20 + 40i plus mH: 32
		// near y 20 and 16 near y 340.
		mPerHeight = h / 18;
		float mYstart = 0;
		int mTextWidth = (int)Layout.getDesiredWidth("00", paintText);
		// Pushes each baseline down by a quarter of the font height, so the text sits around its
		// tick instead of wholly above it.
		int mH = getFontHeight(mTextSize)/4;
		for (int i = 0; i <= 8; i++) {
			String text = String.valueOf(32 - i * 2);
			canvas.drawText(text, mYstart, mPerHeight * i * 2 + mPerHeight + mH, paintText);
		}
		canvas.drawLine(mLeftWidth, 0, mLeftWidth, h, paintLine);
		// Width 500 with mLeftWidth 46 gives (454)/25 = 18 px per column; integer division drops
		// the remainder.
		int perWidth = (w - mLeftWidth) / 25;
		for (int i = 0; i <= 16; i++) {
			// Ticks fall at mPerHeight*(i+1). Odd i draws a half-length tick, and even i draws a
			// full tick plus a grid line from column 1 to column 24 at mPerHeight*i.
			if (i % 2 == 1) {
				canvas.drawLine(mLeftWidth, mPerHeight+ mPerHeight * i, mLeftWidth-mHLineWidth/2, mPerHeight+ mPerHeight * i, paintLine);
			} else {
				canvas.drawLine(mLeftWidth, mPerHeight + mPerHeight * i, mLeftWidth-mHLineWidth, mPerHeight + mPerHeight * i, paintLine);
				canvas.drawLine(mLeftWidth + perWidth, mPerHeight * i, mLeftWidth + perWidth * 24,
						mPerHeight * i, paintLine);
			}
		}

		canvas.restore();
	}

	public int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // top is negative, so descent - top is the full line height; 2 px are added as margin.
        return (int)Math.ceil(fm.descent - fm.top) + 2;
    }
	
	/**
	 * 将dp值转换为像素值
	 * 
	 * @param mContext
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context mContext, float dpValue) {
		// Ignores mContext and rounds to the nearest pixel: 3 dp at density 2 gives (int)(6.5) =
		// 6. Before any init, density is 0, so every result is 0.
		return (int) (dpValue * mDensity + 0.5f);
	}

	/**
	 * 传入最近24小时的温度
	 * 
	 * @param mYValue
	 */
	public void setYValues(int[] mYValue) {
		this.mYValue = mYValue;
	}

	public int[] getYValues() {
		return mYValue;
	}

}
