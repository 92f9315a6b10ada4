package com.norvidor.quadano.net.data;

import java.io.Serializable;

/** The OAuth server's answer to a code exchange: the access token and when it expires. */
public class AccessTokenInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String access_token;
    private long expires_in;

    public String getAccessToken() { return access_token; }
    public void setAccessToken(String accessToken) { this.access_token = accessToken; }
    public long getExpire() { return expires_in; }
    public void setExpire(long expire) { this.expires_in = expire; }
}
