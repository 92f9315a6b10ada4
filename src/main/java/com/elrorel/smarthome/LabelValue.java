package com.elrorel.smarthome;

import java.io.Serializable;

/**
 * A label and its value, for a pick list.
 */
public class LabelValue implements Serializable {

    public String label;
    public String value;
    public boolean select;

        public LabelValue(String label, String value) {
            this.label = label;
            this.value = value;
        }
}
