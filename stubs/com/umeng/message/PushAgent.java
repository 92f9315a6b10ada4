package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushSettingCallback;

/**
 * Stand-in for Umeng push's PushAgent (com.umeng.umsdk:push, not served): there is no push service here, so
 * registration fails (no device token); the alias and the on/off switch are kept locally on this device and
 * answered at once. Callbacks run on the main thread.
 */
public class PushAgent {
    private static final String PREFS = "umeng_push_local";
    private static PushAgent instance;

    private final SharedPreferences prefs;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private boolean smartEnable;
    private boolean packageListenerEnable;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(final UPushRegisterCallback callback) {
        if (callback != null) {
            main.post(() -> callback.onFailure("-1", "push service is not available here"));
        }
    }

    public void enable(final UPushSettingCallback callback) {
        prefs.edit().putBoolean("enabled", true).apply();
        if (callback != null) {
            main.post(callback::onSuccess);
        }
    }

    public void disable(final UPushSettingCallback callback) {
        prefs.edit().putBoolean("enabled", false).apply();
        if (callback != null) {
            main.post(callback::onSuccess);
        }
    }

    /** Keeps the alias of this type; a type keeps one alias. */
    public void setAlias(final String alias, String type, final UPushAliasCallback callback) {
        boolean ok = alias != null && !alias.isEmpty() && type != null && !type.isEmpty();
        if (ok) {
            prefs.edit().putString("alias_" + type, alias).apply();
        }
        answer(callback, ok, ok ? "alias set" : "alias or type is empty");
    }

    /** Removes the alias of this type when it is the one given. */
    public void deleteAlias(String alias, String type, final UPushAliasCallback callback) {
        boolean ok = alias != null && alias.equals(prefs.getString("alias_" + type, null));
        if (ok) {
            prefs.edit().remove("alias_" + type).apply();
        }
        answer(callback, ok, ok ? "alias deleted" : "no such alias");
    }

    private void answer(final UPushAliasCallback callback, final boolean ok, final String message) {
        if (callback != null) {
            main.post(() -> callback.onMessage(ok, message));
        }
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public void setSmartEnable(boolean enable) {
        this.smartEnable = enable;
    }

    public void setPackageListenerEnable(boolean enable) {
        this.packageListenerEnable = enable;
    }
}
