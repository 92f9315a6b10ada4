package com.elrorel.widget.addressselector.model;

/** One entry of the address selector's city level: its position id, name and server value. */
public class City {
    public int id;
    public String name;
    public String value;

    @Override
    public String toString() {
        return name;
    }
}
