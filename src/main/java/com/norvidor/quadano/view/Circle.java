/*
 * Draws a dial as a ring that the user drags around to pick a value from 30 to 100. onDraw paints,
 * in order, a grey disc, a gradient wedge that starts at 140 degrees and spans sweepAngle, a white
 * disc that hollows the wedge into a ring, and a rotated marker bitmap at the wedge's end.
 * dispatchTouchEvent turns each move's angle around the centre into sweepAngle and progress,
 * reports progress to the listener and redraws. setCurrent sets sweepAngle from a value without
 * notifying the listener.
 */
package com.norvidor.quadano.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.CommonUnit;

public class Circle extends View {
	private onProgressListener progressCallBack;
	private int centerX = 0;
	private int centerY = 0;

	/**
	 * Angles are drawArc degrees, measured clockwise from three o'clock; 140 plus the full 260
	 * ends at 400, which is 40 degrees, the spot where drawTarget places the marker at full sweep.
	 */
	private final int START_ANGLE = 140;
	private final int STOP_ANGLE = 45;
	private final int MAX_ANGLE = 260;

	private int sectorLen = 0;
	private int progress = 30;
	private Shader mGradient = null;
	private float topCircleRadiu = 0.9f; // notNeed
	/**
	 * Touch keeps this between 0 and 260; 260 is a full ring and maps to progress 100.
	 */
	private float sweepAngle = 260.0f;
	/**
	 * Written by getDownAngle as a side effect and read right after the call by
	 * dispatchTouchEvent.
	 */
	private double downLenth = 0.0; // 当前触屏位置与中心点的距离
	private Paint bottomPaint = null;
	private Paint sectorPaint = null;
	private Paint progressPaint = null;
	private Paint topPaint = null;
	private Paint textPaint = null;

	/**
	 * Static, so every instance shares the density of the last one initialised; px2dip reads it.
	 */
	private static float mDensity;
	private Bitmap selector = null;
	
	private float selectorX = 0;
	private float selectorY = 0;
	/**
	 * Each is a third of the rotated bitmap's size; drawTarget subtracts them from the ring point
	 * so the bitmap sits around that point rather than hanging from its top-left corner.
	 */
	private float offX = 0;
	private float offY = 0;
    private Context mContext  = null;

	public Circle(Context context) {
		super(context);
		init(context);
	}

	public Circle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Circle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public static interface onProgressListener {
		public void progess(int progress);
	}

	public void setProgressListener(onProgressListener callBack) {
		this.progressCallBack = callBack;
	}

