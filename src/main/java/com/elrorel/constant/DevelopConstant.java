/*
 * Development switches, all false. As interface boolean constants they are inlined at compile
 * time, so changing one requires recompiling everything that reads it.
 */
package com.elrorel.constant;

public interface DevelopConstant {
    /**
     * 本地混合调用，默认从线上拉取
     */
    boolean USE_LOCAL_MUTEX_FILE = false;

    boolean ENABLE_TOO_LARGE_TOOL = false;

    /**
     * 是否一直显示升级进度条
     */
    boolean NOT_SHOW_OTA_PROGRESSBAR = false;

    /**
     * 进入声纹采集界面，默认不显示
     */
    boolean ENTER_VOICE_PRINT = false;

    /**
     * 控制真人演唱入口 默认不显示
     */
    boolean SHOW_VOICE = false;

    /**
     * 显示uat的url
     */
    boolean SHOW_UAT_URL = false;

}
