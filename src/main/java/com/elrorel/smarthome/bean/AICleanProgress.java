/*
 * Mutable holder for one self-cleaning run: a cleaning flag, an int mode, and total and remaining
 * durations. Each value is read and written through a plain accessor pair, with no checks between
 * them.
 */
package com.elrorel.smarthome.bean;

//AI 自清洁设备状态
public class AICleanProgress {

    //是否正在清洁
    private boolean isCleaning;
    //清洁模式
    private int cleanMode;
    //清洁总时长
    private int totalDuration;
    //剩余时间
    private int remainingTime;

    /**
     * The isCleaning field is reached through isCleaning and setCleaning, so bean-style tools see
     * the property as cleaning.
     */
    public boolean isCleaning() {
        return isCleaning;
    }

    public void setCleaning(boolean cleaning) {
        isCleaning = cleaning;
    }

    public int getCleanMode() {
        return cleanMode;
    }

    public void setCleanMode(int cleanMode) {
        this.cleanMode = cleanMode;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }


}
