/*
 * A tappable row from the xcell layout: a title, a label text and an optional mark icon, all set
 * from XML attributes in the constructor. The label is fed by labelData, which is observed with
 * the host context as lifecycle owner, so that context must be a LifecycleOwner or the cast
 * throws. Each tap goes to the tracking call and then out on the click subject.
 */
package com.elrorel.widget.xyinput;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.widget.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.subjects.PublishSubject;

public class XCell extends FrameLayout {
    /**
     * Values set here replace the label text whenever the owner is active.
     */
    public MutableLiveData<String> labelData = new MutableLiveData<>();
    public PublishSubject<View> click = PublishSubject.create();
    private final TextView xlabel;
    private final ImageView xmark;
    private final TextView xtitle;
    public XCell(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.xcell, this);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.XCell);
        String title = attributes.getString(R.styleable.XCell_title);
        String placeholder = attributes.getString(R.styleable.XCell_placeholder);
        int labelColor = attributes.getColor(R.styleable.XCell_labelColor, 0xff8e959d);
        String labelGravity = attributes.getString(R.styleable.XCell_labelGravity);
        String label = attributes.getString(R.styleable.XCell_label);
        boolean isMark = attributes.getBoolean(R.styleable.XCell_isMark, false);


        // All attributes are read before this, as a recycled TypedArray must not be used.
        attributes.recycle();

         xtitle = findViewById(R.id.xtitle);
         xlabel = findViewById(R.id.xlabel);
         xmark = findViewById(R.id.xmark);

        xtitle.setText(title);
        xlabel.setHint(placeholder);
        xlabel.setTextColor(labelColor);
        // A gravity of "left" aligns the label left, any other value aligns it right, and no
        // attribute keeps the layout's gravity.
        if (labelGravity!=null) {
            if (labelGravity.equals("left")) {
                xlabel.setGravity(Gravity.LEFT);
            } else {
                xlabel.setGravity(Gravity.RIGHT);
            }
        }
        xmark.setVisibility(isMark?VISIBLE:GONE);

        labelData.observe(((LifecycleOwner) context), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                xlabel.setText(s);
            }
        });

        // The label attribute goes through labelData so the LiveData and the view start with the
        // same text.
        if (label!=null) {
            labelData.setValue(label);
        }
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                click.onNext(v);
            }
        });
    }
    /**
     * Writes the view only; labelData keeps its earlier value.
     */
    public void setLabel(String label) {
        xlabel.setText(label);
    }
    /**
     * Returns the shown text trimmed, so " 12 " gives "12".
     */
    public String getLabel(){
        return xlabel.getText().toString().trim();
    }
    public TextView getXlabel() {
        return xlabel;
    }

}
