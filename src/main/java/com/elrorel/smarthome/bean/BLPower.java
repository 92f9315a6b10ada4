package com.elrorel.smarthome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Power data of a BroadLink module, one value string per period.
 */
public class BLPower implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /** A period's data. */
    public static class ListBean implements Serializable {

        private String dtval;
        private String dval;

        public String getDtval() {
            return dtval;
        }

        public String getDval() {
            return dval;
        }
    }
}
