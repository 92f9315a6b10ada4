/*
 * Draws a line chart with one column per sample. The chart has nine horizontal grid lines, one
 * vertical line per sample, a red polyline with a dot at each sample, optional value labels, and
 * index labels plus a unit word along the bottom. setDataArray rounds and stores the data and
 * keeps the maximum and one seventh of the range, which onDraw uses to scale heights. setDateType
 * picks the label style and, before any data exists, the number of columns. onDraw draws nothing
 * until a column array exists.
 */
package com.norvidor.quadano.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.norvidor.quadano.R;

import java.util.Calendar;

public class WastageGraph extends View {

    /**
     * Static and shared by every instance; init must set it before dip2px is called.
     */
    private static float mDensity;
    private Paint paintLine;
    private TextPaint paintText, mValuePaint;
    private Paint paintBg, paintPoint;
    /**
     * Values that are drawn, one per column; after setDataArray this is the same array as datas.
     */
    private float[] dateStringArray; // 顺次线性要展示的数据 
    private int[] pointsTemp;
    /**
     * Refilled on each draw, so its length must cover dateStringArray.
     */
    private Point[] mPoints;
    
    private int mIndex = -1, mLeftWidth;
    private int mPerHeight, pointRadius = 4, mTextSize = 12,  mWindTextSize = 11;
    private int mHLineWidth = 10, mTextPadding = 3;
    private int mWindOffsetX = 20, mWindOffsetY = 20;
    /**
     * 0 labels columns as hours from 0 and 1 labels them as days from 1; any other value keeps the
     * day numbering but shows a different unit word. valueSize is in raw pixels.
     */
    private int mDateType = 0, valueSize=25;

    private float[] datas = null;
    private boolean isDraw = false;
    private Context mContext = null;
	private String company = "";
	
	private float per = 0, max = 0;
	
	private boolean isShowValue = false;

    public WastageGraph(Context context) {
        super(context);
        init(context);
    }

    public WastageGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

	/**
	 * Resizes mPoints to cover both this array and the current column count.
	 */
	public void setTempsArray(int[] temps) {
		this.pointsTemp = temps;
		mPoints = new Point[Math.max(temps.length, dateStringArray == null ? 0 : dateStringArray.length)];
	}

    /**
     * The column count is set only while no data exists: 24 for type 0, otherwise the number of
     * days in c's month, such as 28 for a non-leap February.
     */
    public void setDateType(int type, Calendar c) {
    	this.mDateType = type;
    	
    	if (dateStringArray == null) {
    		int length = 24;
        	if (type == 0) {
        		length = 24;
        	} else {
        		int maximum = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        		length = maximum;
        	}
        	dateStringArray = new float[length];
        	mPoints = new Point[length];
		}
    }
    
    /**
     * Rounds the caller's array in place to two decimals. The minimum starts at 0, so {1.234,
     * 5.678, 7} becomes 1.23, 5.68 and 7, with max 7 and per 1.0.
     */
    public void setDataArray(float[] datas) {
    	float maxData = 0, minData = 0;
    	int length = datas.length;
    	for (int i = 0; i < length; i ++) {
    		datas[i] = Math.round(datas[i] * 100) / 100f;
    		
    		if (datas[i] >= maxData) {
				maxData = datas[i];
			}
    		if (datas[i] <= minData) {
				minData = datas[i];
			}
		}
    	max = maxData;
    	per = (maxData - minData) / 7 ;
    	isDraw = true;
    	dateStringArray = datas;
    	this.datas = datas;
    	mPoints = new Point[datas.length];
    	
    }
    
    public void setDrawable(boolean isDraw) {
    	this.isDraw = isDraw;
    }

