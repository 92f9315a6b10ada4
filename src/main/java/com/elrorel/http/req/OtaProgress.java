/*
 * Snapshot of an OTA update: a code, a content value, the remaining time and the progress, all
 * boxed Integers.
 */
package com.elrorel.http.req;

public class OtaProgress {
    private Integer code;
    private Integer content;
    private Integer otaRemainTime;
    /**
     * Progress and otaRemainTime may be null when absent, so check them before unboxing for
     * display.
     */
    private Integer progress;
    public Integer getContent(){
        return this.content;
    }

    public void setContent(Integer content){
        this.content = content;
    }
    public Integer getCode(){
        return this.code;
    }

    public void setCode(Integer code){
        this.code = code;
    }
    public Integer getOtaRemainTime(){
        return this.otaRemainTime;
    }

    public void setOtaRemainTime(Integer otaRemainTime){
        this.otaRemainTime = otaRemainTime;
    }
    public Integer getProgress(){
        return this.progress;
    }

    public void setProgress(Integer progress){
        this.progress = progress;
    }
}
