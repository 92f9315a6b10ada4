package com.elrorel.smarthome.scene.pages.scene.list_recommend;

/**
 * Recommended-scene types this version can open: "1" NFC, "2" multi-device control, the manual
 * ones of ManualSceneEnum ("3", "4", "10", "11") and the automatic ones of AutoSceneEnum ("5"-"9").
 */
public class SceneConstant {
    public static final String[] supportSceneType = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
}
