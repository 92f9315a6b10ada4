/*
 * Plain holder for a list row's name, value, hint, positions and click handler.
 */
package com.elrorel.smarthome.scene.comp;

import android.view.View;

public class BaseRv {
    public String name;
    public String value;
    public String hint;
    public int index;
    public int selectIndex;
    public View.OnClickListener click;
}
