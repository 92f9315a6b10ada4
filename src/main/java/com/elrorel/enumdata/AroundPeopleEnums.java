/*
 * Lists the around-people wind settings, each pairing a display name with a device code, and maps
 * a setting to an icon resource id.
 */
package com.elrorel.enumdata;

import com.elrorel.widget.R;

public enum AroundPeopleEnums {
    BI("风避人", 0x03),
    SUI("风随人", 0x02),
    close("关闭", 0x01);

    public final String name;
    public final int code;

    AroundPeopleEnums(String name, int code) {
        this.name = name;
        this.code = code;
    }

    /**
     * Returns 0 for close and also for null, so callers must read 0 as no icon; SUI and BI map to
     * their unselected mipmaps.
     */
    public static Integer getIcon(AroundPeopleEnums aprc){
        if (aprc==close){
            return 0;
        }else if (aprc==SUI){
            return R.mipmap.device_btn_follow_unselected;
        }else if (aprc==BI){
            return R.mipmap.device_btn_avoids_unselected;
        }
        return 0;
    }
}
