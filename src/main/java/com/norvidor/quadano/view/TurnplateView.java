/*
 * Draws a dial: a background bitmap rotated about the view centre, and one or three icon bitmaps
 * placed on a circle. The circle's radius is 73% of half the view width. On touch-down,
 * dispatchTouchEvent reports the icon nearest the finger. While a single icon is shown, dragging
 * moves it to the finger's angle and reports that angle. Bitmaps and angles are rebuilt inside
 * onDraw whenever frist is set, so setVisibleMenu, setPointNum and touch-down take effect on the
 * next draw. One second after release, a posted task switches back to the three-icon layout.
 */
package com.norvidor.quadano.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norvidor.quadano.R;

public class TurnplateView extends View implements View.OnTouchListener {
	/**
	 * Menu ids serve both as indexes into icons and as each point's flag, which is the value
	 * onPointTouch reports.
	 */
	public static final int MENU_MODE = 0;
	public static final int MENU_TEMP = 1;
	public static final int MENU_WIND = 2;
	public static final int MENU_UNUSE = -1;
	public static final int MENU_SHOW_UNUSE = -2;
	/**
	 * Number of icons on the dial; initPoints reads it only when frist triggers a rebuild, so a
	 * change shows after the next such draw.
	 */
	private int PONIT_NUM = 3;
	private Bitmap[] icons = new Bitmap[10];
	/**
	 * Integer.MAX_VALUE, and the 3 set by the restore task, match no menu id, so loadIcons loads
	 * all three icons.
	 */
	private int visibleMenu = Integer.MAX_VALUE;
	private Point[] points;
	private int mDegreeDelta;
	private int mPointX = 0, mPointY = 0;// 圆心坐标 
	private int mRadius = 0;// 转盘半径 
	private Bitmap bgBitmap;
	private int tempDegree = 0;
	private OnTurnplateListener onTurnplateListener;
	private OnPointAngleChangeListener onPointAngleChangeListener;
	private OnActionUpListener onActionUpListener;
	/**
	 * Holds 999 until the first touch, then the touched point's flag, or -1 when no icon is within
	 * reach.
	 */
	private int chooseBtn = 999;
	/**
	 * Last angle reached by dragging; the restore task passes it to the angle listener once more
	 * after release.
	 */
	private int chooseAngle;
	/**
	 * When true, onDraw reloads bitmaps and reassigns angles before drawing, then clears it.
	 */
	boolean frist = true;
	public boolean isOnTouch = false;
	long mStartTime;

	public TurnplateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TurnplateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPointNum(int num) {
		this.PONIT_NUM = num;
	}

	public void setVisibleMenu(int visibleMenu) {
		this.visibleMenu = visibleMenu;
		frist = true;
		postInvalidate();
	}

	/**
	 * Icons must be loaded first, because initPoints copies bitmap references out of icons.
	 */
	private void initData() {
		loadIcons();
		initPoints();
	}

	/**
	 * Renders the background at the full view size (twice the centre coordinates), so the view
	 * must already have a nonzero size when onDraw calls this.
	 */
	public void toBitMap(Drawable d) {
		bgBitmap = Bitmap.createBitmap(mPointX * 2, mPointY * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bgBitmap);
		d.setBounds(0, 0, mPointX * 2, mPointY * 2);
		d.draw(canvas);
	}

	/**
	 * Each icon is a quarter of the view width and height; for a 400x400 view the centre is (200,
	 * 200) and the icon is 100x100.
	 */
	public void loadBitmaps(int position, Drawable d) {
		Bitmap bitMap = Bitmap.createBitmap(mPointX / 2, mPointY / 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitMap);
		d.setBounds(0, 0, mPointX / 2, mPointY / 2);
		d.draw(canvas);
		this.icons[position] = bitMap;
	}

	/**
	 * When visibleMenu names one menu, only that slot is redrawn and the other slots keep their
	 * earlier bitmaps.
	 */
	public void loadIcons() {
		Resources r = getResources();

		if (visibleMenu == MENU_WIND) {
			loadBitmaps(MENU_WIND, r.getDrawable(R.drawable.btn_wind_bg));
		} else if (visibleMenu == MENU_MODE) {
			loadBitmaps(MENU_MODE, r.getDrawable(R.drawable.btn_mode_bg));
		} else if (visibleMenu == MENU_TEMP) {
			loadBitmaps(MENU_TEMP, r.getDrawable(R.drawable.btn_temp_bg));
		} else {
			loadBitmaps(MENU_MODE, r.getDrawable(R.drawable.btn_mode_bg));
			loadBitmaps(MENU_TEMP, r.getDrawable(R.drawable.btn_temp_bg));
			loadBitmaps(MENU_WIND, r.getDrawable(R.drawable.btn_wind_bg));
		}

		toBitMap(r.getDrawable(R.drawable.light_bg));
	}

