/*
 * Carries a list of checked integers that starts empty, and a callback that takes checked values
 * together with their names.
 */
package com.elrorel.smarthome.scene.comp;

import java.util.ArrayList;

public class RvWeek {
    public Callback callback;

    public interface Callback{
        void callback(ArrayList<Integer> checks,ArrayList<String> names);
    }

    public ArrayList<Integer> checks=new ArrayList<>();
    public RvWeek() {
    }
}
