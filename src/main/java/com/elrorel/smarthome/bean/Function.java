/*
 * Describes one control entry shown for a device. It holds a display name, a ControlType that says
 * which control it is, a selection flag, and icon data as an int, a name string and a text color.
 * There is no logic here: callers set and read the fields, and nothing checks or derives them.
 */
package com.elrorel.smarthome.bean;

public class Function {
    String name;
    ControlType controlType;
    /**
     * Starts false; only setSelect changes it.
     */
    boolean isSelect;
    int icon;
    String iconName;
    int iconTextColor;

    public int getIconTextColor() {
        return iconTextColor;
    }

    public void setIconTextColor(int iconTextColor) {
        this.iconTextColor = iconTextColor;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    /**
     * Leaves icon and iconTextColor at 0, iconName null and isSelect false until their setters
     * run.
     */
    public Function(String name, ControlType controlType) {
        this.name = name;
        this.controlType = controlType;
    }

    public Function(String name, ControlType controlType, int icon) {
        this.name = name;
        this.controlType = controlType;
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }


    public ControlType getControlType() {
        return controlType;
    }

    public void setControlType(ControlType controlType) {
        this.controlType = controlType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Identifies each control kind; code compares an entry's controlType with these constants to
     * decide what the entry does.
     */
    public enum ControlType {
        ON_OFF,
        MODE_COLD,
        MODE_HOT,
        FAN,
        MODE,
        LEFT_RIGHT,
        UP_DOWN,
        SCREEN,
        ECO,
        ELECTRIC_HEAT,
        SLEEP,
        HEALTH,
        ORDER,
        SLEEP_DIY,
        LEFT_HOME,
        CHILD_LOCK,                 //儿童锁
        ELECTRIC_LINE,              //预测电量曲线
        ELECTRICE_LIMIT,            //峰谷平配置
        ELECTRIC_SAVE,              //健康节电
        SMART_ELECTRIC,             //家庭用电状况，（智能节电）
        DEVICE_INFO,                //设备信息
        CLEAR,              //自清洁
        MILDEW,              //防霉
        COMFORT_WIND,              //舒适风

    }
}