	/**
	 * Three points get a 120-degree spacing starting at 45, giving angles 45, 165 and 285.
	 */
	private void initPoints() {
		points = new Point[PONIT_NUM];

		int tempAngle = 45;
		mDegreeDelta = 360 / PONIT_NUM;
		for (int i = 0; i < PONIT_NUM; i++) {
			Point point = new Point();

			// A lone icon takes the angle its menu has in the three-point layout: mode 45, temp
			// 165, wind 285.
			if (PONIT_NUM == 1) {
				point.bitmap = icons[visibleMenu];
				point.flag = visibleMenu;
				if (visibleMenu == MENU_TEMP)
					point.angle = 165;
				else if (visibleMenu == MENU_WIND)
					point.angle = 285;
				else if (visibleMenu == MENU_MODE)
					point.angle = tempAngle;
			} else {
				point.bitmap = icons[i];
				point.flag = i;
				point.angle = tempAngle;
				tempAngle += mDegreeDelta;
			}
			points[i] = point;
		}
	}

	/**
	 * Every point gets the finger's angle, but only the single-icon case records it in chooseAngle
	 * and reports it.
	 */
	private void resetPointAngle(float x, float y) {
		int tempAngle = computeMigrationAngle(x, y);
		for (int i = 0; i < PONIT_NUM; i++) {
			points[i].angle = tempAngle;
			if (points[i].angle > 360) {
				points[i].angle -= 360;
			} else if (points[i].angle < 0) {
				points[i].angle += 360;
			}
			if (PONIT_NUM == 1) {
				chooseAngle = points[i].angle;
				if (onPointAngleChangeListener != null) {
					onPointAngleChangeListener.onPointAngleChange(chooseAngle, visibleMenu);
				}
			}
		}
	}

	/**
	 * Angle 0 points right and angles grow clockwise, because screen y grows downward; with centre
	 * (200, 200), radius 146 and angle 45, the point lands near (303, 303).
	 */
	private void computeCoordinates() {
		for (int i = 0; i < PONIT_NUM; i++) {
			Point point = points[i];
			point.x = mPointX + ((float) (mRadius * Math.cos((point.angle * Math.PI) / 180)));
			point.y = mPointY + ((float) (mRadius * Math.sin((point.angle * Math.PI) / 180)));

			// x_c and y_c lie halfway between the centre and the icon.
			point.x_c = mPointX + (point.x - mPointX) / 2;
			point.y_c = mPointY + (point.y - mPointY) / 2;

		}
	}

	/**
	 * acos gives 0 to 180 degrees from the rightward axis, and a touch above the centre is negated
	 * and wrapped; a touch at (200, 100) with centre (200, 200) gives acos(0) = 90, then -90, then
	 * 270. A touch exactly on the centre divides 0 by 0, and the NaN result casts to 0.
	 */
	private int computeMigrationAngle(float x, float y) {
		float tempDistance = (float) Math.sqrt((x - mPointX) * (x - mPointX) + (y - mPointY) * (y - mPointY));
		int moveDegree = (int) ((Math.acos((x - mPointX) / tempDistance) * 180) / Math.PI);

		if (y < mPointY) {
			moveDegree = -moveDegree;
		}
		if (moveDegree < 0) {
			moveDegree += 360;
		}

		tempDegree = moveDegree;
		return tempDegree;
	}

	/**
	 * The first point whose centre lies within 100 pixels wins; the distance is raw pixels, not
	 * scaled by density.
	 */
	private void computeCurrentDistance(float x, float y) {
		chooseBtn = -1;
		for (Point point : points) {
			float tempDistance = (float) Math.sqrt((x - point.x) * (x - point.x) + (y - point.y) * (y - point.y));
			if (tempDistance < 100) {
				chooseBtn = point.flag;
				break;
			}
		}
	}

