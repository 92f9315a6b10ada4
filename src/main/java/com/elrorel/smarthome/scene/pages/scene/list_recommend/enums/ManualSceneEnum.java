/*
 * Holds four fixed templates for scenes run on demand. Unlike AutoSceneEnum, they have no trigger
 * time or repeat rule. Each constant has a title, a banner mipmap id, a recommend-type code, scene
 * type 3, state 1, a false home-page flag and a description. Values are set once by the
 * constructor and read through getters.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.enums;

import com.elrorel.smarthome.scene.R;

public enum ManualSceneEnum {
    /**
     * The codes here (3, 4, 10, 11) are distinct from the timed codes in AutoSceneEnum.
     */
    QuietSleep("舒睡静眠",
            R.mipmap.scene_banner_quiet_sleep,
            "3",
            3,
            1,
            false,
            "开启黄金舒睡，风温适宜，提高睡眠质量"),
    OnOff("开关空调",
            R.mipmap.scene_banner_on_off,
            "11",
            3,
            1,
            false,
            "一键开关空调，操作更便捷"),
    ChildrenMode("空调儿童模式",
            R.mipmap.scene_banner_children_mode,
            "10",
            3,
            1,
            false,
            "开启儿童模式，风温适宜，呵护宝宝健康"),
    SummerCooling("夏日快速制冷",
            R.mipmap.scene_banner_summer,
            "4",
            3,
            1,
            false,
            "开启快速制冷场景，室内温度快速降低，之后自动调节温度");

    private final String typeName;
    private final int bannerRes;
    private final String recommendType;
    private final int sceneType;
    private final int state;
    private final boolean homePageFlag;
    private final String content;

    /**
     * The argument order must match each constant above. The name argument is stored as typeName.
     */
    ManualSceneEnum(String name, int banner, String recommendType, int sceneType, int state, boolean homePageFlag, String content) {
        this.typeName = name;
        this.bannerRes = banner;
        this.recommendType = recommendType;
        this.sceneType = sceneType;
        this.state = state;
        this.homePageFlag = homePageFlag;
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

    public String getContent() {
        return content;
    }
}
