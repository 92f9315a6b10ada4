/*
 * Draws a grid graph with one draggable point per entry in a temperature array, labelled 1 upward
 * along the bottom, each with a wind-speed label. setTempsArray and setPointsWindArray must be
 * called before the first draw, since onDraw indexes both arrays. onDraw works out mPoints and
 * mPerHeight, and onTouchEvent relies on both for hit-testing and for turning a drag's y back into
 * a temperature, so touches need one draw first. Drags write the new temperature into the caller's
 * array and report it through onSavedPointsListener.
 */
package com.norvidor.quadano.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norvidor.quadano.R;

public class DragLineGraph extends View {

	private Point[] mPoints; // 点集
	private int[] pointsTemp;

	private TextPaint paintText;
	private Paint paintLine, paintBg, paintPoint;
	private static float mDensity;

	/**
	 * Each entry 0 to 4 picks a string from windStringArray; any other value draws no label.
	 */
	private int pointsWind[];  // 风速

	private Path path; // 直线路径
	/**
	 * One eighteenth of the view height; every vertical position is a whole multiple of it.
	 */
	private int mPerHeight;

	private int mIndex = -1; // 选中点的下标
	private int pointRadius = 5; // 点半径

	private int mTextSize = 15; // 温度文字字体大小
	private int mWindTextSize = 11; // 风速文字字体大小
	private int mWindOffsetX = 20; // 风速字体偏移量x
	private int mWindOffsetY = 20; // 风速字体偏移量y
	/**
	 * Left margin in pixels: text size plus padding plus tick length, all converted from dip in
	 * init.
	 */
	private int mLeftWidth; // 左侧宽度（字体大小+间隔+竖线）
	private int mHLineWidth = 10; // 横线长度
	private int mTextPadding = 3; // 字体左边间隔
	
	private String [] windStringArray;
	private int wind;
	
	public DragLineGraph(Context context) {
		super(context);
		init(context);
	}

	public DragLineGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public void setTempsArray(int [] pointsTemp){
		this.pointsTemp = pointsTemp;
		// The point array is sized here but filled only in onDraw.
		mPoints = new Point[pointsTemp.length];
	}
	
	public void setPointsWindArray(int [] pointsWind){
		this.pointsWind = pointsWind;
	}

