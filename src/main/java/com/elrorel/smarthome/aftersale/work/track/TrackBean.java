/*
 * Tracking response parsed by TrackListPage; only ProgressList is read there, and it fills the
 * track list.
 */
package com.elrorel.smarthome.aftersale.work.track;

import java.util.List;

public class TrackBean {

    public String Name;
    public String CreatedOn;
    public String ProductGroup;
    public String ProductName;
    public String Latitude;
    public String Longitude;
    public int Status;
    public List<ProgressListBean> ProgressList;
}
