/*
 * Lists five configuration modes, each carrying the integer code that value() passes to the native
 * configuration calls.
 */
package com.jalvavan.auxlinksdk;

public enum AUXConfigureType {
    AUXConfigureTypeAP(0),
    AUXConfigureTypeAUX(1),
    AUXConfigureTypeBL(2),
    AUXConfigureTypeMX(3),
    AUXConfigureTypeOther(4);


    private int value;

    private AUXConfigureType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