	private void switchScreen(MotionEvent event) {
		computeCurrentDistance(event.getX(), event.getY());
		if (onTurnplateListener != null) {
			onTurnplateListener.onPointTouch(chooseBtn);
		}
	}

	public void setOnTurnplateListener(OnTurnplateListener onTurnplateListener) {
		this.onTurnplateListener = onTurnplateListener;
	}

	public void setOnPointAngleChangeListener(OnPointAngleChangeListener onPointAngleChangeListener) {
		this.onPointAngleChangeListener = onPointAngleChangeListener;

	}

	public void setOnActionUpListener(OnActionUpListener onActionUpListener) {
		this.onActionUpListener = onActionUpListener;
	}

	/**
	 * Returning true without calling super means View's own touch handling, including
	 * onTouchEvent, never runs for this view.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		// Dragging only rotates when a single icon is shown.
		case MotionEvent.ACTION_MOVE:
			if (PONIT_NUM == 1) {
				isOnTouch = true;
				resetPointAngle(event.getX(), event.getY());
				invalidate();
			}
			break;
		// Cancelling the pending restore keeps the current layout when the dial is pressed again
		// within a second; runnable is only set together with mHand, so mHand is non-null here.
		case MotionEvent.ACTION_DOWN:
			mStartTime = System.currentTimeMillis();
			if (runnable != null)
				mHand.removeCallbacks(runnable);
			switchScreen(event);
			tempDegree = 0;
			// Forces the next draw to rebuild the points, which puts the angles back to their
			// layout defaults.
			frist = true;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (onActionUpListener != null) {
				onActionUpListener.onActionUp();
			}
			// A new Handler and task are created on each release, and a later touch-down removes
			// only the latest task.
			mHand = new Handler();
			runnable = new Runnable() {

				@Override
				public void run() {
					// Going back to three icons, with a visibleMenu that matches no menu id, makes
					// the next rebuild load all icons.
					PONIT_NUM = 3;
					visibleMenu = 3;
					frist = true;
					postInvalidate();
					if (onPointAngleChangeListener != null) {
						onPointAngleChangeListener.onPointAngleChange(chooseAngle, visibleMenu);
					}
					isOnTouch = false;
				}
			};
			mHand.postDelayed(runnable, 1000);
			break;
		}
		return true;
	}

	private Handler mHand;
	private Runnable runnable;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	/**
	 * The centre is recomputed on every draw, so the points follow size changes; a 400-pixel-wide
	 * view gives a radius of 200 * 73 / 100 = 146.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		mPointX = this.getWidth() / 2;
		mPointY = this.getHeight() / 2;

		if (frist) {
			initData();
			frist = false;
		}

		mRadius = mPointX * 73 / 100;
		computeCoordinates();
		Matrix matrix = new Matrix();
		// The background is rotated about its own centre by the first point's angle, then moved so
		// that its centre sits on the view centre.
		matrix.setRotate(points[0].angle, bgBitmap.getWidth() / 2, bgBitmap.getHeight() / 2);
		matrix.postTranslate(mPointX - bgBitmap.getWidth() / 2, mPointY - bgBitmap.getHeight() / 2);
		canvas.drawBitmap(bgBitmap, matrix, null);
		for (int i = 0; i < PONIT_NUM; i++) {
			drawInCenter(canvas, points[i].bitmap, points[i].x, points[i].y, points[i].flag);
		}
	}

	/**
	 * Offsets by half the bitmap size so that (x, y) becomes the icon's centre.
	 */
	void drawInCenter(Canvas canvas, Bitmap bitmap, float x, float y, int flag) {
		canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2, null);
	}

	/**
	 * Angle is in degrees, x and y are view pixels, and flag holds the menu id.
	 */
	class Point {
		Bitmap bitmap;
		int angle;
		float x, y;
		float x_c, y_c;
		int flag;
	}

	public interface OnTurnplateListener {
		public void onPointTouch(int index);
	}

	public interface OnPointAngleChangeListener {
		public void onPointAngleChange(int angle, int visibleMenu);
	}

	public interface OnActionUpListener {
		public void onActionUp();
	}

	/**
	 * Set on the first drag in single-icon mode and cleared when the restore task runs.
	 */
	public boolean isOnTouch() {
		return isOnTouch;
	}

	public void setOnTouch(boolean isOnTouch) {
		this.isOnTouch = isOnTouch;
	}
}
