/*
 * Draws a numbered location marker: a background bitmap turned a quarter turn per corner number,
 * with a filled circle and the number centred on top. Attributes give the number, the two
 * background resources and the initial selected state. The constructor decodes both source bitmaps
 * once, and updateBackgroundBitmap picks one by the selected flag and scales it to the current
 * size. Size changes, attach and setSelected all rerun that step. Detach recycles the scaled copy,
 * so the next attach rebuilds it.
 */
package com.elrorel.smarthome.ui.zoned;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dormelor.utils.DisplayUtils;
import com.elrorel.smarthome.R;

public class PositionView extends View {
    private Paint mPaint;
    private int mNumber; // 用于表示地点的序号
    private String mNumberText;
    private int mDefaultBgSrc;
    private int mSelectedBgSrc;
    private Bitmap mDefaultBackgroundBitmap;
    private Bitmap mSelectedBackgroundBitmap;
    /**
     * The bitmap actually drawn. It is a copy of the selected or default source scaled to the view
     * size, or the source itself before layout, and onDraw skips it when null.
     */
    private Bitmap mBackgroundBitmap;
    private float mCenterX, mCenterY, mCircleRadius;
    private int mTextSize;
    private boolean isSelected;
    public PositionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PositionView);

        // Defaults are number 1, the two mipmap backgrounds and unselected. The label text is
        // built once from the number here.
        mNumber = typedArray.getInt(R.styleable.PositionView_position_number, 1);
        mNumberText = String.valueOf(mNumber);
        mDefaultBgSrc = typedArray.getResourceId(R.styleable.PositionView_position_unselected_src, R.mipmap.bg_position_gui_unselected);
        mSelectedBgSrc = typedArray.getResourceId(R.styleable.PositionView_position_selected_src, R.mipmap.bg_position_gui_selected);
        isSelected = typedArray.getBoolean(R.styleable.PositionView_position_selected, false);
        typedArray.recycle();

        // A resource id of 0 leaves that source null, and updateBackgroundBitmap then keeps
        // whatever bitmap it already had.
        if (mDefaultBgSrc != 0) {
            mDefaultBackgroundBitmap = BitmapFactory.decodeResource(getResources(), mDefaultBgSrc);
        }
        if (mSelectedBgSrc != 0) {
            mSelectedBackgroundBitmap = BitmapFactory.decodeResource(getResources(), mSelectedBgSrc);
        }
        // This runs before layout, so getWidth() is 0 and the unscaled source is used until
        // onSizeChanged rescales it.
        updateBackgroundBitmap(); // 根据初始选中状态更新背景图

        mCircleRadius = DisplayUtils.dip2px(getContext(), 10);
        mTextSize = DisplayUtils.sp2px(getContext(), 12);

        // One paint is shared by the background, the circle and the text, so onDraw sets its
        // colour and style before each shape.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Re-scale the bitmap when the size changes
        updateBackgroundBitmap();
    }

    // 根据 isSelected 状态更新实际使用的背景图
    private void updateBackgroundBitmap() {
        Bitmap sourceBitmap = isSelected ? mSelectedBackgroundBitmap : mDefaultBackgroundBitmap;
        // Scaling to exactly getWidth() by getHeight() stretches the source to the view, ignoring
        // its aspect ratio, and each call makes a fresh copy.
        if (sourceBitmap != null && getWidth() > 0 && getHeight() > 0) {
            mBackgroundBitmap = Bitmap.createScaledBitmap(sourceBitmap, getWidth(), getHeight(), true);
        } else if (sourceBitmap != null) {
            mBackgroundBitmap = sourceBitmap; // Or keep original if no size yet
        }
        // The background bitmap is recycled in onDetachedFromWindow
    }

    @Override
    public void setSelected(boolean selected) {
        // Only a real change rebuilds the background and redraws.
        if (this.isSelected != selected) {
            this.isSelected = selected;
            updateBackgroundBitmap(); // 状态改变，更新背景图
            invalidate();
        }
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    private float getRotationAngle() {
        // Numbers outside 1 to 4 fall through to the default and draw unrotated.
        switch (mNumber) {  // 1: 左上角，2: 右上角，3: 右下角，4: 左下角
            case 2:
                return 90f;  // 右上角
            case 3:
                return 180f; // 右下角
            case 4:
                return 270f; // 左下角
            case 1:
            default:
                return 0f;   // 左上角
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 1. 绘制背景图
        canvas.save();
        //绘制背景图,根据角落来源数字选择旋转角度
        float rotation = getRotationAngle();
        if (rotation != 0f) {
            // The rotation is about the view centre and is restored right after, so only the
            // background turns while the circle and number stay upright.
            canvas.rotate(rotation, getWidth() / 2f, getHeight() / 2f);
        }
        if (mBackgroundBitmap != null) {
            canvas.drawBitmap(mBackgroundBitmap, 0, 0, mPaint);
        }
        canvas.restore();

        // 2. 绘制圆形
        mCenterX = getWidth() / 2f;
        mCenterY = getHeight() / 2f;
       if(isSelected) {
           mPaint.setColor(ContextCompat.getColor(getContext(),com.elrorel.widget.R.color.color_primary_white));
       }else{
           mPaint.setColor(Color.parseColor("#FFBFBFBD"));
       }

        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(mCenterX, mCenterY, mCircleRadius, mPaint);

        // 3. 绘制数字
        // 设置文字样式
        if (isSelected) {
            mPaint.setColor(ContextCompat.getColor(getContext(),com.elrorel.widget.R.color.color_primary_blue));
        } else {
            mPaint.setColor(ContextCompat.getColor(getContext(),com.elrorel.widget.R.color.color_primary_white));
        }
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(2f);

        // Calculate vertical position for centered text
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        // This places the baseline so that the text's top-to-bottom box is centred on mCenterY.
        // With top -14 and bottom 4 the height is 18, so the baseline sits 9 - 4 = 5 px below the
        // centre.
        float textY = mCenterY + (textHeight / 2 - fontMetrics.bottom);

        canvas.drawText(mNumberText, mCenterX, textY, mPaint);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 这里的第一个参数应该是你想要使用的默认尺寸
        int defaultWidth = 53;
        // These are plain pixels that measureDimension falls back to.
        int defaultHeight = 53;

        int finalWidth = measureDimension(defaultWidth, widthMeasureSpec);
        int finalHeight = measureDimension(defaultHeight, heightMeasureSpec);

        setMeasuredDimension(finalWidth, finalHeight);
    }

    private int measureDimension(int defaultSize, int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        // For example, EXACTLY 100 gives 100, AT_MOST 40 gives min(53, 40) = 40, and UNSPECIFIED
        // gives 53.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = defaultSize;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(defaultSize, size);
            }
        }
        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This rebuilds the background that onDetachedFromWindow cleared, so a re-attached view
        // draws it again.
        updateBackgroundBitmap();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a scaled copy is recycled. The two decoded sources are kept because the unscaled
        // case draws them directly and updateBackgroundBitmap rebuilds from them.
        super.onDetachedFromWindow();
        // Recycle bitmap to free up memory

        if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()
                && mBackgroundBitmap != mDefaultBackgroundBitmap
                && mBackgroundBitmap != mSelectedBackgroundBitmap) {
            mBackgroundBitmap.recycle();
        }
        mBackgroundBitmap = null;
    }
}
