/*
 * Holds one option of an action row: its label, the value it stands for, whether it is drawn as
 * selected, and the click listener that ActionMenuAdapter attaches to its cell. Setters return
 * this, so an item can be built in one chained expression.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action;

import android.view.View;

public class ActionMenu {

    private String name;
    private String value;
    private boolean selected;
    private View.OnClickListener onClickListener;

    public String getName() {
        return name;
    }

    public ActionMenu setName(String name) {
        this.name = name;
        return this;
    }

    public String getValue() {
        // Never returns null: an unset value reads as an empty string.
        return value == null ? "" : value;
    }

    public ActionMenu setValue(String value) {
        this.value = value;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public ActionMenu setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public ActionMenu setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
