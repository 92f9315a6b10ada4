/*
 * Draws a ring that callers drive by setters. Each setter stores a value and calls invalidate, and
 * onDraw only reads the stored fields. The arc angle is taken as given and is not derived from
 * temp, min or max. The range is used only to decide whether the number is drawn.
 */
package com.elrorel.smarthome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring under the temperature dial: a grey track and a coloured arc from the start to the
 * dial's angle, with the set temperature in the middle.
 */
public class TempProgressView1 extends View {

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progress = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * The default range is 16 to 32 until setMax or setMin changes it.
     */
    private float max = 32;
    private float min = 16;
    /**
     * Zero until setProgress is called, so the coloured arc starts empty.
     */
    private float degree;
    private float temp;

    public TempProgressView1(Context context) {
        this(context, null);
    }

    public TempProgressView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(6 * density);
        track.setColor(Color.parseColor("#E6E9EE"));
        progress.setStyle(Paint.Style.STROKE);
        progress.setStrokeWidth(6 * density);
        progress.setStrokeCap(Paint.Cap.ROUND);
        progress.setColor(Color.parseColor("#1878EB"));
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(28 * density);
        text.setColor(Color.parseColor("#222222"));
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setMin(float min) {
        this.min = min;
        invalidate();
    }

    /** The dial's angle (degrees, clockwise from the top) and the temperature it stands for. */
    public void setProgress(float degree, float temp) {
        this.degree = degree;
        this.temp = temp;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by the full stroke width keeps the stroke, half of which lies outside the
        // oval, inside the view. At 6 dp and density 3 the inset is 18 px, so a 300 px view gets
        // an oval from 18 to 282.
        float inset = track.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, track);
        // -90 starts the arc at the top and positive sweeps go clockwise, so 180 covers the right
        // half.
        canvas.drawArc(oval, -90, degree, false, progress);
        // No number is drawn while the range is empty or inverted. The temperature is rounded, so
        // 24.6 shows as "25".
        if (max > min) {
            // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
            // vertically on the middle.
            canvas.drawText(String.valueOf(Math.round(temp)), getWidth() / 2f,
                    getHeight() / 2f - (text.ascent() + text.descent()) / 2, text);
        }
    }
}
