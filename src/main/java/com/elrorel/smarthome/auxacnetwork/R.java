package com.elrorel.smarthome.auxacnetwork;

public final class R {

    private R() {
        // Static Constants class, prevent instantiation.
    }

}
