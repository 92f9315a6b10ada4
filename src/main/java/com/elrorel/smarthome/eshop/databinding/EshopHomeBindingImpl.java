/*
 * Binds eshop_home by slot. mapBindings fills a six-element array with the root LinearLayout at 0
 * and the five id'd views at the slots in sViewsWithIds. The constructor passes those views to the
 * superclass in its parameter order, not in slot order. With no variables or observed fields, the
 * class keeps no dirty flags: invalidateAll only schedules a rebind, hasPendingBindings always
 * answers false, and executeBindings writes nothing.
 */
package com.elrorel.smarthome.eshop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.eshop.R;

/** eshop_home.xml has no bound expressions: its views are found by id. */
public class EshopHomeBindingImpl extends EshopHomeBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 1);
        sViewsWithIds.put(R.id.cart, 2);
        sViewsWithIds.put(R.id.search_pane, 3);
        sViewsWithIds.put(R.id.tb_moreBtn, 4);
        sViewsWithIds.put(R.id.contentPanel, 5);
    }

    public EshopHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is one above the highest slot, 5; the null means the layout includes no other layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private EshopHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in as cart (2), contentPanel (5), search_pane (3), tb_moreBtn (4), titlebar
        // (1), so a new view must be added to both the id table and this argument list.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings pass, which is empty here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is recognised, so every call reports that the value was not taken.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
