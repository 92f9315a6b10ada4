/*
 * Builds and shows the app's modal dialogs: centered confirm dialogs with one or two buttons,
 * optionally titled, and bottom-sheet input dialogs that return trimmed text. Centered dialogs all
 * follow one pattern: create a Dialog with the LoadingDialog style, set cancelability, set a
 * layout, fill the text views, and wire each button to dismiss and then run an optional Action0.
 * getDialogWithTitle returns the dialog unshown, so showDialogLatest can restyle labels through
 * setDialogText before show. Input sheets stack length, emoji and optionally regex filters, and
 * report text through Callback or TwoCallback.
 */
package com.elrorel.smarthome.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.dormelor.device.ToastMapper;
import com.dormelor.utils.ViewUtils;
import com.elrorel.widget.bottom.BottomDialog;
import com.elrorel.widget.xyinput.EmojiFilter;
import com.beldenix.basemodule.R;

import rx.functions.Action0;

import zz.base.lib.log.Finelog;

/**
 * Holds only static helpers and no state, so each call builds a new dialog with its own views and
 * listeners.
 */
public class DialogNewUtils {

    /**
     * Resolves messageId to text through ToastMapper, then delegates to the full overload with
     * default labels, cancelable, no cancel color and no cancel callback.
     */
    public static Dialog showCommonDialog(Activity context, int messageId,
                                          final Action0 callBack) {
        return showCommonDialog(context, ToastMapper.getInstance().getToastMsg(messageId), "", "", true,
                null, callBack, null);
    }

    /**
     * Empty ok and cancel strings make the full overload keep the layout's own button labels.
     */
    public static Dialog showCommonDialog(Activity context, String message,
                                          final Action0 callBack) {
        return showCommonDialog(context, message, "", "", true, null, callBack, null);
    }

    public static Dialog showCommonDialog(Activity context, String message, String okString, String cancelString,
                                          final Action0 callBack) {
        return showCommonDialog(context, message, okString, cancelString, true, null, callBack, null);
    }

    /**
     * Same ToastMapper lookup as the first overload, but the caller sets cancelability and both
     * callbacks.
     */
    public static Dialog showCommonDialog(Activity context, int message, String okString, String cancelString,
                                          boolean isCancelable, Action0 callBack, Action0 cancelCallBack) {
        return showCommonDialog(context, ToastMapper.getInstance().getToastMsg(message),
                okString, cancelString, isCancelable, null, callBack, cancelCallBack);
    }

