package com.elrorel.smarthome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Today's power data of a BroadLink module.
 */
public class BLTodayPower implements Serializable {

    private List<BLPower.ListBean> list;

    public List<BLPower.ListBean> getList() {
        return list;
    }
}
