/*
 * Settings for a dehumidifying device: a reminder switch with its day count, the current mode as a
 * string, and separate enable flags for the smart and sleep modes.
 */
package com.elrorel.http.req;

public class PeriodInfo {
    /**
     * 是否开启排海提醒
     */
    private boolean reminderEnabled;

    /**
     * 排海提醒时间
     */
    private int reminderDays;

    /**
     * 当前是智能除湿还是舒眠除湿模式
     */
    private String currentMode;

    /**
     * 智能除湿是否开启
     */
    private boolean smartModeEnabled;

    /**
     * 舒眠除湿是否开启
     */
    private boolean sleepModeEnabled;

    /**
     * The primitive booleans default to false and reminderDays to 0 when never set, so an unset
     * object reads as everything disabled.
     */
    public boolean isReminderEnabled() {
        return reminderEnabled;
    }

    public void setReminderEnabled(boolean reminderEnabled) {
        this.reminderEnabled = reminderEnabled;
    }

    public int getReminderDays() {
        return reminderDays;
    }

    public void setReminderDays(int reminderDays) {
        this.reminderDays = reminderDays;
    }

    /**
     * currentMode is free text, and nothing here ties it to the two enable flags, so the three
     * values can disagree.
     */
    public String getCurrentMode() {
        return currentMode;
    }

    public void setCurrentMode(String currentMode) {
        this.currentMode = currentMode;
    }

    public boolean isSmartModeEnabled() {
        return smartModeEnabled;
    }

    public void setSmartModeEnabled(boolean smartModeEnabled) {
        this.smartModeEnabled = smartModeEnabled;
    }

    public boolean isSleepModeEnabled() {
        return sleepModeEnabled;
    }

    public void setSleepModeEnabled(boolean sleepModeEnabled) {
        this.sleepModeEnabled = sleepModeEnabled;
    }
}
