/*
 * Serializable holder for a notification's jump target, made of a type, a source type, a linked
 * URL and a source value; toString prints all four fields.
 */
package com.elrorel.smarthome.push.progress;

import java.io.Serializable;

public class JumpAction implements Serializable {

    public static final String JUMP_ACTION = "jumpAction";

    /**
     * Changing this value stops instances serialized with the current value from deserializing.
     */
    private static final long serialVersionUID = -2927012558657873612L;
    /**
     * Every new instance starts with "jump"; the other fields start null.
     */
    public String type = "jump";
    public String sourceType;
    public String linkedUrl;
    public String sourceValue;

    @Override
    public String toString() {
        return "JumpAction{" +
                "type='" + type + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", linkedUrl='" + linkedUrl + '\'' +
                ", sourceValue='" + sourceValue + '\'' +
                '}';
    }
}
