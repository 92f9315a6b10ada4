/*
 * Describes the air-conditioner modes: each constant carries the device value, a display name, a
 * colour int, a background drawable and a mask icon. valueOfAirConFunc turns a device value into a
 * constant, and the icon helpers pick selected or unselected mipmaps by comparing two constants'
 * values.
 */
package com.elrorel.enumdata;

import com.beldenix.basemodule.R;

public enum FunctionEnum {
    /**
     * Arguments follow the constructor order (value, name, color, colorBg, icon), which differs
     * from the field order below.
     */
    MODECOOL(1,"制冷", -15173397, R.drawable.shape_item_blue
        , com.elrorel.widget.R.mipmap.device_btn_cold_mask),
    MODEHEAT(4,"制热", -27904, R.drawable.shape_item_yellow
        , com.elrorel.widget.R.mipmap.device_btn_hot_mask),
    MODEWET(2,"除湿", -14239526, R.drawable.shape_item_blue
        , com.elrorel.widget.R.mipmap.device_btn_dehumidification_mask),
    MODEFAN(6,"送风", -14957676, R.drawable.shape_item_green
        , com.elrorel.widget.R.mipmap.device_btn_air_mask),
    MODEAUTO(0,"自动", -8368155, R.drawable.shape_item_green
        , com.elrorel.widget.R.mipmap.device_btn_auto_mask);
    /**
     * value is the device code for the mode and is what every switch in this enum compares, not
     * the ordinal.
     */
    private int value;
    private String modeName;
    public final int icon;
    public final int color;
    public final int colorBg;

    FunctionEnum(int value, String modeName, int color,int colorBg, int icon) {
        this.value = value;
        this.modeName = modeName;
        this.color = color;
        this.colorBg = colorBg;
        this.icon = icon;
    }

    public String getModeName() {
        return modeName;
    }

    /** This mode's selected icon. */
    public int getModeIconNormal() {
        // Passing this twice makes the two values equal, so the switch always takes its selected
        // branch.
        return getModeIconNormal(this, this);
    }

    /** This mode's unselected icon: the icon it has while another mode runs. */
    public int getModeIconUnselect() {
        // MODECOOL is used only when this is MODEAUTO, since comparing MODEAUTO with itself would
        // give the selected icon.
        return getModeIconNormal(this == MODEAUTO ? MODECOOL : MODEAUTO, this);
    }

    /**
     * Picks the icon family from functionValue's value and returns its selected form only when
     * valueCur has the same value; for example valueCur MODEAUTO with functionValue MODEHEAT gives
     * device_btn_hot_unselected. Both arguments are dereferenced, so neither may be null.
     */
    public static int getModeIconNormal(FunctionEnum valueCur, FunctionEnum functionValue){
        switch (functionValue.value){
            case 1:
                if (valueCur.value ==functionValue.value){
                    return com.elrorel.widget.R.mipmap.device_btn_cold_selected;
                }else {
                    return com.elrorel.widget.R.mipmap.device_btn_cold_unselected;
                }
            case 2:
                if (valueCur.value ==functionValue.value){
                    return com.elrorel.widget.R.mipmap.device_btn_dry_selected;
                }else {
                    return com.elrorel.widget.R.mipmap.device_btn_dry;
                }
            case 4:
                if (valueCur.value ==functionValue.value){
                    return com.elrorel.widget.R.mipmap.device_btn_hot_selected;
                }else {
                    return com.elrorel.widget.R.mipmap.device_btn_hot_unselected;
                }
            case 6:
                if (valueCur.value ==functionValue.value){
                    return com.elrorel.widget.R.mipmap.device_btn_mode_wind_selected;
                }else {
                    return com.elrorel.widget.R.mipmap.device_btn_wind;
                }
            case 0:
                if (valueCur.value==functionValue.value){
                    return com.elrorel.widget.R.mipmap.device_btn_auto_selected;
                }else {
                    return com.elrorel.widget.R.mipmap.device_btn_auto;
                }
            // Not reached by the five current constants; a constant added with another value would
            // get 0.
            default:
                return 0;
        }
    }

    public int getValue() {
        return value;
    }

    /** The tick that marks the selected row of a select dialog, in this mode's colour. */
    public int getTickImgByMode() {
        // MODECOOL has no case of its own and takes the default tick, as would any constant added
        // later.
        switch (this) {
            case MODEHEAT:
                return com.elrorel.widget.R.mipmap.common_icon_selected_tick_hot;
            case MODEWET:
                return com.elrorel.widget.R.mipmap.common_icon_selected_tick_dehumidification;
            case MODEFAN:
                return com.elrorel.widget.R.mipmap.common_icon_selected_tick_air;
            case MODEAUTO:
                return com.elrorel.widget.R.mipmap.common_icon_selected_tick_auto;
            default:
                return com.elrorel.widget.R.mipmap.common_icon_selected_tick_cold;
        }
    }

    /**
     * Unknown values such as 3 or 5 fall back to MODECOOL, so the result is never null.
     */
    public static FunctionEnum valueOfAirConFunc(int value){
        switch (value){
            case 1:
                return MODECOOL;
            case 4:
                return MODEHEAT;
            case 2:
                return MODEWET;
            case 6:
                return MODEFAN;
            case 0:
                return MODEAUTO;
            default:
                return MODECOOL;
        }
    }
}
