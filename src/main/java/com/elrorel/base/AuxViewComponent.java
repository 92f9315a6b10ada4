package com.elrorel.base;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.dormelor.viewcomponent.BaseViewComponent;

/**
 * A part of a page built on a view that already exists (the page's title bar...): it binds the view
 * at once and then runs onFinishedCreate(). The owner is the page it belongs to.
 */
public abstract class AuxViewComponent extends BaseViewComponent {
    protected final LifecycleOwner owner;

    public AuxViewComponent(LifecycleOwner owner, View parent) {
        this.owner = owner;
        setItemView(parent);
        onFinishedCreate();
    }

    protected void onFinishedCreate() {
    }
}
