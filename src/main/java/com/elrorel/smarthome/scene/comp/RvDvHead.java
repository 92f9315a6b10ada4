/*
 * Row item that carries only a name, which the one-argument constructor sets.
 */
package com.elrorel.smarthome.scene.comp;

public class RvDvHead extends BaseRv {
    public RvDvHead(String name) {
        this.name = name;
    }

    public RvDvHead() {
    }
}
