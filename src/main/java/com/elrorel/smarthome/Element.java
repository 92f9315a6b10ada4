/*
 * Pairs a name with an int mipmap, both public fields set by the constructor.
 */
package com.elrorel.smarthome;

public class Element {
    public Element(String name, int mipmap) {
        this.name = name;
        this.mipmap = mipmap;
    }

    public String name;

    public int mipmap;
}
