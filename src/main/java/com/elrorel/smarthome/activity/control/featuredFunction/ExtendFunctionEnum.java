/*
 * Lists the six feature tiles. Each has a display name, enabled and disabled content text, and
 * enabled and disabled background and icon resources, matching the fields of ExtendFunctionBean
 * except title alpha. The display name is also the key that ExtendFunctionAdapter.update compares
 * with bean titles to find the power-limit and power-chart tiles, so changing a name changes which
 * tile gets that handling. All tiles share the same two oval backgrounds and differ in their icon
 * pair.
 */
package com.elrorel.smarthome.activity.control.featuredFunction;

import com.elrorel.smarthome.R;

public enum ExtendFunctionEnum {

    PowerLimit("匹数可调", "", "关机状态无法使用", R.drawable.bg_oval_blue, R.drawable.bg_oval_light_grey, com.elrorel.widget.R.mipmap.icon_power_limit_selected, com.elrorel.widget.R.mipmap.icon_power_limit_unselected),
    SmartSaveEnergy("智能省电", "查看省电详情", "关机状态无法使用", R.drawable.bg_oval_blue, R.drawable.bg_oval_light_grey, com.elrorel.widget.R.mipmap.icon_smart_save_selected, com.elrorel.widget.R.mipmap.icon_smart_save_unselected),
    AIECOEnergy("AI省电", "查看省电详情", "关机状态无法使用", R.drawable.bg_oval_blue, R.drawable.bg_oval_light_grey, com.elrorel.widget.R.mipmap.device_btn_aieco_selected, com.elrorel.widget.R.mipmap.device_btn_aieco_unselected),
    /**
     * PowerChart uses the same text for both states, which fits the adapter keeping it enabled on
     * non-virtual devices even when they are off or locked.
     */
    PowerChart("电量统计", "查看电量详情", "查看电量详情", R.drawable.bg_oval_blue, R.drawable.bg_oval_light_grey, com.elrorel.widget.R.mipmap.icon_power_chart_selected, com.elrorel.widget.R.mipmap.icon_power_chart_unselected),
    PeakSaveEnergy("峰谷节电", "查看节电详情", "关机状态无法使用", R.drawable.bg_oval_blue, R.drawable.bg_oval_light_grey, com.elrorel.widget.R.mipmap.icon_peak_save_selected, com.elrorel.widget.R.mipmap.icon_peak_save_unselected),
    SmartUseEnergy("智能用电", "查看用电详情", "关机状态无法使用", R.drawable.bg_oval_blue, R.drawable.bg_oval_light_grey, com.elrorel.widget.R.mipmap.icon_smart_use_energy_selected, com.elrorel.widget.R.mipmap.icon_smart_use_energy_unselected);

    /**
     * This field shadows the built-in Enum.name(); getName returns this display text, not the
     * constant's identifier.
     */
    private String name;
    private String contentEnabled;
    private String contentUnEnabled;
    private int backgroundEnabled;
    private int backgroundUnEnabled;
    private int srcEnabled;
    private int srcUnEnabled;

    /**
     * Argument order follows the bean's enabled/disabled pairs: content, then background, then
     * icon.
     */
    ExtendFunctionEnum(String name, String contentEnabled, String contentUnEnabled, int backgroundEnabled, int backgroundUnEnabled, int srcEnabled, int srcUnEnabled) {
        this.name = name;
        this.contentEnabled = contentEnabled;
        this.contentUnEnabled = contentUnEnabled;
        this.backgroundEnabled = backgroundEnabled;
        this.backgroundUnEnabled = backgroundUnEnabled;
        this.srcEnabled = srcEnabled;
        this.srcUnEnabled = srcUnEnabled;
    }

    public String getName() {
        return name;
    }

    public String getContentEnabled() {
        return contentEnabled;
    }

    public String getContentUnEnabled() {
        return contentUnEnabled;
    }

    public int getBackgroundEnabled() {
        return backgroundEnabled;
    }

    public int getBackgroundUnEnabled() {
        return backgroundUnEnabled;
    }

    public int getSrcEnabled() {
        return srcEnabled;
    }

    public int getSrcUnEnabled() {
        return srcUnEnabled;
    }
}
