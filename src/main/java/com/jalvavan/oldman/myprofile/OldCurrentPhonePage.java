/*
 * Shows the masked phone number currently bound to the user and offers a button that opens
 * OldChangePhonePage.
 */
package com.jalvavan.oldman.myprofile;

import android.widget.TextView;

import com.elrorel.app.MyUser;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.utils.PhoneUtil;
import com.jalvavan.oldman.R;

@TitlebarStyle("white")
public class OldCurrentPhonePage extends AuxFineFragment {
    private TextView tvCurrentPhone;

    @Override
    public int getlayout() {
        return R.layout.old_current_phone_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            AuxRouter.toAuxFineActivity(OldChangePhonePage.class);
        });
        tvCurrentPhone = findViewById(R.id.tv_current_phone);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Set on every visible event, so returning from the change flow shows the newly stored
        // number.
        tvCurrentPhone.setText(String.format("当前绑定手机号：%s", PhoneUtil.getInsensitivePhone(MyUser.getPhone())));
    }
}
