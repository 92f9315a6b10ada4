/*
 * A checked exception with an optional message, visible only inside this package.
 */
package com.elrorel.smarthome.auxacnetwork.bluetooth;

class LinkingCanceledException extends Exception {
    public LinkingCanceledException() {
        super();
    }

    public LinkingCanceledException(String message) {
        super(message);
    }
}
