/*
 * Text view that, when inflated from XML, builds its background and text colour from custom
 * ITextView attributes. IButtonHelper turns the shape and colour attributes into a
 * StateListDrawable, and ITextColorHelper turns the text colour attributes into a ColorStateList.
 * The text colour is applied only when it is non-null, otherwise the XML or theme text colour
 * stays. The Context-only constructor reads no attributes and sets neither.
 */
package com.elrorel.widget.iwidget.textview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.elrorel.widget.R;
import com.elrorel.widget.iwidget.util.IButtonHelper;
import com.elrorel.widget.iwidget.util.ITextColorHelper;

public class ITextView extends AppCompatTextView {

    public ITextView(Context context) {
        super(context);
    }

    public ITextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // One TypedArray is shared by both helpers and recycled only after both have read from it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ITextView);
        /*--------------------------------------------- shape ----------------------------------*/
        IButtonHelper helper = new IButtonHelper();
        Drawable drawable = helper.parseBackground(context, typedArray, this);
        // Replaces any background given by the standard XML attribute, since the helper's drawable
        // is always set.
        setBackground(drawable);
        /*--------------------------------------------- textColor ------------------------------*/
        ColorStateList textColor = ITextColorHelper.parseTextColor(context, typedArray);
        if (textColor != null) {
            setTextColor(textColor);
        }
        /*--------------------------------------------------------------------------------------*/
        typedArray.recycle();
    }

    /**
     * Sets the solid colour of the GradientDrawable currently shown by the background, which for
     * the StateListDrawable set in the XML constructor is the drawable of the current state.
     */
    public void setSolidColor(int color) {
        Drawable current = getBackground().getCurrent();
        // Drawables of any other type are left unchanged.
        if (current instanceof GradientDrawable) {
            ((GradientDrawable) current).setColor(color);
        }
    }

    /**
     * Toggling the selected state picks the selected entries of the background and text colour
     * lists, where those were configured.
     */
    public static void setSelectedState(ITextView t, boolean b) {
        t.setSelected(b);
    }
}
