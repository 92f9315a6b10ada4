/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.elrorel.http.req;

public class PushMsgBottomDieverData {
}
