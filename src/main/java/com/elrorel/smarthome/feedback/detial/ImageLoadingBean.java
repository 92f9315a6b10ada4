/*
 * Holds an upload percentage and whether the upload failed.
 */
package com.elrorel.smarthome.feedback.detial;

public class ImageLoadingBean {

    public ImageLoadingBean(int rate, boolean fail) {
        this.rate = rate;
        isFail = fail;
    }

    public int rate;
    public boolean isFail;

}
