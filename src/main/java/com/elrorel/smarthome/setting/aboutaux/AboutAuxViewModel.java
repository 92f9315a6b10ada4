/*
 * Holds the about screen's actions and state. An update lookup is published through
 * updateInfoLiveData, and the agreement and privacy pages open through AuxRouter. Browser and
 * dialer intents are started from the caller's fragment. A tap counter turns on test mode. The
 * flag is stored in SpHelper under tester_flag, so it outlasts this view model; isTest only
 * mirrors it after the fragment copies getTesterFlag or the counter fires.
 */
package com.elrorel.smarthome.setting.aboutaux;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.dormelor.device.MyToast;
import com.dormelor.utils.SpHelper;
import com.elrorel.base.BaseViewModel;
import com.elrorel.pages.web.H5Config;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.UpdateServiceImpl;
import com.elrorel.smarthome.setting.privacy.PrivateSettingsPage;
import com.kongzue.kongzueupdatesdk.UpdateInfo;

import zz.base.lib.R;
import zz.base.lib.log.Finelog;

public class AboutAuxViewModel extends BaseViewModel {

    private final String officialWebsiteUrl = "https://www.vendor-shop.example/";
    private final String customerServiceNumber = "4001234567";

    /**
     * time is the timestamp of the last counted tap, with 0 meaning no run is in progress; count
     * is the length of that run.
     */
    private long time = 0;
    private int count = 0;
    public boolean isTest = false;
    public MutableLiveData<UpdateInfo> updateInfoLiveData = new MutableLiveData<>();

    public void getUpdateVersionInfo() {
        new UpdateServiceImpl().getUpdateInfo().subscribe(info -> updateInfoLiveData.setValue(info), Finelog::e);
    }

    public void toUserAgreement() {
        // The address is URL-encoded so its own slashes and colons survive as the value of the url
        // parameter appended to the web page route.
        String encode = Uri.encode("https://smarthomelink.vendor.example/aplus6/views/user/agreement.html");
        String route = "&url=" + encode;
        AuxRouter.toAuxFineActivity("/base/webpage" + route);
    }

    public void toPrivacyPolicy() {
        String encode = Uri.encode(H5Config.getPrivacyUrl());
        String route = "&url=" + encode;
        AuxRouter.toAuxFineActivity("/base/webpage" + route);
    }

    public void toPrivacySetting() {
        AuxRouter.toAuxFineActivity(PrivateSettingsPage.class);
    }

    public void toOfficialWebSite(Fragment fragment) {
        Uri uri = Uri.parse(officialWebsiteUrl);
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void toCustomerService(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerServiceNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
    }

    /**
     * Counts taps that each come less than 800 ms after the previous one. The first tap sets count
     * to 1, and taps two to eight raise it to 8, which resets the run, stores the flag and shows a
     * toast. A gap of 800 ms or more only clears time, so that tap is lost and the next one starts
     * again at 1.
     */
    public void turnOnTestMode() {
        long current = System.currentTimeMillis();
        if (time == 0) {
            count = 1;
            time = current;
        } else {
            if (current - time < 800) {
                time = current;
                count++;
                if (count >= 8) {
                    time = 0;
                    count = 0;
                    isTest = true;
                    setTesterFlag(true);
                    MyToast.show(R.string.common_open_test_mode);
                }
            } else {
                time = 0;
            }
        }
    }

    public boolean getTesterFlag() {
        return SpHelper.getInstance().getBooleanValue("tester_flag", false);
    }

    private void setTesterFlag(boolean flag) {
        SpHelper.getInstance().putBooleanValue("tester_flag", flag);
    }

}
