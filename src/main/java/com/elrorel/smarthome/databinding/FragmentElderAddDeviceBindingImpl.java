/*
 * Holds the views of fragment_elder_add_device for a layout that declares no variables. The public
 * constructor has mapBindings collect a two-slot array, and the private one passes slot 1 up as an
 * ITextView and keeps slot 0 as the LinearLayout root. After that, a single dirty flag is the only
 * state: invalidateAll sets it, hasPendingBindings reads it and executeBindings resets it, each
 * under the object's lock.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

/**
 * Fills the fields of FragmentElderAddDeviceBinding from fragment_elder_add_device: slot 0 is the root, the id views follow; with no variables, binding only clears the dirty flag.
 */
public class FragmentElderAddDeviceBindingImpl extends FragmentElderAddDeviceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // 1 is the array slot that mapBindings fills with this view; slot 0 belongs to the root,
        // which is why 2 slots are requested below.
        sViewsWithIds.put(R.id.btn_add_device, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentElderAddDeviceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentElderAddDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.elrorel.widget.iwidget.textview.ITextView) bindings[1]
            );
        // The cast throws ClassCastException unless the layout's root is a LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's plain tag is cleared once mapping is done, and setRootTag then records this
        // binding on root so later binding lookups on that view find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers run once super returns, so mDirtyFlags is all ones at this point;
        // invalidateAll narrows it to 0x1 and asks for the first rebind.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id is reported as accepted, and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing under the lock lets hasPendingBindings turn false after the pass; no view is
        // written.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
