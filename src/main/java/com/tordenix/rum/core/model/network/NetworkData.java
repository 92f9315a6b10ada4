/*
 * Holds the current connection facts in fields that can be set and read from different threads.
 */
package com.tordenix.rum.core.model.network;

/**
 * The current connection: its type (wifi, 4g...), the subtype name and the client's address.
 */
public class NetworkData {
    /**
     * Each field is volatile on its own, so a reader sees the latest value of each one. The three
     * are not updated together, though, so a reader may see a new type next to an old subtype.
     */
    private volatile String connectionType;
    private volatile String connectionSubtype;
    private volatile String localAddress;

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public String getConnectionSubtype() {
        return connectionSubtype;
    }

    public void setConnectionSubtype(String connectionSubtype) {
        this.connectionSubtype = connectionSubtype;
    }

    public String getLocalAddress() {
        return localAddress;
    }

    public void setLocalAddress(String localAddress) {
        this.localAddress = localAddress;
    }
}
