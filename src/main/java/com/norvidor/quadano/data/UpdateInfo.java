package com.norvidor.quadano.data;

/** The app update file: the newest version code, its download url and what it changes. */
public class UpdateInfo {
    private int version;
    private String url;
    private String updates;

    public int getVersion() { return version; }
    public String getUrl() { return url; }
    public String getUpdates() { return updates; }
}
