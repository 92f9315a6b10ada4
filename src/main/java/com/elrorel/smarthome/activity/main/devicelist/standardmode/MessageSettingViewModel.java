/*
 * Receives the hour and minute that the message settings page picks.
 */
package com.elrorel.smarthome.activity.main.devicelist.standardmode;

import com.elrorel.base.BaseViewModel;

public class MessageSettingViewModel extends BaseViewModel {
    public void requestUpdateNotificationTime(int hour , int minute){

    }
}
