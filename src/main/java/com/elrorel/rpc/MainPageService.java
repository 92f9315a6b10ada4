package com.elrorel.rpc;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider for jumping to each tab or entry of the main page.
 */
public interface MainPageService extends IProvider {

    void goMain(Activity activity);

    void goMainLogin();

    void goMainScene(Activity activity);

    /**
     * Back to the main page's scene tab, on the user's own scenes (after a scene is saved).
     */
    void goSceneMe();

    void goMainDeviceList();

    void goMainMine(Activity activity);

    /**
     * Overload of the device list jump that starts from a given Context.
     */
    void goMainDeviceList(Context context);
}
