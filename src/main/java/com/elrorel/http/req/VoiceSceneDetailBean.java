/*
 * Holds one voice scene as public fields, including a map from device property keys to values. Two
 * getters turn a null name or command into an empty string, and clone copies the object shallowly.
 */
package com.elrorel.http.req;

import java.io.Serializable;
import java.util.Map;

public class VoiceSceneDetailBean implements Serializable, Cloneable {

    public String scheduleSceneId; //定时情景编号
    public String sceneId;
    public String actionId;
    public String description;              // 控制的描述
    public String deviceId;                 // 设备编号
    public Map<String, String> deviceAction;// 控制属性, 按key与value对应设备属性key与值
    public String tip;                      // 提示信息

    public String repeatRule;               // 重复规则
    public String actionDate;               // 具体日期
    public String actionTime;               // 具体时间

    public int sceneType;                   // 情景类型
    public int on;                          // 开关
    public String sceneName;                // 语音情景名称
    public String voiceCommand;             // 语音指令

    /**
     * Only these two getters replace null with an empty string; reading the sceneName field
     * directly still gives null.
     */
    public String getSceneName() {
        return sceneName == null ? "" : sceneName;
    }

    public String getVoiceCommand() {
        return voiceCommand == null ? "" : voiceCommand;
    }

    /**
     * Object.clone copies field references, so the copy and the original share one deviceAction
     * map, and an entry put through either one shows up in both.
     */
    @Override
    public VoiceSceneDetailBean clone() {
        try {
            return (VoiceSceneDetailBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
