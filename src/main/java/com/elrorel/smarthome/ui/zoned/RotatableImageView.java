/*
 * Shows a bitmap in a 140 by 285 dp box that the user tilts by dragging. Horizontal drags turn it
 * about a vertical axis with a Camera perspective rotation, vertical drags skew it, and each value
 * maps to the nearest of five gears. onTouchEvent changes rotationY or skewY, updateCurrentGear
 * and updateCurrentSkew turn those into gear indexes and notify change listeners, and
 * onDragFinished reports the final gears on release. onDraw reads the same fields, so changes show
 * only after invalidate. setBitmap must come first, since it supplies the bitmap, axis and scale;
 * until then nothing is drawn.
 */
package com.elrorel.smarthome.ui.zoned;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dormelor.utils.DisplayUtils;

import zz.base.lib.log.Finelog;

public class RotatableImageView extends View {
    private Bitmap bitmap;
    private Paint paint;
    private float rotationY = 0;
    /**
     * skewY is the current vertical skew. SKEW_Y_FACTOR is the step added on each vertical move
     * event: 0.01, -0.01, or 0 past the limits.
     */
    private float skewY = 0, SKEW_Y_FACTOR = 0.01f;
    private static final float ROTATION_FACTOR = 0.5f;
    private boolean isDragging = false;
    private float downX, downY, lastX, lastY;
    private Matrix matrix;
    /**
     * Holds only the fit-to-box scale from setBitmap. matrix is rebuilt from it before each new
     * skew, so skews do not accumulate.
     */
    Matrix baseMatrix;
    private Camera camera;
    /**
     * One of the ROTATE_AXIS_ constants. It picks the edge or centre the image turns about and the
     * sign of its skew.
     */
    private int rotateAxis = 0;
    public static final int ROTATE_AXIS_CENTER = 0;
    public static final int ROTATE_AXIS_LEFT = 1;
    public static final int ROTATE_AXIS_RIGHT = 2;

    // 定义5个档位
    public static final int GEAR_1 = 0;
    public static final int GEAR_2 = 1;
    public static final int GEAR_3 = 2; // 中间
    public static final int GEAR_4 = 3;
    public static final int GEAR_5 = 4;
    private int currentHorizontalGear = GEAR_3;
    private int currentVerticalGear = GEAR_3;
    // 每个档位的角度
    private float[] HORIZONTAL_GEAR_ANGLES = {60, 30, 0, -30, -60};
    private float[] VERTICAL_GEAR_ANGLES = {0.5f, 0.3f, 0f, -0.3f, -0.5f};

    // 监听器接口
    public interface OnHorizontalGearChangeListener {
        void onHorizontalGearChanged(int gear);
    }
    public interface OnHorizontalDragCompleteListener{
        void onDragCompleted(int gear);
    }
    public interface OnVerticalGearChangeListener {
        void onVerticalGearChanged(int gear);
    }
    public interface OnVerticalDragCompleteListener{
        void onDragCompleted(int gear);
    }
    private OnHorizontalGearChangeListener horizontalGearChangeListener;
    private OnHorizontalDragCompleteListener horizontalDragCompleteListener;
    private OnVerticalGearChangeListener verticalGearChangeListener;
    private OnVerticalDragCompleteListener verticalDragCompleteListener;

    /**
     * Once a drag is classed as horizontal or vertical, the other direction is ignored until
     * onDragFinished clears both flags.
     */
    private boolean isHorizontalDragging = false;
    private boolean isVerticalDragging = false;

    private boolean supportHorizontalSwing = true;

    private boolean supportVerticalSwing = true;

    public RotatableImageView(Context context) {
        super(context);
        init();
    }

