package com.elrorel.widget.iwidget.img;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.elrorel.widget.iwidget.util.IImageViewHelp;

/**
 * An image view whose picture follows its state: yi_img_normal, yi_img_pressed, yi_img_selected
 * and yi_img_unable from the layout (the on/off switches are selected or not).
 */
public class IImageView extends AppCompatImageView {

    public IImageView(Context context) {
        super(context);
    }

    public IImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageDrawable(IImageViewHelp.parseAttrs(context, attrs));
    }
}
