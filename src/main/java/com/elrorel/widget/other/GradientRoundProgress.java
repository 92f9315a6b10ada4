/*
 * Reads colours, stroke widths, start angle, max and text settings from layout attributes once, in
 * the constructor, with dp-based defaults. setMax and setProgress clamp progress to 0..max and
 * invalidate. onDraw draws a full track ring, then a sweep-gradient arc covering progress/max of
 * 360 degrees, then the whole-number percentage centred inside.
 */
package com.elrorel.widget.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.elrorel.widget.R;

/**
 * A ring that fills clockwise from the start angle as progress goes to max, drawn with a gradient
 * from grp_startColor to grp_endColor over a grp_roundColor track, with the percentage inside.
 */
public class GradientRoundProgress extends View {

    private final Paint roundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The oval and matrix are reused on every draw rather than allocated in onDraw.
     */
    private final RectF oval = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final int startColor;
    private final int endColor;
    /**
     * Degrees, with 0 at three o'clock and values growing clockwise, so the default -90 starts at
     * the top. It is fixed after construction.
     */
    private final float startAngle;
    private final boolean textShow;
    private int max;
    private int progress;

    public GradientRoundProgress(Context context) {
        this(context, null);
    }

    public GradientRoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults are given in dp and multiplied by density: 8dp becomes 24px at density 3.
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientRoundProgress);
        roundPaint.setColor(a.getColor(R.styleable.GradientRoundProgress_grp_roundColor, Color.parseColor("#E6E9EE")));
        roundPaint.setStrokeWidth(a.getDimension(R.styleable.GradientRoundProgress_grp_roundWidth, 8 * density));
        progressPaint.setStrokeWidth(a.getDimension(R.styleable.GradientRoundProgress_grp_progressWidth, 8 * density));
        startColor = a.getColor(R.styleable.GradientRoundProgress_grp_startColor, Color.parseColor("#4FC3F7"));
        endColor = a.getColor(R.styleable.GradientRoundProgress_grp_endColor, Color.parseColor("#1878EB"));
        startAngle = a.getFloat(R.styleable.GradientRoundProgress_grp_startAngle, -90);
        // Not clamped here; a max of 0 or less leaves only the track ring drawn.
        max = a.getInt(R.styleable.GradientRoundProgress_grp_max, 100);
        textShow = a.getBoolean(R.styleable.GradientRoundProgress_grp_textShow, true);
        textPaint.setColor(a.getColor(R.styleable.GradientRoundProgress_grp_textColor, Color.parseColor("#222222")));
        textPaint.setTextSize(a.getDimension(R.styleable.GradientRoundProgress_grp_textSize, 24 * density));
        a.recycle();
        roundPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        // Progress is clamped again against the new max: progress 80 becomes 50 when max drops to
        // 50, and it becomes 0 when max is 0 or below.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** Kept within 0..max. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the thicker stroke keeps either ring from being clipped at the view's
        // edges; 24px strokes give a 12px inset.
        float inset = Math.max(roundPaint.getStrokeWidth(), progressPaint.getStrokeWidth()) / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, roundPaint);
        if (max > 0) {
            // A SweepGradient runs one full turn from angle 0 around the given centre. It is built
            // on each draw for the current size and then rotated to the start angle.
            SweepGradient gradient = new SweepGradient(getWidth() / 2f, getHeight() / 2f, startColor, endColor);
            float radius = Math.min(oval.width(), oval.height()) / 2;
            // The round cap reaches half a stroke width behind the arc's start. Arc length divided
            // by radius turns that into degrees: 12px over a 150px radius is about 4.6 degrees.
            // The gradient is therefore turned back far enough that the cap takes the start colour
            // instead of the end colour from the gradient's seam.
            float capAngle = radius > 0 ? (float) Math.toDegrees(progressPaint.getStrokeWidth() / 2 / radius) : 0;
            shaderMatrix.setRotate(startAngle - capAngle, getWidth() / 2f, getHeight() / 2f);
            gradient.setLocalMatrix(shaderMatrix);
            progressPaint.setShader(gradient);
            // The sweep is computed in float: 30 of 120 gives 90 degrees.
            canvas.drawArc(oval, startAngle, 360f * progress / max, false, progressPaint);
            if (textShow) {
                // Integer division truncates, so 2 of 3 shows 66%. The baseline is shifted by half
                // of ascent plus descent so the text sits centred on the view's middle.
                canvas.drawText(100 * progress / max + "%", getWidth() / 2f,
                        getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            }
        }
    }
}
