/*
 * Turns a touch on a round dial into a position from 0 to 32 and shows the image for that position
 * as the background. onDraw records the centre of the view. dispatchTouchEvent turns each touch
 * point into a clockwise angle with computeMigrationAngle and maps that angle to mClickPostion. On
 * move and release it swaps the background through setBackgroundAccoridtoLevel. Listeners get the
 * position on every move (OnRoundListener) and on release, cancel or outside touch
 * (OnActionUpListener). A press alone only records the position; nothing is redrawn or reported
 * until the finger moves or lifts.
 */
package com.norvidor.quadano.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norvidor.quadano.R;

public class TempTouchFictitiousView extends ViewGroup implements View.OnTouchListener {
	public interface OnItemLongClickListener {
		public void onItemLongClick(int position);
	}

	public interface OnActionUpListener {
		public void onActionUpListener(int postion);

	}

	public interface OnRoundListener {

		public void onRoundListener(int postion);

	}

	private Context context;

	private OnRoundListener mOnRoundListener;

	private OnActionUpListener mOnActionUpListener;

	/**
	 * Last touch angle in whole degrees, 1 to 360. computeMigrationAngle overwrites it as a side
	 * effect, and the move handling in dispatchTouchEvent relies on that.
	 */
	private int mLastDegree;

	/**
	 * Dial centre, set to half the width and height in onDraw. Both stay 0 until the first draw,
	 * so any earlier touch is measured from the top-left corner.
	 */
	private int mPointX = 0;

	private int mPointY = 0;

	public Drawable mBackgroundDrawable;
	public static final int POSITION_UP = 0;
	public static final int POSITION_RIGHT = 1;
	public static final int POSITION_DOWN = 2;
	public static final int POSITION_LEFT = 3;
	private int tempDegree = 0;

	private int mMaxDegree;

	/**
	 * Current dial position, 0 to 32, which is also the index into classicImage.
	 */
	private int mClickPostion = 0;

	private int mode = Integer.MAX_VALUE;

	private int interface_type = 1;

	private boolean isAirLock;

	public int getInterface_type() {
		return interface_type;
	}

	public void setInterface_type(int interface_type) {
		this.interface_type = interface_type;
	}

	public TempTouchFictitiousView(Context context) {
		super(context);

		init(context);
	}

