/*
 * Serializable bean of public fields: access_token, openid, newUser, and nested token and app-user
 * beans.
 */
package com.elrorel.smarthome.bean.user;

import java.io.Serializable;

public class User implements Serializable{
    public String access_token;
    public String openid;
    public boolean newUser;
    public OpenApiTokenBean openApiToken;
    public AppUserBean appUser;
}
