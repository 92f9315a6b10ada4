/*
 * String keys that name notification types. Seven use the "notify." prefix, four use "dev.event.",
 * and APP_OFF_LINE has neither.
 */
package com.elrorel.smarthome.auxacnetwork.constant;

public interface NotifyConstant {
    String REFRESH_FILTER = "notify.refreshFilter";  //设备滤芯通知
    String UNBIND_DEVICE = "notify.unBindDevice";  //解绑通知
    String DEVICE_NOT_BIND = "notify.dev.register";  //设备注册通知
    String REFRESH_CRON = "notify.refreshDevCron";  //设备定时任务修改提醒
    String PERIOD_CHANGE = "notify.periodChange"; //播放周期发生变更提醒
    String OTA = "dev.event.ota.update.v1";
    String PET_MODE_CHANGE = "notify.petModeChange"; //宠物模式切换状态通知
    String OTA_PROGRESS = "dev.event.ota_progress";
    String AI_CTL = "notify.aiCtlChange"; //AI控制通知
    /**
     * This is the only key with no dot; it uses an underscore instead.
     */
    String APP_OFF_LINE = "app_offline"; //被挤下线
    String MEDIA_STATUS_NOTIFY = "dev.event.media.notifyStatus"; //媒体状态通知
    String MEDIA_STATUS_GET = "dev.event.media.getStatus"; //开启主动查询媒体状态
}
