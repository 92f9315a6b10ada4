/*
 * Builds a labelled switch row with a title, an image whose selected state shows on or off, and an
 * optional divider, all configured from XML. The on state is only a flag mirrored onto the image.
 * Taps on the image go to the listener given to setSwitchOnClickListener, which must call setOn
 * itself to change the state.
 */
package com.elrorel.widget.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrorel.widget.R;
import com.elrorel.widget.iwidget.img.IImageView;

public class MineTextSwitchWidget extends RelativeLayout {

    IImageView imageView;
    TextView textView;
    View view_line;

    /**
     * Starts false and is set from the XML attribute in the constructor, so isOn matches the
     * image.
     */
    private boolean isOn = false;


    /**
     * Replaces any click listener on the image. A tap does not flip isOn by itself.
     */
    public void setSwitchOnClickListener(OnClickListener listener){
        imageView.setOnClickListener(listener);
    }


    public MineTextSwitchWidget(Context context) {
        this(context, null);
    }

    public MineTextSwitchWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineTextSwitchWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_mine_text_switch, this, true);
        imageView = (IImageView) findViewById(R.id.iv_switch);
        textView = (TextView) findViewById(R.id.tv_title);
        view_line = findViewById(R.id.view_line);

        TypedArray mta = context.obtainStyledAttributes(attrs, R.styleable.MineTextSwitchWidget);
        if (mta != null) {

            // The divider is hidden unless the attribute is true.
            boolean showDiviter = mta.getBoolean(R.styleable.MineTextSwitchWidget_mine_switch_show_diviter,false);
            view_line.setVisibility(showDiviter? VISIBLE:GONE);

            String text = mta.getString(R.styleable.MineTextSwitchWidget_mine_switch_text);
            // An empty or missing attribute keeps the title text from the layout.
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
            }

            boolean on = mta.getBoolean(R.styleable.MineTextSwitchWidget_mine_switch_on,false);
            setOn(on);


            mta.recycle();
        }

    }



    public boolean isOn() {
        return isOn;
    }

    /**
     * Sets the flag and the image's selected state together, so isOn and the drawn state stay
     * matched.
     */
    public void setOn(boolean on) {
        isOn = on;
        imageView.setSelected(on);
    }


}
