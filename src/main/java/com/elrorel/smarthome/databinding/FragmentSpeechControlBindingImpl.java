/*
 * Maps the speech control view tree into a ten-slot array via the id table, passes slots 1 to 9 to
 * the superclass in its field order and keeps slot 0 as the root LinearLayout. With no variables
 * or observed fields, mDirtyFlags carries all the state: invalidateAll sets it and schedules a
 * rebind, hasPendingBindings checks it, and executeBindings clears it.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

/**
 * Binding implementation for fragment_speech_control: the views with ids take slots 1 to 9 of the bindings array.
 */
public class FragmentSpeechControlBindingImpl extends FragmentSpeechControlBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each put links an id to a slot; the length ten passed to mapBindings covers slots 0 to
        // 9.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.tv_how_to_use, 2);
        sViewsWithIds.put(R.id.container_scene_list, 3);
        sViewsWithIds.put(R.id.tv_scene_voice, 4);
        sViewsWithIds.put(R.id.recyclerView_manual_scene, 5);
        sViewsWithIds.put(R.id.tv_appointment_list, 6);
        sViewsWithIds.put(R.id.recyclerView_time_scene, 7);
        sViewsWithIds.put(R.id.container_empty_log, 8);
        sViewsWithIds.put(R.id.btn_new_scene, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSpeechControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentSpeechControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order differs from the table: btn_new_scene at slot 9 is the first argument and
        // tv_how_to_use at slot 2 the eighth, matching the superclass parameters rather than slot
        // numbers.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.elrorel.widget.supert.SuperTitlebar) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag stores this binding on the root so lookups from that view return it;
        // invalidateAll comes last so the binding is marked pending only after all references
        // exist.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and value and reports true, although no variable is stored.
        return true;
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
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
