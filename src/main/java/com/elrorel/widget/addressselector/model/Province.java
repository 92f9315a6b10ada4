package com.elrorel.widget.addressselector.model;

/** One entry of the address selector's province level: its position id, name and server value. */
public class Province {
    public int id;
    public String name;
    public String value;

    @Override
    public String toString() {
        return name;
    }
}
