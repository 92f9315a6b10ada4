/*
 * Adds optional size settings for the second icon and the second label to MineBigItem. They are
 * applied after the parent constructor has inflated the shared layout and set its own attributes.
 */
package com.elrorel.widget.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrorel.widget.R;
import com.elrorel.widget.utils.DPUtil;

/**
 * 主页"我的"里面的一个 Item
 */
public class ExtendedMineBigItem extends MineBigItem{
    public ExtendedMineBigItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mta = context.obtainStyledAttributes(attrs, R.styleable.MineBigItem);
        ImageView imgIcon2 = (ImageView) findViewById(R.id.icon2);
        TextView text2 = (TextView) findViewById(R.id.text2);
        // 解析自定义属性
        int  iconWidth = mta.getInt(R.styleable.MineBigItem_mine_big_item_image2_width,-1);
        int  iconHeight = mta.getInt(R.styleable.MineBigItem_mine_big_item_image2_height,-1);
        // Both values must be positive, so the -1 default or a zero keeps the layout's own size.
        // They are read as plain integers and converted from dp, for example 20 becomes
        // DPUtil.dp2px(context, 20).
        if (iconWidth > 0 && iconHeight > 0) {
            ViewGroup.LayoutParams iconParams = imgIcon2.getLayoutParams();
            iconParams.width = DPUtil.dp2px(context, iconWidth);
            iconParams.height = DPUtil.dp2px(context, iconHeight);
            imgIcon2.setLayoutParams(iconParams);
        }
        int  textSize2 = mta.getInt(R.styleable.MineBigItem_mine_big_item_text2_size,-1);
        // The one-argument setTextSize applies the value in sp. The -1 default keeps the size from
        // the layout.
        if (textSize2 > 0 && text2 != null) {
            text2.setTextSize(textSize2);
        }

        mta.recycle();
    }



}
