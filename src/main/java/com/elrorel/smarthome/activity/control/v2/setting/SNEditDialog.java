/*
 * Bottom dialog for entering a serial number, typed in or filled from a QR scan. OK passes the
 * trimmed text to the setActionComplete callback and closes the dialog. The constructor wires the
 * views, a clear icon that follows whether the field has text, and a scan button that opens the
 * scan page through the given fragment. When the context is a LifecycleOwner, the dialog dismisses
 * itself when that owner is destroyed. The setters return this so calls can be chained before
 * show.
 */
package com.elrorel.smarthome.activity.control.v2.setting;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.android.arouter.utils.TextUtils;
import com.dormelor.device.MyToast;
import com.dormelor.finefragment.result.ResultData;
import com.dormelor.postcard.MainLooper;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.aftersale.goldcard.scan.CustomQrScanPage;
import com.elrorel.utils.StringUtil;
import com.elrorel.widget.xyinput.EmojiFilter;
import com.beldenix.basemodule.R;

import java.util.Map;

import rx.functions.Action1;

public class SNEditDialog extends Dialog implements LifecycleObserver {

    private Action1<String> actionComplete;
    private EditText clearEditText;
    /**
     * Used only for its context when the scan page is launched.
     */
    private final Fragment fragment;

    public SNEditDialog(@NonNull Context context,  Fragment fragment) {
        super(context);
        this.fragment = fragment;
        // With any other context, nothing dismisses the dialog automatically on destroy.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        setContentView(R.layout.dialog_sn_input_two_btn);

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Applied after setContentView: full width, content height, bottom gravity and the bottom
        // animation style.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
        clearEditText = findViewById(R.id.tv_input);
        // setFilters replaces any filters the field already had with the EmojiFilter alone.
        clearEditText.setFilters(new InputFilter[]{new EmojiFilter()});
        View deleteView = findViewById(R.id.iv_delete);
        // Hidden until there is text. afterTextChanged toggles it, also when setContent or setData
        // fills the field.
        deleteView.setVisibility(View.GONE);
        deleteView.setOnClickListener(view -> clearEditText.setText(""));
        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    deleteView.setVisibility(View.GONE);
                }
            }
        });
        final TextView btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(view -> dismiss());
        final TextView btnOk = findViewById(R.id.btn_ok);
        // Closes even when no callback is set; for example, " AB12 " is delivered as "AB12".
        btnOk.setOnClickListener(view -> {
            if (actionComplete != null) {
                actionComplete.call(clearEditText.getText().toString().trim());
            }
            dismiss();
        });
        //扫描二维码
        findViewById(R.id.icon_scan).setOnClickListener(view -> {
            gotoQrPage();
        });
    }

    public SNEditDialog setTitle(String str){
        ((TextView) findViewById(R.id.tv_title)) .setText(str);
        clearEditText.setHint("请输入" + str);
        return this;
    }

    public SNEditDialog setContent(String str) {
        clearEditText.setText(str);
        return this;
    }

    public SNEditDialog setActionComplete(Action1<String> actionComplete) {
        this.actionComplete = actionComplete;
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Only an OK result whose "data" contains "http" is used. It is parsed as a URI and its sn
     * query parameter goes to setData, so a query of sn=AB12 fills "AB12". Other results are
     * ignored, and parse failures only print a stack trace.
     */
    private void gotoQrPage(){
        Bundle bundle = new Bundle();
        AuxRouter.toAuxFineActivityForResult(CustomQrScanPage.class, bundle, fragment.requireContext())
                .subscribe(new Action1<ResultData>() {
                    @Override
                    public void call(ResultData resultData) {
                        if(resultData.isOk()){
                            String resultUrl = resultData.getBundle().getString("data");
                            if(resultUrl.contains("http")){
                                try {
                                    Uri uri = Uri.parse(resultUrl);
                                    Map<String, String> paramsMap = TextUtils.splitQueryParameters(uri);
                                    String sn = paramsMap.get("sn");
                                    setData(sn);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The code is kept only when StringUtil.isNumericAndLetter accepts it, with the cursor placed
     * at its end. Otherwise the field is cleared and a toast asks for the serial number to be
     * scanned, posted on the main thread.
     */
    private void setData(String code) {
        if (StringUtil.isNumericAndLetter(code)) {
            clearEditText.setText(code);
            clearEditText.setSelection(code.length());
        } else {
            clearEditText.setText("");
            clearEditText.setSelection(0);

            MainLooper.runOnUiThread(() -> MyToast.show(com.elrorel.smarthome.R.string.common_device_pls_scan_sn));
        }
    }

    /**
     * Dismisses together with the host, so the dialog is not left showing for a destroyed owner.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        if (isShowing()) {
            dismiss();
        }
    }
}
