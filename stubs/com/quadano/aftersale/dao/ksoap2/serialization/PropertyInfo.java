package com.quadano.aftersale.dao.ksoap2.serialization;

/** Stand-in for ksoap2's PropertyInfo (repackaged here, not served): a property's name and type. */
public class PropertyInfo {
    public static final Class STRING_CLASS = String.class;

    public String name;
    public String namespace;
    public Object type = Object.class;
}
