/*
 * Holds the display data for one health-feature tile: a label, drawable and colour resource ids,
 * and an enabled flag that callers set after construction.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.healthPlus;

public class HealthPlusFunction {
    private String name;
    private int iconRes;
    /**
     * A colour resource id rather than an ARGB value; the adapter resolves it with
     * ContextCompat.getColor before painting the tile.
     */
    private int backgroundColor;
    /**
     * May be 0, as it is for every item the view model builds except the four new-wind modes.
     */
    private int rightCornerRes;
    private int dialogIconRes;
    /**
     * Starts false because the constructor never sets it, so a tile stays dimmed until something
     * calls setEnabled(true).
     */
    private boolean enabled;

    public HealthPlusFunction(String name, int iconRes, int backgroundColor, int rightCornerRes, int dialogIconRes) {
        this.name = name;
        this.iconRes = iconRes;
        this.backgroundColor = backgroundColor;
        this.rightCornerRes = rightCornerRes;
        this.dialogIconRes = dialogIconRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getRightCornerRes() {
        return rightCornerRes;
    }

    public void setRightCornerRes(int rightCornerRes) {
        this.rightCornerRes = rightCornerRes;
    }

    public int getDialogIconRes() {
        return dialogIconRes;
    }

    public void setDialogIconRes(int dialogIconRes) {
        this.dialogIconRes = dialogIconRes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