    /**
     * Returns the dialog already shown, so callers can keep it to dismiss it from code;
     * isCancelable governs both the back key and touches outside.
     */
    public static Dialog showCommonDialog(Activity context, String message, String okString, String cancelString, boolean isCancelable, Integer color,
                                          final Action0 callBack, final Action0 cancelCallBack) {

        // Both click lambdas capture this one instance, so it must stay effectively final.
        final Dialog dialog = new Dialog(context, R.style.LoadingDialog);
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.setCancelable(isCancelable);
        dialog.setContentView(com.elrorel.widget.R.layout.dialog_common_two_btn_no_title);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        tv_content.setText(message);
        TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        // A null or empty label keeps the layout's text, e.g. passing "" for cancelString leaves
        // the default cancel caption.
        if (!TextUtils.isEmpty(cancelString)) {
            btn_cancel.setText(cancelString);
        }
        // The optional color applies only to the cancel label; null keeps the layout's color.
        if (color != null) {
            btn_cancel.setTextColor(color);
        }
        // Dismisses before the callback runs, so the callback sees the dialog closed; a null
        // callback just closes it.
        btn_cancel.setOnClickListener(view -> {
            dialog.dismiss();
            if (cancelCallBack != null) {
                cancelCallBack.call();
            }
        });
        TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
        ViewUtils.setStrokeWidth(btn_ok, 0.6f);
        if (!TextUtils.isEmpty(okString)) {
            btn_ok.setText(okString);
        }
        btn_ok.setOnClickListener(view -> {
            dialog.dismiss();
            if (callBack != null) {
                callBack.call();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Single-button notice that ignores the back key and outside touches, so the OK button is the
     * only way out; it returns nothing, so callers cannot close it from code.
     */
    public static void showSingleBtnDialog(Activity context, int messageId,
                                           final Action0 callBack) {
        final Dialog dialog = new Dialog(context, R.style.LoadingDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(com.elrorel.widget.R.layout.dialog_common_single_btn);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        tv_content.setText(ToastMapper.getInstance().getToastMsg(messageId));
        dialog.findViewById(R.id.btn_ok).setOnClickListener(view -> {
            dialog.dismiss();
            if (callBack != null) {
                callBack.call();
            }
        });
        dialog.show();
    }

    /**
     * Shows the titled two-button dialog with the layout's default labels; the int message goes
     * through ToastMapper.
     */
    public static void showCommonDialog(Activity context, String title, int message,
                                        boolean isCancelable, Action0 callBack, Action0 cancelCallBack) {
        Dialog dialog = getDialogWithTitle(context, title, message, isCancelable, callBack, cancelCallBack);
        dialog.show();
    }

    /**
     * Builds the titled dialog unshown, relabels and thickens it with setDialogText (title stroke
     * 0.5, OK stroke 0.6), then shows it.
     */
    public static void showDialogLatest(Activity context, String title, int message,
                                              String okString, String cancelString,
                                              boolean isCancelable, Action0 callBack, Action0 cancelCallBack) {
        Dialog dialog = getDialogWithTitle(context, title, message, isCancelable, callBack, cancelCallBack);
        setDialogText(dialog, okString, cancelString, 0.5f, 0.6f);
        dialog.show();
    }

    /**
     * String-message twin of the overload above, skipping the ToastMapper lookup.
     */
    public static void showDialogLatest(Activity context, String title, String message,
                                              String okString, String cancelString,
                                              boolean isCancelable, Action0 callBack, Action0 cancelCallBack) {
        Dialog dialog = getDialogWithTitle(context, title, message, isCancelable, callBack, cancelCallBack);
        setDialogText(dialog, okString, cancelString, 0.5f, 0.6f);
        dialog.show();
    }

    /**
     * One-button titled variant; the title and OK label both get a 0.5 stroke so they draw heavier
     * than the message.
     */
    public static void showDialogLatest(Activity context, String title, String message,
                                        String okString,
                                        boolean isCancelable, Action0 callBack) {
        Dialog dialog = getDialogWithTitle(context, title, message, okString, isCancelable, callBack);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
        btn_ok.setText(okString);
        tv_title.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        tv_title.getPaint().setStrokeWidth(0.5f);
        btn_ok.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        btn_ok.getPaint().setStrokeWidth(0.5f);
        dialog.show();
    }

    /**
     * Returns an unshown two-button titled dialog so the caller can change views before show; both
     * buttons dismiss first and then run their optional callback.
     */
    public static Dialog getDialogWithTitle(Activity context, String title, int message,
                                            boolean isCancelable, Action0 callBack, Action0 cancelCallBack) {
        final Dialog dialog = new Dialog(context, R.style.LoadingDialog);
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.setCancelable(isCancelable);
        dialog.setContentView(com.elrorel.widget.R.layout.dialog_common_two_btn_and_title);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        tv_content.setText(ToastMapper.getInstance().getToastMsg(message));
        TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(view -> {
            dialog.dismiss();
            if (cancelCallBack != null) {
                cancelCallBack.call();
            }
        });
        TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(view -> {
            dialog.dismiss();
            if (callBack != null) {
                callBack.call();
            }
        });
        return dialog;
    }

    /**
     * Same as the int overload, but the message text is set as given instead of through
     * ToastMapper.
     */
    public static Dialog getDialogWithTitle(Activity context, String title, String message,
                                            boolean isCancelable, Action0 callBack, Action0 cancelCallBack) {
        final Dialog dialog = new Dialog(context, R.style.LoadingDialog);
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.setCancelable(isCancelable);
        dialog.setContentView(com.elrorel.widget.R.layout.dialog_common_two_btn_and_title);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        tv_content.setText(message);
        TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(view -> {
            dialog.dismiss();
            if (cancelCallBack != null) {
                cancelCallBack.call();
            }
        });
        TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(view -> {
            dialog.dismiss();
            if (callBack != null) {
                callBack.call();
            }
        });
        return dialog;
    }

    /**
     * Only an OK handler is wired here; with isCancelable false, that button is the only way to
     * close the dialog.
     */
    public static Dialog getDialogWithTitle(Activity context, String title, String message,
                                            String okString,
                                            boolean isCancelable, Action0 callBack) {
        final Dialog dialog = new Dialog(context, R.style.LoadingDialog);
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.setCancelable(isCancelable);
        dialog.setContentView(com.elrorel.widget.R.layout.dialog_common_one_btn_and_title);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        tv_content.setText(message);
        TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(view -> {
            dialog.dismiss();
            if (callBack != null) {
                callBack.call();
            }
        });
        return dialog;
    }

    /**
     * Needs a dialog whose layout has tv_title, btn_ok and btn_cancel, such as the two-button
     * titled layout. Both labels are set as given, so an empty string replaces the default text.
     * FILL_AND_STROKE adds an outline of the given pixel width around each glyph, making text look
     * bolder, e.g. 0.5f on the title and 0.6f on OK.
     */
    public static void setDialogText(Dialog dialog, String okString, String cancleString,
                                     float titleWidth, float okButtonWidth) {
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
        btn_ok.setText(okString);

        TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setText(cancleString);

        tv_title.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        tv_title.getPaint().setStrokeWidth(titleWidth);
        btn_ok.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        btn_ok.getPaint().setStrokeWidth(okButtonWidth);
    }

    /**
     * Bottom-sheet text input. OK with non-empty trimmed text either just closes, when isFault is
     * false and the text equals content, or hands the sheet and text to callback.onOk, which then
     * decides whether to dismiss. With isFault true even unchanged text is forwarded.
     */
    public static void showBottomDialog(Context context, String title, String content, int length, boolean isFault, Callback callback) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_input_two_btn, null);
        BottomDialog dialog = new BottomDialog.Builder(context).setCustomView(view).build();
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);

        final EditText finalEditText = ((EditText) view.findViewById(R.id.tv_input));

        // The Done key runs the same checks as the OK button; returning false for every action
        // leaves the IME's default handling in place.
        finalEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // 软键盘的完成键
                if (i == EditorInfo.IME_ACTION_DONE) {

                    // Whitespace-only input counts as empty, e.g. "  " shows the please-input
                    // toast with the title appended and nothing is sent.
                    if (TextUtils.isEmpty(finalEditText.getText().toString().trim())) {
                        MyToast.show(context.getString(zz.base.lib.R.string.common_pls_input) + title);
                        return false;
                    } else {
                        if (!isFault && TextUtils.equals(content, finalEditText.getText().toString().trim())) {
                            dialog.dismiss();
                            return false;
                        } else {
                            callback.onOk(dialog, finalEditText.getText().toString().trim());
                            return false;
                        }

                    }
                }
                return false;
            }
        });
        // Filters run in array order, so LengthFilter trims first and EmojiFilter sees the already
        // trimmed text.
        finalEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                // Warns when the resulting text, less any text being replaced, passes the limit.
                // Example: with length 10, 8 chars typed and a paste of 3 chars, 8 + 3 = 11 > 10,
                // so the toast shows and LengthFilter keeps only 2 chars.
                if (dest.length() - (dend - dstart) + (end - start) > length) {
                    MyToast.show(String.format(context.getString(zz.base.lib.R.string.
                                    common_length_not_more_than), title, length));
                }
                // LengthFilter keeps only as many characters as still fit, so the cap holds while
                // the override only adds the toast.
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }, new EmojiFilter()});
        // The filters are installed before setText, so the prefilled content also passes through
        // them; content longer than length is cut and raises the toast.
        finalEditText.setText(content);
        // The hint is a fixed prefix followed by the title, drawn in a fixed light grey.
        finalEditText.setHint("请输入" + title);
        finalEditText.setHintTextColor(Color.parseColor("#c1c1c1"));

        final View iv_delete = view.findViewById(R.id.iv_delete);
        // The text watcher is added after setText, so it never sees the prefill; this check sets
        // the clear icon's first visibility instead.
        if (!TextUtils.isEmpty(content)) {
            iv_delete.setVisibility(View.VISIBLE);
        }
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                // Clearing fires onTextChanged, which here leaves the icon visible even though the
                // field is now empty.
                finalEditText.setText("");
            }
        });

        finalEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                iv_delete.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        ((TextView) view.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                // Cancel only closes the sheet; callback is not told.
                dialog.dismiss();
            }
        });

        ((TextView) view.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                if (TextUtils.isEmpty(finalEditText.getText().toString().trim())) {
                    MyToast.show(context.getString(zz.base.lib.R.string.common_pls_input) + title);

                } else {
                    // Unchanged text just closes when isFault is false, e.g. content "Room" and
                    // input " Room " trims to "Room" and closes without calling onOk.
                    if (!isFault && TextUtils.equals(content, finalEditText.getText().toString().trim())) {
                        dialog.dismiss();
                    } else {
                        // The sheet stays open here; onOk gets the dialog so it can dismiss after
                        // accepting the text or keep it open for another try.
                        callback.onOk(dialog, finalEditText.getText().toString().trim());
                    }
                }
            }
        });

        // Taken from the EditText's context, which is the context the view was inflated with.
        final InputMethodManager imm = (InputMethodManager) finalEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        dialog.setDialogLifeCircleCallback(new BottomDialog.DialogLifeCircleCallback() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Focus and a cursor after the prefill come first, since the keyboard attaches to
                // the focused view.
                finalEditText.requestFocus();
                finalEditText.setSelection(finalEditText.getText().length());

                // 延迟 200ms 弹出软键盘
                view.postDelayed(new Runnable() {
                    public void run() {
                        imm.showSoftInput(finalEditText, 1);
                    }
                }, 200);
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                Finelog.d("indos");
                // Uses the field's window token, so the keyboard raised for this field goes away
                // when the sheet closes.
                imm.hideSoftInputFromWindow(finalEditText.getWindowToken(), 0);
            }
        });

        dialog.show();
    }

    /**
     * Shared body of the last two showBottomDialog overloads. elder picks the larger layout and a
     * stroked title; checkInput enables the unchanged-text shortcut on OK; a non-empty hint
     * replaces the default; a non-empty regex drops any inserted chunk that does not fully match.
     * Unlike the first showBottomDialog, OK dismisses the sheet itself right after onOk returns.
     */
    public static void showBottomDialogElder(Context context, boolean elder, boolean checkInput, String title, String content, String hint, int length, String regex, Callback callback) {

        View view;
        if (elder) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_common_input_two_btn_elder, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_common_input_two_btn, null);
        }
        BottomDialog dialog = new BottomDialog.Builder(context).setCustomView(view).build();
        TextView tv_title = ((TextView) view.findViewById(R.id.tv_title));
        tv_title.setText(title);

        if (elder) {
            // 用描边加粗标题
            tv_title.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            tv_title.getPaint().setStrokeWidth(0.6f);
        }

        final EditText finalEditText = ((EditText) view.findViewById(R.id.tv_input));

        finalEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // 软键盘的完成键
                if (i == EditorInfo.IME_ACTION_DONE) {

                    if (TextUtils.isEmpty(finalEditText.getText().toString().trim())) {
                        MyToast.show(context.getString(zz.base.lib.R.string.common_pls_input) + title);
                        return false;
                    } else {
                        // This Done path closes on unchanged text whatever checkInput is, and on
                        // changed text calls onOk without dismissing, unlike the OK button below.
                        if (TextUtils.equals(content, finalEditText.getText().toString().trim())) {
                            dialog.dismiss();
                            return false;
                        } else {
                            callback.onOk(dialog, finalEditText.getText().toString().trim());
                            return false;
                        }

                    }
                }
                return false;
            }
        });
        finalEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                // A deletion has an empty source, so it never raises the toast; only overflowing
                // insertions do, even when the regex check below then drops them.
                if (dest.length() - (dend - dstart) + (end - start) > length) {
                    MyToast.show(String.format(context.getString(zz.base.lib.R.string.
                            common_length_not_more_than), title, length));
                }
                // The regex is tested on the inserted chunk alone, not the whole field. With the
                // default pattern, typing "a" passes, while pasting "ab!" is dropped whole because
                // "!" breaks the match. A deletion's empty source fails the pattern, and returning
                // "" still deletes as intended.
                if (!TextUtils.isEmpty(regex)) {
                    //进行正则匹配过滤，不符合的不进行显示
                    if (!source.toString().matches(regex)) {
                        return "";
                    }
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }, new EmojiFilter()});
        // With the filters already set, prefilled content that fails the regex leaves the field
        // empty, and longer content is cut to length.
        finalEditText.setText(content);
        // A null or empty hint falls back to the prefix-plus-title hint.
        if (null != hint && hint.length() > 0) {
            finalEditText.setHint(hint);
        } else {
            finalEditText.setHint("请输入" + title);
        }

        finalEditText.setHintTextColor(Color.parseColor("#c1c1c1"));

        final View iv_delete = view.findViewById(R.id.iv_delete);
        if (!TextUtils.isEmpty(content)) {
            iv_delete.setVisibility(View.VISIBLE);
        }
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                finalEditText.setText("");
            }
        });

        finalEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Here the clear icon tracks the text: hidden when empty, shown otherwise.
                if (charSequence.length() == 0) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ((TextView) view.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                dialog.dismiss();
            }
        });

        ((TextView) view.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                if (TextUtils.isEmpty(finalEditText.getText().toString().trim())) {
                    MyToast.show(context.getString(zz.base.lib.R.string.common_pls_input) + title);

                } else {
                    // With checkInput false, every non-empty value, changed or not, reaches onOk.
                    if (checkInput && TextUtils.equals(content, finalEditText.getText().toString().trim())) {
                        dialog.dismiss();
                    } else {
                        callback.onOk(dialog, finalEditText.getText().toString().trim());
                        // Runs after onOk returns, so the sheet closes whatever onOk does.
                        dialog.dismiss();
                    }
                }
            }
        });

        final InputMethodManager imm = (InputMethodManager) finalEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        dialog.setDialogLifeCircleCallback(new BottomDialog.DialogLifeCircleCallback() {
            @Override
            public void onShow(DialogInterface dialog) {
                finalEditText.requestFocus();
                finalEditText.setSelection(finalEditText.getText().length());

                // 延迟 200ms 弹出软键盘
                view.postDelayed(new Runnable() {
                    public void run() {
                        imm.showSoftInput(finalEditText, 1);
                    }
                }, 200);
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                // toggleSoftInput flips the keyboard's current state rather than hiding by window
                // token, and runs 200 ms after dismissal.
                view.postDelayed(new Runnable() {
                    public void run() {
                        imm.toggleSoftInput(1, 0);
                    }
                }, 200);
            }
        });

        dialog.show();
    }

    public static void showBottomDialog(Context context, String title, String content, int length, Callback callback) {
        showBottomDialogElder(context, false, true, title, content, "", length, "^[\\u4e00-\\u9fa5a-zA-Z0-9]+$", callback);
    }

    /**
     * Same pattern and layout, but the caller chooses the hint and checkInput.
     */
    public static void showBottomDialog(Context context, String title, String content, String hint, boolean checkInput, int length, Callback callback) {
        showBottomDialogElder(context, false, checkInput, title, content, hint, length, "^[\\u4e00-\\u9fa5a-zA-Z0-9]+$", callback);
    }

    /**
     * onOk receives the sheet and the trimmed, non-empty text; showBottomDialogElder closes the
     * sheet afterwards, while the first showBottomDialog leaves closing to the implementer.
     */
    public interface Callback {
        void onOk(BottomDialog bottomDialog, String comment);
    }


    /**
     * 确认时回调 onOk，取消或关闭时回调 onNo
     */
    public static void showBottomDialog(Context context, String title, String content, int length, boolean checkInput, TwoCallback twoCallback) {

        // Mirrors the first showBottomDialog, but checkInput gates the unchanged-text shortcut on
        // both Done and OK, and OK with changed text leaves the sheet open for onOk to close.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_input_two_btn, null);
        BottomDialog dialog = new BottomDialog.Builder(context).setCustomView(view).build();
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);

        final EditText finalEditText = ((EditText) view.findViewById(R.id.tv_input));

        finalEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // 软键盘的完成键
                if (i == EditorInfo.IME_ACTION_DONE) {

                    if (TextUtils.isEmpty(finalEditText.getText().toString().trim())) {
                        MyToast.show(context.getString(zz.base.lib.R.string.common_pls_input) + title);
                        return false;
                    } else {
                        if (checkInput && TextUtils.equals(content, finalEditText.getText().toString().trim())) {
                            dialog.dismiss();
                            return false;
                        } else {
                            twoCallback.onOk(dialog, finalEditText.getText().toString().trim());
                            return false;
                        }

                    }
                }
                return false;
            }
        });
        finalEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                if (dest.length() - (dend - dstart) + (end - start) > length) {
                    MyToast.show(String.format(context.getString(zz.base.lib.R.string.
                                    common_length_not_more_than), title, length));
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }, new EmojiFilter()});
        finalEditText.setText(content);
        finalEditText.setHint("请输入" + title);
        finalEditText.setHintTextColor(Color.parseColor("#c1c1c1"));

        final View iv_delete = view.findViewById(R.id.iv_delete);
        if (!TextUtils.isEmpty(content)) {
            iv_delete.setVisibility(View.VISIBLE);
        }
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                finalEditText.setText("");
            }
        });

        finalEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                iv_delete.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        ((TextView) view.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                // Dismisses before onNo; onDismiss below also calls onNo for each dismissal the
                // sheet reports to it.
                dialog.dismiss();
                twoCallback.onNo();
            }
        });

        ((TextView) view.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                if (TextUtils.isEmpty(finalEditText.getText().toString().trim())) {
                    MyToast.show(context.getString(zz.base.lib.R.string.common_pls_input) + title);

                } else {
                    if (checkInput && TextUtils.equals(content, finalEditText.getText().toString().trim())) {
                        dialog.dismiss();
                    } else {
                        twoCallback.onOk(dialog, finalEditText.getText().toString().trim());
                    }
                }
            }
        });

        final InputMethodManager imm = (InputMethodManager) finalEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        dialog.setDialogLifeCircleCallback(new BottomDialog.DialogLifeCircleCallback() {
            @Override
            public void onShow(DialogInterface dialog) {
                finalEditText.requestFocus();
                finalEditText.setSelection(finalEditText.getText().length());

                // 延迟 200ms 弹出软键盘
                view.postDelayed(new Runnable() {
                    public void run() {
                        imm.showSoftInput(finalEditText, 1);
                    }
                }, 200);
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the keyboard by the field's window token before reporting onNo.
                imm.hideSoftInputFromWindow(finalEditText.getWindowToken(), 1);
                twoCallback.onNo();
            }
        });

        dialog.show();
    }

    /**
     * onOk carries the sheet and trimmed text for the caller to accept and close; onNo carries
     * nothing and is called from the cancel button and from onDismiss.
     */
    public interface TwoCallback {
        void onOk(BottomDialog bottomDialog, String comment);

        void onNo();
    }


}
