/*
 * Shared scene type codes and the maximum lengths enforced on voice scene names (10) and voice
 * commands (6).
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.speechControl;

public interface VoiceConstant {
    int TYPE_MANUAL = 1;//场景模式
    int TYPE_SCHEDULE_CONTROL = 2;//定时控制
    int TYPE_REMIND = 3;//温馨提醒
    int TYPE_SCHEDULE_ACTION = 4;//定时执行场景

    int MAX_LENGTH_SCENE_NAME = 10;
    int MAX_LENGTH_VOICE_COMMAND = 6;
}
