package com.elrorel.app;

import android.text.TextUtils;

import com.dormelor.device.GsonManager;
import com.dormelor.utils.SpHelper;
import com.elrorel.smarthome.bean.user.AppUserBean;
import com.elrorel.smarthome.bean.user.User;

/**
 * The signed-in user, kept in the preferences so that it outlives the process: the login result
 * (tokens and profile), the account's phone number and whether it has a password. No user: not
 * logged in.
 */
public class MyUser {
    private static final String KEY_USER = "user_info";
    private static User user;

    public static synchronized User getUser() {
        if (user == null) {
            String json = SpHelper.getInstance().getStringValue(KEY_USER);
            if (!TextUtils.isEmpty(json)) {
                user = GsonManager.fromJson(json, User.class);
            }
        }
        return user;
    }

    public static synchronized void setUser(User newUser) {
        user = newUser;
        save();
        if (newUser != null && newUser.appUser != null) {
            SpHelper.getInstance().putStringValue(SpHelper.USER_UID, newUser.appUser.getUid());
        }
    }

    public static boolean isLogin() {
        return getUser() != null;
    }

    public static AppUserBean getAppUser() {
        User u = getUser();
        return u == null ? null : u.appUser;
    }

    public static synchronized void setAppUser(AppUserBean appUser) {
        if (getUser() == null) {
            user = new User();
        }
        user.appUser = appUser;
        save();
    }

    public static String getUid() {
        AppUserBean appUser = getAppUser();
        return appUser == null ? "" : appUser.getUid();
    }

    public static String getOpenApiToken() {
        User u = getUser();
        return u == null || u.openApiToken == null ? "" : u.openApiToken.token;
    }

    /** The profile's phone; "user_account" is the login page's remembered account (AES-encrypted), not this. */
    public static String getPhone() {
        AppUserBean appUser = getAppUser();
        return appUser == null || appUser.getPhone() == null ? "" : appUser.getPhone();
    }

    public static synchronized void setPhone(String phone) {
        AppUserBean appUser = getAppUser();
        if (appUser != null) {
            appUser.setPhone(phone);
            save();
        }
    }

    public static boolean isBindPhone() {
        return !TextUtils.isEmpty(getPhone());
    }

    public static boolean hasPassword() {
        return SpHelper.getInstance().getBooleanValue(SpHelper.ACCOUNT_HAS_PASSWORD, false);
    }

    /** A password was set for the account. */
    public static void updateHasPassword() {
        SpHelper.getInstance().putBooleanValue(SpHelper.ACCOUNT_HAS_PASSWORD, true);
    }

    /** Logs out: forgets the user, the tokens and the account's details. */
    public static synchronized void delUser() {
        user = null;
        SpHelper sp = SpHelper.getInstance();
        for (String key : new String[]{KEY_USER, SpHelper.TOKEN, SpHelper.OPEN_API_TOKEN, SpHelper.USER_UID}) {
            sp.removeStringValue(key);
        }
        sp.putBooleanValue(SpHelper.ACCOUNT_HAS_PASSWORD, false);
    }

    private static void save() {
        if (user == null) {
            SpHelper.getInstance().removeStringValue(KEY_USER);
        } else {
            SpHelper.getInstance().putStringValue(KEY_USER, GsonManager.toJson(user));
        }
    }
}
