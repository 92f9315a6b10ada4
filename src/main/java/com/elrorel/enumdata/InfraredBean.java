/*
 * Fixed set of infrared modes, each pairing a display name with a code from 0 to 6, plus a lookup
 * from mode to icon resource. Instances come only from the private constructor, as the public
 * constants, so getModeIconNormal compares by identity. The setters can still change a constant's
 * name or code, which that lookup ignores.
 */
package com.elrorel.enumdata;

import com.beldenix.basemodule.R;

public class InfraredBean {

    private String name;
    private int code;

    private static final String Infrared0 = "停止运行";
    private static final String Infrared1 = "风随人动";
    private static final String Infrared2 = "风避人动";
    private static final String Infrared3 = "舒适风感";
    private static final String Infrared4 = "舒适睡眠";
    private static final String Infrared5 = "分区送风";
    private static final String Infrared6 = "人近屏亮";

    public static final InfraredBean infrared0 = new InfraredBean("关闭", 0);
    public static final InfraredBean infrared1 = new InfraredBean("风随人动", 1);
    public static final InfraredBean infrared2 = new InfraredBean("风避人动", 2);
    public static final InfraredBean infrared3 = new InfraredBean("舒适风感", 3);
    public static final InfraredBean infrared4 = new InfraredBean("舒适睡眠", 4);
    public static final InfraredBean infrared5 = new InfraredBean("分区送风", 5);
    public static final InfraredBean infrared6 = new InfraredBean("人近屏亮", 6);

    private InfraredBean(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    //获取对应模式的图片
    public static int getModeIconNormal(InfraredBean infraredBean) {
        // infrared0 gives 0, meaning no icon. Each later constant n maps to icon n-1, so infrared3
        // gives device_icon_infrared_2. Any other instance, or null, falls back to the infrared1
        // icon.
        if (infraredBean == infrared0) {
            return 0;
        } else if (infraredBean == infrared1) {
            return R.mipmap.device_icon_infrared_0;
        } else if (infraredBean == infrared2) {
            return R.mipmap.device_icon_infrared_1;
        } else if (infraredBean == infrared3) {
            return R.mipmap.device_icon_infrared_2;
        } else if (infraredBean == infrared4) {
            return R.mipmap.device_icon_infrared_3;
        } else if (infraredBean == infrared5) {
            return R.mipmap.device_icon_infrared_4;
        } else if (infraredBean == infrared6) {
            return R.mipmap.device_icon_infrared_5;
        }
        return R.mipmap.device_icon_infrared_0;
    }
}
