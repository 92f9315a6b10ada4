/*
 * Request parameters for a weather lookup by network IP; app and fmt start with fixed defaults,
 * while ip stays null until set.
 */
package com.norvidor.quadano.net.data;

public class GetWeatherParamByNetIp{
    private String ip;
    private String app = "aircleaner";
    private String fmt = "json";

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
    
    public String getFmt() {
        return fmt;
    }

    public void setFmt(String fmt) {
        this.fmt = fmt;
    }    

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }
}
