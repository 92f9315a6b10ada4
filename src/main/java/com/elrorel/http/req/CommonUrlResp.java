/*
 * Response carrying a single URL string in a public field.
 */
package com.elrorel.http.req;

public class CommonUrlResp {
    public String url;
}
