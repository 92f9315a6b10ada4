package com.elrorel.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dormelor.device.MyToast;
import com.dormelor.utils.ViewUtils;
import com.elrorel.widget.R;
import com.elrorel.widget.xyinput.EmojiFilter;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Bottom-anchored dialog for editing one line of text, with an optional length limit, a character
 * filter and a clear button; the soft keyboard is shown on show() and hidden on dismiss().
 */
public class RenameBottomDialog extends BaseLifecycleDialog {

    private final TextView tvTitle;
    private final TextView tvConfirm;
    private final TextView tvCancel;
    private final EditText etInput;
    private final ImageView ivDelete;
    private String title;
    private int inputLengthLimit = 10;
    private boolean validateLength = false;

    /**
     * Shows the clear icon only while the field has text, so it hides again once the user empties
     * the field.
     */
    private final TextWatcher inputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.GONE);
            }
        }
    };

    public RenameBottomDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogs);

        setContentView(com.beldenix.basemodule.R.layout.dialog_common_input_two_btn);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        tvTitle = findViewById(com.beldenix.basemodule.R.id.tv_title);
        tvConfirm = findViewById(com.beldenix.basemodule.R.id.btn_ok);
        tvCancel = findViewById(com.beldenix.basemodule.R.id.btn_cancel);
        etInput = findViewById(com.beldenix.basemodule.R.id.tv_input);
        ivDelete = findViewById(com.beldenix.basemodule.R.id.iv_delete);

        // Default confirm only closes the dialog; setConfirm replaces this listener with one that
        // reports the text.
        tvConfirm.setOnClickListener(view -> {
            dismiss();
        });
        tvCancel.setOnClickListener(view -> {
            dismiss();
        });
        ViewUtils.setStrokeWidth(tvTitle, 0.8f);
        ViewUtils.setStrokeWidth(tvConfirm, 0.8f);
        ViewUtils.setStrokeWidth(tvCancel, 0.1f);
        etInput.addTextChangedListener(inputTextWatcher);
        // Hidden until the field has text; the watcher shows it once text is set or typed.
        ivDelete.setVisibility(View.GONE);
        ivDelete.setOnClickListener(view -> {
            etInput.setText("");
        });
    }

    /**
     * The filters take effect only once setInputLengthLimit has been called, because that is the
     * only place they are installed on the field.
     */
    private InputFilter[] getInputFilters() {
        return new InputFilter[]{
                new InputFilter.LengthFilter(inputLengthLimit) {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // The resulting length is the current length minus the replaced range
                        // plus the insertion, e.g. pasting 4 chars into 8 with limit 10 gives 12
                        // and shows the toast; the LengthFilter below still does the actual truncation.
                        if (dest.length() - (dend - dstart) + (end - start) > inputLengthLimit) {
                            // The message is built from title, which is null unless setTitle ran
                            // first.
                            MyToast.show(String.format(context.getString(zz.base.lib.R.string.common_length_not_more_than), title, inputLengthLimit));
                        }
                        // only Chinese characters, letters and digits are accepted
                        if (!(source.toString().matches("^[\\u4e00-\\u9fa5a-zA-Z0-9]+$"))) {
                            // Rejects the whole inserted chunk if any character fails, so one bad
                            // character in a paste drops all of it; an empty source (a deletion)
                            // also fails the + match and returns "".
                            return "";
                        }
                        return super.filter(source, start, end, dest, dstart, dend);
                    }
                },
                new EmojiFilter()
        };
    }

    /**
     * Delayed by 200 ms so the window exists and can take focus before the keyboard is asked for;
     * the cursor is moved to the end of any preset text.
     */
    private void showSoftInput() {
        etInput.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            etInput.requestFocus();
            etInput.setSelection(etInput.getText().length());
            imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
        }, 200);
    }

    /**
     * Closes the keyboard using the field's window token, so it must run while the dialog window
     * is still attached; it does nothing if no keyboard is up.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }

    public RenameBottomDialog setTitle(String title) {
        this.title = title;
        tvTitle.setText(title);
        return this;
    }

    public RenameBottomDialog setText(String text) {
        etInput.setText(text);
        return this;
    }

    public RenameBottomDialog setHint(String hint) {
        etInput.setHint(hint);
        return this;
    }

    /**
     * Rebuilds the filter array so the new limit is read by both the length check and the toast.
     */
    public RenameBottomDialog setInputLengthLimit(int lengthLimit) {
        this.inputLengthLimit = lengthLimit;
        etInput.setFilters(getInputFilters());
        return this;
    }

    /**
     * When enabled, confirm with empty text keeps the dialog open and toasts the hint, so a hint
     * must be set or getHint() is null.
     */
    public RenameBottomDialog validateLengthOnClickConfirm(boolean enable) {
        validateLength = enable;
        return this;
    }

    public RenameBottomDialog setConfirm(String text, Action1<String> dealOnClick) {
        tvConfirm.setText(text);
        tvConfirm.setOnClickListener(view -> {
            if (validateLength && etInput.getText().toString().isEmpty()) {
                MyToast.show(etInput.getHint().toString());
            } else {
                // Dismiss runs before the callback, so the keyboard is hidden before the
                // caller sees the text.
                dismiss();
                if (dealOnClick != null) {
                    dealOnClick.call(etInput.getText().toString());
                }
            }
        });
        return this;
    }

    public RenameBottomDialog setCancel(String text, Action0 dealOnClick) {
        tvCancel.setText(text);
        tvCancel.setOnClickListener(view -> {
            dismiss();
            if (dealOnClick != null) {
                dealOnClick.call();
            }
        });
        return this;
    }

    @Override
    public void show() {
        super.show();
        showSoftInput();
    }

    @Override
    public void dismiss() {
        hideSoftInput();
        super.dismiss();
    }
}
