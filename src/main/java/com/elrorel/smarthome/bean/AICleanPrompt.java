/*
 * Holds what a cleaning prompt needs: whether to show it, its text, and the machine's last clean
 * time as a long. The time stays 0 and the text null until set.
 */
package com.elrorel.smarthome.bean;

public class AICleanPrompt {

    //是否显示提示
    private boolean shouldShow;
    //提示文字
    private String text;
    //机器上次清洁时间
    private long lastCleanTime;

    public long getLastCleanTime() {
        return lastCleanTime;
    }

    public void setLastCleanTime(long lastCleanTime) {
        this.lastCleanTime = lastCleanTime;
    }

    public boolean isShouldShow() {
        return shouldShow;
    }

    public void setShouldShow(boolean shouldShow) {
        this.shouldShow = shouldShow;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
