/*
 * Holds one entry from a region list reply: the value used as the lookup key and the text shown.
 */
package com.elrorel.smarthome.address.detail.addressselect;

public class TextValue {
    public String value;
    public String text;

    @Override
    public String toString() {
        return "TextValue{" +
                "value='" + value + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
