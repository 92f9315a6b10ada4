/*
 * Holds a firmware query's result code, message and version string.
 */
package com.elrorel.smarthome.app.sdk;

public class FirmwareVersion {
    public int resultCode;
    public String msg;
    public String version;
}
