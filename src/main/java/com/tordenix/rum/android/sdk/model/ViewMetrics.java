package com.tordenix.rum.android.sdk.model;

/**
 * Mutable holder of one view's measured state; boxed fields stay null when a value was not
 * captured.
 */
public class ViewMetrics {

    public String viewId;
    public Long timestamp;
    public Long duration;
    /**
     * Left, top, width and height are plain integers with no unit or origin fixed by this class.
     */
    public Integer left;
    public Integer top;
    public Integer width;
    public Integer height;
    public String tooltip;
    public Integer zIndex;
    public String className;
    public String label;
    public String text;
    public String src;
    public Float alpha;
    public Integer scrollOffset;
    /**
     * Null means visibility was not recorded, as distinct from any real visibility value.
     */
    public Integer visibility = null;

    public Integer getVisibility() {
        return visibility;
    }

    public void setVisibility(Integer visibility) {
        this.visibility = visibility;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Long getDuration() {
        return duration;
    }

    public String getViewId() {
        return viewId;
    }

    public String getLabel() {
        return label;
    }

    public Float getAlpha() {
        return alpha;
    }

    public void setAlpha(Float alpha) {
        this.alpha = alpha;
    }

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

    public String getClassName() {
        return className;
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

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setScrollOffset(Integer scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getSrc() {
        return src;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }



}
