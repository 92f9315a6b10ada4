package com.elrorel.smarthome.auxacnetwork;

/**
 * Base of the control-state classes that the native library encodes; it holds no state of its own.
 */
public class ControlInfo {
}
