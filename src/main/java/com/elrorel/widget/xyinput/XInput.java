/*
 * A titled text field from the xinput layout whose text is bound both ways to the public data
 * LiveData. Attributes set the title, the hint, the input type and a length cap, which defaults to
 * 50. Edits flow into data from afterTextChanged, and values set on data flow back through the
 * observer. The host context must be a LifecycleOwner.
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
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.elrorel.widget.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XInput extends FrameLayout {
    public MutableLiveData<String> data = new MutableLiveData<>();
    public final EditText xlabel;
    public XInput(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.xinput, this);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.XInput);
        String title = attributes.getString(R.styleable.XInput_title);
        String placeholder = attributes.getString(R.styleable.XInput_placeholder);
        String type = attributes.getString(R.styleable.XInput_type);
        attributes.getString(R.styleable.XInput_filter);
        // An absent maxLength gives 50, so longer input is cut by the LengthFilter.
        int maxLength = attributes.getInt(R.styleable.XInput_maxLength, 50);


        attributes.recycle();

        TextView xtitle = findViewById(R.id.xtitle);
        xlabel = findViewById(R.id.xlabel);

        xtitle.setText(title);
        xlabel.setHint(placeholder);

        //绑定Length长度Filter和表情过滤Filter
        xlabel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength),new EmojiFilter()});
        // Only "number" and "phone" change the input type; other values keep the layout's.
        if (type != null) {
            if (type.equals("number")) {
                xlabel.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (type.equals("phone")) {
                xlabel.setInputType(InputType.TYPE_CLASS_PHONE);
            }
        }
        data.observe((LifecycleOwner) context, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // This check ends the loop: setText fires afterTextChanged, which sets data to the
                // same string, and the observer then finds the text equal and stops.
                if (!xlabel.getText().toString().equals(s)) {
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
                if (!s.equals(data.getValue())) {
                    // Each edit is stored as a String copy of the Editable, which itself changes
                    // in place.
                    data.setValue(s.toString());
                }
            }
        });
    }

    public EditText getXlabel() {
        return xlabel;
    }
}
