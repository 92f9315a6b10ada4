/*
 * Builds its own row in code: a single-line EditText filling the width, with a text toggle at its
 * end. setShow switches the input type between password and visible password while keeping the
 * cursor position. The public LiveData data and the field are kept in step both ways. Each
 * direction skips values equal to the other side, so the updates do not loop.
 */
package com.elrorel.widget.other;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

/**
 * A password field with a show/hide switch; its text and `data` follow each other both ways (like
 * XInput). Hidden by default.
 */
public class PasswordInput extends LinearLayout {

    /**
     * Starts as an empty string, matching the empty field.
     */
    public MutableLiveData<String> data = new MutableLiveData<>("");
    private final EditText edit1;
    private final TextView toggle;
    private boolean show;

    public PasswordInput(Context context) {
        this(context, null);
    }

    public PasswordInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        edit1 = new EditText(context);
        edit1.setSingleLine(true);
        addView(edit1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        toggle = new TextView(context);
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        toggle.setPadding(pad, pad, pad, pad);
        toggle.setOnClickListener(v -> setShow(!show));
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts hidden; this call also sets the toggle's first label.
        setShow(false);
        // data drives the field only when the context is a LifecycleOwner, such as an
        // AppCompatActivity. Otherwise changes to data are not shown, although edits still reach
        // data.
        if (context instanceof LifecycleOwner) {
            data.observe((LifecycleOwner) context, s -> {
                // The equality check ends the round trip: setText fires afterTextChanged, which
                // finds data already equal and writes nothing.
                if (s != null && !edit1.getText().toString().equals(s)) {
                    edit1.setText(s);
                }
            });
        }
        edit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // LiveData.setValue must run on the main thread, which is where text watchers are
                // called.
                if (!s.toString().equals(data.getValue())) {
                    data.setValue(s.toString());
                }
            }
        });
    }

    public EditText getEdit1() {
        return edit1;
    }

    /** true shows the password as plain text. */
    public void setShow(boolean show) {
        this.show = show;
        // Changing the input type can move the cursor, so the selection end is saved here and
        // restored afterwards, clamped to the text length.
        int selection = edit1.getSelectionEnd();
        edit1.setInputType(InputType.TYPE_CLASS_TEXT | (show
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        edit1.setSelection(Math.max(0, Math.min(selection, edit1.length())));
        toggle.setText(show ? "隐藏" : "显示");
    }
}
