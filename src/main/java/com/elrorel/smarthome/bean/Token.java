/*
 * Keeps two token strings, paasToken and saasToken, side by side, each with its own getter and
 * setter and no link between them.
 */
package com.elrorel.smarthome.bean;

/**
 * PackageName ：com.elrorel.smarthome.bean
 */
public class Token {
    private String paasToken;
    private String saasToken;


    public String getPaasToken() {
        return this.paasToken;
    }

    public void setPaasToken(String paasToken) {
        this.paasToken = paasToken;
    }

    public String getSaasToken() {
        return this.saasToken;
    }

    public void setSaasToken(String saasToken) {
        this.saasToken = saasToken;
    }

}
