/*
 * Serializable holder for self-cleaning status, with the remaining time in minutes as an int and
 * the start time in seconds as a long.
 */
package com.elrorel.http.req;

import java.io.Serializable;

/**
 * @description :自清洁情况信息返回的bean
 */
public class CleanTimeRep implements Serializable {
    private int cleaning_total_time;    //0x0A57 自清洁剩余时间,单位：min

    private long cleaning_start_time;   //0x0A58 自清洁启动时间戳,单位：s

    /**
     * The start time is in seconds, so multiply by 1000 before comparing it with
     * System.currentTimeMillis().
     */
    public long getCleaning_start_time() {
        return cleaning_start_time;
    }

    public void setCleaning_start_time(long cleaning_start_time) {
        this.cleaning_start_time = cleaning_start_time;
    }

    public int getCleaning_total_time() {
        return cleaning_total_time;
    }

    public void setCleaning_total_time(int cleaning_total_time) {
        this.cleaning_total_time = cleaning_total_time;
    }
}
