/*
 * Serializable energy-usage response holding a list of per-period entries. Each entry has a device
 * id, electricity and time figures split into Eco0 and Eco1, and a timestamp. It also has display
 * fields for a caption and two progress values.
 */
package com.elrorel.http.req;

import java.io.Serializable;
import java.util.List;

/**
 * @description :根据设备获取设备的能耗
 */
public class PowerCurveData implements Serializable {

    /**
     * Null until set or deserialized, so check it before iterating.
     */
    private List<PowerCureBean> powerCurveDatas;

    public List<PowerCureBean> getPowerCurveDatas() {
        return powerCurveDatas;
    }

    public void setPowerCurveDatas(List<PowerCureBean> powerCurveDatas) {
        this.powerCurveDatas = powerCurveDatas;
    }

    /**
     * Static nested, so it can be created without an outer instance; it has no no-argument
     * constructor, only the two declared below.
     */
    public static class PowerCureBean implements Serializable {
        /**
         * did : xxx
         * electricEco0 : 10
         * electricEco1 : 20
         * ts : xx
         */

        private String did;
        /**
         * The numeric fields start at zero rather than null, so an entry from either constructor
         * reports 0 for electricity and time until set, while did and ts start null.
         */
        private Float electricEco0 = 0F;
        private Integer timeEco0 = 0;
        private Integer timeEco1 = 0;
        private Long ts;
        private Float electricEco1 = 0F;
        //文本描述  和两个进度  xxxx 年xx月份的用电量  ，xxx 节能， xxxx 累计
        //比如2020年10月份的用电量
        private String text;
        /**
         * No range is enforced on the progress values here.
         */
        private int ecoProgress = 0;
        private int allProgress = 0;

        /**
         * Builds a caption-only entry, leaving both progress values at 0.
         */
        public PowerCureBean(String text) {
            this.text = text;
        }

        /**
         * Builds an entry with a caption and both progress values; for example, arguments ("Oct",
         * 30, 80) give ecoProgress 30 and allProgress 80.
         */
        public PowerCureBean(String text, int ecoProgress, int allProgress) {
            this.text = text;
            this.ecoProgress = ecoProgress;
            this.allProgress = allProgress;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public Float getElectricEco0() {
            return electricEco0;
        }

        public void setElectricEco0(Float electricEco0) {
            this.electricEco0 = electricEco0;
        }

        public Integer getTimeEco0() {
            return timeEco0;
        }

        public void setTimeEco0(Integer timeEco0) {
            this.timeEco0 = timeEco0;
        }

        public Integer getTimeEco1() {
            return timeEco1;
        }

        public void setTimeEco1(Integer timeEco1) {
            this.timeEco1 = timeEco1;
        }

        public Long getTs() {
            return ts;
        }

        public void setTs(Long ts) {
            this.ts = ts;
        }

        public Float getElectricEco1() {
            return electricEco1;
        }

        public void setElectricEco1(Float electricEco1) {
            this.electricEco1 = electricEco1;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getEcoProgress() {
            return ecoProgress;
        }

        public void setEcoProgress(int ecoProgress) {
            this.ecoProgress = ecoProgress;
        }

        public int getAllProgress() {
            return allProgress;
        }

        public void setAllProgress(int allProgress) {
            this.allProgress = allProgress;
        }
    }
}
