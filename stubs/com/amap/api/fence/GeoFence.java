package com.amap.api.fence;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.location.DPoint;

/** Stand-in for AMap's GeoFence (com.amap.api:location, not served): a round fence (centre, radius in metres) and the user's last state in it. */
public class GeoFence implements Parcelable {
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_IN = 1;
    public static final int STATUS_OUT = 2;
    public static final int STATUS_STAYED = 3;

    private String fenceId;
    private String customId;
    private DPoint center;
    private float radius;
    private int status = STATUS_UNKNOWN;
    private int activateAction;
    long enteredAt;

    public GeoFence() {
    }

    GeoFence(String fenceId, String customId, DPoint center, float radius, int activateAction) {
        this.fenceId = fenceId;
        this.customId = customId;
        this.center = center;
        this.radius = radius;
        this.activateAction = activateAction;
    }

    public String getFenceId() {
        return fenceId;
    }

    public String getCustomId() {
        return customId;
    }

    public DPoint getCenter() {
        return center;
    }

    public float getRadius() {
        return radius;
    }

    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    int getActivateAction() {
        return activateAction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fenceId);
        dest.writeString(customId);
        dest.writeDouble(center == null ? 0 : center.getLatitude());
        dest.writeDouble(center == null ? 0 : center.getLongitude());
        dest.writeFloat(radius);
        dest.writeInt(status);
        dest.writeInt(activateAction);
    }

    public static final Creator<GeoFence> CREATOR = new Creator<GeoFence>() {
        @Override
        public GeoFence createFromParcel(Parcel in) {
            GeoFence f = new GeoFence(in.readString(), in.readString(), new DPoint(in.readDouble(), in.readDouble()),
                    in.readFloat(), 0);
            f.status = in.readInt();
            f.activateAction = in.readInt();
            return f;
        }

        @Override
        public GeoFence[] newArray(int size) {
            return new GeoFence[size];
        }
    };
}
