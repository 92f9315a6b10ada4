/*
 * Shows a bottom-sheet dialog where the user types or scans a serial number, then hands the
 * trimmed text to a caller callback. Typing in the text field shows or hides a clear button. The
 * scan icon opens a QR scanning page through the router. When the scanned value is a link, it is
 * reduced to its "sn" query parameter before it fills the field. The soft keyboard is requested
 * when the dialog shows and after each scan, and hidden on dismiss.
 */
package com.elrorel.smarthome.activity.control.v2.component;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.utils.TextUtils;
import com.dormelor.device.MyToast;
import com.dormelor.finefragment.result.ResultData;
import com.dormelor.postcard.MainLooper;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.aftersale.goldcard.scan.CustomQrScanPage;
import com.elrorel.utils.StringUtil;
import com.elrorel.widget.bottom.BottomDialog;
import com.elrorel.widget.bottom.ModelCodeBottomDialog;
import com.elrorel.widget.xyinput.EmojiFilter;

import java.util.Map;

import rx.functions.Action1;

public class AuxDeviceUtil {
    /**
     * The fragment must be attached, since requireContext throws otherwise. The same fragment is
     * asked for a context again when the scan icon is clicked.
     */
    public static void showSNEditDialog(Fragment fragment, String title, String text, Callback callback) {
        final Context context = fragment.requireContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sn_input_two_btn, null);
        final BottomDialog bottomDialog = new BottomDialog.Builder(context)
                .setCustomView(view)
                .build();
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        final EditText input = view.findViewById(R.id.tv_input);
        input.setHint("请输入" + title);
        // EmojiFilter becomes the only input filter, replacing any filters declared in the layout.
        input.setFilters(new InputFilter[]{new EmojiFilter()});
        input.setText(text);
        final View iv_delete = view.findViewById(R.id.iv_delete);
        // Starts hidden. The watcher is added after setText, so it only changes this on later
        // edits.
        iv_delete.setVisibility(View.GONE);
        iv_delete.setOnClickListener((x) -> input.setText(""));
        view.findViewById(R.id.tv_sn_place).setOnClickListener((x) -> new ModelCodeBottomDialog(context).show());
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the field holds at least one character.
                if (s.length() > 0) {
                    iv_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.GONE);
                }
            }
        });
        ((TextView) view.findViewById(R.id.btn_cancel)).setOnClickListener((x) -> {
            bottomDialog.dismiss();
        });
        ((TextView) view.findViewById(R.id.btn_ok)).setOnClickListener((x) -> {
            // OK passes the dialog itself, so the callback decides whether to dismiss it, for
            // example after checking the text.
            callback.onOk(bottomDialog, input.getText().toString().trim());
        });
        view.findViewById(R.id.icon_scan).setOnClickListener((x) -> {
            gotoQrPage(fragment.requireContext(), (sn) -> {
                // Only values that pass the numeric-and-letter check are kept. Anything else
                // empties the field and shows a toast asking for a serial number scan.
                if (StringUtil.isNumericAndLetter(sn)) {
                    input.setText(sn);
                    input.setSelection(sn.length());
                } else {
                    input.setText("");
                    input.setSelection(0);
                    MainLooper.runOnUiThread(() -> MyToast.show(R.string.common_device_pls_scan_sn));
                }
                // The keyboard request is posted to the view 200 ms later, the same way as when
                // the dialog first shows.
                view.postDelayed(() -> imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT), 200);
            });
        });
        bottomDialog.setDialogLifeCircleCallback(new BottomDialog.DialogLifeCircleCallback() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Focus comes first, then the caret moves to the end, so the keyboard opens on the
                // field after any preset text.
                input.requestFocus();
                input.setSelection(input.getText().length());
                view.postDelayed(() -> imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT), 200);
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
        });
        bottomDialog.showWidthInput();
    }

    /**
     * Opens the scan page for a result and calls the handler only when the page returns OK, so a
     * cancelled scan does nothing. A value containing "http" is parsed as a URI and replaced by
     * its "sn" query value; a link ending in "?sn=AB12" yields "AB12". A parse failure is logged
     * and the raw text is kept.
     */
    private static void gotoQrPage(Context context, Action1<String> handler) {
        AuxRouter.toAuxFineActivityForResult(CustomQrScanPage.class, new Bundle(), context).subscribe(new Action1<ResultData>() {
            @Override
            public void call(ResultData resultData) {
                if (resultData.isOk()) {
                    String qrInfo = resultData.getBundle().getString("data");
                    if (qrInfo.contains("http")) {
                        try {
                            Uri uri = Uri.parse(qrInfo);
                            Map<String, String> map = TextUtils.splitQueryParameters(uri);
                            // If the link has no sn parameter this yields null, and the handler
                            // then receives null.
                            qrInfo = map.get("sn");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    handler.call(qrInfo);
                }
            }
        });
    }

    /**
     * Receives the dialog and the trimmed input text when OK is tapped.
     */
    public interface Callback {
        void onOk(BottomDialog bottomDialog, String text);
    }
}
