/*
 * Builds the edit layout's binding and turns its three variables into view updates. Each setter
 * stores its value, sets its own bit (name 0x1, voiceLock 0x2, isEntered 0x4), notifies property
 * listeners and requests a rebind. invalidateAll sets 0x8 instead. executeBindings takes all
 * pending bits under the lock, then updates only the views whose mask matches. Each mask includes
 * 0x8, so a full invalidate refreshes every view while a single setter refreshes only its own.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.BR;

/**
 * Binding implementation for fragment_voice_print_user_edit: the views with ids take slots 2 to 9 of the bindings array, the views tagged binding_1 to binding_1 take slots 1 to 1.
 */
public class FragmentVoicePrintUserEditBindingImpl extends FragmentVoicePrintUserEditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ids start at slot 2 because slot 0 is the root and slot 1 is the tagged TextView
        // that shows voiceLock.
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.container_name, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.container_lock, 5);
        sViewsWithIds.put(R.id.container_record, 6);
        sViewsWithIds.put(R.id.tv_entered, 7);
        sViewsWithIds.put(R.id.btn_delete_voice_print, 8);
        sViewsWithIds.put(R.id.btn_save, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public FragmentVoicePrintUserEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root, one tagged view and eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentVoicePrintUserEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (com.elrorel.widget.supert.SuperTitlebar) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 1 has no id of its own, so it is kept privately here. The voiceLock text is written
        // to it during executeBindings.
        this.mboundView1 = (android.widget.TextView) bindings[1];
        // Clears the view's tag after mapping, as is done for the root.
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit; every mask in executeBindings includes it.
                mDirtyFlags = 0x8L;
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
        // Dispatches on the BR id. The casts throw ClassCastException if a value of the wrong type
        // arrives under a known id.
        if (BR.name == variableId) {
            setName((String) variable);
        }
        else if (BR.voiceLock == variableId) {
            setVoiceLock((String) variable);
        }
        else if (BR.isEntered == variableId) {
            setIsEntered((Boolean) variable);
        }
        else {
            // Unknown ids are refused with false, and nothing changes.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setName(@Nullable String name) {
        // The value is stored before the flag is set, so any pass that sees 0x1 reads the new
        // name.
        this.mName = name;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners registered for BR.name are told before the view itself is refreshed.
        notifyPropertyChanged(BR.name);
        // Only schedules the pass; the text changes when executeBindings runs.
        super.requestRebind();
    }

    @Override
    public void setVoiceLock(@Nullable String voiceLock) {
        this.mVoiceLock = voiceLock;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.voiceLock);
        // Several setter calls before the next frame can share a single pass, because the bits
        // accumulate with OR.
        super.requestRebind();
    }

    @Override
    public void setIsEntered(@Nullable Boolean isEntered) {
        this.mIsEntered = isEntered;
        synchronized(this) {
            // Bit 0x4 selects the isEntered branch of executeBindings.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isEntered);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x9 is name or full refresh. For example, after setName alone the flags are 0x1, which
        // passes this test and fails 0xa and 0xc.
        if ((dirtyFlags & 0x9L) != 0) {
            String name = mName;
            this.tvName.setText(name);
        }
        // 0xa is voiceLock (0x2) or full refresh (0x8).
        if ((dirtyFlags & 0xaL) != 0) {
            String voiceLock = mVoiceLock;
            this.mboundView1.setText(voiceLock);
        }
        // 0xc is isEntered (0x4) or full refresh (0x8).
        if ((dirtyFlags & 0xcL) != 0) {
            Boolean isEntered = mIsEntered;
            // Boolean.TRUE.equals is false for null, so null picks voice_print_not_recorded_yet
            // and hides btnDeleteVoicePrint. Only TRUE selects already_entered and shows the
            // delete button.
            boolean entered = Boolean.TRUE.equals(isEntered); this.tvEntered.setText(entered ? R.string.already_entered : R.string.voice_print_not_recorded_yet); this.btnDeleteVoicePrint.setVisibility(entered ? View.VISIBLE : View.GONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
