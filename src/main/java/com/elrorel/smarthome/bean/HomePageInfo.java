/*
 * Holds one home-page package record: page id, HTML and zip URIs, version string, and release time
 * and status as ints. It has only plain getters and setters, with no checks.
 */
package com.elrorel.smarthome.bean;

public class HomePageInfo {
    /**
     * htmlUri : string
     * indexPageId : string
     * releaseTime : 0
     * status : 0
     * version : string
     * zipUri : string
     */

    private String htmlUri;
    private String indexPageId;
    /**
     * Stored as a 32-bit int, so any value set here must fit in the int range.
     */
    private int releaseTime;
    private int status;
    private String version;
    private String zipUri;

    public String getHtmlUri() {
        return htmlUri;
    }

    public void setHtmlUri(String htmlUri) {
        this.htmlUri = htmlUri;
    }

    public String getIndexPageId() {
        return indexPageId;
    }

    public void setIndexPageId(String indexPageId) {
        this.indexPageId = indexPageId;
    }

    public int getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(int releaseTime) {
        this.releaseTime = releaseTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getZipUri() {
        return zipUri;
    }

    public void setZipUri(String zipUri) {
        this.zipUri = zipUri;
    }
}
