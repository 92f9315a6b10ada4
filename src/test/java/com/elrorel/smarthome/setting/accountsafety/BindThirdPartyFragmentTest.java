package com.elrorel.smarthome.setting.accountsafety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AccountPages.tap;
import static standin.DevicePages.until;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.elrorel.http.AuxApi;
import com.elrorel.http.req.BindThirdPartyRequest;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.widget.supert.SuperTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cloud.Users;
import standin.AccountPages;
import standin.DevicePages;

/**
 * Third-party binding from account security: the page shows what the cloud has bound; WeChat is
 * refused while it is not installed, and a bound QQ account is unbound after the confirmation, at
 * the cloud and on the page (binding a new one needs the QQ / WeChat apps, which are not here).
 */
@RunWith(RobolectricTestRunner.class)
public class BindThirdPartyFragmentTest {
    private static final String PHONE = "13800005591";

    @After
    public void tearDown() {
        AccountPages.close();
    }

    @Test
    public void aBoundQqAccountIsUnboundAndAMissingWechatRefused() throws Exception {
        Activity main = AccountPages.signedIn(PHONE);
        BindThirdPartyRequest earlier = new BindThirdPartyRequest();   // a QQ binding made before
        earlier.src = "qq";
        earlier.os_type = "android";
        earlier.qq_access_token = "qq-token-5591";
        DevicePages.await(AuxApi.getApi().bindThirdPartyAccount(earlier));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);

        Activity settings = tap(main.findViewById(com.elrorel.smarthome.R.id.tv_setting_v2));
        Activity safe = tap(settings.findViewById(R.id.tv_account_safety));
        SuperTextView row = safe.findViewById(R.id.tv_bind_third_party);
        until(() -> row.getViewDelegate().secondRightIconIv.isShown());
        Activity page = tap(row);
        TextView qqButton = page.findViewById(R.id.btn_bind_qq);
        until(() -> "解绑".equals(qqButton.getText().toString()));
        assertEquals("绑定", ((TextView) page.findViewById(R.id.btn_bind_wechat)).getText().toString());

        page.findViewById(R.id.btn_bind_wechat).performClick();
        until(() -> AccountPages.toast().equals("未安装微信"));
        long tapped = System.currentTimeMillis();
        until(() -> System.currentTimeMillis() - tapped >= 1000);   // the page ignores a second tap within a second
        qqButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.beldenix.basemodule.R.id.btn_ok).performClick();
        until(() -> "绑定".equals(qqButton.getText().toString()));
        assertTrue(Users.find(PHONE).list("thirdParty").isEmpty());
    }
}
