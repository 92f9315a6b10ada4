package com.elrorel.widget.wheelpicker;

/**
 * Lets a picker switch its debug logging on or off.
 */
public interface IDebug {
    /**
     * 是否打印调试日志
     * @param debug open log
     */
    void setDebug(boolean debug);
}
