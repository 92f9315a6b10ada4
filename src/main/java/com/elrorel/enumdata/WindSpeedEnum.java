/*
 * Maps fan speeds between the device value stored in each constant, a display name, and a separate
 * network number from getNetValue. valueOfWindSpeed turns a device value back into a constant, and
 * both icon methods switch on that same device value. WindSpeedEmpty and Silence share value 7, so
 * decoding 7 always yields Silence.
 */
package com.elrorel.enumdata;

import com.elrorel.widget.R;

public enum WindSpeedEnum {
    WindSpeedEmpty(7,"静音风"),
    WindSpeedAuto(6,"自动风"),
    WindSpeedMin( 1,"低档风"),
    WindSpeedMidMin( 2,"中低风"),
    WindSpeedMid( 3,"中档风"),
    WindSpeedMidMax( 4,"中高风"),
    WindSpeedMax( 5,"高档风"),
    Silence( 7,"静音风"),
    Turbo( 8,"强力风");

    /**
     * windValue is the device value the static helpers switch on; it is not unique across
     * constants.
     */
    int windValue;
    String windName;

    WindSpeedEnum(int windValue, String windName){
        this.windValue = windValue;
        this.windName = windName;
    }

    public String getWindSpeedName() {
        return windName;
    }

    public int getValue() {
        return windValue;
    }

    /**
     * Returns the selected fan mipmap for the device value; WindSpeedEmpty and Silence both get
     * device_btn_fan1, and a null argument throws because windValue is read directly.
     */
    public static int getModeIconStatusNormal(WindSpeedEnum windSpeedEnum){
        switch (windSpeedEnum.windValue){
            case 6:
                return R.mipmap.device_icon_fan8;
            case 1:
                return R.mipmap.device_btn_fan2;
            case 2:
                return R.mipmap.device_btn_fan3;

            case 3:
                return R.mipmap.device_btn_fan4;

            case 4:
                return R.mipmap.device_btn_fan5;
            case 5:
                return R.mipmap.device_btn_fan6;
            case 7:
                return R.mipmap.device_btn_fan1;
            case 8:
                return R.mipmap.device_btn_fan7;
            default:
                return 0;
        }
    }

    /** The unselected form of getModeIconStatusNormal's icon; 0 for an unknown value. */
    public static int getModeIconStatusUnselect(WindSpeedEnum windSpeedEnum){
        // Uses the same value-to-icon pairing as getModeIconStatusNormal, so the two tables must
        // be kept in step when a speed is added or renumbered.
        switch (windSpeedEnum.windValue){
            case 6:
                return R.mipmap.device_icon_fan8_unselect;
            case 1:
                return R.mipmap.device_btn_fan2_unselect;
            case 2:
                return R.mipmap.device_btn_fan3_unselect;
            case 3:
                return R.mipmap.device_btn_fan4_unselect;
            case 4:
                return R.mipmap.device_btn_fan5_unselect;
            case 5:
                return R.mipmap.device_btn_fan6_unselect;
            case 7:
                return R.mipmap.device_btn_fan1_unselect;
            case 8:
                return R.mipmap.device_btn_fan7_unselect;
            default:
                return 0;
        }
    }

    /**
     * Value 7 gives Silence, never WindSpeedEmpty, and any unknown value such as 0 or 9 falls back
     * to WindSpeedAuto rather than null.
     */
    public static WindSpeedEnum valueOfWindSpeed(int windSpeedValue){
        switch (windSpeedValue){
            case 6:
                return WindSpeedEnum.WindSpeedAuto;
            case 1:
                return WindSpeedEnum.WindSpeedMin;
            case 2:
                return WindSpeedEnum.WindSpeedMidMin;

            case 3:
                return WindSpeedEnum.WindSpeedMid;

            case 4:
                return WindSpeedEnum.WindSpeedMidMax;
            case 5:
                return WindSpeedEnum.WindSpeedMax;
            case 7:
                return WindSpeedEnum.Silence;
            case 8:
                return WindSpeedEnum.Turbo;
            default:
                return WindSpeedAuto;
        }
    }

    /**
     * Converts to a numbering unrelated to windValue: for example WindSpeedAuto has device value 6
     * but net value 4. WindSpeedMid and WindSpeedEmpty have no case and both return the default 1.
     */
    public int getNetValue(){
        switch (this){
            case WindSpeedAuto:
                return 4;
            case WindSpeedMax:
                return 2;
            case WindSpeedMin:
                return 0;
            case WindSpeedMidMin:
                return 6;
            case WindSpeedMidMax:
                return 7;
            case Silence:
                return 3;
            case Turbo:
                return 5;
            default:
                return 1;
        }
    }
}
