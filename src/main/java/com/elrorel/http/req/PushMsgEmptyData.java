/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.elrorel.http.req;

public class PushMsgEmptyData {
}
