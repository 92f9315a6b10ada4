/*
 * Concrete BaseBaseView2 with no overrides, using activity_base2 and its ids.
 */
package com.elrorel.smarthome.base;

public class BaseViewTitle2 extends BaseBaseView2 {
}
