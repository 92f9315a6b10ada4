package com.elrorel.smarthome;

import java.io.Serializable;

/**
 * Sets the account password of a signed-in user.
 */
public class SetPassWordRequest implements Serializable {

    private String password;

    public void setPassword(String password) {
        this.password = password;
    }
}
