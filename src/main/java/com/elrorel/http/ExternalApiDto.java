package com.elrorel.http;

/**
 * The scanned manual code (a manual link, an "sn=" code or a model code) sent to
 * electronicUrlNew to look up the device's electronic manual.
 */
public class ExternalApiDto {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
