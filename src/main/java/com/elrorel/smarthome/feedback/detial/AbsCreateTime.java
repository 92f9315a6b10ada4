package com.elrorel.smarthome.feedback.detial;

/**
 * Base for chat items that can show a creation time.
 */
public class AbsCreateTime {

    /**
     * 默认时间展示   0隐藏  1 部分展示  2 全部展示
     */
    public int showStyle;

    public String time;

}
