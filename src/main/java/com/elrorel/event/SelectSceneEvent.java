/*
 * Carries a count num set in the constructor, with no setter.
 */
package com.elrorel.event;

public class SelectSceneEvent {
    private int num;

    public SelectSceneEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
