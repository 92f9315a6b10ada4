/*
 * Screen for changing the bound phone number. The old-number field is pre-filled from MyUser, and
 * focus moves to the new-number field. Two observers keep Next enabled only while both fields hold
 * 11 characters. On click the old number must still equal the stored one and differ from the new
 * one. Then changePhoneValidate runs and, on success, OldVerifyPhonePage opens for the new number;
 * this page finishes only when that page reports OK.
 */
package com.jalvavan.oldman.myprofile;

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
import com.elrorel.widget.xyinput.YInputNewOld;
import com.jalvavan.oldman.R;
import com.velrodex.rxlife1.RxLife;

import java.util.HashMap;

@TitlebarStyle("white")
public class OldChangePhonePage extends AuxFineFragment {
    private YInputNewOld yiBoundPhone;
    private YInputNewOld yiBindPhone;
    private View btnNext;

    @Override
    public int getlayout() {
        return R.layout.old_change_phone_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        yiBoundPhone = findViewById(R.id.yi_bound_phone);
        yiBindPhone = findViewById(R.id.yi_bind_phone);
        btnNext = findViewById(R.id.btn_next);

        showSoftInput(yiBoundPhone.getEdit1());

        // Each observer tests its own text against the other field's current value, so the enabled
        // state follows edits to either field.
        yiBoundPhone.getData().observe(this, text -> {
            btnNext.setEnabled(text.length() == 11 && yiBindPhone.getData().getValue().length() == 11);
        });

        yiBindPhone.getData().observe(this, text -> {
            btnNext.setEnabled(text.length() == 11 && yiBoundPhone.getData().getValue().length() == 11);
        });

        // Pre-filled after both observers are registered, so the observers on the old-number field
        // see this value.
        yiBoundPhone.getData().setValue(MyUser.getPhone());

        yiBindPhone.getEdit1().requestFocus();

        btnNext.setOnClickListener(v -> {
            String oldPhone = yiBoundPhone.getData().getValue();
            // Rejects the change when the old number has been edited away from the stored one.
            if (!TextUtils.equals(oldPhone, MyUser.getPhone())) {
                MyToast.show(zz.base.lib.R.string.common_account_phonenumber_bind_error);
                return;
            }
            String newPhone = yiBindPhone.getData().getValue();
            // A new number equal to the old one is rejected before any request.
            if (TextUtils.equals(newPhone, oldPhone)) {
                MyToast.show(zz.base.lib.R.string.common_account_phonenumber_bind_sameold);
                return;
            }

            HashMap params = new HashMap<>();
            params.put("oldPhone", oldPhone);
            params.put("newPhone", newPhone);
            // bindToLifecycle ties the request to this page's lifecycle.
            AuxApi.getApi().changePhoneValidate(params)
                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                    .compose(RxLife.with(this).bindToLifecycle())
                    .subscribe(data -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("data", newPhone);
                        bundle.putString("type", "ChangePhone");
                        // Passes the new number as "data" and "ChangePhone" as "type"; the page
                        // closes only when the verify page returns OK.
                        AuxRouter.toAuxFineActivityForResult(OldVerifyPhonePage.class, bundle, context).subscribe(data2 -> {
                            if (data2.isOk()) {
                                finish();
                            }
                        });
                    }, MyToast::show);
        });
    }
}