    private void init(Context context) {
        mContext = context;
        mDensity = context.getResources().getDisplayMetrics().density;

        // dp 转换为 px
        mTextSize = dip2px(context, mTextSize);
        mWindTextSize = dip2px(context, mWindTextSize);
        mHLineWidth = dip2px(context, mHLineWidth);
        mTextPadding = dip2px(context, mTextPadding);

        pointRadius = dip2px(context, pointRadius);
        mWindOffsetX = dip2px(context, mWindOffsetX);
        mWindOffsetY = dip2px(context, mWindOffsetY);
        
        // This class sets the axis offset only here; onDraw reads it but never changes it.
        mLeftWidth = mTextSize + mTextPadding;
        paintText = new TextPaint();
        paintText.setAntiAlias(true);     // 抗锯齿
        paintText.setStrokeWidth(1);     
        paintText.setColor(context.getResources().getColor(R.color.color_blue));      
        paintText.setTextSize(mTextSize); 

        paintLine = new Paint();
        paintLine.setAntiAlias(true);
        paintLine.setStyle(Paint.Style.STROKE);     // 不填充 
        paintLine.setStrokeWidth(1);                
        paintLine.setColor(context.getResources().getColor(R.color.color_gray));              

        paintBg = new Paint();
        paintBg.setAntiAlias(true);
        paintBg.setStyle(Paint.Style.FILL);  // 填充 

        paintPoint= new Paint();
        paintPoint.setAntiAlias(true);
        paintPoint.setStyle(Paint.Style.FILL);  // 填充 
        paintPoint.setStrokeWidth(2);                
        paintPoint.setColor(0xffff0000);      
        paintPoint.setTextSize(mWindTextSize); 
        
        mValuePaint = new TextPaint();
        mValuePaint.setAntiAlias(true);     // 抗锯齿
        mValuePaint.setStrokeWidth(1);     
        mValuePaint.setColor(0xffff0000);      
        mValuePaint.setTextSize(valueSize); 
        
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if (dateStringArray == null || mPoints == null) {
        	return;
        }
        
        canvas.save();

        int width = getWidth();
        int height = getHeight();

        mPerHeight = height / 18;
        int maxTextWidth = (int) Layout.getDesiredWidth("00", paintText);
        int fontHeight = getFontHeight(mTextSize) / 4;
        // 画图表格
        int perWidth = (width - mLeftWidth) / ( dateStringArray.length + 1);
        // Each column is width minus offset, divided by the sample count plus one; rows 0, 2, up
        // to 16 get grid lines that end at the last column.
        for (int i = 0; i <= 16; i ++) {
        	if (i % 2 != 1) {
        		canvas.drawLine(mLeftWidth, mPerHeight * i, mLeftWidth + perWidth * (dateStringArray.length - 1), mPerHeight * i, paintLine);
			}
        }
        for (int i = 0; i < dateStringArray.length; i ++) {
        	canvas.drawLine(mLeftWidth + perWidth * i, 0, mLeftWidth + perWidth * i, mPerHeight * 16, paintLine);
        }
        
		
		// The bottom grid line is the zero level.
		int yBottom = 16 * mPerHeight;

        if (isDraw) {
			for (int i = 0; i < dateStringArray.length; i ++) {
				mPoints[i] = new Point();
				mPoints[i].x = mLeftWidth + perWidth * i;
				// With max 0 every point sits on the bottom line, and no division by per takes
				// place.
				if (max == 0) {
					mPoints[i].y = yBottom;
				} else {
					// Each step of per rises one eighth of yBottom, using integer division; with a
					// 360-pixel view, yBottom is 320 and one step is 40 pixels, so the value 7
					// with per 1.0 sits 280 pixels up at y = 40.
					float cos = dateStringArray[i] / per;
					float y = (yBottom / 8) * cos;
					mPoints[i].y =(int) (yBottom - y);
				}
			}
			
			for (int i = 0; i < dateStringArray.length; i++) {
				if (i != 0) {
					// Joins each point to the previous one; the first iteration draws a
					// zero-length line.
					canvas.drawLine(mPoints[i - 1].x, mPoints[i - 1].y, mPoints[i].x, mPoints[i].y, paintPoint);
				} else {
					canvas.drawLine(mPoints[0].x, mPoints[0].y, mPoints[0].x, mPoints[0].y, paintPoint);
				}
				canvas.drawCircle(mPoints[i].x, mPoints[i].y, pointRadius, paintPoint);
				if (isShowValue) {
					// Labels read datas, which setDataArray points at the same values as
					// dateStringArray; each label is centred over its dot and sits just above it.
					String value = String.valueOf(datas[i]);
					double messureValue = mValuePaint.measureText(value);
					canvas.drawText(value, (float)( mPoints[i].x - messureValue/2), mPoints[i].y - pointRadius - 1,mValuePaint);
				}
			}
		} 
        
        for (int i = 0; i < dateStringArray.length; i++) {
        	String time = "";
        	
        	if (mDateType == 0) {
        		time = String.valueOf(i);
        	} else {
        		time = String.valueOf(i + 1);
        	}
        	// Baselines sit on the view's bottom edge, and each label is shifted left by half the
        	// width of two digits to centre it under its column.
        	canvas.drawText(time, mLeftWidth + perWidth * i -maxTextWidth / 2, height, paintText);
        }
        
        // 月份 日期 24小时
        if (mDateType == 0) {
        	// Unit word: hour for type 0, day for type 1, month otherwise.
        	company = "小时";
        } else if (mDateType == 1) {
        	company = "日";
        } else {
        	company = "月";
        }
        
        // Placed one two-digit width to the right of the last column.
        canvas.drawText(company, mLeftWidth + (dateStringArray.length - 1) * perWidth + maxTextWidth, height - fontHeight / 4, paintText);

        canvas.restore();
    }

    private onSavedPointsListener listener;
public void setSavedPointsListener(onSavedPointsListener l) {
        this.listener = l;
    }

    public interface onSavedPointsListener {
        public void onSavePoints(int[] array, int date);
    }

    /**
     * 获取文字高度
     */
    public int getFontHeight(float fontSize) {
        Paint p = new Paint();
        p.setTextSize(fontSize);
        Paint.FontMetrics fm = p.getFontMetrics();
        // Font descent minus top, rounded up, plus 2 pixels, measured with a fresh Paint at the
        // given size.
        return (int) (Math.ceil(fm.descent - fm.top) + 2);
    }
    public static int dip2px(Context context, float dpValue) {
        final float scale = mDensity;
        // Adds 0.5 so that truncating rounds to the nearest pixel.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Takes effect on the next draw; this call does not invalidate the view.
     */
    public void isShowValue( boolean isShowValue) {
    	this.isShowValue= isShowValue;
    }
    
    public boolean getIsShowValue() {
		return isShowValue;
	}
}
