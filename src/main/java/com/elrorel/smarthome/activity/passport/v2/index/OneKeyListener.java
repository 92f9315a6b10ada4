/*
 * Callback contract for login type changes, login success and back presses.
 */
package com.elrorel.smarthome.activity.passport.v2.index;

public interface OneKeyListener {
    void onLoginChange(int type);

    void onLoginSuccess();

    void onPressBack();
}
