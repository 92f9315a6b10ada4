/*
 * Plain mutable holder for advertisement fields: image, video and link sources, display duration,
 * time windows for showing and clicking, and looping and click flags, with a toString for
 * debugging.
 */
package com.elrorel.http;

public class AdvertisementData {
    public String advertisementId;
    /**
     * Only this field is private, and no code in the class assigns it; callers read it through
     * getImageURLString.
     */
    private String imageBannerURLString;
    public String linkedUrl;
    public String sourceType;
    public String sourceValue;
    public String videoURLString;
    public int duration;
    public int showFinishAnimateTime;
    public long startTime;
    public long endTime;
    public boolean gifimageCycleOnce;
    public boolean isCanClick;
    public long clickStartTime;
    public long clickEndTime;
    public boolean videoCycleOnce;
    /**
     * The explicit false matches the Java default, so every field here starts at zero, null or
     * false until set.
     */
    public boolean bitmapTransform = false;

    public String getImageURLString() {
        return imageBannerURLString;
    }

    @Override
    public String toString() {
        // Concatenates every field, including the private image URL, into one string for logging.
        return "AdvertisementData{" +
                "advertisementId='" + advertisementId + '\'' +
                "sourceValue='" + sourceValue + '\'' +
                ", imageBannerURLString='" + imageBannerURLString + '\'' +
                ", linkedUrl='" + linkedUrl + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", videoURLString='" + videoURLString + '\'' +
                ", duration=" + duration +
                ", showFinishAnimateTime=" + showFinishAnimateTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", gifimageCycleOnce=" + gifimageCycleOnce +
                ", isCanClick=" + isCanClick +
                ", clickStartTime=" + clickStartTime +
                ", clickEndTime=" + clickEndTime +
                ", videoCycleOnce=" + videoCycleOnce +
                ", bitmapTransform=" + bitmapTransform +
                '}';
    }
}
