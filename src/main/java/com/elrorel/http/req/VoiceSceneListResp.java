/*
 * Groups voice scenes into scheduled and manual lists of public-field entries, and both lists stay
 * null until assigned. Each entry has the detail bean's fields except the action map, and adds an
 * execute-time description.
 */
package com.elrorel.http.req;

import java.util.List;

public class VoiceSceneListResp {


    public List<VoiceScene> scheduleList;
    public List<VoiceScene> manualList;

    public static class VoiceScene {


        public String repeatRule;
        public int on;
        public String scheduleSceneId;
        public String actionId;
        public String deviceId;
        public String actionDate;
        public String actionTime;
        public String sceneName;
        public int sceneType;
        public String sceneId;

        public String voiceCommand;   // 语音控制指令
        public String tip;            // 提示信息
        public String description;    // 控制描述
        public String executeTimeDesc;// 执行时间描述
    }
}
