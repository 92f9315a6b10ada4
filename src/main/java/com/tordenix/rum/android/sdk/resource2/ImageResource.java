package com.tordenix.rum.android.sdk.resource2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Image data along with metadata like dimensions, MIME type and identifier.
 */
public class ImageResource {
    public final String identifier;
    public final byte[] data;
    public final int width;
    public final int height;
    public final String mimeType;
    public final long timestamp;

    /**
     * Creates a new ImageResource.
     *
     * @param identifier identifier for this resource
     * @param data image bytes
     * @param width image width in pixels
     * @param height image height in pixels
     * @param mimeType MIME type of the image
     */
    public ImageResource(String identifier, byte[] data, int width, int height, String mimeType) {
        this.identifier = identifier;
        this.data = data;
        this.width = width;
        this.height = height;
        this.mimeType = mimeType;
        // Timestamp is taken at construction time, not when the image was produced.
        this.timestamp = System.currentTimeMillis();
    }

    public String getIdentifier() {
        return identifier;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Null data counts as zero bytes.
     */
    public int getDataSize() {
        return data != null ? data.length : 0;
    }

    /**
     * The image bytes themselves are not serialized, only their length.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("identifier", identifier);
        json.put("width", width);
        json.put("height", height);
        json.put("mimeType", mimeType);
        json.put("dataSize", getDataSize());
        json.put("timestamp", timestamp);
        return json;
    }

    @Override
    public String toString() {
        return String.format("ImageResource{id=%s, size=%dx%d, dataSize=%d bytes, mimeType=%s}",
                identifier, width, height, getDataSize(), mimeType);
    }
}
