/*
 * Describes a divider line by its height, side margins and color, and toString prints all four
 * fields in one string.
 */
package com.elrorel.smarthome.scene.comp;

public class RvLine {
    public float height;
    public float leftMargin;
    public float rightMargin;
    public int color;

    @Override
    public String toString() {
        return "RvLine{" +
                "height=" + height +
                ", leftMargin=" + leftMargin +
                ", rightMargin=" + rightMargin +
                ", color=" + color +
                '}';
    }
}
