/*
 * Final step of deleting the user's account. The confirm button picks a server call by whether a
 * phone is bound. A bound user sends the SMS code that came in as the "code" page data. Other
 * users send an AES-encrypted string built from their uid and the current time, keyed from the
 * stored token. Both success paths show the same toast and then call `removeAccount` on the
 * `PassportService` that `ARouter` resolves.
 */
package com.elrorel.smarthome.setting;

import android.annotation.SuppressLint;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.app.MyUser;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.MyResponse;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.EncryptDataBean;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.rpc.PassportService;
import com.elrorel.smarthome.myprofile.R;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class AccountRemovePage extends AuxFineFragment {
    /**
     * Read once in `onFinishedCreate` from the page data under "code"; only the phone-bound path
     * sends it.
     */
    private String smscode;

    @Override
    public int getlayout() {
        return R.layout.account_remove_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        smscode = (String) getData("code");
        // The binding check runs on each click, so it follows the user's state at that moment
        // rather than at creation.
        findViewById(R.id.btnok).setOnClickListener(view -> {
            if (MyUser.isBindPhone()) {
                deleteUserWithPhone();
            } else {
                deleteUserWithOutPhone();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void deleteUserWithPhone() {
        AuxApi.getApi().delete_user(smscode)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail() {
                    @Override
                    public <T> void onErrorCode(MyResponse<T> model) {
                        super.onErrorCode(model);
                        // `super.onErrorCode` runs first for every code. Only 9010 also finishes
                        // the page; any other code gets just the base handling.
                        switch (model.code) {
                            case 9010:
                                finish();
                                break;
                        }
                    }
                }))
                .subscribe(o -> {
                    MyToast.show(zz.base.lib.R.string.common_account_did_cancellation);
                    ARouter.getInstance().navigation(PassportService.class).removeAccount(context);
                }, Finelog::e);
    }

    @SuppressLint("CheckResult")
    private void deleteUserWithOutPhone() {
        // The payload is "uid@millis"; for example, uid 42 at millis 1700000000000 gives
        // "42@1700000000000", so each call encrypts a different string.
        String encrypt = encrypt(MyUser.getUid() + "@" + System.currentTimeMillis());
        // An empty result is how `encrypt` reports failure, so no request is built.
        if (encrypt.isEmpty()) {
            MyToast.show(zz.base.lib.R.string.common_account_cache_expired_message);
            return;
        }
        EncryptDataBean encryptDataBean = new EncryptDataBean();
        encryptDataBean.setEncryptData(encrypt);

        AuxApi.getApi().delete_user_unsafe(encryptDataBean)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .subscribe(o -> {
                    MyToast.show(zz.base.lib.R.string.common_account_did_cancellation);
                    ARouter.getInstance().navigation(PassportService.class).removeAccount(context);
                });
    }

    /**
     * The first 16 characters of the decrypted stored "token" form the AES key. Any failure,
     * including a missing or short token, is printed and yields "", in which case no request is
     * sent and the expired-login message is shown.
     */
    private String encrypt(String content) {
        String key = null;
        try {
            String cipher = SpHelper.getInstance().getStringValue("token");
            key = AESCipher.aesDecryptString(cipher);
            key = key.substring(0, 16);
            // `key` is reused to hold the ciphertext, which is what gets returned.
            key = AESCipher.encrypt(key, content);
            return key;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
