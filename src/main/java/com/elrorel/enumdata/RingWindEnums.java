/*
 * Ring wind options with display names and device codes; Up sends code 2 and Down sends 1.
 */
package com.elrorel.enumdata;

import com.beldenix.basemodule.R;

public enum RingWindEnums {

    close("关闭", 0),
    Up("上环域", 2),
    Down("下环域", 1);

    public final String name;
    public final int code;

    RingWindEnums(String name, int code) {
        this.name = name;
        this.code = code;
    }

    /**
     * close gives 0 for no icon; Down and null both fall through to the down icon.
     */
    public static Integer getIcon(RingWindEnums screenOperate) {
        if (screenOperate == close) {
            return 0;
        }
        if (screenOperate == Up) {
            return R.mipmap.device_btn_round_up;
        }

        return R.mipmap.device_btn_round_down;

    }

}
