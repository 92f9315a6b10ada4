/*
 * A titled text field from the xinputbig layout with an optional mark icon, bound both ways to the
 * data LiveData. Edits reach data in afterTextChanged, and values on data return through the
 * observer. The host context must be a LifecycleOwner for the observer cast.
 */
package com.elrorel.widget.xyinput;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.elrorel.widget.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XInputBig extends FrameLayout {
    public MutableLiveData<String> data = new MutableLiveData<>();
    public final EditText xlabel;
    private final ImageView xmark;
    public XInputBig(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.xinputbig, this);

        // Shares the XInput styleable, so title, placeholder, type and isMark use XInput's
        // attribute names.
        TypedArray attributes= context.obtainStyledAttributes(attrs,R.styleable.XInput);
        String title = attributes.getString(R.styleable.XInput_title);
        String placeholder = attributes.getString(R.styleable.XInput_placeholder);
        String type  = attributes.getString(R.styleable.XInput_type);
        attributes.getString(R.styleable.XInput_filter);
        boolean isMark  = attributes.getBoolean(R.styleable.XInput_isMark, false);

        attributes.recycle();

        TextView xtitle = findViewById(R.id.xtitle);
        xlabel = findViewById(R.id.xlabel);
        xmark = findViewById(R.id.xmark);

        xtitle.setText(title);
        xlabel.setHint(placeholder);
        // setFilters replaces any filters already on the field, so the EmojiFilter is the only one
        // and no length cap applies.
        xlabel.setFilters(new InputFilter[]{new EmojiFilter()});
        // The mark is GONE unless isMark is true, so it takes no space.
        xmark.setVisibility(isMark?VISIBLE:GONE);

        // Only "number" and "phone" change the input type.
        if(type!=null){
            if(type.equals("number")){
                xlabel.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else if(type.equals("phone")){
                xlabel.setInputType(InputType.TYPE_CLASS_PHONE);
            }
        }
        data.observe(((LifecycleOwner)context), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Skipping equal text stops the loop in which setText fires afterTextChanged,
                // which sets data, which calls back here.
                if(!xlabel.getText().toString().equals(s)){
                    xlabel.setText(s);
                }
            }
        });
        xlabel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!s.equals(data.getValue())){
                    // Each edit reaches data as a String.
                    data.setValue(s.toString());
                }
            }
        });
    }



}
