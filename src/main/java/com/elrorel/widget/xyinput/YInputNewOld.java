/*
 * Wraps an EditText in a FrameLayout, sized and coloured from its own layout and attributes, and
 * keeps its text in step with a public MutableLiveData. The constructor reads title, placeholder,
 * type, imeAction, textSize and maxLength from the YInput styleable. It then installs a length
 * filter with a toast warning, the clear and eye buttons, an observer and a TextWatcher. The
 * watcher stores the typed text with every character outside ASCII letters, digits and the listed
 * punctuation removed. The observer pushes that value back into the field, and equality checks on
 * both sides end the loop. The context must be a LifecycleOwner, and setValue is called directly,
 * so construction belongs on the main thread.
 */
package com.elrorel.widget.xyinput;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.widget.R;

public class YInputNewOld extends FrameLayout {
    /**
     * Written by the watcher with stripped text and read by the observer; callers may set it to
     * replace the shown text.
     */
    public MutableLiveData<String > data = new MutableLiveData<>();
    /**
     * True while the password shows as plain text.
     */
    boolean isShow=false;
    private final EditText edit1;
    /**
     * Holds the last warning toast so a repeat warning can cancel it first.
     */
    private Toast toast;

    public YInputNewOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.yinput_new_old, this);
        // 获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YInput);
        final String title    = typedArray.getString(R.styleable.YInput_title);
        String hint = typedArray.getString(R.styleable.YInput_placeholder);
        String type = typedArray.getString(R.styleable.YInput_type);
        String imeAction = typedArray.getString(R.styleable.YInput_imeAction);
        // Defaults to 18; setTextSize(float) reads the number in scaled pixels.
        int fontSize = typedArray.getInt(R.styleable.YInput_textSize,18);
        // Defaults to 30 characters, enforced by the length filter below.
        final int maxLength = typedArray.getInt(R.styleable.YInput_maxLength,30);


        typedArray.recycle();
        final View btn_clear = findViewById(R.id.btn_clear);
        edit1 =findViewById(R.id.edit1);
        edit1.setTextSize(fontSize);
        final ImageView btn_eye = findViewById(R.id.btn_eye);
        btn_eye.setVisibility(View.GONE);
        // Only "IME_ACTION_GO" changes the keyboard action.
        if(imeAction!=null){
            if(imeAction.equals("IME_ACTION_GO")){
                edit1.setImeOptions(EditorInfo.IME_ACTION_GO);
            }
        }

        // Stays hidden until the field is focused and non-empty.
        btn_clear.setVisibility(INVISIBLE);
        btn_clear.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                // Posted, so the observer empties the field later on the main thread.
                data.postValue("");
            }
        });
        edit1.setOnFocusChangeListener(new OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Trims before checking, so spaces alone keep the button hidden on focus.
                    if (!TextUtils.isEmpty(edit1.getText().toString().trim()))
                        btn_clear.setVisibility(View.VISIBLE);
                    else
                        btn_clear.setVisibility(View.INVISIBLE);

                } else {
                    btn_clear.setVisibility(View.INVISIBLE);
                }
            }

        });
        edit1.setHint(hint);
        edit1.setHintTextColor(getContext().getResources().getColor(R.color.color_primary_black_text_hint));
        edit1.setTextColor(getContext().getResources().getColor(R.color.color_primary_black));
       // The parent LengthFilter truncates; the override adds only the warning and returns the
       // parent's result.
       edit1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength){
            //                新创建一个类继承LengthFiler
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // No title means silent truncation.
                if (!TextUtils.isEmpty(title)) {
                    // Counts the resulting text. With maxLength 30, inserting into 30 characters
                    // gives 31 and the warning toast appears.
                    if (dest.length() - (dend - dstart) + (end - start) > maxLength) {
                        // Cancelling the previous toast stops warnings from stacking.
                        if (toast != null) {
                            toast.cancel();
                        }
                        toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                        toast.setText(title+"不能超过" + maxLength + "位");
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }});
        // Plain text unless type is "number", "phone" or "password".
        edit1.setInputType(InputType.TYPE_CLASS_TEXT);
        if(type!=null){
            if(type.equals("number")){
                edit1.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else if(type.equals("phone")){
                edit1.setInputType(InputType.TYPE_CLASS_PHONE);
            }else if(type.equals("password")){
                btn_eye.setVisibility(View.VISIBLE);
                edit1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Masks the characters until the eye button is tapped.
                edit1.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

        }
        /**
         * 根据isShow显示密码，原理是变更输入控件的样式
         */
        btn_eye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                // Swaps masking and icon, then moves the cursor to the end after each swap.
                if (isShow) {
                    btn_eye.setImageResource(R.mipmap.common_btn_hidden_3x);
                    edit1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edit1.setSelection(edit1.getText().length());
                } else {
                    btn_eye.setImageResource(R.mipmap.common_btn_display_3x);
                    edit1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edit1.setSelection(edit1.getText().length());
                }
                isShow = !isShow;
            }
        });
        // A non-LifecycleOwner context throws ClassCastException here; delivery happens only while
        // the owner is started.
        data.observe((LifecycleOwner) context, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Editable editable = edit1.getText();
                // Skips equal text, which stops the watcher from storing the value again after
                // setText.
                if (s != null && !editable.toString().equals(s)) {
                    edit1.setText(s);
                    edit1.setSelection(edit1.getText().length());
                }
            }
        });
        edit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = data.getValue();
                // On a difference, "x y" is stored as "xy", since space is outside the allowed
                // set; the observer then replaces the field's text with "xy", and the rerun finds
                // equality and stops.
                if (!s.toString().equals(value)) {
                    // 过滤掉不允许的字符
                    data.setValue(s.toString().replaceAll("[^a-zA-Z0-9!@#$%^&*()\\-_=+{};:,<.>/?\\\\|~`]", ""));
                }
                // Based on the stripped value, so input made only of disallowed characters keeps
                // the button hidden.
                btn_clear.setVisibility(!TextUtils.isEmpty(data.getValue()) && edit1.isFocused()? View.VISIBLE:View.INVISIBLE);
            }
        });

        // Sets the first value after the observer is attached, so getValue is never null
        // afterwards.
        data.setValue("");
    }


    public EditText getEdit1() {
        return edit1;
    }

    /**
     * Passes l to setMaxLines, which limits lines shown; characters stay capped by the maxLength
     * attribute.
     */
    public void setMaxLength(int l) {
        edit1.setMaxLines(l);
    }

    /**
     * Passes len to setMinLines, a minimum height in lines.
     */
    public void setMinLength(int len) {
        edit1.setMinLines(len);
    }

    public MutableLiveData<String> getData() {
        return data;
    }
}
