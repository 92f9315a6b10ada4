/*
 * One progress step of a tracked order, as parsed from GetProgress.
 */
package com.elrorel.smarthome.aftersale.work.track;

public class ProgressListBean {

    public String Id;
    public String Status;
    public String Memo;
    public String DealDate;
    public String DealTime;
    public Object Description;
}
