package com.elrorel.http.req;

import java.io.Serializable;

/**
 * The answer to a login SMS code request; the app reads nothing from it.
 */
public class LoginSmsResp implements Serializable {

}
