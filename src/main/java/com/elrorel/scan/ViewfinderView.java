/*
 * Draws a scanning overlay: onDraw gets a centred square from frame, sized by the view's own width
 * and height, then dims everything around it, outlines it, marks its corners and, when a label is
 * set, writes the label below it. Colours and label size come from XML attributes, and the fields'
 * defaults are used where an attribute is absent. setLabelText changes the label at run time. One
 * Paint serves every part, and its style, width and colour are set again before each one.
 */
package com.elrorel.scan;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the scan frame over the camera preview: a dimmed mask around a square frame, its corners and a label.
 */
public final class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maskColor = 0x60000000;
    private int frameColor = 0x7FFFFFFF;
    private int cornerColor = 0xFF1FB3E2;
    private int labelTextColor = Color.WHITE;
    private float labelTextSize = 42f;
    private String labelText;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Each read falls back to the field's current value, so an attribute missing from the
            // layout keeps the default; labelText stays null when absent, and then no label is
            // drawn.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewfinderView);
            maskColor = a.getColor(R.styleable.ViewfinderView_maskColor, maskColor);
            frameColor = a.getColor(R.styleable.ViewfinderView_frameColor, frameColor);
            cornerColor = a.getColor(R.styleable.ViewfinderView_cornerColor, cornerColor);
            labelTextColor = a.getColor(R.styleable.ViewfinderView_labelTextColor, labelTextColor);
            labelTextSize = a.getDimension(R.styleable.ViewfinderView_labelTextSize, labelTextSize);
            labelText = a.getString(R.styleable.ViewfinderView_labelText);
            // Gives the attribute array back to the framework, so every read must come before
            // this.
            a.recycle();
        }
    }

    /** The scan frame in a w x h picture: a centred square, 5/8 of the shorter side. */
    static Rect frame(int w, int h) {
        // Integer arithmetic: for 1080 x 1920, 1080 * 5 / 8 = 675, left = (1080 - 675) / 2 = 202
        // and top = 622, giving Rect(202, 622, 877, 1297).
        int size = Math.min(w, h) * 5 / 8;
        int left = (w - size) / 2;
        int top = (h - size) / 2;
        return new Rect(left, top, left + size, top + size);
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        Rect frame = frame(w, h);
        int size = frame.width();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // Four bands cover everything outside the frame without overlap: full width above and
        // below, and left and right strips only at the frame's height, so no area is painted
        // twice.
        canvas.drawRect(0, 0, w, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, w, h, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(frameColor);
        canvas.drawRect(frame, paint);
        // Each corner arm is a tenth of the side, 67 px for a 675 px frame, and each corner draws
        // two arms from its vertex along the frame's edges.
        int c = size / 10;
        paint.setStrokeWidth(8f);
        paint.setColor(cornerColor);
        canvas.drawLine(frame.left, frame.top, frame.left + c, frame.top, paint);
        canvas.drawLine(frame.left, frame.top, frame.left, frame.top + c, paint);
        canvas.drawLine(frame.right, frame.top, frame.right - c, frame.top, paint);
        canvas.drawLine(frame.right, frame.top, frame.right, frame.top + c, paint);
        canvas.drawLine(frame.left, frame.bottom, frame.left + c, frame.bottom, paint);
        canvas.drawLine(frame.left, frame.bottom, frame.left, frame.bottom - c, paint);
        canvas.drawLine(frame.right, frame.bottom, frame.right - c, frame.bottom, paint);
        canvas.drawLine(frame.right, frame.bottom, frame.right, frame.bottom - c, paint);
        if (labelText != null) {
            // The style must go back to FILL because the paint is still in STROKE from the
            // corners.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(labelTextColor);
            paint.setTextSize(labelTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // The label is centred on the view's midline, with its baseline two text sizes below
            // the frame.
            canvas.drawText(labelText, w / 2f, frame.bottom + labelTextSize * 2, paint);
        }
    }
}
