/*
 * Wraps an EditText in a FrameLayout and keeps its text in step with a public MutableLiveData, set
 * up from the YInput styleable attributes. The constructor inflates the layout and reads title,
 * placeholder, type, imeAction and maxLength. It then installs a length filter that truncates
 * input and shows a toast warning when a title is set. An observer copies new data values into the
 * field, and a TextWatcher copies typed text back into data; each side skips equal strings, so a
 * change crosses once and stops. The context must be a LifecycleOwner, and setValue runs on the
 * calling thread, so construction belongs on the main thread.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YInputNew extends FrameLayout {
    /**
     * Shared by this view and its callers: writing it replaces the shown text, and typing replaces
     * its value. It holds "" once the constructor ends.
     */
    public MutableLiveData<String> data = new MutableLiveData<>();
    /**
     * Whether the password is currently shown as plain text; it starts false, so the first eye tap
     * reveals it.
     */
    boolean isShow = false;
    private final EditText edit1;
    /**
     * Holds the last warning toast so a new warning can cancel it.
     */
    private Toast toast;

    public YInputNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.yinput_new, this);
        // 获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YInput);
        String title = typedArray.getString(R.styleable.YInput_title);
        String hint = typedArray.getString(R.styleable.YInput_placeholder);
        String type = typedArray.getString(R.styleable.YInput_type);
        String imeAction = typedArray.getString(R.styleable.YInput_imeAction);
        // Defaults to 30 when the attribute is absent; the length filter below enforces it.
        int maxLength = typedArray.getInt(R.styleable.YInput_maxLength, 30);

        typedArray.recycle();
        final View btn_clear = findViewById(R.id.btn_clear);
        edit1 = findViewById(R.id.edit1);
        final ImageView btn_eye = findViewById(R.id.btn_eye);
        // The eye icon stays hidden unless type is "password".
        btn_eye.setVisibility(View.GONE);
        // Only the value "IME_ACTION_GO" changes the keyboard action; any other value, or none,
        // keeps the default.
        if(imeAction!=null){
            if(imeAction.equals("IME_ACTION_GO")){
                edit1.setImeOptions(EditorInfo.IME_ACTION_GO);
            }
        }

        // Hidden until the field has focus and holds text.
        btn_clear.setVisibility(INVISIBLE);
        btn_clear.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                // Posts rather than sets, so the clear is applied later on the main thread; the
                // observer then empties the field, and afterTextChanged hides this button.
                data.postValue("");
            }
        });
        edit1.setOnFocusChangeListener(new OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // On gaining focus, text made only of spaces counts as empty, so the button
                    // stays hidden for it.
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
        InputFilter inputFilter = new InputFilter() {
            Pattern pattern = Pattern.compile("[a-zA-Z0-9]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);

                if (matcher.find()) {
                    return null;
                } else {
                    return "";
                }
            };

        };

        // LengthFilter cuts every edit to maxLength characters; the override only adds the warning
        // and returns the parent's result unchanged.
        edit1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength){
            //                新创建一个类继承LengthFiler
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // With no title attribute, the limit still applies but no warning appears.
                if (!TextUtils.isEmpty(title)) {
                    // Counts the resulting text, replaced ranges taken out. With maxLength 30,
                    // typing one character into 30 gives 30 + 1 = 31, so the toast shows, as the
                    // truncation does.
                    if (dest.length() - (dend - dstart) + (end - start) > maxLength) {
                        // Cancelling the previous toast keeps warnings from queueing while the
                        // user keeps typing past the limit.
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
        // Plain text is the default; "number", "phone" and "password" replace it, and any other
        // type value keeps plain text.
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
                // Each tap flips between masked and plain text and swaps the icon to match; the
                // selection is moved to the end so the cursor stays after the last character.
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
        // The cast requires the context to be a LifecycleOwner, such as an activity; any other
        // context throws ClassCastException here. Values reach the field only while that owner is
        // at least started.
        data.observe((LifecycleOwner) context, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Editable editable = edit1.getText();
                // The equality check ends the round trip: setText fires afterTextChanged, which
                // finds data already equal and does not set it again. A null value leaves the
                // field untouched.
                if (s != null && !editable.toString().equals(s)) {
                    edit1.setText(s);
                    // The cursor goes to the end of the text as shown, which the length filter
                    // may have cut shorter than s.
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
                // Text placed by the observer already equals data and is not written back; typing
                // "b" after "a" stores "ab".
                if (!s.toString().equals(data.getValue())) {
                    data.setValue(s.toString());
                }
                // This check uses the untrimmed value, unlike the focus check, so spaces alone
                // show the button while typing.
                btn_clear.setVisibility(!TextUtils.isEmpty(data.getValue()) && edit1.isFocused() ? View.VISIBLE : View.INVISIBLE);
            }
        });

        // Runs after the observer is attached, so getValue is no longer null and the empty field
        // already matches it.
        data.setValue("");
    }


    /**
     * Gives callers the inner EditText for settings this class does not wrap.
     */
    public EditText getEdit1() {
        return edit1;
    }

    /**
     * Passes l to setMaxLines, which limits the lines shown; the character cap stays the maxLength
     * from the attributes.
     */
    public void setMaxLength(int l) {
        edit1.setMaxLines(l);
    }

    /**
     * Passes len to setMinLines, which sets a minimum height in lines, not a minimum number of
     * characters.
     */
    public void setMinLength(int len) {
        edit1.setMinLines(len);
    }

    public MutableLiveData<String> getData() {
        return data;
    }
}
