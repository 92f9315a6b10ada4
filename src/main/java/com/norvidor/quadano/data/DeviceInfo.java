/*
 * Holds one device entry in read-only fields. There are no setters or constructor, so only
 * reflection, such as a JSON mapper, can fill them, and unset fields stay 0 or null.
 */
package com.norvidor.quadano.data;

/** A device in the device network's device list. */
public class DeviceInfo {
    private int id;
    private String mac;
    private String name;
    private String type;
    private int lock;
    private int password;
    private String key;

    public int getId() { return id; }
    public String getMac() { return mac; }
    public String getName() { return name; }
    public String getType() { return type; }
    public int getLock() { return lock; }
    public int getPassword() { return password; }
    public String getKey() { return key; }
}
