/*
 * Concrete binding for the peak-valley saving layout, which locates its views and has no variables
 * to bind. The constructor asks mapBindings for sixteen slots: slots 1–15 are found through
 * sViewsWithIds, and slot 0 is the root LinearLayout kept as mboundView0. After clearing that
 * view's tag and recording the binding on root, it calls invalidateAll. The single dirty bit then
 * keeps hasPendingBindings true until executeBindings clears it.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

public class FragmentPeakValleySavingBindingImpl extends FragmentPeakValleySavingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 15 follow the order in which the views are listed here; slot 0 is
        // deliberately absent because the root is not located by id.
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.tv_background, 2);
        sViewsWithIds.put(R.id.imv_peak_valley_onOff, 3);
        sViewsWithIds.put(R.id.container_peak_valley_on, 4);
        sViewsWithIds.put(R.id.container_default_time_slot, 5);
        sViewsWithIds.put(R.id.tv_province, 6);
        sViewsWithIds.put(R.id.icon_forward_default, 7);
        sViewsWithIds.put(R.id.recyclerview_default_time_slot, 8);
        sViewsWithIds.put(R.id.recyclerview_custom_time_slot, 9);
        sViewsWithIds.put(R.id.container_add_time_slot, 10);
        sViewsWithIds.put(R.id.container_peak_valley_price, 11);
        sViewsWithIds.put(R.id.imv_peak_valley_price, 12);
        sViewsWithIds.put(R.id.icon_forward_menu, 13);
        sViewsWithIds.put(R.id.tv_bottom_prompt, 14);
        sViewsWithIds.put(R.id.tv_bottom_prompt1, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentPeakValleySavingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the array size, so valid slots are 0 to 15, matching the highest index 15 used in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentPeakValleySavingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (com.elrorel.widget.iwidget.img.IImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.elrorel.widget.supert.SuperTitlebar) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            );
        // The root layout has no field in the parent class, so it is kept here and its tag cleared
        // before setRootTag.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value would do here, because executeBindings never tests individual
                // bits.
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
        // Returns true for every id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, because super received a count of 0, so this
        // always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags; with no variables, no view needs to be written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
