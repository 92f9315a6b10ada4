package io.dcloud.feature.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import io.dcloud.feature.sdk.Interface.ICallBack;
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

/**
 * Stand-in for DCloud's uni-MP SDK (not served): the mini-program runtime is not available here. initialize
 * reports failure and leaves the SDK uninitialised, releasing a package reports failure (code -1), openUniMP
 * throws and no version is known, so the app takes its fallback paths.
 */
public class DCUniMPSDK {
    /** The message of the exception that openUniMP throws. */
    public static final String NOT_AVAILABLE = "uni-app mini-program runtime is not available";
    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();
    private final Handler main = new Handler(Looper.getMainLooper());
    private IOnUniMPEventCallBack eventCallBack;

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, DCSDKInitConfig config, final IDCUniMPPreInitCallback callback) {
        if (callback != null) {
            main.post(() -> callback.onInitFinished(false));
        }
    }

    public boolean isInitialize() {
        return false;
    }

    public IUniMP openUniMP(Context context, String appId, UniMPOpenConfiguration configuration) throws Exception {
        throw new IllegalStateException(NOT_AVAILABLE);
    }

    public void releaseWgtToRunPath(String appId, UniMPReleaseConfiguration configuration, final ICallBack callBack) {
        if (callBack != null) {
            main.post(() -> callBack.onCallBack(-1, NOT_AVAILABLE));
        }
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        this.eventCallBack = callBack;
    }

    /** No mini-program package is installed here. */
    public JSONObject getAppVersionInfo(String appId) {
        return null;
    }

    /** No mini-program task runs here, so there is nothing to start the activity in. */
    public boolean startActivityForUniMPTask(String appId, Intent intent) {
        return false;
    }
}
