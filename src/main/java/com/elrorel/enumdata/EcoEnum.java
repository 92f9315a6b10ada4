/*
 * Pairs eco levels with device values and display names, and builds the two option lists a picker
 * can show. EcoMin to EcoMax and Eco1 to Eco3 reuse the codes 0x01 to 0x03, with EcoClos at 0x00
 * in both lists.
 */
package com.elrorel.enumdata;

import java.util.ArrayList;

public enum EcoEnum {
    EcoMin(0x01, "低"),
    EcoMid(0x02, "中"),
    EcoMax(0x03, "高"),
    EcoClos(0x00, "关闭"),
    Eco1(0x01, "等级1"),
    Eco2(0x02, "等级2"),
    Eco3(0x03, "等级3");

    int value;
    /**
     * img starts at 0 and changes only through setImg; enum constants are single shared instances,
     * so any setter call is seen by every user of that constant.
     */
    int img = 0;
    String windName;

    EcoEnum(int value, String windName){
        this.value = value;
        this.windName = windName;
    }

    public String getName() {
        return windName;
    }

    public void setWindName(String windName) {
        this.windName = windName;
    }

    public int getValue() {
        return value;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Builds a new list on each call, so callers may change it freely; EcoClos is always last.
     */
    public static ArrayList<EcoEnum> getAll(){
        return new ArrayList<EcoEnum>(){{

            add(EcoEnum.EcoMin);
            add(EcoEnum.EcoMid);
            add(EcoEnum.EcoMax);
            add(EcoEnum.EcoClos);
        }};
    }

    public static ArrayList<EcoEnum> getHeatPumpEnum(){
        return new ArrayList<EcoEnum>(){{
            add(EcoEnum.Eco1);
            add(EcoEnum.Eco2);
            add(EcoEnum.Eco3);
            add(EcoEnum.EcoClos);
        }};
    }


}
