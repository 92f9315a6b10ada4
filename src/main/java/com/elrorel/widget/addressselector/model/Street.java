package com.elrorel.widget.addressselector.model;

/** One entry of the address selector's street level: its position id, name and server value. */
public class Street {
    public int id;
    public String name;
    public String value;

    @Override
    public String toString() {
        return name;
    }
}
