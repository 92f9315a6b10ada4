/*
 * Lists two version kinds, carrying codes 1 and 17, read through value().
 */
package com.jalvavan.auxlinksdk;

public enum AUXVersionType {
    AUXVersionTypeOne(1),
    AUXVersionTypeTwo(17);

    private int value;

    private AUXVersionType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
