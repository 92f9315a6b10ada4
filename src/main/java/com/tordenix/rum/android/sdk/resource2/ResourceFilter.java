package com.tordenix.rum.android.sdk.resource2;

/**
 * Interface for filtering images based on custom criteria.
 */
public interface ResourceFilter {
    /**
     * Determines whether an image should be accepted.
     *
     * @param imageResource the image to evaluate
     * @return true if the image is accepted, false otherwise
     */
    boolean accept(ImageResource imageResource);
}
