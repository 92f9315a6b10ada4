/*
 * Lists three protocol kinds with fixed integer codes, which value() supplies to native device
 * calls.
 */
package com.jalvavan.auxlinksdk;

public enum AUXProtocolType {

    AUXProtocolTypeGiz(0),
    AUXProtocolTypeAUX(1),
    AUXProtocolTypeBL(9);

    private int value;

    private AUXProtocolType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
