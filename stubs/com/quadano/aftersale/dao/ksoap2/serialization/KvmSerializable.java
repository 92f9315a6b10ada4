package com.quadano.aftersale.dao.ksoap2.serialization;

import java.util.Hashtable;

/** Stand-in for ksoap2's KvmSerializable (repackaged here, not served): an object written as indexed properties. */
public interface KvmSerializable {
    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
