/*
 * Wraps a single string of encrypted data.
 */
package com.elrorel.http.req;

public class EncryptDataBean {
    private String encryptData;

    public String getEncryptData() {
        return encryptData;
    }

    public void setEncryptData(String encryptData) {
        this.encryptData = encryptData;
    }
}
