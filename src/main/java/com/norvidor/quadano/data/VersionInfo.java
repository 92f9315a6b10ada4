/*
 * Plain holder of one firmware version's number, download url and date as strings, stored and
 * returned unchanged with no checks. It has the same fields as FWresult but can be set.
 */
package com.norvidor.quadano.data;

/** A firmware version offered for download. */
public class VersionInfo {
    private String version;
    private String url;
    private String date;

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
}
