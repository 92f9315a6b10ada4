/*
 * Holds the single text value that EndAdapter writes into an end row.
 */
package com.elrorel.smarthome.scene.pages.scene.scene_log;

public class EndBean {

    public String state;


    public EndBean(String state) {
        this.state = state;
    }
}
