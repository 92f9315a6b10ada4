/*
 * Connects an inflated page_message_setting layout to its binding's two view fields, with a bind
 * step that has no data to apply. mapBindings fills a three-slot array from sViewsWithIds. The
 * private constructor casts slot 1 to LinearLayout and slot 2 to ImageView for the parent, then
 * registers itself on the root and marks itself dirty. executeBindings only clears mDirtyFlags.
 */
package com.elrorel.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.R;

/**
 * Concrete binding of page_message_setting: every view is found by its id (slots 1..2), slot 0 is the root.
 */
public class PageMessageSettingBindingImpl extends PageMessageSettingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container_notification_time, 1);
        // R.id.imv_msg_onOff goes to slot 2, so the view with that id must be an ImageView or the
        // cast to imvMsgOnOff fails.
        sViewsWithIds.put(R.id.imv_msg_onOff, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PageMessageSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots hold the root at 0 and the two ids above at 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PageMessageSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first executeBindings, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
