/*
 * Ties the views of the fragment_auto_temp_detail layout to the typed fields of
 * FragmentAutoTempDetailBinding and runs an update cycle with nothing to compute. The public
 * constructor has mapBindings walk the root and fill a five-slot array. The private constructor
 * casts each slot to its view type, hands the views to the base constructor, then marks the
 * binding dirty. invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags under the
 * object's own lock: invalidateAll sets it and executeBindings clears it.
 */
package com.elrorel.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.R;

/**
 * Concrete binding of fragment_auto_temp_detail. The layout has no variables; views are found by id (slot 0 is the root).
 */
public class FragmentAutoTempDetailBindingImpl extends FragmentAutoTempDetailBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers start at 1 because mapBindings keeps slot 0 for the root view; an id
        // missing from this map gets no slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 1);
        sViewsWithIds.put(R.id.tv_cold, 2);
        sViewsWithIds.put(R.id.tv_hot, 3);
        sViewsWithIds.put(R.id.chartFragment, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentAutoTempDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 5 is the root plus the four ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentAutoTempDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0 since no observable fields are watched. Views go in the base
        // constructor's order, not slot order, so chartFragment from slot 4 is passed first.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (com.elrorel.widget.supert.SuperTitlebar) bindings[1]
            , (com.elrorel.widget.iwidget.textview.ITextView) bindings[2]
            , (com.elrorel.widget.iwidget.textview.ITextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer already set mDirtyFlags to all ones once super returned;
        // invalidateAll narrows it to 1 and schedules the first rebind.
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
