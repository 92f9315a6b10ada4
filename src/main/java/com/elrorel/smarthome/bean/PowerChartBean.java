/*
 * Holds power-usage chart data: period totals split into peak, valley and flat parts, a total, a
 * timeBucket string and a list of curve points, each carrying the same three parts at an int
 * timeShaft. Only getters and setters exist; nothing is summed here, so total is whatever was set
 * and need not equal the three sums.
 */
package com.elrorel.smarthome.bean;

import java.util.List;

public class PowerChartBean {
    private float sumPeakElectricity;
    private float sumValleyElectricity;
    private float sumWaveFlatElectricity;
    private String timeBucket;
    private float total;
    /**
     * Null until set, since no constructor or initializer fills it.
     */
    private List<PowerCurveDatasBean> powerCurveDatas;

    public float getSumPeakElectricity() {
        return sumPeakElectricity;
    }

    public void setSumPeakElectricity(float sumPeakElectricity) {
        this.sumPeakElectricity = sumPeakElectricity;
    }

    public float getSumValleyElectricity() {
        return sumValleyElectricity;
    }

    public void setSumValleyElectricity(float sumValleyElectricity) {
        this.sumValleyElectricity = sumValleyElectricity;
    }

    public float getSumWaveFlatElectricity() {
        return sumWaveFlatElectricity;
    }

    public void setSumWaveFlatElectricity(float sumWaveFlatElectricity) {
        this.sumWaveFlatElectricity = sumWaveFlatElectricity;
    }

    public String getTimeBucket() {
        return timeBucket;
    }

    public void setTimeBucket(String timeBucket) {
        this.timeBucket = timeBucket;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public List<PowerCurveDatasBean> getPowerCurveDatas() {
        return powerCurveDatas;
    }

    public void setPowerCurveDatas(List<PowerCurveDatasBean> powerCurveDatas) {
        this.powerCurveDatas = powerCurveDatas;
    }

    /**
     * Static nested type, so points can be created without an outer PowerChartBean instance.
     */
    public static class PowerCurveDatasBean {
        private float peakElectricity;
        /**
         * Kept as an int; the class fixes no unit or range for it.
         */
        private int timeShaft;
        private float valleyElectricity;
        private float waveFlatElectricity;

        public float getPeakElectricity() {
            return peakElectricity;
        }

        public void setPeakElectricity(float peakElectricity) {
            this.peakElectricity = peakElectricity;
        }

        public int getTimeShaft() {
            return timeShaft;
        }

        public void setTimeShaft(int timeShaft) {
            this.timeShaft = timeShaft;
        }

        public float getValleyElectricity() {
            return valleyElectricity;
        }

        public void setValleyElectricity(float valleyElectricity) {
            this.valleyElectricity = valleyElectricity;
        }

        public float getWaveFlatElectricity() {
            return waveFlatElectricity;
        }

        public void setWaveFlatElectricity(float waveFlatElectricity) {
            this.waveFlatElectricity = waveFlatElectricity;
        }

    }
}
