/*
 * Serializable set of eight string parameters for a heat pump's smart temperature curve, four for
 * heating and four for cooling. Each side has TsetAC and Tao values in a C1 and a C2 variant.
 */
package com.elrorel.http.req;

import java.io.Serializable;

public class HeatPumpSmartTcCurveBean implements Serializable {
    /**
     * Values are kept as strings, so parse them before numeric use, and expect null where a value
     * was never set.
     */
    private String heat_TsetAC_C1;
    private String heat_TsetAC_C2;
    private String heat_Tao_C1;
    private String heat_Tao_C2;

    private String cool_TsetAC_C1;
    private String cool_TsetAC_C2;
    private String cool_Tao_C1;
    private String cool_Tao_C2;

    /**
     * The accessors drop the underscore after the mode prefix; for example, field cool_TsetAC_C1
     * is read through getCoolTsetAC_C1. Bean tools that derive property names from getters
     * therefore see names that differ from the field names.
     */
    public String getCoolTsetAC_C1() {
        return cool_TsetAC_C1;
    }

    public void setCoolTsetAC_C1(String cool_TsetAC_C1) {
        this.cool_TsetAC_C1 = cool_TsetAC_C1;
    }

    public String getCoolTsetAC_C2() {
        return cool_TsetAC_C2;
    }

    public void setCoolTsetAC_C2(String cool_TsetAC_C2) {
        this.cool_TsetAC_C2 = cool_TsetAC_C2;
    }

    public String getCoolTao_C1() {
        return cool_Tao_C1;
    }

    public void setCoolTao_C1(String cool_Tao_C1) {
        this.cool_Tao_C1 = cool_Tao_C1;
    }

    public String getCoolTao_C2() {
        return cool_Tao_C2;
    }

    public void setCoolTao_C2(String cool_Tao_C2) {
        this.cool_Tao_C2 = cool_Tao_C2;
    }

    public String getHeatTsetAC_C1() {
        return heat_TsetAC_C1;
    }

    public void setHeatTsetAC_C1(String heat_TsetAC_C1) {
        this.heat_TsetAC_C1 = heat_TsetAC_C1;
    }

    public String getHeatTsetAC_C2() {
        return heat_TsetAC_C2;
    }

    public void setHeatTsetAC_C2(String heat_TsetAC_C2) {
        this.heat_TsetAC_C2 = heat_TsetAC_C2;
    }

    public String getHeatTao_C1() {
        return heat_Tao_C1;
    }

    public void setHeatTao_C1(String heat_Tao_C1) {
        this.heat_Tao_C1 = heat_Tao_C1;
    }

    public String getHeatTao_C2() {
        return heat_Tao_C2;
    }

    public void setHeatTao_C2(String heat_Tao_C2) {
        this.heat_Tao_C2 = heat_Tao_C2;
    }
}