	public TempTouchFictitiousView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	private void init(Context context) {
		this.context = context;

		mBackgroundDrawable = this.getBackground();

		// 33 images, one per dial position 0 to 32.
		classicImage = new int[] { R.drawable.temp_16, R.drawable.temp_16_5, R.drawable.temp_17,
				R.drawable.temp_17_5, R.drawable.temp_18, R.drawable.temp_18_5, R.drawable.temp_19, R.drawable.temp_19_5,
				R.drawable.temp_20, R.drawable.temp_20_5, R.drawable.temp_21, R.drawable.temp_21_5, R.drawable.temp_22,
				R.drawable.temp_22_5, R.drawable.temp_23, R.drawable.temp_23_5, R.drawable.temp_24, R.drawable.temp_24_5,
				R.drawable.temp_25, R.drawable.temp_25_5, R.drawable.temp_26, R.drawable.temp_26_5, R.drawable.temp_27,
				R.drawable.temp_27_5, R.drawable.temp_28, R.drawable.temp_28_5, R.drawable.temp_29,
				R.drawable.temp_29_5, R.drawable.temp_30, R.drawable.temp_30_5, R.drawable.temp_31,
				R.drawable.temp_31_5, R.drawable.temp_progress_bg };

		boyImage = new int[] { R.drawable.boy_temp0_2x, R.drawable.boy_temp1_2x, R.drawable.boy_temp2_2x,
				R.drawable.boy_temp3_2x, R.drawable.boy_temp4_2x, R.drawable.boy_temp5_2x, R.drawable.boy_temp6_2x,
				R.drawable.boy_temp7_2x, R.drawable.boy_temp8_2x, R.drawable.boy_temp9_2x, R.drawable.boy_temp10_2x,
				R.drawable.boy_temp11_2x, R.drawable.boy_temp12_2x, R.drawable.boy_temp13_2x, R.drawable.boy_temp14_2x,
				R.drawable.boy_temp15_2x, R.drawable.boy_temp16_2x, R.drawable.boy_temp17_2x, R.drawable.boy_temp18_2x,
				R.drawable.boy_temp19_2x, R.drawable.boy_temp20_2x, R.drawable.boy_temp21_2x, R.drawable.boy_temp22_2x,
				R.drawable.boy_temp23_2x, R.drawable.boy_temp24_2x, R.drawable.boy_temp25_2x, R.drawable.boy_temp26_2x,
				R.drawable.boy_temp27_2x, R.drawable.boy_temp28_2x, R.drawable.boy_temp29_2x, R.drawable.boy_temp30_2x,
				R.drawable.boy_temp31_2x, R.drawable.boy_temp32_2x };
		girlImage = new int[] { R.drawable.girl_temp0_2x, R.drawable.girl_temp1_2x, R.drawable.girl_temp2_2x,
				R.drawable.girl_temp3_2x, R.drawable.girl_temp4_2x, R.drawable.girl_temp5_2x, R.drawable.girl_temp6_2x,
				R.drawable.girl_temp7_2x, R.drawable.girl_temp8_2x, R.drawable.girl_temp9_2x, R.drawable.girl_temp10_2x,
				R.drawable.girl_temp11_2x, R.drawable.girl_temp12_2x, R.drawable.girl_temp13_2x,
				R.drawable.girl_temp14_2x, R.drawable.girl_temp15_2x, R.drawable.girl_temp16_2x,
				R.drawable.girl_temp17_2x, R.drawable.girl_temp18_2x, R.drawable.girl_temp19_2x,
				R.drawable.girl_temp20_2x, R.drawable.girl_temp21_2x, R.drawable.girl_temp22_2x,
				R.drawable.girl_temp23_2x, R.drawable.girl_temp24_2x, R.drawable.girl_temp25_2x,
				R.drawable.girl_temp26_2x, R.drawable.girl_temp27_2x, R.drawable.girl_temp28_2x,
				R.drawable.girl_temp29_2x, R.drawable.girl_temp30_2x, R.drawable.girl_temp31_2x,
				R.drawable.girl_temp32_2x };
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setLock(boolean lock) {
		isAirLock = lock;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	private boolean isOnTouching = false; // 判断当前是否在触摸,为isOnTouching()提供数据

	private boolean inRound = false;

	/**
	 * Angle where the dial arc begins, below and left of the centre. Angles above 90 and up to
	 * this value form the gap at the bottom and read as position 0.
	 */
	private int startDegree = 140;

	private int endDegree = 40;

	/**
	 * Handles every touch itself without calling super, so the ViewGroup's default dispatch is
	 * skipped. It always returns true, so the whole gesture keeps coming here.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:

			isOnTouching = true;
			inRound = false;

			mLastDegree = computeMigrationAngle(event.getX(), event.getY()); // 获取当前角度
			// Three bands. Above 140 degrees the arc maps clockwise to steps 0 to 26; for example
			// straight up is 270, giving (270-140)*32/270 = 15, and straight right is 360, giving
			// 26. At 90 or below it continues from 27; for example 30 degrees gives 960/270+27 =
			// 30, and from 43 degrees on the result passes 32 and is capped. Between 90 and 140
			// reads as 0.
			if (mLastDegree > startDegree) {
				mClickPostion = (mLastDegree - startDegree) * 32 / (270);
			} else if (mLastDegree <= 90) {
				mClickPostion = (mLastDegree) * 32 / (270) + 27;
				if (mClickPostion > 32) {
					mClickPostion = 32;
				}
			} else if (mLastDegree > 90 && mLastDegree <= startDegree) {
				mClickPostion = 0;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			isOnTouching = true;
			int degreeMove = computeMigrationAngle(event.getX(), event.getY());
			// The next two conditions test mLastDegree, but computeMigrationAngle has just stored
			// degreeMove there, so this mapping matches the one for ACTION_DOWN.
			if (degreeMove > startDegree) {
				mClickPostion = (degreeMove - startDegree) * 32 / (270);
			} else if (mLastDegree <= 90) {
				mClickPostion = (degreeMove) * 32 / (270) + 27;
				if (mClickPostion > 32) {
					mClickPostion = 32;
				}
			} else if (mLastDegree > 90 && mLastDegree <= startDegree) {
				mClickPostion = 0;
			}

			// The background and OnRoundListener are refreshed on every move event, even when the
			// position has not changed.
			setBackgroundAccoridtoLevel(mClickPostion);
			if (mOnRoundListener != null) {
				mOnRoundListener.onRoundListener(mClickPostion);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		// Release and cancel both end the touch and report the final position. If no move
		// happened, this is the first time the position from ACTION_DOWN is shown.
		case MotionEvent.ACTION_UP:
			isOnTouching = false;
			inRound = false;
			setBackgroundAccoridtoLevel(mClickPostion);
			if (mOnActionUpListener != null)
				mOnActionUpListener.onActionUpListener(mClickPostion);
			break;
		// An outside touch reports the last position but leaves isOnTouching and the background
		// unchanged.
		case MotionEvent.ACTION_OUTSIDE:
			inRound = false;
			if (mOnActionUpListener != null)
				mOnActionUpListener.onActionUpListener(mClickPostion);
			break;
		}
		return true;
	}

	public void setOnTempTouchister(OnRoundListener onTempTouchListener) {
		this.mOnRoundListener = onTempTouchListener;
	}

	public void setOnTempTouchActionUpListener(OnActionUpListener listener) {
		this.mOnActionUpListener = listener;
	}

	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Recomputed on each draw, so the centre follows the current size.
		mPointX = getWidth() / 2;
		mPointY = getHeight() / 2;

	}

	/**
	 * Returns the clockwise screen angle of (x, y) around the centre, with y growing downward:
	 * down is 90, left 180, up 270 and right 360. acos of the x offset over the distance gives 0
	 * to 180. Points above the centre are negated and shifted by 360, so results run 1 to 360,
	 * with 0 folded into 360. A touch exactly on the centre divides 0 by 0 and gives NaN, which
	 * casts to 0 and so returns 360.
	 */
	private int computeMigrationAngle(float x, float y) {

		float z = (float) Math.sqrt((x - mPointX) * (x - mPointX) + (y - mPointY) * (y - mPointY));
		mLastDegree = (int) (Math.acos((x - mPointX) / z) * 180 / Math.PI);
		if (y < mPointY) {
			mLastDegree = -mLastDegree;
		}
		if (mLastDegree <= 0) {
			mLastDegree += 360;
		}

		return mLastDegree;
	}

	/**
	 * Returns how far mLastDegree moved since the previous call and stores the new value. A jump
	 * of more than 100 degrees either way counts as 0; for example, going from 350 to 10 across
	 * the wrap gives -340, which becomes 0.
	 */
	private int getDegreeDiff() {
		int diff = mLastDegree - tempDegree;

		tempDegree = mLastDegree;
		if (diff > 100 || diff < -100) {
			diff = 0;
		}
		return diff;
	}

	private int[] classicImage;

	private int[] boyImage;

	private int[] girlImage;

	/**
	 * level must be 0 to 32; any other value throws ArrayIndexOutOfBoundsException.
	 */
	public void setBackgroundAccoridtoLevel(int level) {
		this.setBackgroundResource(classicImage[level]);
	}

	public boolean isOnTouching() {
		return isOnTouching;
	}
}
