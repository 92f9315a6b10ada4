/*
 * Creates the starting SceneItem for a chosen recommendation and picks home-page icons by
 * recommend type. initSceneItem copies the title and type codes from the RecommendBean and sets
 * state 1 and the home-page flag false. For five timed types it then adds a fixed action time and
 * repeat rule, and type "1" gets a fixed name and scene type. getHomePageSceneResource compares a
 * type against ManualSceneEnum codes and falls back to a generic manual icon.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.util;

import com.elrorel.smarthome.bean.scene.RecommendBean;
import com.elrorel.smarthome.bean.scene.SceneItem;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.enums.ManualSceneEnum;

public class SceneInitUtil {
    private static final boolean DEFAULT_HOMEPAGE_FLAG = false;
    private static final int DEFAULT_SCENE_STATE = 1;

    public SceneItem initSceneItem(RecommendBean option) {
        SceneItem sceneItem = new SceneItem()
                .sceneName(option.getTitle())
                .recommendType(option.getType())
                .sceneType(option.getSceneType())
                .state(DEFAULT_SCENE_STATE)
                .homePageFlag(DEFAULT_HOMEPAGE_FLAG);
        // A null type throws NullPointerException in the string switch; other unlisted types keep
        // only the copied fields.
        String type = option.getType();
        switch (type) {
            case "5":
                sceneItem = getMidnightOff(sceneItem);
                break;
            case "6":
                sceneItem = getBackHomeOn(sceneItem);
                break;
            case "7":
                sceneItem = getLeaveHomeOff(sceneItem);
                break;
            case "8":
                sceneItem = getDehumidification(sceneItem);
                break;
            case "9":
                sceneItem = getWinterMorningHeating(sceneItem);
                break;
            case "1":
                sceneItem = initNFCSceneItem(sceneItem);
                break;
            default:
                break;
        }

        return sceneItem;
    }

    private SceneItem getMidnightOff(SceneItem sceneItem) {
        // These repeat rules match the presets in SelectTimeFragment.getTimeNum; for example,
        // "1,2,3,4,5" maps to 3, so the time editor opens with that option selected.
        String actionTime = "03:00";
        return sceneItem.actionTime(actionTime)
                .repeatRule("1,2,3,4,5,6,7");
    }

    private SceneItem getBackHomeOn(SceneItem sceneItem) {
        String actionTime = "17:30";
        return sceneItem.actionTime(actionTime)
                .repeatRule("1,2,3,4,5");
    }

    private SceneItem getLeaveHomeOff(SceneItem sceneItem) {
        String actionTime = "08:00";
        return sceneItem.actionTime(actionTime)
                .repeatRule("1,2,3,4,5");
    }

    private SceneItem getDehumidification(SceneItem sceneItem) {
        String actionTime = "11:00";
        return sceneItem.actionTime(actionTime)
                .repeatRule("1,2,3,4,5,6,7");
    }

    private SceneItem getWinterMorningHeating(SceneItem sceneItem) {
        String actionTime = "06:30";
        return sceneItem.actionTime(actionTime)
                .repeatRule("1,2,3,4,5,6,7");
    }

    private SceneItem initNFCSceneItem(SceneItem sceneItem) {
        // Overwrites the copied name and type codes with fixed values (recommendType "1",
        // sceneType 5) and sets state and flag again; no action time or repeat rule is set.
        return sceneItem.sceneName("自定义")
                .recommendType("1")
                .sceneType(5)
                .state(1)
                .homePageFlag(false);
    }

    /**
     * Calls equals on the argument, so a null type throws; any type not listed here returns
     * icon_home_manual.
     */
    public static int getHomePageSceneResource(String recommendType) {
        if (recommendType.equals(ManualSceneEnum.QuietSleep.getRecommendType())) {
            return R.mipmap.icon_home_quiet_sleep;
        } else if (recommendType.equals(ManualSceneEnum.OnOff.getRecommendType())) {
            return R.mipmap.icon_home_on_off;
        } else if (recommendType.equals(ManualSceneEnum.ChildrenMode.getRecommendType())) {
            return R.mipmap.icon_home_children_mode;
        } else if (recommendType.equals(ManualSceneEnum.SummerCooling.getRecommendType())) {
            return R.mipmap.icon_home_cooling;
        } else {
            return R.mipmap.icon_home_manual;
        }
    }
}
