/*
 * Wraps a single token string; setToken returns this, so calls can chain.
 */
package com.elrorel.smarthome;

public class OneClickLoginDto {

    private String token;

    public String getToken() {
        return token;
    }

    public OneClickLoginDto setToken(String token) {
        this.token = token;
        return this;
    }
}
