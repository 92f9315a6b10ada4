/*
 * A titled input from the yinput layout with an underline whose color changes on focus, a clear
 * button, optional help text and, for the password type, an eye button that shows or hides the
 * text. Text is bound both ways to the data LiveData: edits reach data in afterTextChanged, and
 * values on data return through the observer. Two filters apply in turn: a length cap, 30 by
 * default, that warns by toast, and one that drops inserts with no ASCII letter or digit. The host
 * context must be a LifecycleOwner.
 */
package com.elrorel.widget.xyinput;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.widget.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YInput extends FrameLayout {
    public MutableLiveData<String> data = new MutableLiveData<>();
    /**
     * Kept so each warning cancels the one before it, and repeated over-long input shows a single
     * toast.
     */
    private Toast toast;

    boolean isShow = false;// 记录眼睛显示或隐藏的标记
    private final TextView info1;
    private final EditText edit1;
    private final TextView helpinfoTv;
    public YInput(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.yinput, this);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.YInput);
        String title = attributes.getString(R.styleable.YInput_title);
        String placeholder = attributes.getString(R.styleable.YInput_placeholder);
        String type = attributes.getString(R.styleable.YInput_type);
        attributes.getString(R.styleable.YInput_filter);
        String imeAction = attributes.getString(R.styleable.YInput_imeAction);
        String helpinfo = attributes.getString(R.styleable.YInput_helpinfo);
        // An absent maxLength gives 30; the value feeds both the cap and the warning text.
        int maxLength = attributes.getInt(R.styleable.YInput_maxLength, 30);

        attributes.recycle();


        info1 = findViewById(R.id.info1);
        View btn_clear = findViewById(R.id.btn_clear);
        edit1 = findViewById(R.id.edit1);
        View line1 = findViewById(R.id.line1);
        helpinfoTv = findViewById(R.id.helpinfo);
        ImageView btn_eye = findViewById(R.id.btn_eye);

        // Hidden unless type is "password", which shows it below; its click listener is set in
        // every case.
        btn_eye.setVisibility(GONE);

        // TextUtils.isEmpty covers both null and "", so an absent helpinfo hides the view.
        if(TextUtils.isEmpty(helpinfo)) {
            helpinfoTv.setVisibility(GONE);
        }else{
            helpinfoTv.setVisibility(VISIBLE);
            helpinfoTv.setText(helpinfo);
        }

        // Only "IME_ACTION_GO" is recognised; other values keep the layout's IME options.
        if(imeAction!=null){
            if(imeAction.equals("IME_ACTION_GO")){
                edit1.setImeOptions(EditorInfo.IME_ACTION_GO);
            }
        }

        line1.setBackgroundColor(0xffeeeeee);

        // INVISIBLE keeps the button's space, so showing it later does not shift the row.
        btn_clear.setVisibility(INVISIBLE);

        // 添加清除按钮的监听器
        btn_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                // postValue applies later on the main thread; the observer then sets the text to
                // "", and afterTextChanged hides this button.
                data.postValue("") ;
            }
        });

        // 添加文本框的焦点监听器
        edit1.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the button shows only for text that isn't blank after trimming, so "  "
                // keeps it hidden; losing focus always hides it and restores the unfocused
                // underline color.
                if(hasFocus){//获得焦点
                    if(!TextUtils.isEmpty(edit1.getText().toString().trim())){
                        btn_clear.setVisibility(VISIBLE);
                    }else{
                        btn_clear.setVisibility(INVISIBLE);
                    }

                    line1.setBackgroundColor(0xff333333);
                }else{
                    btn_clear.setVisibility(INVISIBLE);
                    line1.setBackgroundColor(0xffeeeeee);
                }
            }
        });

        info1.setText(title);
        edit1.setHint(placeholder);


        //绑定带提示的长度Filter和英文数字过滤Filter
        edit1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength){
            @Nullable
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The length the text would reach with the insert; past maxLength a toast warns,
                // and the parent filter still cuts the text.
                if (dest.length() - (dend - dstart) + (end - start) > maxLength) {
                    // For example, with maxLength 30, 28 characters and 3 typed or pasted with
                    // nothing selected, 28 - 0 + 3 = 31 exceeds 30, so the toast shows and the
                    // parent keeps 2 of the 3.
                    if (toast != null) {
                        toast.cancel();
                    }
                    // A null title leaves the message starting with the limit text.
                    toast = Toast.makeText(getContext(), (title != null ? title : "") + "不能超过" + maxLength + "位", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
            },new InputFilter() {
                // 只接受含有英文字母或数字的输入
                Pattern p = Pattern.compile("[a-zA-Z0-9]");
                @Override
                public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int i2, int i3) {
                    // find() needs one match anywhere, so "a-b" is kept whole with its dash while
                    // "-" alone is dropped by returning ""; a deletion has an empty source and
                    // gets "", which leaves it a deletion.
                    Matcher m = p.matcher(charSequence);
                    if (m.find()) {
                        return null;
                    } else {
                        return "";
                    }
                }
            }
        });
        // Plain text is the default, and the type branches below replace it.
        edit1.setInputType(InputType.TYPE_CLASS_TEXT);
        if (type != null) {
            if (type.equals("number")) {
                edit1.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (type.equals("phone")) {
                edit1.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (type.equals("password")) {
                btn_eye.setVisibility(VISIBLE);
                // The password class plus the PasswordTransformationMethod masks the text from the
                // start, and isShow being false matches this masked state.
                edit1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                edit1.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
        btn_eye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                // isShow true means the text is shown, so a tap masks it, and the first tap on a
                // fresh field unmasks it; both branches put the cursor back at the end.
                if (isShow) {
                    //设置为隐藏密码
                    btn_eye.setImageResource(R.mipmap.common_btn_hidden_3x);
                    edit1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edit1.setSelection(edit1.getText().length());
                } else {
                    //设置为明文
                    btn_eye.setImageResource(R.mipmap.common_btn_display_3x);
                    edit1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edit1.setSelection(edit1.getText().length());
                }
                isShow = !isShow;
            }
        });






        data.observe(((LifecycleOwner) context), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Editable text = edit1.getText();
                // A null value is ignored, so the field keeps its text; equal text is skipped to
                // stop the loop with afterTextChanged.
                if(s!=null&&!text.toString().equals(s)){
                    edit1.setText(s);
                    // The cursor goes to the end of the text as shown, which the filters may have
                    // cut shorter than s.
                    edit1.setSelection(edit1.getText().length());
                }
            }
        });
        edit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!s.equals(data.getValue())){
                    // Each edit is stored as a String, which sends the same value back to the
                    // observer, where the equality check ends it.
                    data.setValue(s.toString());
                }
                // Read after the update, so the button tracks the current text even without focus;
                // unlike the focus rule, untrimmed spaces make it visible.
                btn_clear.setVisibility(TextUtils.isEmpty(data.getValue())?INVISIBLE:VISIBLE);
            }
        });
    }

    /**
     * Exposes the field itself; text set on it still reaches data through the watcher.
     */
    public EditText getEdit1() {
        return edit1;
    }
    public TextView getInfo1() {
        return info1;
    }

    public TextView getHelpinfoTv() {
        return helpinfoTv;
    }

    public void setMaxLength(int maxLength) {
        edit1.setMaxLines(maxLength);
    }

    public void setMinLength(int minLength) {
        edit1.setMinLines(minLength);
    }
}
