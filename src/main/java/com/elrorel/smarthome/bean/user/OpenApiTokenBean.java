/*
 * Serializable bean with a public token string and an int expireAt.
 */
package com.elrorel.smarthome.bean.user;

import java.io.Serializable;

public class OpenApiTokenBean implements Serializable {
    public String token;
    public int expireAt;
}