	private void init(Context context) {
		windStringArray = context.getResources().getStringArray(R.array.nomal_wind_array);
		// mDensity must be set before the dip2px calls below, which read it; the sizes are
		// converted in place, so init must run only once per view.
		mDensity = context.getResources().getDisplayMetrics().density;
		mTextSize = dip2px(context, mTextSize);
		mWindTextSize = dip2px(context, mWindTextSize);
		mHLineWidth = dip2px(context, mHLineWidth);
		mTextPadding = dip2px(context, mTextPadding);
		pointRadius = dip2px(context, pointRadius);
		mWindOffsetX = dip2px(context, mWindOffsetX);
		mWindOffsetY = dip2px(context, mWindOffsetY);

		mLeftWidth = mTextSize + mTextPadding + mHLineWidth; // 总共偏移量

		paintText = new TextPaint();// 图形画笔 帮助创建图形
		paintText.setAntiAlias(true);
		paintText.setStrokeWidth(1);
		paintText.setColor(Color.WHITE);
		paintText.setTextSize(mTextSize);

		paintLine = new Paint();
		paintLine.setAntiAlias(true);
		paintLine.setStyle(Paint.Style.STROKE);
		paintLine.setStrokeWidth(1);
		paintLine.setColor(Color.WHITE);

		paintBg = new Paint();
		paintBg.setAntiAlias(true);
		paintBg.setStyle(Paint.Style.FILL);

		paintPoint = new Paint();
		paintPoint.setAntiAlias(true);
		paintPoint.setStyle(Paint.Style.FILL);
		paintPoint.setStrokeWidth(1);
		paintPoint.setColor(Color.WHITE);
		paintPoint.setTextSize(mWindTextSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();

		int width = getWidth();
		int height = getHeight();
        
		// Example: height 720 gives 40 pixels per row.
		mPerHeight = height / 18;

		int textSize = (int) Layout.getDesiredWidth("00", paintText);// 字体大小--温度文字大小

		// y单位
		int textHeight = getFontHeight(mTextSize);
		int centerHeight = textHeight / 4;

		// Splits the width after the margin into one more gap than there are points.
		int offset = (width - mLeftWidth) / (pointsTemp.length + 1); // 中间每条线之间的距离

		// 绘制横线
		for (int i = 0; i <= 16; i++) {
			// Only even rows get a line, giving nine lines at rows 1, 3, ... 17.
			if (i % 2 != 1) {
				// 大坐标刻度线
				canvas.drawLine(mLeftWidth, mPerHeight * (i + 1), mLeftWidth + (pointsTemp.length - 1) * offset, mPerHeight * (i + 1),paintLine);
			}
		}

		// 绘制竖线
		for (int i = 0; i < pointsTemp.length; i++) {
			canvas.drawLine(mLeftWidth + offset * i, mPerHeight, mLeftWidth + offset * i, height - mPerHeight, paintLine);
		}

		int pointMaxHeight = mPerHeight * 16;// 中间线的最大高度--即最低温度

		for (int i = 0; i < pointsTemp.length; i++) {
			mPoints[i] = new Point();
			mPoints[i].x = mLeftWidth + offset * i;
			// Simplifies to mPerHeight * (33 - temp): temperature 32 sits on row 1 and 16 on row
			// 17, the bottom line, one row per degree.
			mPoints[i].y = pointMaxHeight + mPerHeight - mPerHeight * (pointsTemp[i] - 16);
		}

		// 绘制x坐标
		for (int i = 0; i < pointsTemp.length; i++) {
			// 画布绘图相对容器左上角定位
			canvas.drawText(String.valueOf(i + 1), mLeftWidth + offset * i - textSize / 2, height, paintText);
		}
		
		// 绘制风速文字和点
		for (int i = 0; i < pointsTemp.length; i++) {
			if (mIndex == i) {
				paintPoint.setColor(Color.rgb(0, 102, 255));
				// The selected point takes the current wind value once one is chosen, which writes
				// into the caller's array passed to setPointsWindArray.
				if (wind >= 0 && wind <= 4) {
					pointsWind[i] = wind;
				}
			}else{
				paintPoint.setColor(Color.WHITE);
			}
			
			// A point on the bottom row gets its label above it and any other point gets it below.
			// The field keeps the last value set, so after any higher point the label above sits
			// one row up.
			if (mPoints[i].y == mPerHeight* 17) {
				mWindOffsetY = -Math.abs(mWindOffsetY);
			}else{
				mWindOffsetY = Math.abs(mPerHeight);
			}

			switch (pointsWind[i]) {
			case 0:
				canvas.drawText(windStringArray[0], mPoints[i].x - mWindOffsetX, mPoints[i].y + mWindOffsetY, paintPoint);
				break;
			case 1:
				canvas.drawText(windStringArray[1], mPoints[i].x - mWindOffsetX, mPoints[i].y + mWindOffsetY, paintPoint);
				break;
			case 2:
				canvas.drawText(windStringArray[2], mPoints[i].x - mWindOffsetX, mPoints[i].y + mWindOffsetY, paintPoint);
				break;
			case 3:
				canvas.drawText(windStringArray[3], mPoints[i].x - mWindOffsetX, mPoints[i].y + mWindOffsetY, paintPoint);
				break;
			case 4:
				canvas.drawText(windStringArray[4], mPoints[i].x - mWindOffsetX, mPoints[i].y + mWindOffsetY, paintPoint);
				break;
			default:
				break;
			}
			
			// 绘制点
			canvas.drawCircle(mPoints[i].x, mPoints[i].y, pointRadius, paintPoint);
		}

		// 绘制点之间的连线
		path = new Path();
		Path bgPath = new Path();

		// 渐变
		LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, height, new int[] { 0x77ffffff, 0x00ffffff },
				null, Shader.TileMode.REPEAT);

		paintBg.setShader(mLinearGradient); // 绘制背景

		// Lines are built in runs of 15 points. Each run after the first starts from the last
		// point of the run before, so the runs join up.
		int count = pointsTemp.length / 15;
		for (int j = 0; j < count; j++) {

			bgPath.reset();
			path.reset();

			Point[] ps = new Point[15];
			System.arraycopy(mPoints, j * 15, ps, 0, 15);

			if (j == 0) {
				path.moveTo(mPoints[0].x, mPoints[0].y);
				bgPath.moveTo(mPoints[0].x, mPoints[0].y);
			} else {
				path.moveTo(mPoints[j * 15 - 1].x, mPoints[j * 15 - 1].y);
				bgPath.moveTo(mPoints[j * 15 - 1].x, mPoints[j * 15 - 1].y);
			}

			int i = 0;
			for (i = 0; i < ps.length; i++) {
				path.lineTo(ps[i].x, ps[i].y);
				bgPath.lineTo(ps[i].x, ps[i].y);
			}

			if (j == 0) {
				// These close the fill shape down to the baseline at height - mPerHeight, under
				// the run's last and first points.
				bgPath.lineTo(mLeftWidth + (j * 15 + i - 1) * offset, height - mPerHeight);

				bgPath.lineTo(mLeftWidth, height - mPerHeight);
			} else {
				bgPath.lineTo(mLeftWidth + (j * 15 + i - 1) * offset, height - mPerHeight);

				bgPath.lineTo(mLeftWidth + ((j - 1) * 15 + i - 1) * offset, height - mPerHeight);
			}

			canvas.drawPath(path, paintLine);
			canvas.drawPath(bgPath, paintBg);
		}

		// Example: 24 points give one full run of 15 and a tail of 9 starting from point 14; with
		// 15 points the tail has none, so only its baseline edges are drawn.
		int len = pointsTemp.length % 15;
		// 绘制末端不足15个点的连线
		bgPath.reset();
		path.reset();
		Point[] ps = new Point[len];
		System.arraycopy(mPoints, count * 15, ps, 0, len);

		if (count == 0) {
			path.moveTo(mPoints[0].x, mPoints[0].y);
			bgPath.moveTo(mPoints[0].x, mPoints[0].y);
		} else {
			path.moveTo(mPoints[count * 15 - 1].x, mPoints[count * 15 - 1].y);
			bgPath.moveTo(mPoints[count * 15 - 1].x, mPoints[count * 15 - 1].y);
		}

		for (int i = 0; i < ps.length; i++) {
			path.lineTo(ps[i].x, ps[i].y);
			bgPath.lineTo(ps[i].x, ps[i].y);
		}

		// The tail's fill runs from the last point down to the baseline and back to the tail's
		// start column before closing.
		bgPath.lineTo(mPoints[mPoints.length - 1].x, height - mPerHeight);

		if (count == 0) {
			bgPath.lineTo(mPoints[0].x, height - mPerHeight);
		} else {
			bgPath.lineTo(mPoints[count * 15 - 1].x, height - mPerHeight);
		}

		bgPath.close();

		canvas.drawPath(path, paintLine);
		canvas.drawPath(bgPath, paintBg);

		canvas.restore();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Point p = new Point();
		p.x = (int) event.getX();
		p.y = (int) event.getY();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Picks the point under the finger, or -1 if none, which turns the later move handling
			// off.
			int index = getPointIndex(p);
			mIndex = index;
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (mIndex != -1) {
				int pointy = p.y;
				// Rounds y up to a row count, clamped to rows 1 to 17. Example: row height 40 and
				// y 100 give (100 + 39) / 40 = 3, so the temperature is 33 - 3 = 30, the inverse
				// of onDraw's mapping.
				int counts = (pointy + mPerHeight - 1) / mPerHeight;
				if (counts < 1) {
					counts = 1;
				}else if (counts > 17) {	
					counts = 17;
				} 
				pointsTemp[mIndex] = 33 - counts;
				invalidate();

				if (listener != null) {
					listener.onSavePoints(pointsTemp, mIndex);
				}
			}

		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (listener != null) {
				// Fires on every lift, whether or not a point was picked.
				listener.onUp();
			}
		}

		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}

	// 定义接口回调
	public interface onSavedPointsListener {
		public void onSavePoints(int temp[], int mIndex);

		public void onUp();
	}

	private onSavedPointsListener listener;

	public void setSavedPointsListener(onSavedPointsListener listener) {
		this.listener = listener;
	}

	/**
	 * 点的下标
	 * 
	 * @param p
	 *            事件触摸的坐标
	 * @return 触摸点附近的点下标，没有则为-1
	 */

	private int getPointIndex(Point p) {
		int index = -1;
		for (int i = 0; i < pointsTemp.length; i++) {
			// The hit area is eight times the dot radius; points are tested in index order and the
			// first hit wins, using positions from the last draw.
			if (Math.pow(mPoints[i].x - p.x, 2) + Math.pow(mPoints[i].y - p.y, 2) < Math.pow(pointRadius * 8, 2)) {
				index = i;
				return index;
			}
		}

		return index;
	}

	/***
	 * 获取字体高度
	 */

	public int getFontHeight(float fontSize) {

		Paint paint = new Paint();

		paint.setTextSize(fontSize);

		Paint.FontMetrics fm = paint.getFontMetrics();

		// Height from the font's top to its descent, rounded up, plus 2 pixels.
		return (int) Math.ceil(fm.descent - fm.top) + 2;

	}

	/**
	 * @说明：dp转象素px
	 */
	public static int dip2px(Context context, float dpValue) {
		// The context argument is not used; the static density set in init is.
		return (int) (dpValue * mDensity + 0.5f);
	}

	public void setWind(int wind) {
		this.wind = wind; 
	}

}
