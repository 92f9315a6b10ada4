/*
 * Bean combining device-level values (locale, OS name, build and version, API level, memory and
 * storage sizes, battery level) with per-view values (position, size, z-index, text, tooltip,
 * scroll offset). Each of the sixteen fields is public and boxed, with a plain getter and setter.
 * Null marks a value that was never set, so a getter result must be null-checked before unboxing
 * into a primitive, or a NullPointerException follows. No setter validates, converts or links one
 * field to another.
 */
package com.tordenix.rum.android.sdk.model;

/**
 * Mutable holder of the static device stats DeviceInfo2 collects; boxed fields stay null when a
 * value was not captured.
 */
public class ViewMetrics {

    public String locale;
    /**
     * Long, so a size is either a real value or null; zero is a valid stored value, not a marker
     * for missing.
     */
    public Long memorySize;
    public Long storageSize;
    /**
     * The four geometry fields are set independently, so a reader may see any subset of them
     * filled in.
     */
    public Integer left;
    public Integer top;
    public Integer width;
    public Integer height;
    public String tooltip;
    public Integer zIndex;
    /**
     * The three OS strings are separate; setting one leaves the others unchanged.
     */
    public String osName;
    public String osBuild;
    public String text;
    public String osVersion;
    public Float batteryLevel;
    /**
     * Null here means not set, whereas 0 is a real offset.
     */
    public Integer scrollOffset;
    /**
     * Null means the API level was not recorded, as distinct from any real API level.
     */
    public Integer apiLevel = null;

    public Integer getApiLevel() {
        return apiLevel;
    }

    public void setApiLevel(Integer apiLevel) {
        this.apiLevel = apiLevel;
    }

    public Long getMemorySize() {
        return memorySize;
    }

    public Long getStorageSize() {
        return storageSize;
    }

    public String getLocale() {
        return locale;
    }

    public String getOsBuild() {
        return osBuild;
    }

    public Float getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(Float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * Every setter accepts null, which clears a previously stored value.
     */
    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setLeft(Integer left) {
        this.left = left;
    }

    public void setZIndex(Integer zIndex) {
        this.zIndex = zIndex;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setTop(Integer top) {
        this.top = top;
    }

    public String getOsName() {
        return osName;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getLeft() {
        return left;
    }

    public Integer getZIndex() {
        return zIndex;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getTop() {
        return top;
    }

    public String getText() {
        return text;
    }

    public Integer getScrollOffset() {
        return scrollOffset;
    }

    public void setOsBuild(String osBuild) {
        this.osBuild = osBuild;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setScrollOffset(Integer scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setStorageSize(Long storageSize) {
        this.storageSize = storageSize;
    }

    public String getOsVersion() {
        return osVersion;
    }

    /**
     * Stores the value exactly as passed, with no unit conversion.
     */
    public void setMemorySize(Long memorySize) {
        this.memorySize = memorySize;
    }



}
