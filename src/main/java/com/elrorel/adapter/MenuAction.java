/*
 * Holds one menu entry's label, value, selected flag and click listener; each setter returns the
 * same instance so an entry can be built in one chained expression, and MenuActionAdapter reads
 * the label, flag and listener when it binds a row.
 */
package com.elrorel.adapter;

import android.view.View;

public class MenuAction {
    private String name;

    private String value;
    private boolean selected;
    private View.OnClickListener onClickListener;

    public String getName() {
        return name;
    }

    public MenuAction setName(String name) {
        this.name = name;
        return this;
    }

    public String getValue() {
        // A missing value reads as an empty string, so this getter never returns null.
        return value == null ? "" : value;
    }

    public MenuAction setValue(String value) {
        this.value = value;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public MenuAction setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public MenuAction setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
