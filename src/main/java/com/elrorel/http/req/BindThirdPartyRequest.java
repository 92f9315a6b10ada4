/*
 * Request body for binding a third-party login, exposed as public fields.
 */
package com.elrorel.http.req;

public class BindThirdPartyRequest {
    /**
     * 系统类型
     */
    public String os_type;

    /**
     * 验证码
     */
    public String wx_code;

    public String qq_access_token;

    /**
     * 来源
     */
    public String src;
}
