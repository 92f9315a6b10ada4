/*
 * A tappable row from the xmecell layout with a title and a label. It is set from the XCell
 * attribute set, but with its own default label color and no mark icon. The label follows
 * labelData, observed with the host context as lifecycle owner, and each tap goes to the tracking
 * call and then out on the click subject.
 */
package com.elrorel.widget.xyinput;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.widget.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.subjects.PublishSubject;

public class XMeCell extends FrameLayout {
    public MutableLiveData<String> labelData = new MutableLiveData<>();
    public PublishSubject<View> click = PublishSubject.create();
    private final TextView xlabel;
    private final TextView xtitle;
    public XMeCell(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.xmecell, this);
        // Reusing the XCell styleable means the same attribute names apply to both rows.
        TypedArray att = context.obtainStyledAttributes(attrs, R.styleable.XCell);
        String title = att.getString(R.styleable.XCell_title);
        String placeholder = att.getString(R.styleable.XCell_placeholder);
        int labelColor = att.getColor(R.styleable.XCell_labelColor, 0xff1489e7);
        String labelGravity = att.getString(R.styleable.XCell_labelGravity);
        String label = att.getString(R.styleable.XCell_label);
        att.recycle();
         xtitle = findViewById(R.id.xtitle);
         xlabel = findViewById(R.id.xlabel);

        xtitle.setText(title);
        xlabel.setHint(placeholder);
        xlabel.setTextColor(labelColor);
        // "left" aligns the label left, any other value aligns it right, and no attribute keeps
        // the layout's gravity.
        if (labelGravity!=null) {
            if (labelGravity.equals("left")) {
                xlabel.setGravity(Gravity.LEFT);
            } else {
                xlabel.setGravity(Gravity.RIGHT);
            }
        }
        labelData.observe(((LifecycleOwner) context), s -> xlabel.setText(s));
        // Going through labelData keeps the LiveData and the view in step from the start.
        if (label!=null) {
            labelData.setValue(label);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                XMeCell meCell = XMeCell.this;
                TrackInstrument.trackViewOnClick(v);
                meCell.click.onNext(v);

            }
        });
    }

    /**
     * Sets the view only; labelData is not changed.
     */
    public void setLabel(String label) {
        xlabel.setText(label);
    }
    /**
     * Trimmed, so a label of only spaces reads as empty.
     */
    public String getLabel(){
        return xlabel.getText().toString().trim();
    }
}
