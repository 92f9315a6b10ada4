package com.elrorel.smarthome.ui.zoned;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dormelor.utils.DisplayUtils;

/**
 * Draws a bitmap through a single matrix that callers compose step by step. Each edit triggers a
 * redraw.
 */
public class TransformableImageView extends View {
    private Bitmap bitmap;
    private Paint paint;
    private Matrix matrix;
    private Camera camera;


    public TransformableImageView(Context context) {
        super(context);
        init();
    }

    public TransformableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        matrix = new Matrix();
        camera = new Camera();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * bitmap must be non-null. Replaces the whole matrix with a fit-to-box scale placed at
     * (posX, posY), discarding earlier transforms.
     */
    public void setBitmap(Bitmap bitmap, float posX, float posY) {
        float scaleX = (float) DisplayUtils.dip2px(getContext(), 140) / bitmap.getWidth();
        float scaleY = (float) DisplayUtils.dip2px(getContext(), 285) / bitmap.getHeight();
        matrix.setScale(scaleX, scaleY);
        matrix.postTranslate(posX, posY);

        this.bitmap = bitmap;

        invalidate();
    }
    public void setMatrix(Matrix matrix){
        // Copies the values, so later edits to the argument do not move the image. Only this
        // method notifies the listener.
        this.matrix.set(matrix);
        if (matrixChangeListener != null) {
            matrixChangeListener.onMatrixChanged(this.matrix);
        }
        invalidate();
    }
    @Override
    public Matrix getMatrix() {
        // Returns the live matrix. Edits made through it bypass invalidate and the listener.
        return matrix;
    }
    private MatrixChangeListener matrixChangeListener;

    public interface MatrixChangeListener {
        void onMatrixChanged(Matrix newMatrix);
    }

    public void setMatrixChangeListener(MatrixChangeListener listener) {
        this.matrixChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            // 应用所有变换后绘制bitmap
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }
    /**
     * 平移图片
     * @param dx x方向平移距离
     * @param dy y方向平移距离
     */
    public void postTranslate(float dx, float dy) {
        // The post methods act after the current transform, in view coordinates. preScale acts
        // before it, in bitmap coordinates.
        matrix.postTranslate(dx, dy);
        invalidate();
    }
    /**
     * 缩放图片（后乘）
     * @param sx x轴缩放比例
     * @param sy y轴缩放比例
     * @param px 缩放中心点x
     * @param py 缩放中心点y
     */
    public void postScale(float sx, float sy, float px, float py) {
        matrix.postScale(sx, sy, px, py);
        invalidate();
    }
    /**
     * 缩放图片（前乘）
     * @param sx x轴缩放比例
     * @param sy y轴缩放比例
     * @param px 缩放中心点x
     * @param py 缩放中心点y
     */
    public void preScale(float sx, float sy, float px, float py) {
        matrix.preScale(sx, sy, px, py);
        invalidate();
    }
    /**
     * 旋转图片（后乘）
     * @param degrees 旋转角度
     * @param px 旋转中心点x
     * @param py 旋转中心点y
     */
    public void postRotate(float degrees, float px, float py) {
        matrix.postRotate(degrees, px, py);
        invalidate();
    }
    /**
     * 斜切图片（后乘）
     * @param kx x轴斜切因子
     * @param ky y轴斜切因子
     * @param px 斜切中心点x
     * @param py 斜切中心点y
     */
    public void postSkew(float kx, float ky, float px, float py) {
        matrix.postSkew(kx, ky, px, py);
        invalidate();
    }
    /**
     * 设置多点变换
     * @param src 源点数组
     * @param srcOffset 源点数组偏移量
     * @param dst 目标点数组
     * @param dstOffset 目标点数组偏移量
     * @param pointCount 点数量
     */
    public void setPolyToPoly(float[] src, int srcOffset, float[] dst, int dstOffset, int pointCount) {
        // Replaces the matrix instead of composing with it. The boolean result is dropped.
        matrix.setPolyToPoly(src, srcOffset, dst, dstOffset, pointCount);
        invalidate();
    }
    /**
     * 重置变换矩阵
     */
    public void resetMatrix() {
        // Identity also drops the fit-to-box scale, so the bitmap draws at its own pixel size.
        matrix.reset();
        invalidate();
    }
}