    public RotatableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        matrix = new Matrix();
        baseMatrix = new Matrix();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        camera = new Camera();
    }

    public void setBitmap(Bitmap bitmap, int rotateAxis) {
        // bitmap must be non-null because its size is read first. For example, if 140 dp is 420 px
        // and the bitmap is 210 px wide, scaleX is 2.
        float scaleX = (float) DisplayUtils.dip2px(getContext(), 140) / bitmap.getWidth();
        float scaleY = (float) DisplayUtils.dip2px(getContext(), 285) / bitmap.getHeight();
        // Setting both matrices resets any earlier skew to the plain scale.
        matrix.setScale(scaleX, scaleY);
        baseMatrix.setScale(scaleX, scaleY);
        this.bitmap = bitmap;
        this.rotateAxis = rotateAxis;

        // setHorizontalGear reads this table, so gears set before this call use the default signs.
        if(rotateAxis == ROTATE_AXIS_RIGHT){
            HORIZONTAL_GEAR_ANGLES = new float[]{60, 30, 0, -30, -60};
        } else if(rotateAxis == ROTATE_AXIS_LEFT){
            HORIZONTAL_GEAR_ANGLES = new float[]{-60, -30, 0, 30, 60};
        } else {
            HORIZONTAL_GEAR_ANGLES = new float[]{60, 30, 0, -30, -60};
        }
        invalidate();
    }

    public void setSupportHorizontalSwing(boolean supportHorizontalSwing) {
        this.supportHorizontalSwing = supportHorizontalSwing;
    }

    public void setSupportVerticalSwing(boolean supportVerticalSwing) {
        this.supportVerticalSwing = supportVerticalSwing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {

            canvas.save();

            // Pivot x in view pixels is 0 for the left edge, 140 dp for the right edge, and half
            // of that otherwise. Pivot y is the box's vertical centre.
            float rotateAxisX = 0;
            switch (rotateAxis){
                case ROTATE_AXIS_LEFT:
                    rotateAxisX = 0;
                    break;
                case ROTATE_AXIS_RIGHT:
                    rotateAxisX = DisplayUtils.dip2px(getContext(), 140);
                    break;
                default:
                    rotateAxisX = DisplayUtils.dip2px(getContext(), 140)/2f;
                    break;
            }
            float rotateAxisY = (float) DisplayUtils.dip2px(getContext(), 285) / 2;
            // 设置旋转轴
            canvas.translate(rotateAxisX, rotateAxisY);
            // The rotation is applied on every draw, not only while dragging, so the last
            // rotationY stays visible.
            if (supportHorizontalSwing) {
                Finelog.d("dragging: " + isDragging + ", isHorizontalDragging: " + isHorizontalDragging);
                camera.save();
                camera.rotateY(rotationY);
                Finelog.d("start rotate, rotationY: " + rotationY);
                // 使用相机位置来调整透视效果
                camera.setLocation(0, 0, -40);
                camera.applyToCanvas(canvas);
                camera.restore();
            }

            // During a vertical drag, each draw rebuilds matrix from the scale-only base with the
            // current skewY, so the drawn skew follows skewY however often the view is drawn.
            if (isDragging && isVerticalDragging && supportVerticalSwing) {
                matrix.set(baseMatrix);
                if(rotateAxis == ROTATE_AXIS_RIGHT){
                    matrix.postSkew(0, skewY, (float) DisplayUtils.dip2px(getContext(), 140), rotateAxisY);
                } else {
                    // Axes other than the right one skew by -skewY about the left edge.
                    matrix.postSkew(0, -skewY, 0, rotateAxisY);
                }
            }
            // A gear set through setVerticalGear is applied once while no drag is running, then
            // cleared. Otherwise matrix keeps its last skew between draws.
            if(!isDragging && setSkewYValue != null && supportVerticalSwing){
                matrix.set(baseMatrix);
                if(rotateAxis == ROTATE_AXIS_RIGHT){
                    matrix.postSkew(0, setSkewYValue, (float) DisplayUtils.dip2px(getContext(), 140), rotateAxisY);
                } else {
                    matrix.postSkew(0, -setSkewYValue, 0, rotateAxisY);
                }
                setSkewYValue = null;
            }

            // This undoes the pivot shift and moves the image 35 dp down within the view.
            canvas.translate(-rotateAxisX, -rotateAxisY+DisplayUtils.dip2px(getContext(),35));
            canvas.drawBitmap(bitmap, matrix, paint);
            canvas.restore();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                isDragging = false;
                // Returning true on down makes the view receive the following move and up events.
                return true;

            case MotionEvent.ACTION_MOVE:
                float deltaX = x - lastX;
                float deltaY = y - lastY;

                float horizontalDistance = Math.abs(deltaX);
                float verticalDistance = Math.abs(deltaY);

                if (!isDragging) {
                    // A drag starts only once the finger is more than 10 px from its down point on
                    // either axis, so taps do not tilt the image.
                    float totalDeltaX = Math.abs(x - downX);
                    float totalDeltaY = Math.abs(y - downY);
                    if (totalDeltaX > 10 || totalDeltaY > 10) {
                        isDragging = true;
                    }
                }

                if (isDragging) {
                    // The direction is decided per move event from that event's own deltas, not
                    // from the total movement.
                    if (horizontalDistance > verticalDistance) {
                        if (!isVerticalDragging) {
                            // 水平方向移动时旋转Y轴
                            isHorizontalDragging = true;
                            // Half a degree per pixel, clamped to ±60. A 40 px move right adds 20
                            // degrees.
                            rotationY += deltaX * ROTATION_FACTOR;
                            rotationY = Math.max(-60, Math.min(rotationY, 60));
                            updateCurrentGear();  // Update the gear based on current rotation
                            invalidate();
                        }
                    } else {
                        // 垂直方向移动时斜切
                        if (!isHorizontalDragging) {
                            isVerticalDragging = true;
                            // Each vertical move event changes skewY by a fixed 0.01 whatever its
                            // distance, and upward moves increase it, so 50 upward events from 0
                            // reach 0.5. The step stops only once the value is past ±0.5, so it
                            // can end slightly beyond that.
                            if (deltaY < 0) {
                                if (skewY > 0.5f) {
                                    SKEW_Y_FACTOR = 0f;
                                } else {
                                    SKEW_Y_FACTOR = 0.01f;
                                }
                            } else {
                                if (skewY < -0.5f) {
                                    SKEW_Y_FACTOR = 0f;
                                } else {
                                    SKEW_Y_FACTOR = -0.01f;
                                }
                            }
                            skewY += SKEW_Y_FACTOR;
                            updateCurrentSkew();
                            invalidate();
                            Finelog.d("dragging, skewY: " + skewY + ", deltaY: " + deltaY);
                        }

                    }
                }

                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 手指抬起时重置所有状态
                onDragFinished();
                break;
        }

        return super.onTouchEvent(event);
    }

    // 更新当前垂直档位
    private void updateCurrentSkew() {
        int newGear = currentVerticalGear;
        float minDifference = Float.MAX_VALUE;
        // 找出最接近当前斜切值的档位
        for (int i = 0; i < VERTICAL_GEAR_ANGLES.length; i++) {
            float difference = Math.abs(skewY - VERTICAL_GEAR_ANGLES[i]);
            if (difference < minDifference) {
                minDifference = difference;
                newGear = i;
            }
        }
        // 如果档位发生变化，通知监听器
        if (currentVerticalGear != newGear) {
            currentVerticalGear = newGear;
            Finelog.d( " currentVerticalGear: " + currentVerticalGear);
            if (verticalGearChangeListener != null) {
                verticalGearChangeListener.onVerticalGearChanged(currentVerticalGear);
            }
        }

    }
    private void updateCurrentGear() {
        int newGear = currentHorizontalGear;
        float minDifference = Float.MAX_VALUE;

        // 找出最接近当前角度的档位
        for (int i = 0; i < HORIZONTAL_GEAR_ANGLES.length; i++) {
            float difference = Math.abs(rotationY - HORIZONTAL_GEAR_ANGLES[i]);
            if (difference < minDifference) {
                minDifference = difference;
                newGear = i;
            }
        }

        // 如果档位发生变化，通知监听器
        if (currentHorizontalGear != newGear) {
            currentHorizontalGear = newGear;
            Finelog.d("currentHorizontalGear: " + currentHorizontalGear);
            if (horizontalGearChangeListener != null) {
                horizontalGearChangeListener.onHorizontalGearChanged(currentHorizontalGear);
            }
        }
    }
    private void onDragFinished() {
        // 通知拖动完成
        if (isHorizontalDragging && horizontalDragCompleteListener != null) {
            horizontalDragCompleteListener.onDragCompleted(currentHorizontalGear);
        }
        if (isVerticalDragging && verticalDragCompleteListener != null) {
            verticalDragCompleteListener.onDragCompleted(currentVerticalGear);
        }
        // Clearing both direction locks lets the next drag choose its direction afresh.
        isHorizontalDragging = false;
        isVerticalDragging = false;
        isDragging = false;
    }
    /**
     * Sets the horizontal gear and the matching rotation angle.
     *
     * @param gear The gear to set (GEAR_1 to GEAR_5).
     */
    public void setHorizontalGear(int gear) {
        // Out-of-range or unchanged gears are ignored, and no change listener is called for a gear
        // set here.
        if (gear >= GEAR_1 && gear <= GEAR_5 && gear != currentHorizontalGear) {
            currentHorizontalGear = gear;
            rotationY = HORIZONTAL_GEAR_ANGLES[gear];
            Finelog.d( "currentGear: " + currentVerticalGear + ", rotationY : " + rotationY);
            invalidate();
        }
    }

    public void setVerticalGear(int gear) {
        if (gear >= GEAR_1 && gear <= GEAR_5 && gear != currentVerticalGear) {
            currentVerticalGear = gear;
            // skewY is updated too, so the next drag continues from this gear's value.
            skewY = VERTICAL_GEAR_ANGLES[gear];
            SKEW_Y_FACTOR = skewY;
            setSkewYValue = skewY;
            Finelog.d( "currentGear: " + currentVerticalGear+", skewY : " + skewY);
            invalidate();
        }
    }

    /**
     * Pending skew that onDraw applies once; null means none is pending.
     */
    private Float setSkewYValue = null;


    public int getCurrentHorizontalGear() {
        return currentHorizontalGear;
    }

    // 设置监听器的方法
    public void setOnHorizontalGearChangeListener(OnHorizontalGearChangeListener listener) {
        this.horizontalGearChangeListener = listener;
    }

    public void setOnHorizontalDragCompleteListener(OnHorizontalDragCompleteListener listener) {
        this.horizontalDragCompleteListener = listener;
    }

    public void setOnVerticalGearChangeListener(OnVerticalGearChangeListener listener) {
        this.verticalGearChangeListener = listener;
    }

    public void setOnVerticalDragCompleteListener(OnVerticalDragCompleteListener listener) {
        this.verticalDragCompleteListener = listener;
    }


}
