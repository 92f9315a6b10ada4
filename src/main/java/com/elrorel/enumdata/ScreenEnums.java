/*
 * Lists screen display settings with display names and device codes; close and open share a name
 * and differ only by code.
 */
package com.elrorel.enumdata;

import com.elrorel.widget.R;

public enum ScreenEnums {
    close("屏显", 0x00),
    open("屏显", 0x01),
    auto("智能光感", 0x02);

    public final String name;
    public final int code;

    ScreenEnums(String name, int code) {
        this.name = name;
        this.code = code;
    }

    /**
     * Returns 0 only for close; auto and null both reach the else branch and get device_btn_light.
     */
    public static Integer getIcon(ScreenEnums sc){
        if (sc==close){
            return 0;
        }else if (sc==open){
            return R.mipmap.device_btn_display;
        }else {
            return R.mipmap.device_btn_light;
        }
    }
}
