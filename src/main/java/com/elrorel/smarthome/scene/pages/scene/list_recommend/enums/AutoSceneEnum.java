/*
 * Holds five fixed, timed scene templates that the scene pages read through getters. Each constant
 * carries a title, a banner mipmap id, a recommend-type code, a scene type, a state, a home-page
 * flag, a trigger time, a repeat rule and a description. All five share sceneType 2, state 1 and
 * homePageFlag false. They differ in code, time and repeat rule. Every field is final and set once
 * by the constructor.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.enums;

import com.elrorel.smarthome.scene.R;

public enum AutoSceneEnum {
    /**
     * The recommendType codes are numbers held as strings. The codes here (5 to 9) do not overlap
     * those in ManualSceneEnum (3, 4, 10, 11).
     */
    LeaveHomeOff("离家自动关闭空调",
            R.mipmap.scene_banner_leave_home,
            "7",
            2,
            1,
            false,
            "08:00",
            "1,2,3,4,5",
            "离家自动关闭全屋空调，省电节能，绿色生活"),
    MidnightOff("后半夜自动关闭空调",
            R.mipmap.scene_banner_midnight,
            "5",
            2,
            1,
            false,
            "03:00",
            "1,2,3,4,5,6,7",
            "后半夜进入深度睡眠，自动关闭空调"),
    WinterMorningHeating("冬日早起房间预热",
            R.mipmap.scene_banner_winter,
            "9",
            2,
            1,
            false,
            "06:30",
            "1,2,3,4,5,6,7",
            "冬天早晨起床前自动开启制热模式，开启1.5H后自动关闭空调"),
    BackHomeOn("回家自动开启空调",
            R.mipmap.scene_banner_backhome_on,
            "6",
            2,
            1,
            false,
            "17:30",
            "1,2,3,4,5",
            "工作日下班到家提前开启空调，回家即享舒适"),
    DeHumid("回南天定时除湿",
            R.mipmap.scene_banner_dehumid,
            "8",
            2,
            1,
            false,
            "11:00",
            "1,2,3,4,5,6,7",
            "自动开启除湿模式，除湿1H，保持房屋干燥");

    private final String typeName;
    private final int bannerRes;
    private final String recommendType;
    private final int sceneType;
    private final int state;
    private final boolean homePageFlag;
    /**
     * Trigger time as zero-padded 24-hour "HH:mm" text, for example "06:30".
     */
    private final String actionTime;
    /**
     * Comma-separated day numbers with no spaces. The constants use either 1 to 5 or 1 to 7.
     */
    private final String repeatRule;
    private final String content;

    /**
     * The argument order must match each constant above. The name argument is stored as typeName,
     * and banner is a mipmap resource id.
     */
    AutoSceneEnum(String name, int banner, String recommendType, int sceneType, int state, boolean homePageFlag, String actionTime, String repeatRule, String content) {
        this.typeName = name;
        this.bannerRes = banner;
        this.recommendType = recommendType;
        this.sceneType = sceneType;
        this.state = state;
        this.homePageFlag = homePageFlag;
        this.actionTime = actionTime;
        this.repeatRule = repeatRule;
        this.content = content;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getBannerRes() {
        return bannerRes;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public int getSceneType() {
        return sceneType;
    }

    public int getState() {
        return state;
    }

    public boolean isHomePageFlag() {
        return homePageFlag;
    }

    public String getActionTime() {
        return actionTime;
    }

    public String getRepeatRule() {
        return repeatRule;
    }

    public String getContent() {
        return content;
    }
}
