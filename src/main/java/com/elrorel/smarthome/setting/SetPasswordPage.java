/*
 * Lets the user set an account password without a verification code. The input enables the next
 * button once it holds eight or more characters, and the button or the keyboard's Go action calls
 * goNext, which checks the trimmed text again. A valid password is sent in one Rx chain: fetch a
 * public key, RSA-encrypt the password with it, then post both. On success the stored user is
 * marked as having a password and the page goes back.
 */
package com.elrorel.smarthome.setting;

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
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.widget.xyinput.YInputNew1;

import java.util.HashMap;
import java.util.Map;

@TitlebarStyle("white")
public class SetPasswordPage extends AuxFineFragment {

    private YInputNew1 yiSetPsw;

    @Override
    public int getlayout() {
        return R.layout.set_pwd_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The secure flag keeps the password screen out of screenshots and the recent-apps
        // preview. It is added to the host window before super.onCreate runs.
        getContext().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onFinishedCreate() {
        yiSetPsw = findViewById(R.id.yi_set_psw);
        yiSetPsw.getEdit1().setLongClickable(false);
        View btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(v -> goNext());
        // The button is enabled on the raw length, but goNext trims before it checks. For example,
        // "1234567 " has eight characters and enables the button, then trims to seven and gets the
        // rule toast.
        yiSetPsw.getData().observe(this, newString -> btnNext.setEnabled(newString.length() >= 8));
        yiSetPsw.getEdit1().setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                goNext();
            }
            // Returning false leaves the editor's default handling of the action in place.
            return false;
        });
        showSoftInput(yiSetPsw.getEdit1());
    }

    private void goNext() {
        String psw = yiSetPsw.data.getValue().trim();
        // The keyboard is hidden here only when Build.BRAND equals "HUAWEI"; other brands keep it
        // open.
        if(Build.BRAND.equals("HUAWEI")){
            hideSoftInput();
        }

        if (TextUtils.isEmpty(psw)) {
            MyToast.show(zz.base.lib.R.string.common_account_input_password);
            return;
        } else if (psw.length() < 8) {
            MyToast.show(zz.base.lib.R.string.common_account_login_password_rule);
            return;
        }
        requestSetPassword(psw);
    }

    private void requestSetPassword(String psw) {
        AuxApi.getApi()
            .getPublicKey()
            .compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()))
            .flatMap(publicKey -> {
                try {
                    // The key object's toString() is what gets passed to the RSA encryptor, while
                    // the object itself is also put into the request under publicKeyBase64.
                    String encrypt = RSAEncrypt2.encrypt(psw, publicKey.toString());
                    Map map = new HashMap<>();
                    map.put("newPassword", encrypt);
                    map.put("publicKeyBase64", publicKey);
                    return AuxApi.getApi()
                        .setPasswordWithoutCode(map)
                        .compose(ComposeHelper.response(new IProgressImpl(requireContext()), new OnToastDataFail()));
                } catch (Exception e) {
                    // Wrapping the checked exception makes flatMap fail the stream. The error then
                    // reaches printStackTrace in subscribe, so no success toast appears and the
                    // page stays open.
                    throw new RuntimeException(e);
                }
            }).subscribe(res -> {
                MyToast.show(zz.base.lib.R.string.common_set_pwd_success);
                MyUser.updateHasPassword();
                context.onBackPressed();
            }, Throwable::printStackTrace);
    }
}
