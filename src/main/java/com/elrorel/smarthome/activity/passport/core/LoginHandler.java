/*
 * Activates a signed-in user: it stores the user in MyUser, sets the user's uid as a push alias,
 * refreshes location, calls initGizwit, logs in to the AC server and posts a shop reload event.
 */
package com.elrorel.smarthome.activity.passport.core;

import com.dormelor.event.FineEventBus;
import com.elrorel.app.MyUser;
import com.elrorel.event.ReLoadEshopEvent;
import com.elrorel.location.MylocationHelp;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.auxacnetwork.AUXACNetwork;
import com.elrorel.smarthome.bean.user.User;
import com.umeng.message.PushAgent;

import zz.base.lib.log.Finelog;

public class LoginHandler {

    public static void login(User user) {
        // The user is stored first because the AC server login below reads the uid and token back
        // from MyUser.
        MyUser.setUser(user);
        PushAgent mPushAgent = PushAgent.getInstance(MyApplication.getInstance());
        // The alias type aplus must match the one LogoutHandler deletes; the result is only
        // logged, so a failure does not stop login.
        mPushAgent.setAlias(user.appUser.getUid(), "aplus", (isSuccess, message) -> {
            if (isSuccess) {
                Finelog.i("别名设置成功, message +" + message);
            } else {
                Finelog.e("别名设置失败, message + " + message);
            }
        });
        //发送广播
        MylocationHelp.sendBroadcastRefresh();
        MyApplication.getInstance().initGizwit();
        AUXACNetwork.getInstance().loginServer(MyUser.getUid(), MyUser.getOpenApiToken());
        FineEventBus.post(new ReLoadEshopEvent());
    }
}
