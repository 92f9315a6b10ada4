/*
 * Builds a list row from XML attributes: an icon, an optional second icon, a main label, an
 * optional second label, a divider line and a message indicator view that callers can reach. Only
 * the two-argument constructor inflates the layout and applies the attributes.
 */
package com.elrorel.widget.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrorel.widget.R;
import com.elrorel.widget.utils.DPUtil;

/**
 * 主页"我的"里面的一个 Item
 */
public class MineBigItem extends LinearLayout {

    private View view_has_msg;
    public MineBigItem(Context context) {
        super(context);
    }

    /**
     * Subclasses such as ExtendedMineBigItem rely on this constructor having inflated
     * mine_big_item before they look up its child views.
     */
    public MineBigItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.mine_big_item, this, true);
        TypedArray mta = context.obtainStyledAttributes(attrs, R.styleable.MineBigItem);
        // 解析自定义属性
        ImageView imgIcon = (ImageView) findViewById(R.id.icon);
        ImageView imgIcon2 = (ImageView) findViewById(R.id.icon2);
        view_has_msg = (View) findViewById(R.id.view_has_msg);
        TextView txtText = (TextView) findViewById(R.id.text);
        TextView text2 = (TextView) findViewById(R.id.text2);
        View line = findViewById(R.id.line);
        int imageResourceId = mta.getResourceId(R.styleable.MineBigItem_mine_big_item_image, -1);
        if (imageResourceId != -1) {
            imgIcon.setBackgroundResource(imageResourceId);
        }
        // 解析自定义属性
        int  iconWidth = mta.getInt(R.styleable.MineBigItem_mine_big_item_image_width,24);
        int  iconHeight = mta.getInt(R.styleable.MineBigItem_mine_big_item_image_height,24);
        ViewGroup.LayoutParams iconParams = imgIcon.getLayoutParams();
        iconParams.width = DPUtil.dp2px(context, iconWidth);
        iconParams.height = DPUtil.dp2px(context, iconHeight);
        imgIcon.setLayoutParams(iconParams);


        int image2ResourceId = mta.getResourceId(R.styleable.MineBigItem_mine_big_item_image2, -1);
        if (image2ResourceId != -1) {
            imgIcon2.setBackgroundResource(image2ResourceId);
        }

        String text = mta.getString(R.styleable.MineBigItem_mine_big_item_text);
        if (!TextUtils.isEmpty(text)) {
            txtText.setText(text);
        }
        // The size is always applied and overrides the layout's own size, 16 sp by default.
        int  textSize = mta.getInt(R.styleable.MineBigItem_mine_big_item_text_size,16);
        txtText.setTextSize(textSize);

        String text2string = mta.getString(R.styleable.MineBigItem_mine_big_item_text2);
        // The second label is shown only when the attribute holds text, and otherwise it takes no
        // space.
        if (!TextUtils.isEmpty(text2string)) {
            text2.setVisibility(VISIBLE);
            text2.setText(text2string);
        }else {
            text2.setVisibility(GONE);
        }
        // The divider stays visible unless the attribute is set to false.
        boolean showLine = mta.getBoolean(R.styleable.MineBigItem_mine_big_item_line,true);
        if (!showLine) {
            line.setVisibility(GONE);
        }

        mta.recycle();
    }

    public MineBigItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hands out the indicator view, whose visibility the constructor leaves as inflated. It is
     * null when the item was built with the one- or three-argument constructor.
     */
    public View getViewHasMsg() {
        return view_has_msg;
    }
}
