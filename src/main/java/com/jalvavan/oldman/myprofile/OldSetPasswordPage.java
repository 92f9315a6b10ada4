/*
 * Lets the user set an account password. The input's live data enables the next button once the
 * text reaches 8 characters, and both that button and the keyboard's Go action call goNext, which
 * trims and re-validates the text before requestSetPassword runs. That request first fetches a
 * public key and RSA-encrypts the password with it. It then sends the ciphertext and the key to
 * the set-password endpoint, and on success shows a toast, marks the user as having a password and
 * leaves the page.
 */
package com.jalvavan.oldman.myprofile;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import com.dormelor.device.MyToast;
import com.elrorel.aes.RSAEncrypt2;
import com.elrorel.app.MyUser;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.widget.xyinput.YInputNew1;
import com.jalvavan.oldman.R;

import java.util.HashMap;
import java.util.Map;

@TitlebarStyle("white")
public class OldSetPasswordPage extends AuxFineFragment {
    /**
     * Password input; its live data drives the button state and supplies the value goNext reads.
     */
    private YInputNew1 yiSetPsw;

    @Override
    public int getlayout() {
        return R.layout.old_set_pwd_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE marks the window content as secure, so it is kept out of screenshots and
        // non-secure displays while the password is on screen.
        getContext().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onFinishedCreate() {
        yiSetPsw = findViewById(R.id.yi_set_psw);
        // Disabling long-click keeps the text selection and copy/paste menu from opening on the
        // password field.
        yiSetPsw.getEdit1().setLongClickable(false);

        View btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener((v)->{
            goNext();
        });

        yiSetPsw.getData().observe(this, (text)->{
            // Uses the untrimmed length, so " abcdefg " (9 characters) enables the button, but
            // goNext trims it to 7 and shows the rule toast instead.
            btnNext.setEnabled(text.length()>=8);
        });

        yiSetPsw.getEdit1().setOnEditorActionListener((v, actionId, event)->{
            if(actionId == EditorInfo.IME_ACTION_GO){
                goNext();
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs after goNext.
            return false;
        });

        showSoftInput(yiSetPsw.getEdit1());
    }

    private void goNext(){
        String password = yiSetPsw.data.getValue().trim();
        // The keyboard is hidden here, before any validation toast, only when Build.BRAND equals
        // exactly "HUAWEI".
        if (Build.BRAND.equals("HUAWEI")) {
            hideSoftInput();
        }
        if (TextUtils.isEmpty(password)) {
            MyToast.show(zz.base.lib.R.string.common_account_input_password);
            return;
        }
        if (password.length() < 8) {
            MyToast.show(zz.base.lib.R.string.common_account_login_password_rule);
            return;
        }
        requestSetPassword(password);
    }

    private void requestSetPassword(String password) {
        AuxApi.getApi().getPublicKey()
                .compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()))
                .flatMap(publicKey->{
                    try {
                        String pwd = RSAEncrypt2.encrypt(password, publicKey.toString());
                        Map<String, String> data = new HashMap<>();
                        data.put("newPassword", pwd);
                        // The plain public key string is sent alongside the ciphertext made from
                        // it.
                        data.put("publicKeyBase64", publicKey);
                        return AuxApi.getApi().setPasswordWithoutCode(data)
                                .compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()));
                    } catch (Exception e) {
                        // A checked encryption failure is rethrown unchecked so it ends the stream
                        // as an error, which the subscribe error handler receives.
                        throw new RuntimeException(e);
                    }
                })
                .subscribe(rs->{
                    MyToast.show(zz.base.lib.R.string.common_set_pwd_success);
                    MyUser.updateHasPassword();
                    this.context.onBackPressed();
                }, Throwable::printStackTrace);
    }
}
