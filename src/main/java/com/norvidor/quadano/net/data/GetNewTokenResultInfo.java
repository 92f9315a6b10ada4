/*
 * Receives the answer to a token refresh. Its field names match the JSON keys code, data,
 * access_token and expires_in, which is how the values get filled.
 */
package com.norvidor.quadano.net.data;

import java.io.Serializable;

/** The cloud's answer to a token refresh: a new access token and its lifetime. */
public class GetNewTokenResultInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;
    private Data data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    /**
     * Not static, so each Data holds a reference to an outer instance, and Java serialization of a
     * Data writes that outer object as well.
     */
    public class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private String access_token;
        private int expires_in;

        public String getAccess_token() { return access_token; }
        public void setAccess_token(String access_token) { this.access_token = access_token; }
        public int getExpires_in() { return expires_in; }
        public void setExpires_in(int expires_in) { this.expires_in = expires_in; }
    }
}
