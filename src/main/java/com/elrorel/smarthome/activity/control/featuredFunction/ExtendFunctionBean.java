/*
 * Describes one feature tile: its title, plus paired enabled and disabled variants of content
 * text, title alpha, background resource and icon resource. An enable flag picks between each
 * pair. All setters chain except setEnable. A disabled background of 0 means the tile has no
 * disabled look: isEnable then reports true and getSrc keeps the enabled icon. Each combined
 * getter (getBackground, getSrc, getTitleAlpha, getContent) falls back to the enabled value when
 * its disabled value is unset.
 */
package com.elrorel.smarthome.activity.control.featuredFunction;

public class ExtendFunctionBean {
    private String title;
    private String contentEnabled;
    private String contentUnEnabled;
    private float titleAlphaEnabled;
    private float titleAlphaUnEnabled;
    private int backgroundEnabled;
    private int backgroundUnEnabled;
    private int srcEnabled;
    private int srcUnEnabled;
    /**
     * New beans start enabled.
     */
    private boolean enable = true;

    public String getTitle() {
        return title;
    }

    public ExtendFunctionBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContentEnabled() {
        return contentEnabled;
    }

    public ExtendFunctionBean setContentEnabled(String contentEnabled) {
        this.contentEnabled = contentEnabled;
        return this;
    }

    public String getContentUnEnabled() {
        return contentUnEnabled;
    }

    public ExtendFunctionBean setContentUnEnabled(String contentUnEnabled) {
        this.contentUnEnabled = contentUnEnabled;
        return this;
    }

    public float getTitleAlphaEnabled() {
        return titleAlphaEnabled;
    }

    public ExtendFunctionBean setTitleAlphaEnabled(float titleAlphaEnabled) {
        this.titleAlphaEnabled = titleAlphaEnabled;
        return this;
    }

    public float getTitleAlphaUnEnabled() {
        return titleAlphaUnEnabled;
    }

    public ExtendFunctionBean setTitleAlphaUnEnabled(float titleAlphaUnEnabled) {
        this.titleAlphaUnEnabled = titleAlphaUnEnabled;
        return this;
    }

    public int getBackgroundEnabled() {
        return backgroundEnabled;
    }

    public ExtendFunctionBean setBackgroundEnabled(int backgroundEnabled) {
        this.backgroundEnabled = backgroundEnabled;
        return this;
    }

    public int getBackgroundUnEnabled() {
        return backgroundUnEnabled;
    }

    public ExtendFunctionBean setBackgroundUnEnabled(int backgroundUnEnabled) {
        this.backgroundUnEnabled = backgroundUnEnabled;
        return this;
    }

    public int getSrcEnable() {
        return srcEnabled;
    }

    public ExtendFunctionBean setSrcEnabled(int srcEnabled) {
        this.srcEnabled = srcEnabled;
        return this;
    }

    public int getSrcUnEnabled() {
        return srcUnEnabled;
    }

    public ExtendFunctionBean setSrcUnEnabled(int srcUnEnabled) {
        this.srcUnEnabled = srcUnEnabled;
        return this;
    }

    public boolean isEnable() {
        // Is true whenever no disabled background is set, whatever the flag. For example,
        // backgroundUnEnabled 0 with enable false still returns true, so the adapter draws the
        // tile at full alpha.
        return backgroundUnEnabled == 0 || enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getBackground() {
        // A disabled background of 0 falls back to the enabled background.
        if (!enable && backgroundUnEnabled != 0) {
            return backgroundUnEnabled;
        }
        return backgroundEnabled;
    }

    public int getSrc() {
        // The icon choice depends on the disabled background, not on srcUnEnabled. A bean with a
        // disabled background but no disabled icon returns 0 when disabled.
        if (enable || backgroundUnEnabled == 0) {
            return srcEnabled;
        }
        return srcUnEnabled;
    }

    /**
     * A disabled title alpha of 0 means unset and falls back to the enabled value.
     */
    public float getTitleAlpha() {
        if (!enable && titleAlphaUnEnabled != 0) {
            return titleAlphaUnEnabled;
        }
        return titleAlphaEnabled;
    }

    public String getContent() {
        // A null disabled text falls back to the enabled text.
        if (!enable && contentUnEnabled != null) {
            return contentUnEnabled;
        }
        return contentEnabled;
    }
}
