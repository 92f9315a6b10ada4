/*
 * Final step of a successful login chain: flags that device status should be fetched, raises a
 * just-logged-in flag for ten seconds, then hands the user to LoginHandler.
 */
package com.elrorel.smarthome.activity.passport.core;

import android.app.Activity;
import android.os.Handler;

import com.dormelor.postcard.MainThreadArrival;
import com.dormelor.postcard.Postcard;
import com.elrorel.app.Constant;
import com.elrorel.smarthome.bean.user.User;

public class LoginSuccessArrival extends MainThreadArrival<User> {
    @Override
    public void onArrival(Postcard postcard, User user, Activity navigation) {
        Constant.isGetDeviceStatus = true;
        Constant.isJustLogin = true;
        // The Handler uses the calling thread's looper, and 10000 ms later it clears isJustLogin
        // again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Constant.isJustLogin = false;
            }
        }, 10000);
        LoginHandler.login(user);
    }
}
