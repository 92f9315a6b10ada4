/*
 * A touch-driven temperature dial: a dot (ivNavi) slides along a 220-degree ring from lower-left,
 * over the top, to lower-right, and its angle maps linearly onto the range min..max. Touches in
 * onTouchEvent and programmatic values from setSetTemp both end in location, which projects a
 * point onto the ring and updates mDegree and setTemp. location also locks the dot at either end
 * stop and moves ivNavi through layout margins. During a drag, circleTempProgress is fed the angle
 * and temperature, and OnTemperatureListener hears each move and the final lift. Both child views
 * come from onFinishInflate, so setters touching them need inflation first.
 */
package com.elrorel.smarthome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.dormelor.utils.DisplayUtils;
import com.elrorel.smarthome.R;

import zz.base.lib.log.Finelog;

public class TempProgressView extends RelativeLayout {

    static final int MSG_ANIMATION_PRE = 0;
    static final int MSG_ANIMATION_START = 1;

    /**
     * Arc position in degrees: 0 is the lower-left end, 110 the top, 220 the lower-right end.
     */
    float mDegree = 0;
    View ivNavi;
    /**
     * paddingOut pulls the ring radius in from the view edge: r = width / 2 - paddingOut.
     */
    float paddingIn, paddingOut;
    float min = 16, max = 32;
    /**
     * End stop (0 or 220) where the dot is held while isLock is set.
     */
    float lastDegree = 0;

    /**
     * 自定义的温度区间导航
     */
    TempProgressView1 circleTempProgress;

    public boolean isCanControlTemp() {
        return isCanControlTemp;
    }

    public void setCanControlTemp(boolean canControlTemp) {
        isCanControlTemp = canControlTemp;
    }

    boolean isCanControlTemp;

    /**
     * ivNavi is assigned in onFinishInflate, so this must not run before inflation.
     */
    public void setDotVisible(boolean isDotVisible) {
        if (isDotVisible) {
            ivNavi.setVisibility(VISIBLE);
        } else {
            ivNavi.setVisibility(GONE);
        }

    }

    /**
     * temperature is the whole part of min plus the offset. The flag is true only when half steps
     * are on and the fraction is at least 0.5. noControlTemp fires on a press while control is
     * disabled.
     */
    public interface OnTemperatureListener {
        void temperatureChoose(int temperature, boolean isDecimal);

        void onMove(int temperature, boolean isDecimal);

        void noControlTemp();
    }

    public void setDecimal(boolean decimal) {
        isDecimal = decimal;
    }

    boolean isDecimal;

    OnTemperatureListener temperatureListener;


    public void setTemperatureListener(OnTemperatureListener temperatureListener) {
        this.temperatureListener = temperatureListener;
    }

    public TempProgressView(Context context) {
        super(context);
        initView();
    }

    public TempProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TempProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void initView() {

        paddingIn = DisplayUtils.dip2px(getContext(), 40);
        paddingOut = DisplayUtils.dip2px(getContext(), 18);

    }

    /**
     * circleTempProgress exists only after onFinishInflate; the same holds for setMin.
     */
    public void setMax(float max) {
        this.max = max;
        circleTempProgress.setMax(max);
    }

    public void setMin(float min) {
        this.min = min;
        circleTempProgress.setMin(min);
    }

    /**
     * Clamps to [min, max], e.g. 35 with max 32 becomes 32. The value is ignored while a drag is
     * in progress, so outside updates cannot yank the dot from under the finger.
     */
    public void setSetTemp(float setTemp) {
        if (setTemp < min) {
            setTemp = min;
        }
        if (setTemp > max) {
            setTemp = max;
        }

        if (!isControl) {
            isLock = false;
            this.setTemp = setTemp;
            circleTempProgress.setProgress(0, setTemp);
            movingTemp(setTemp);

        }

    }

    /**
     * Maps a temperature to an arc degree; with min 16 and max 32, 24 gives 8 * 220 / 16 = 110,
     * the top of the ring.
     */
    public void movingTemp(float setTemp) {
        TempProgressView.this.setDegree((float) ((setTemp - min) * 220 / (float) (max - min)));
        postInvalidate();

    }

