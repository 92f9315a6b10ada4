/*
 * Wraps an EditText in a FrameLayout whose text is kept in step with a public MutableLiveData and
 * restricted to ASCII letters, digits and a fixed set of punctuation. The constructor reads the
 * YInput attributes, inflates its own layout and installs a length filter that warns through a
 * toast when a title is set. The TextWatcher strips disallowed characters before storing text in
 * data. The observer then writes the stripped value back into the field, which fires the watcher
 * once more; equal strings end the loop. The context must be a LifecycleOwner, and construction
 * runs on the main thread because setValue is called directly.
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

import java.util.regex.Pattern;

public class YInputNew1 extends FrameLayout {
    /**
     * Holds only allowed characters, because the watcher strips each value before storing it.
     * Callers may write it to replace the field's text.
     */
    public MutableLiveData<String> data = new MutableLiveData<>();
    /**
     * Whether the password is currently shown as plain text; it starts false.
     */
    boolean isShow = false;
    private final EditText edit1;
    /**
     * Holds the last warning toast so that the next warning can cancel it.
     */
    private Toast toast;

    public YInputNew1(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.yinput_new1, this);
        // 获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YInput);
        final String title = typedArray.getString(R.styleable.YInput_title);
        String hint = typedArray.getString(R.styleable.YInput_placeholder);
        String type = typedArray.getString(R.styleable.YInput_type);
        String imeAction = typedArray.getString(R.styleable.YInput_imeAction);
        // Defaults to 30; the filter counts characters before any stripping, so removed characters
        // still count toward the limit while being typed.
        final int maxLength = typedArray.getInt(R.styleable.YInput_maxLength, 30);

        typedArray.recycle();
        final View btn_clear = findViewById(R.id.btn_clear);
        edit1 = findViewById(R.id.edit1);
        final ImageView btn_eye = findViewById(R.id.btn_eye);
        btn_eye.setVisibility(View.GONE);
        // Only "IME_ACTION_GO" changes the keyboard action.
        if(imeAction!=null){
            if(imeAction.equals("IME_ACTION_GO")){
                edit1.setImeOptions(EditorInfo.IME_ACTION_GO);
            }
        }

        btn_clear.setVisibility(INVISIBLE);
        btn_clear.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                // Posted, so the field is emptied later on the main thread through the observer.
                data.postValue("");
            }
        });
        edit1.setOnFocusChangeListener(new OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // On gaining focus, text made only of spaces counts as empty.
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
        edit1.setHintTextColor(getContext().getResources().getColor(R.color.hint_text_color));
        edit1.setTextColor(getContext().getResources().getColor(R.color.text_black));

        // The parent LengthFilter truncates the edit; this override only adds the toast and
        // returns the parent's result.
        edit1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength){
            //                新创建一个类继承LengthFiler
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (!TextUtils.isEmpty(title)) {
                    // Counts the resulting text, replaced ranges taken out; at maxLength 30,
                    // typing one character into 30 gives 31 and shows the toast.
                    if (dest.length() - (dend - dstart) + (end - start) > maxLength) {
                        // Cancelling first keeps warnings from piling up during repeated input
                        // past the limit.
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
        // Plain text unless type is "number", "phone" or "password"; other values keep plain text.
        edit1.setInputType(InputType.TYPE_CLASS_TEXT);
        if(type!=null){
            if(type.equals("number")){
                edit1.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else if(type.equals("phone")){
                edit1.setInputType(InputType.TYPE_CLASS_PHONE);
            }else if(type.equals("password")){
                btn_eye.setVisibility(View.VISIBLE);
                edit1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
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
                // Toggles masking and the icon, and puts the cursor back at the end after each
                // swap.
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
        // The context must be a LifecycleOwner or the cast throws ClassCastException; values reach
        // the field only while that owner is started.
        data.observe((LifecycleOwner) context, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Editable editable = edit1.getText();
                // Skipping equal text stops the watcher from storing the same value again.
                if (s != null && !editable.toString().equals(s)) {
                    edit1.setText(s);
                    edit1.setSelection(edit1.getText().length());
                }
            }
        });
        edit1.addTextChangedListener(new TextWatcher() {
            private Pattern pattern = Pattern.compile("[^a-zA-Z0-9!@#$%^&*()\\-_=+{};:,<.>/?\\\\|~`]");

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                String value = data.getValue();
                // When the text differs from data, the stored value is the text with disallowed
                // characters removed: "a b" becomes "ab", since the set has no space. The observer
                // then finds the field still holding "a b", sets "ab", and this method runs again,
                // finds equality and stops. Until the owner is started, the field keeps "a b"
                // while data holds "ab".
                if (!s.toString().equals(value)) {
                    // 过滤掉不允许的字符
                    data.setValue(s.toString().replaceAll("[^a-zA-Z0-9!@#$%^&*()\\-_=+{};:,<.>/?\\\\|~`]", ""));
                }
                // Uses the stripped value, so typing only a space leaves data "" and keeps the
                // button hidden.
                btn_clear.setVisibility(!TextUtils.isEmpty(data.getValue()) && edit1.isFocused() ? View.VISIBLE : View.INVISIBLE);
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
     * Passes l to setMaxLines, so it limits lines shown; the character cap comes from the
     * maxLength attribute.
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

    /**
     * Returns the same object as the public data field.
     */
    public MutableLiveData<String> getData() {
        return data;
    }
}
