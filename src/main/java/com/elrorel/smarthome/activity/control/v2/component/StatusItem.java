/*
 * Holds one status entry: an icon resource id and its text.
 */
package com.elrorel.smarthome.activity.control.v2.component;

public class StatusItem {
    public int icon;
    public String text;
}
