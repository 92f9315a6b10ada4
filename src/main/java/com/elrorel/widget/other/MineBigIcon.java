/*
 * Builds an icon-and-label item from XML attributes. The two-argument constructor inflates the
 * layout and applies an optional background image, label and text size.
 */
package com.elrorel.widget.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrorel.widget.R;

/**
 * 主页"我的"里面的一个 Item
 */
public class MineBigIcon extends LinearLayout {
    public MineBigIcon(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates mine_big_icon and reads the attributes. Each attribute is
     * applied only when it is set, and otherwise the layout's own image, text and size stay.
     */
    public MineBigIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.mine_big_icon, this, true);
        ImageView imgIcon = (ImageView) findViewById(R.id.icon);
        TextView txtText = (TextView) findViewById(R.id.text);
        TypedArray mta = context.obtainStyledAttributes(attrs, R.styleable.MineBigIcon);
        if (mta != null) {
            // 解析自定义属性
            int imageResourceId = mta.getResourceId(R.styleable.MineBigIcon_mine_big_icon_image, -1);
            if (imageResourceId != -1) {
                // Set as the background rather than the image source, so the drawable fills the
                // view's bounds.
                imgIcon.setBackgroundResource(imageResourceId);
            }

            String text = mta.getString(R.styleable.MineBigIcon_mine_big_icon_text);
            if (!TextUtils.isEmpty(text)) {
                txtText.setText(text);
            }

            int  textSize = mta.getInt(R.styleable.MineBigIcon_mine_big_icon_text_size,-1);
            // Read as a plain integer and applied in sp; the -1 default or a zero keeps the
            // layout's size.
            if (textSize > 0) {
                txtText.setTextSize(textSize);
            }
            mta.recycle();
        }
    }

    public MineBigIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
