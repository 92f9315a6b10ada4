/*
 * Gives typed access to the views of the config-process screen, which binds no variables. The
 * static table places eight view IDs in slots 1 through 8, and mapBindings fills a 9-slot array
 * from the root, with slot 0 holding the root RelativeLayout. The private constructor casts those
 * slots into the superclass fields in the superclass's parameter order. A dirty flag, guarded by
 * this object's lock, tracks whether a rebind is pending: it is set at construction and by
 * invalidateAll, and cleared by executeBindings.
 */
package com.elrorel.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.R;

public class FragmentConfigProcessBindingImpl extends FragmentConfigProcessBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers are the indexes the private constructor casts; for example,
        // R.id.tv_device_binded lands in slot 8 but is passed as the sixth view argument, right
        // after tv_config_pre from slot 5.
        sViewsWithIds.put(R.id.titlebar, 1);
        sViewsWithIds.put(R.id.headview, 2);
        sViewsWithIds.put(R.id.iv_circle, 3);
        sViewsWithIds.put(R.id.progressInfo, 4);
        sViewsWithIds.put(R.id.tv_config_pre, 5);
        sViewsWithIds.put(R.id.tv_device_connecting, 6);
        sViewsWithIds.put(R.id.tv_device_connected, 7);
        sViewsWithIds.put(R.id.tv_device_binded, 8);
    }
    @NonNull
    private final android.widget.RelativeLayout boundRootView;

    public FragmentConfigProcessBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 9 is the root slot plus the eight table slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentConfigProcessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.elrorel.widget.supert.SuperTitlebar) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        this.boundRootView = (android.widget.RelativeLayout) bindings[0];
        this.boundRootView.setTag(null);
        // Stores this binding on the root so that binding the same view again finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 alone marks a pending rebind, since nothing else here is tracked.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
