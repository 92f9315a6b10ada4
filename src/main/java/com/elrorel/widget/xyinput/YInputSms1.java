/*
 * A single-line entry for an SMS verification code, with a clear button and a retry label whose
 * countdown also switches its text color. The EditText and the public data LiveData mirror each
 * other: the text watcher copies each edit into data, and the data observer copies outside values
 * into the field only when the strings differ, so neither side triggers the other twice. Tapping
 * the retry label cancels the countdown and emits true on smsPublish. startCountDownTimer greys
 * out and disables the label for 60 seconds, and onFinish turns it blue and enables it again.
 */
package com.elrorel.widget.xyinput;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.widget.R;

import rx.subjects.PublishSubject;

/**
 * 短信验证码输入框
 */
public class YInputSms1 extends FrameLayout {


    /**
     * Code entry field; its text and data are kept equal in both directions.
     */
    private final EditText edit1;

    private final TextView tvSms;

    /**
     * Current code. Writing it replaces the field text, and every edit in the field is written
     * back here.
     */
    public MutableLiveData<String> data = new MutableLiveData<>();
    /**
     * Emits true on each tap of the retry label.
     */
    public PublishSubject<Boolean> smsPublish = PublishSubject.create();

    public YInputSms1(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.yinput_sms1, this);


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YInputSms);
        typedArray.getString(R.styleable.YInputSms_title);
        String editHint = typedArray.getString(R.styleable.YInputSms_placeholder);
        String inputType = typedArray.getString(R.styleable.YInputSms_type);
        String actionType = typedArray.getString(R.styleable.YInputSms_imeAction);
        // Uses the YInputSms attribute set, with 30 characters as the default cap when maxLength
        // is absent.
        int length = typedArray.getInt(R.styleable.YInputSms_maxLength, 30);
        typedArray.recycle();

        final View btn_clear = findViewById(R.id.btn_clear);

        tvSms = findViewById(R.id.tv_retry_get);

        // countDownTimer is read at tap time, after the constructor has assigned it below.
        tvSms.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                // Any running countdown is cancelled before subscribers see the tap, and nothing
                // restarts it here.
                countDownTimer.cancel();
                smsPublish.onNext(true);
            }
        });


        edit1 = findViewById(R.id.et_input_code);
        // Installs one length filter in place of any set in the layout.
        edit1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});

        // Only IME_ACTION_GO is recognised. Other or missing values leave the IME options
        // unchanged.
        if (actionType != null) {
            if (actionType.equals("IME_ACTION_GO")) {
                edit1.setImeOptions(EditorInfo.IME_ACTION_GO);
            }
        }

        btn_clear.setVisibility(INVISIBLE);
        btn_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                // Posted rather than set, so the field clears on a later main-thread pass through
                // the observer, and the watcher then hides this button.
                data.postValue("");
            }
        });

        // On gaining focus, the button shows only for non-blank trimmed text. Losing focus always
        // hides it.
        edit1.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(edit1.getText().toString().trim())) {
                        btn_clear.setVisibility(VISIBLE);
                    } else {
                        btn_clear.setVisibility(INVISIBLE);
                    }
                } else {
                    btn_clear.setVisibility(INVISIBLE);
                }
            }
        });

        edit1.setHint(editHint);

        edit1.setHintTextColor(getContext().getResources().getColor(R.color.hint_text_color));
        edit1.setTextColor(getContext().getResources().getColor(R.color.text_black));
        // Baseline input type. "number" and "phone" replace it, and "password" keeps it but masks
        // the characters.
        edit1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        );
        if (inputType != null) {
            if (inputType.equals("number")) {
                edit1.setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_VARIATION_NORMAL);
            } else if (inputType.equals("phone")) {
                edit1.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (inputType.equals("password")) {
                edit1.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }

        // Requires the context to be a LifecycleOwner, otherwise the cast throws. Values are
        // delivered only while that owner is active.
        data.observe((LifecycleOwner) context, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Editable editable = edit1.getText();
                // Null values leave the field untouched.
                if (s == null) {
                    // nothing
                } else if (!editable.toString().equals(s)) {
                    edit1.setText(s);
                    // Moves the cursor to the end of the new text.
                    edit1.setSelection(s.length());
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
                if (!s.equals(data.getValue()))
                    data.setValue(s.toString());
                // Visibility depends on data being non-empty, regardless of focus or whitespace.
                btn_clear.setVisibility(TextUtils.isEmpty(data.getValue()) ? INVISIBLE : VISIBLE);
            }
        });


        // 60 seconds in total, ticking once per second.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Truncating division, so 59,400 ms remaining becomes "(59)", and the label reads
                // the retry text followed by "(59)".
                String countTime =  "(" + (millisUntilFinished / 1000) + ")";
                if (TextUtils.equals(countTime, "0s")) {
                    tvSms.setText("重新获取");
                    tvSms.setEnabled(true);
                    tvSms.setTextColor(getResources().getColor(R.color.app_blue_color));
                } else {
                    tvSms.setText("重新获取" + countTime);
                    // The label stays disabled and hint-colored while time remains.
                    tvSms.setEnabled(false);
                    tvSms.setTextColor(getResources().getColor(R.color.hint_text_color));
                }

            }

            // At the end, the label returns to the plain retry text, becomes clickable, and turns
            // blue.
            @Override
            public void onFinish() {
                tvSms.setText("重新获取");
                tvSms.setEnabled(true);
                tvSms.setTextColor(getResources().getColor(R.color.app_blue_color));
            }
        };

        // Starts data at an empty string instead of null. LiveData.setValue runs on the main
        // thread only, so construction must happen there.
        data.setValue("");
    }


    public EditText getEdit1() {
        return edit1;
    }

    private CountDownTimer countDownTimer;

    /**
     * Cancelling first restarts the countdown from the full 60 seconds.
     */
    public void startCountDownTimer() {
        countDownTimer.cancel();
        countDownTimer.start();
        // Applies the disabled grey at once, and each tick sets it again.
        tvSms.setTextColor(getResources().getColor(R.color.hint_text_color));
    }

    public void stopCountDownTimer() {
        countDownTimer.cancel();
    }

    public void setMaxLength(int maxLength) {
        // Replaces the whole filter array, including the cap set from XML in the constructor.
        edit1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setMinLength(int minLength) {
        edit1.setMinLines(minLength);
    }

    public MutableLiveData<String> getData() {
        return data;
    }

}
