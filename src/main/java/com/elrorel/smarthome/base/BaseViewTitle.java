/*
 * Concrete BaseBaseView with no overrides, using activity_base and its ids.
 */
package com.elrorel.smarthome.base;

public class BaseViewTitle extends BaseBaseView {
}
