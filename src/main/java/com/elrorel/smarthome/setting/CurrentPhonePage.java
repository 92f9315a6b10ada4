/*
 * Shows the masked, currently bound phone and a Next button that opens `ChangePhonePage`. The text
 * is refreshed whenever the page becomes visible, so a number changed elsewhere appears on return.
 * The page finishes when no user is logged in.
 */
package com.elrorel.smarthome.setting;

import android.widget.TextView;

import com.elrorel.app.MyUser;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.utils.PhoneUtil;

@TitlebarStyle("white")
public class CurrentPhonePage extends AuxFineFragment {


    private TextView tvCurrentPhone;

    @Override
    public int getlayout() {
        return R.layout.fragment_current_phone;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        findViewById(R.id.btn_next).setOnClickListener(view -> {
            AuxRouter.toAuxFineActivity(ChangePhonePage.class);
        });
        tvCurrentPhone = (TextView) findViewById(R.id.tv_current_phone);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // `finish()` does not return from this method, so the text below is still set.
        if (MyUser.getUser() == null) {
            finish();
        }
        tvCurrentPhone.setText(String.format("当前绑定手机号：%s", PhoneUtil.getInsensitivePhone(MyUser.getPhone())));
    }
}