    /**
     * Places a point on the ring at 160 + mDegree degrees, with screen y growing downward, so 0
     * lies 20 degrees below the left horizontal and 220 lies 20 degrees below the right one. It
     * adds the window offset and routes through location, so a programmatic value moves the dot
     * and rewrites setTemp as an offset from min, just as a touch does. A view with no width yet
     * gives a negative radius.
     */
    public void setDegree(float mDegree) {

        float r = getWidth() / 2 - paddingOut;

        float cx = getWidth() / 2, cy = getHeight() / 2;
        int[] screenPosition = new int[2];
        this.getLocationInWindow(screenPosition);
        float x = (float) (cx + r * Math.cos(Math.toRadians(20 + mDegree + 140)) + screenPosition[0]), y = (float) (cy + r * Math.sin(Math.toRadians(20 + mDegree + 140)) + screenPosition[1]);


        location(x, y);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ivNavi = findViewById(R.id.iv_navi);

        circleTempProgress = findViewById(R.id.circle_temp_progress);

        startCircleAnimation();
    }



    private NestedScrollView scrollView;

    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isCanControlTemp) {
            if (temperatureListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                temperatureListener.noControlTemp();
            }
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float cx = getWidth() / 2, cy = getHeight() / 2;
            float r = getWidth() / 2 - paddingOut;

            // Distance of the press from the view centre.
            float distance = (float) Math.sqrt(dist2(event.getX() - cx, event.getY() - cy));
            // A drag starts only when the press falls between one dot width inside the ring and
            // half a dot width outside it; presses elsewhere are consumed but ignored.
            if (distance > r - ivNavi.getWidth() && distance < r + ivNavi.getWidth() / 2) {
                isControl = true;
                location(event.getRawX(), event.getRawY());
                // The second argument is the absolute temperature, because setTemp holds only the
                // offset above min.
                circleTempProgress.setProgress(mDegree, min + setTemp);

                // Stops the NestedScrollView from stealing the drag; setScrollView must have been
                // called before any touch reaches here.
                scrollView.requestDisallowInterceptTouchEvent(true);

            }
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (isControl) {
                location(event.getRawX(), event.getRawY());
                circleTempProgress.setProgress(mDegree, min + setTemp);

            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            Finelog.d("temperatureListener.isControl " + isControl);
            boolean wasControl = isControl;
            isControl = false;
            // Only a real lift reports a choice; a cancel ends the drag silently.
            if (temperatureListener != null && wasControl && event.getAction() == MotionEvent.ACTION_UP) {
                temperatureListener.temperatureChoose((int) (min + setTemp), isDecimal && setTemp % 1 >= 0.5);
            }
            scrollView.requestDisallowInterceptTouchEvent(false);
            // Clearing the lock lets the next drag start free of the last end stop.
            isLock = false;
        }
        return true;
    }

    boolean isShowCurrentTemp;
    boolean isControl;
    boolean isLock;

    /**
     * Turns raw coordinates into a ring angle and a temperature offset, then moves the dot unless
     * it is locked or far past an end.
     */
    private void location(float moveX, float moveY) {
        try {
            int[] screenPosition = new int[2];
            this.getLocationInWindow(screenPosition);

            moveY -= screenPosition[1];
            moveX -= screenPosition[0];

            float cx = getWidth() / 2, cy = getHeight() / 2;
            float r = getWidth() / 2 - paddingOut;

            float dy = Math.abs(moveY - cy);
            float dx = Math.abs(moveX - cx);
            //计算中点到波点距离
            float ab = (float) Math.sqrt(dist2(moveX - cx, moveY - cy));
            //比例
            float f = ab / r;

            // Scaling by f projects the touch onto the ring: a touch at distance 2r gives f = 2
            // and halves both offsets.
            float dyk = dy / f;
            float max_distance = (float) Math.sqrt(r * r / 2);
            float dxk = dx / f;

            // Below the centre, the projected point is held no lower than 45 degrees under the
            // horizontal, where both offsets equal r / sqrt(2).
            if (moveY > cy && dyk > max_distance) {
                dyk = max_distance;
                dxk = dyk;
            }
            // position of the dot projected onto the ring
            float naviX;
            if (moveX > cx) {
                naviX = cx + dxk;
            } else {
                naviX = cx - dxk;
            }
            float naviY;
            if (moveY > cy) {
                naviY = cy + dyk;
            } else {
                naviY = cy - dyk;
            }

            //算出前台的位置，和其角度
            float angle = (float) Math.toDegrees(Math.atan(dy / dx));

            // The quadrant picks the formula: left-horizontal gives 20, the top gives 110,
            // right-horizontal gives 200, and 20 degrees below right gives 220.
            if (moveX <= cx && moveY >= cy) {
                mDegree = (20 - angle);
            } else if (moveX <= cx && moveY <= cy) {
                mDegree = (20 + angle);
            } else if (moveX >= cx && moveY <= cy) {
                mDegree = (180 + 20 - angle);
            } else if (moveX >= cx && moveY >= cy) {
                mDegree = (180 + 20 + angle);
            }

            // degree before clamping, used to decide whether the dot is moved
            float rawDegree = mDegree;

            if (mDegree > 220) {
                mDegree = 220;
            } else if (mDegree < 0) {
                mDegree = 0;
            }

            // On reaching an end during a drag, the lock keeps the dot there until the angle
            // returns within 110 degrees. For example, from 220 a finger crossing the bottom gap
            // reads near 0, a jump of 220, so the dot stays at 220 instead of leaping to the other
            // end.
            if (isControl) {
                if (mDegree == 0 || mDegree == 220) {
                    if (!isLock) {
                        lastDegree = mDegree;
                    }
                    isLock = true;
                }

                if (isLock) {
                    if (Math.abs(lastDegree - mDegree) > 110 || lastDegree == mDegree) {
                        mDegree = lastDegree;
                    } else {
                        isLock = false;
                    }
                }
            }


            // Offset above min, rounded to one decimal: with range 16 and mDegree 55, it is 55 *
            // 16 / 220 = 4.0.
            setTemp = Math.round((mDegree) * (max - min) / 220.0f * 10) / 10f;

            // Snaps values within 0.3 of either end onto the end, so the extremes stay reachable.
            if (setTemp > max - min - 0.3) {
                setTemp = max - min;
            }
            if (setTemp < 0.3) {
                setTemp = 0;
            }

            if (temperatureListener != null && isControl) {
                // Listeners see the value before it is rounded to the step.
                temperatureListener.onMove((int) (setTemp + min), isDecimal && setTemp % 1 >= 0.5);
            }
            // Rounds down to the step: 8.7 becomes 8.5 with half steps and 8 without.
            setTemp = (int) setTemp + ((isDecimal && !(setTemp % 1 < 0.5)) ? 0.5f : 0);

            // Even when the dot stays put, mDegree and setTemp are already updated; past 5 degrees
            // beyond either end the dot is not moved.
            if (isLock || !(rawDegree >= -5 && rawDegree <= 225)) {
                return;
            }

            // The margins centre the dot on (naviX, naviY); this relies on ivNavi having
            // RelativeLayout parameters.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivNavi.getLayoutParams();
            int half = ivNavi.getWidth() / 2;
            layoutParams.topMargin = (int) (naviY - half);
            layoutParams.leftMargin = (int) (naviX - half);

            ivNavi.setLayoutParams(layoutParams);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    float setTemp;


    /**
     * Squared length; callers take the square root themselves.
     */
    private float dist2(float x, float y) {
        return x * x + y * y;
    }


    /**
     * Builds five endless constant-speed full turns about each animation's own centre; the sign of
     * the end angle sets the direction and the durations set the speeds.
     */
    public void startCircleAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(2000);

        RotateAnimation rotateAnimation1 = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation1.setRepeatCount(Animation.INFINITE);
        rotateAnimation1.setInterpolator(new LinearInterpolator());
        rotateAnimation1.setDuration(1000);

        RotateAnimation rotateAnimation2 = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation2.setRepeatCount(Animation.INFINITE);
        rotateAnimation2.setInterpolator(new LinearInterpolator());
        rotateAnimation2.setDuration(3000);

        RotateAnimation rotateAnimation3 = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation3.setRepeatCount(Animation.INFINITE);
        rotateAnimation3.setInterpolator(new LinearInterpolator());
        rotateAnimation3.setDuration(2000);

        RotateAnimation rotateAnimation4 = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation4.setRepeatCount(Animation.INFINITE);
        rotateAnimation4.setInterpolator(new LinearInterpolator());
        rotateAnimation4.setDuration(2000);
    }
}
