/*
 * A single-line entry for an SMS verification code, with a clear button and a retry label that
 * runs a 60-second countdown. The text is kept in two places that stay in step: the EditText and
 * the public data LiveData. The text watcher writes each edit into data, and the data observer
 * writes values from outside back into the field only when they differ, which ends the round trip.
 * Tapping the retry label cancels the countdown and emits true on smsPublish. Callers then use
 * startCountDownTimer to disable the label until the countdown ends.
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
public class YInputSms extends FrameLayout {


    /**
     * Code entry field whose text mirrors data in both directions.
     */
    private final EditText edit1;

    private final TextView tvSms;

    /**
     * Holds the current code. Setting it from outside replaces the field text, and every edit made
     * in the field is written back here.
     */
    public MutableLiveData<String> data = new MutableLiveData<>();
    /**
     * Emits true each time the retry label is tapped and carries no other value.
     */
    public PublishSubject<Boolean> smsPublish = PublishSubject.create();

    public YInputSms(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.yinput_sms, this);


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YInputSms);
        typedArray.getString(R.styleable.YInputSms_title);
        String editHint = typedArray.getString(R.styleable.YInputSms_placeholder);
        String inputType = typedArray.getString(R.styleable.YInputSms_type);
        String actionType = typedArray.getString(R.styleable.YInputSms_imeAction);
        // Falls back to 30 characters when maxLength is not set in XML.
        int length = typedArray.getInt(R.styleable.YInputSms_maxLength, 30);
        typedArray.recycle();

        final View btn_clear = findViewById(R.id.btn_clear);

        tvSms = findViewById(R.id.tv_retry_get);

        // The listener reads countDownTimer only when tapped, so it does not matter that the timer
        // is created further down in this constructor.
        tvSms.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                // Stops any running countdown before subscribers are notified. The timer is not
                // restarted here.
                countDownTimer.cancel();
                smsPublish.onNext(true);
            }
        });


        edit1 = findViewById(R.id.et_input_code);
        // Replaces any filters from the layout with a single length cap.
        edit1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});

        // Only the value IME_ACTION_GO is acted on. Any other value, or no value, keeps the
        // layout's IME options.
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
                // postValue delivers on the main thread later, so the field empties on a later
                // main-loop pass through the observer. The watcher then hides this button.
                data.postValue("");
            }
        });

        // On focus, the clear button shows only when the trimmed text is non-blank. For example, "
        // " keeps it hidden here, while the watcher, which does not trim, shows it during typing.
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
        // Default input type. The values "number" and "phone" below replace it, while "password"
        // keeps it and only masks the characters through a transformation method.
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

        // The context must be a LifecycleOwner, or this cast throws ClassCastException. Updates
        // arrive only while that owner is active.
        data.observe((LifecycleOwner) context, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Editable editable = edit1.getText();
                // A null value leaves the field text as it is.
                if (s == null) {
                    // nothing
                } else if (!editable.toString().equals(s)) {
                    edit1.setText(s);
                    // Puts the cursor after the last character of the new text, for example at
                    // offset 4 for "1234".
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
                // Visibility here follows data rather than focus, so any non-empty text shows the
                // button.
                btn_clear.setVisibility(TextUtils.isEmpty(data.getValue()) ? INVISIBLE : VISIBLE);
            }
        });


        // Runs 60,000 ms in total with one tick every 1,000 ms.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,400 ms remaining gives "59s".
                String countTime = millisUntilFinished / 1000 + "s";
                // If a tick reports less than one second left, the label is re-enabled with the
                // plain retry text, the same as in onFinish.
                if (TextUtils.equals(countTime, "0s")) {
                    tvSms.setText("重新获取");
                    tvSms.setEnabled(true);
                } else {
                    tvSms.setText("重新获取" + countTime);
                    tvSms.setEnabled(false);
                }

            }

            @Override
            public void onFinish() {
                tvSms.setText("重新获取");
                tvSms.setEnabled(true);
            }
        };

        // Starts data at an empty string rather than null, matching the empty field. Because
        // LiveData.setValue runs on the main thread only, the view must be built there.
        data.setValue("");
    }


    public EditText getEdit1() {
        return edit1;
    }

    private CountDownTimer countDownTimer;

    /**
     * Cancelling first makes the countdown begin again from the full 60 seconds.
     */
    public void startCountDownTimer() {
        countDownTimer.cancel();
        countDownTimer.start();
    }

    public void stopCountDownTimer() {
        countDownTimer.cancel();
    }

    public void setMaxLength(int maxLength) {
        edit1.setMaxLines(maxLength);
    }

    public void setMinLength(int minLength) {
        edit1.setMinLines(minLength);
    }

    public MutableLiveData<String> getData() {
        return data;
    }

}
