/*
 * Models a status response for the AI eco and human detection features: an online flag, sn, raw
 * mcu data and a nested status. The nested StatusBean exposes public fields mac, ai_eco and
 * human_detection. human_detection is a Data object holding two ints, wind_flow and auto_eco. All
 * three classes are Serializable.
 */
package com.elrorel.smarthome.auxacnetwork.bean;

import java.io.Serializable;

public class HumanAiEcoGetResp implements Serializable {
    private boolean online;
    private int sn;
    private String mcuData;
    private StatusBean status;

    @Override
    public String toString() {
        // The label in this string differs from the class name, so searches in the logs must use
        // the printed text.
        return "HumanGanGetResp{" +
                "online=" + online +
                ", sn=" + sn +
                ", mcuData='" + mcuData + '\'' +
                ", status=" + status +
                '}';
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public String getMcuData() {
        return mcuData;
    }

    public void setMcuData(String mcuData) {
        this.mcuData = mcuData;
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public static class StatusBean implements Serializable {

        /**
         * ai_eco : 人工ai eco开关:0为关，1为开
         * human_detection : 人体检测开关: 0为关，1为开
         */

        public String mac;
        public int ai_eco;
        public Data human_detection;


        @Override
        public String toString() {
            return "StatusBean{" +
                    "human_detection=" + human_detection +
                    '}';
        }

        public static class Data implements Serializable {
            public int wind_flow;
            public int auto_eco;

            @Override
            public String toString() {
                return "Data{" +
                        "wind_flow=" + wind_flow +
                        ", auto_eco=" + auto_eco +
                        '}';
            }
        }

    }
}
