package com.norvidor.quadano.data;

/** One entry of the firmware server's version list. */
public class FWresult {
    private String version;
    private String url;
    private String date;

    public String getVersion() { return version; }
    public String getUrl() { return url; }
    public String getDate() { return date; }
}
