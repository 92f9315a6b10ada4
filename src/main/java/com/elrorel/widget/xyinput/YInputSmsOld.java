/*
 * An SMS verification-code entry with a clear button and a 60-second retry countdown, styled with
 * the color_primary palette. The field text and the public data LiveData are kept equal: the text
 * watcher copies each edit into data, while the data observer writes outside values into the field
 * only when the strings differ, which ends the loop. Tapping the retry label cancels the countdown
 * and emits true on smsPublish. startCountDownTimer then disables the label and shows the
 * remaining seconds in hint color until onFinish re-enables it in blue.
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
public class YInputSmsOld extends FrameLayout {


    /**
     * Code entry field mirrored by data.
     */
    private final EditText edit1;

    private final TextView tvSms;

    /**
     * Current code. External writes replace the field text, and field edits are written back here.
     */
    public MutableLiveData<String> data = new MutableLiveData<>();
    /**
     * Emits true each time the retry label is tapped.
     */
    public PublishSubject<Boolean> smsPublish = PublishSubject.create();

    public YInputSmsOld(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.yinput_sms_old, this);


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YInputSms);
        typedArray.getString(R.styleable.YInputSms_title);
        String editHint = typedArray.getString(R.styleable.YInputSms_placeholder);
        String inputType = typedArray.getString(R.styleable.YInputSms_type);
        String actionType = typedArray.getString(R.styleable.YInputSms_imeAction);
        // A missing maxLength attribute gives a 30-character cap.
        int length = typedArray.getInt(R.styleable.YInputSms_maxLength, 30);
        typedArray.recycle();

        final View btn_clear = findViewById(R.id.btn_clear);

        tvSms = findViewById(R.id.tv_retry_get);

        // The handler reads countDownTimer when tapped, after the constructor has created it
        // further down.
        tvSms.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               TrackInstrument.trackViewOnClick(v);
                // Any running countdown is cancelled first, and it is not restarted here.
                countDownTimer.cancel();
                smsPublish.onNext(true);
            }
        });


        edit1 = findViewById(R.id.et_input_code);
        // Replaces any layout filters with this single length limit.
        edit1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});

        // Only IME_ACTION_GO changes the IME options. Anything else, including null, leaves them
        // as they are.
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
                // postValue defers the update to the main thread, so the observer clears the field
                // on a later pass, and the watcher then hides the button.
                data.postValue("");
            }
        });

        // Focus gained shows the button only for non-blank trimmed text, so "  " keeps it hidden.
        // Focus lost always hides it.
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

        edit1.setHintTextColor(getContext().getResources().getColor(R.color.color_primary_black_text_hint));
        edit1.setTextColor(getContext().getResources().getColor(R.color.color_primary_black));
        // Default type. "number" and "phone" below overwrite it, and "password" keeps it while
        // masking the characters through a transformation method.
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

        // The cast throws ClassCastException unless the context is a LifecycleOwner. Values arrive
        // only while that owner is active.
        data.observe((LifecycleOwner) context, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Editable editable = edit1.getText();
                // A null value is ignored, leaving the field text as it is.
                if (s == null) {
                    // nothing
                } else if (!editable.toString().equals(s)) {
                    edit1.setText(s);
                    // Places the cursor after the inserted text, for example at offset 6 for a
                    // six-digit code.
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
                // Shown for any non-empty value, whatever the focus and even for whitespace only.
                btn_clear.setVisibility(TextUtils.isEmpty(data.getValue()) ? INVISIBLE : VISIBLE);
            }
        });


        // 60,000 ms in total, ticking every 1,000 ms.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Truncating division: 12,900 ms remaining gives "(12)", shown after the retry
                // text.
                String countTime =  "(" + (millisUntilFinished / 1000) + ")";
                if (TextUtils.equals(countTime, "0s")) {
                    tvSms.setText("重新获取");
                    tvSms.setEnabled(true);
                    tvSms.setTextColor(getResources().getColor(R.color.color_primary_blue));
                } else {
                    tvSms.setText("重新获取" + countTime);
                    // The label remains disabled and hint-colored while seconds remain.
                    tvSms.setEnabled(false);
                    tvSms.setTextColor(getResources().getColor(R.color.color_primary_black_text_hint));
                }

            }

            // When time runs out, the label returns to the plain retry text, becomes clickable,
            // and turns blue.
            @Override
            public void onFinish() {
                tvSms.setText("重新获取");
                tvSms.setEnabled(true);
                tvSms.setTextColor(getResources().getColor(R.color.color_primary_blue));
            }
        };

        // Sets an empty string so data is never null from the start. Because this is
        // LiveData.setValue, construction must run on the main thread.
        data.setValue("");
    }


    public EditText getEdit1() {
        return edit1;
    }

    private CountDownTimer countDownTimer;

    /**
     * Cancelling first makes every call restart from the full 60 seconds.
     */
    public void startCountDownTimer() {
        countDownTimer.cancel();
        countDownTimer.start();
        // Applies the disabled hint color at once rather than leaving it to the ticks.
        tvSms.setTextColor(getResources().getColor(R.color.color_primary_black_text_hint));
    }

    public void stopCountDownTimer() {
        countDownTimer.cancel();
    }

    public void setMaxLength(int maxLength) {
        // Swaps in a new filter array, replacing the cap taken from XML.
        edit1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setMinLength(int minLength) {
        edit1.setMinLines(minLength);
    }

    public MutableLiveData<String> getData() {
        return data;
    }

}
