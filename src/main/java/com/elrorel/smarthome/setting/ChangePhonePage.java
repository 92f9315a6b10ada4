/*
 * First step of changing the bound phone. The old-phone field is prefilled from the cached user
 * and the new phone is typed in. Next is enabled only when both fields hold 11 characters. On
 * click, the old phone must still match the cached one and the new phone must differ. The server
 * then validates the pair. If that succeeds, `VerifyPhonePage` is opened for a result with the new
 * phone and type "ChangePhone", and this page finishes when that result is OK.
 */
package com.elrorel.smarthome.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dormelor.device.MyToast;
import com.elrorel.app.MyUser;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.widget.xyinput.YInputNew1;
import com.velrodex.rxlife1.RxLife;

import java.util.HashMap;

@TitlebarStyle("white")
public class ChangePhonePage extends AuxFineFragment {


    private YInputNew1 yiBoundPhone;
    private YInputNew1 yiBindPhone;
    private View btnNext;

    @Override
    public int getlayout() {
        return R.layout.change_phone_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        yiBoundPhone = (YInputNew1) findViewById(R.id.yi_bound_phone);
        yiBindPhone = (YInputNew1) findViewById(R.id.yi_bind_phone);
        btnNext = findViewById(R.id.btn_next);

        showSoftInput(yiBoundPhone.getEdit1());
        // Both observers are registered before the prefill below, and each reads the other field's
        // current value.
        yiBoundPhone.getData().observe(this, s -> {
            btnNext.setEnabled(s.length() == 11 && yiBindPhone.getData().getValue().length() == 11);
        });

        yiBindPhone.getData().observe(this, s -> {
            btnNext.setEnabled(s.length() == 11 && yiBoundPhone.getData().getValue().length() == 11);
        });

        // Prefills the old phone, which feeds the observer above; focus then moves to the
        // new-phone field.
        yiBoundPhone.getData().setValue(MyUser.getPhone());
        yiBindPhone.getEdit1().requestFocus();

        btnNext.setOnClickListener(v -> {
            String oldPhone = yiBoundPhone.getData().getValue();
            // The old-phone field stays editable, so it is compared with the cached phone again at
            // click time.
            if (!TextUtils.equals(oldPhone, MyUser.getPhone())) {
                MyToast.show(zz.base.lib.R.string.common_account_phonenumber_bind_error);
                return;
            }

            String newPhone = yiBindPhone.getData().getValue();
            if (TextUtils.equals(newPhone, oldPhone)) {
                MyToast.show(zz.base.lib.R.string.common_account_phonenumber_bind_sameold);
                return;
            }

            // Sent as the map keys "oldPhone" and "newPhone".
            HashMap<String, String> params = new HashMap<>();
            params.put("oldPhone", oldPhone);
            params.put("newPhone", newPhone);
            AuxApi.getApi().changePhoneValidate(params)
                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                    .compose(RxLife.with(this).bindToLifecycle())
                    .subscribe(o -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("data", newPhone);
                        bundle.putString("type", "ChangePhone");
                        // This page stays open during verification and closes only after an OK
                        // result, so a cancelled verification returns here.
                        AuxRouter.toAuxFineActivityForResult(VerifyPhonePage.class, bundle, context)
                                .subscribe(resultData -> {
                                    if (resultData.isOk()) {
                                        finish();
                                    }
                                });
                    }, MyToast::show);

        });
    }
}
