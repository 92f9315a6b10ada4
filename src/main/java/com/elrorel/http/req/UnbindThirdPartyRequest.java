/*
 * Carries one public source field, which is written and read directly without accessors.
 */
package com.elrorel.http.req;

public class UnbindThirdPartyRequest {
    // 解绑来源
    public String src;
}
