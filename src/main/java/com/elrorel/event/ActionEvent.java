/*
 * Carries one of the ACTION_ codes below to the event's handlers; the constructor accepts any int
 * without checking it against them.
 */
package com.elrorel.event;

public class ActionEvent {
    public static final int ACTION_SCENE_DELETE = 0;
    public static final int ACTION_DEVICE_UNBIND = 1;
    public static final int ACTION_DEVICE_SHARE = 2;
    public static final int ACTION_CREATE_SHORTCUT = 3;
    private final int type;

    public ActionEvent(int type) {
        this.type = type;
    }

    public int getActionType() {
        return type;
    }
}
