package com.dormelor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/** Text-look helpers for TextViews. */
public class ViewUtils {

    /** Draws the text with an outline of the given width (0 turns it off): a bolder look. */
    public static void setStrokeWidth(TextView textView, float width) {
        Paint paint = textView.getPaint();
        paint.setStrokeWidth(width);
        paint.setStyle(width > 0 ? Paint.Style.FILL_AND_STROKE : Paint.Style.FILL);
        textView.invalidate();
    }

    /** Sets a font from assets/fonts; the font stays as it was when the file can't be read. */
    public static void setCustomTypeface(Context context, TextView textView, String fontName) {
        try {
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** The view as it is drawn now, in a bitmap of its size. */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