	private void init(final Context context) {
	    mContext = context; 
		mDensity = getResources().getDisplayMetrics().density;
		bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bottomPaint.setColor(Color.parseColor("#EDEDED"));

		sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		sectorPaint.setColor(Color.BLUE);

		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setColor(Color.WHITE);

		topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		topPaint.setColor(Color.WHITE);
        
		setBackgroundResource(R.drawable.select_bg);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setScale(float width) {
		Matrix matrix = new Matrix();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        float density = dm.density;	
		// Example: width 600 at density 3 gives 1.2 * 600 / 600 = 1.2, so the marker grows with
		// the view.
		float scale = 1.2f * (width / (200 * density));
		matrix.postScale(scale, scale);
		matrix.postRotate(69);
		selector = BitmapFactory.decodeResource(getResources(),R.drawable.target_bg);
		selector = Bitmap.createBitmap(selector, 0, 0, selector.getWidth(), selector.getHeight(), matrix, true);
		// The division is integer, so a 100-pixel-wide bitmap gives 33.
		offX = (selector.getWidth() / 3)*1;
		offY = (selector.getHeight() / 3)*1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		
		//设置比例
		if(selector == null){
			setScale(getWidth());
		}
		centerX = getWidth() / 2;
		centerY = getHeight() / 2;
		
		// Order matters: each later shape covers part of the earlier ones, which is how the white
		// disc turns the wedge into a ring.
		drawBottomCircle(canvas);// 背景圆--灰色的
		drawSelectedSector(canvas);// 渐变色的扇形区域
		drawTopCircle(canvas);// 扇形中间的白色区域
		drawTarget(canvas);// 扇形选择的按钮区域--白色的图标

		canvas.restore();
	}

	/**
	 * 背景圆
	 */
	private void drawBottomCircle(Canvas canvas) {
		// Integer arithmetic: width 500 gives 500 / 10 * 4 = 200.
		canvas.drawCircle(centerX, centerY, getWidth() / 10 * 4, bottomPaint);
	}

	/**
	 * 渐变色的区域
	 */
	private void drawSelectedSector(Canvas canvas) {
		sectorPaint.setStyle(Paint.Style.FILL);
		int w = getWidth();
		// Horizontal gradient from blue to colour 0, which is fully transparent, across the view
		// width.
		mGradient = new LinearGradient(0, 0, w, 0, new int[] { Color.parseColor("#029bf3"), 0 }, null,Shader.TileMode.REPEAT); 
		sectorPaint.setShader(mGradient);

		RectF oval = new RectF();
		oval.top = getHeight() / 10;
		oval.bottom = getHeight() / 10 * 9;
		oval.left = getWidth() / 10;
		oval.right = getWidth() / 10 * 9;

		// useCenter true draws a filled wedge; the oval is inset by a tenth of the view on each
		// side.
		canvas.drawArc(oval, START_ANGLE, sweepAngle, true, sectorPaint);
	}

	/**
	 * 扇形中间覆盖上去的白色圆
	 */
	private void drawTopCircle(Canvas canvas) {
		// Width 500 gives 500 / 15 = 33, times 5 = 165, smaller than the grey disc's 200, which
		// leaves a grey band outside the wedge ring.
		canvas.drawCircle(centerX, centerY, getWidth() / 15 * 5, topPaint);
	}

	/**
	 * 扇形选择的按钮区域--白色的
	 */
	public void drawTarget(Canvas canvas) {
		canvas.save();
		// 以满扇形时的位置为基准旋转
		float rotate = sweepAngle - MAX_ANGLE;
		canvas.rotate(rotate, centerX, centerY);
		double x = Math.toRadians(40);// 角度到弧度计算
		selectorX = (float) (getWidth() / 15 * 5 * Math.cos(x)) + centerX - offX;
		selectorY = (float) (getWidth() / 15 * 5 * Math.sin(x)) + centerY - offY;
		canvas.drawBitmap(selector, selectorX, selectorY, topPaint);
		canvas.restore();
	}

	/**
	 * 将px值转换为dip值
	 */
	public static int px2dip(float dpValue) {
		// Adding 0.5 before the int cast rounds to the nearest whole number for positive values.
		return (int) (dpValue / mDensity + 0.5f);
	}

	public void setTopBottomRadius(float radius) {
		this.topCircleRadiu = radius;
	}

	/**
	 * 获得当前触屏点角度--以中心点为原点，右边为0度
	 */
	private double getDownAngle(MotionEvent event) {
		float currentX = event.getX();
		float currentY = event.getY();

		float currentXReal = currentX - centerX; 
		float currentYReal = currentY - centerY;

		downLenth = Math.sqrt(currentXReal * currentXReal + currentYReal * currentYReal);

		// acos yields 0 to 180 only, so it cannot tell above from below the centre on its own.
		double angle = Math.acos(currentXReal / downLenth) * 180 / Math.PI;

		// Screen y grows downward, so a touch above the centre is mirrored. Example: straight up
		// gives acos(0) = 90, then 360 - 90 = 270, matching drawArc's clockwise angles.
		if (currentY <= centerY) {
			angle = 360 - angle;
		}

		return angle;
	}

	/**
	 * 触屏滑动改变温度
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false on the down event means this view gets none of the gesture's later
			// events.
			if(AuxApplaction.mControlDevice.getAuxInfo().open == 0x00){
				CommonUnit.toastShow(mContext, R.string.charge_off);
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int moveAngle = (int) getDownAngle(event);
			// Touches within a tenth of the width from the centre are ignored.
			if (downLenth > getWidth() / 10) {
				// 45 to 90 degrees lies in the gap just past the ring's end, so it snaps to full;
				// 91 to 139 lies just before the start and snaps to empty.
				if (moveAngle >= 45 && moveAngle <= 90) {
					sweepAngle = MAX_ANGLE;
					progress = 100;
					progressCallBack.progess(progress);
				} else if (moveAngle > 90 && moveAngle < START_ANGLE) {
					sweepAngle = 0;
					progress = 30;
					progressCallBack.progess(progress);
				} else if (moveAngle >= 0 && moveAngle <= STOP_ANGLE) {
					// 220 is 360 - 140, the sweep already covered from the start angle to 0
					// degrees.
					sweepAngle = 220 + moveAngle;

					if (sweepAngle > MAX_ANGLE) {
						sweepAngle = MAX_ANGLE;
					}

					if (progressCallBack != null) {
						// Example: sweep 130 gives 130 / 3.7 = 35.1, cast to 35, plus 30 = 65;
						// full sweep 260 gives 70 + 30 = 100.
						progress = (int) (sweepAngle / 3.7) + 30;
						progressCallBack.progess(progress);
					}
				} else {
					sweepAngle = moveAngle - START_ANGLE;
					if (sweepAngle < 0) {
						sweepAngle = 0;
					}
					if (progressCallBack != null) {
						progress = (int) (sweepAngle / 3.7) + 30;
						progressCallBack.progess(progress);

					}
				}

				
				invalidate(); // 完成一次重绘(内部调用onDraw()) -- 必须在UI线程中使用
			} 

			break;
		}
		// Returning true keeps move events coming to this view.
		return true;
	}

	public void setCurrent(int endValue) {
		int bodyAngle = endValue - 30;
		// Reverse of the touch mapping: value 65 gives 3.7 * 35 = 129.5 degrees; the progress
		// field is left unchanged.
		sweepAngle = (float) (3.7 * bodyAngle);
		invalidate();
	}
}
