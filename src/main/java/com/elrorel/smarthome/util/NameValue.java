/*
 * Holds a public name and value pair of strings; both stay null when the empty constructor is
 * used.
 */
package com.elrorel.smarthome.util;

public class NameValue {

    public NameValue(String Name , String Value){
        this.Value=Value;
        this.Name=Name;
    }

    public NameValue() {
    }

    public String Value;
    public String Name;

    @Override
    public String toString() {
        return "TextValue{" +
                "Value='" + Value + '\'' +
                ", Name='" + Name + '\'' +
                '}';
    }
}
