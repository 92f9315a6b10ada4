/*
 * Defines an empty class with no fields or behavior.
 */
package com.elrorel.smarthome.activity.main.devicelist.standardmode;

public class ViewChangeEvent {
}
