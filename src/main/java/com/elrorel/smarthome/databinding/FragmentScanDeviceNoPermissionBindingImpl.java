/*
 * Pushes the two bindable strings into the scan no-permission layout through a three-bit dirty
 * mask. Bit 0 marks the prompt, bit 1 marks the button text, and bit 2 marks a full invalidation.
 * Each setter ORs in its bit and calls requestRebind. executeBindings later takes the mask and
 * clears it under the lock, then writes only those views whose own bit or the invalidation bit is
 * set. setVariable routes BR ids to the same setters, so generic callers and typed callers follow
 * one path.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elrorel.smarthome.R;

/**
 * Fills the fields of FragmentScanDeviceNoPermissionBinding from fragment_scan_device_no_permission: slot 0 is the root, tagged slots carry the bound texts, the id views follow.
 */
public class FragmentScanDeviceNoPermissionBindingImpl extends FragmentScanDeviceNoPermissionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots start at 2 because slot 1 is kept for the prompt TextView, which has no id here
        // and is reached by its binding tag.
        sViewsWithIds.put(R.id.btn_next, 2);
        sViewsWithIds.put(R.id.imv_background, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public FragmentScanDeviceNoPermissionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root in slot 0, the prompt view in slot 1, and the two id views in slots
        // 2 and 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentScanDeviceNoPermissionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // mboundView1 is private to this class, and executeBindings writes the prompt into it.
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting only bit 2 makes both masks in executeBindings match, so the next pass
            // writes both texts, including null ones.
            mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // BR ids are compared one by one; an id that matches neither branch returns false and
        // leaves both fields unchanged.
        if (com.elrorel.smarthome.BR.promptText == variableId) {
            // The cast throws ClassCastException for a non-String value, but null passes through
            // and later clears the text.
            setPromptText((String) variable);
        }
        else if (com.elrorel.smarthome.BR.btnText == variableId) {
            setBtnText((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPromptText(@Nullable String promptText) {
        this.mPromptText = promptText;
        synchronized(this) {
            // The OR keeps any bits that other setters or invalidateAll have already set, so
            // pending work is not lost.
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged tells listeners registered on this binding that BR.promptText
        // changed.
        notifyPropertyChanged(com.elrorel.smarthome.BR.promptText);
        super.requestRebind();
    }

    @Override
    public void setBtnText(@Nullable String btnText) {
        this.mBtnText = btnText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.elrorel.smarthome.BR.btnText);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the mask under the lock means a setter that runs while the
            // views are being written sets a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x5 is bit 0 plus invalidation bit 2. After setPromptText alone the mask is 0x1: 0x1 &
        // 0x5 is nonzero, while 0x1 & 0x6 is zero, so only the prompt view is written.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, mPromptText);
        }
        // 0x6 is bit 1 plus bit 2, and the button text goes to btnNext, the view that the base
        // class exposes.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.btnNext, mBtnText);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
