/*
 * Builds FragmentHeatPumpScheduleBinding for a layout with no variables. mapBindings collects
 * nineteen slots: the NestedScrollView root at 0 and eighteen views found by id. The private
 * constructor then casts each slot into the superclass parameter it belongs to. The slot numbers
 * follow the order of sViewsWithIds, while the superclass takes its views in a different order, so
 * the constructor picks slots out of sequence. The remaining methods only keep a dirty flag that
 * invalidateAll sets and executeBindings clears.
 */
package com.elrorel.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.R;

/**
 * Concrete binding of fragment_heat_pump_schedule. The layout has no variables; views are found by id (slot 0 is the root).
 */
public class FragmentHeatPumpScheduleBindingImpl extends FragmentHeatPumpScheduleBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The largest slot, 18, plus the root's slot 0 gives the count of 19 passed to
        // mapBindings; each new id needs a fresh slot and a larger count.
        sViewsWithIds.put(R.id.container_content, 1);
        sViewsWithIds.put(R.id.imv_back, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_time, 4);
        sViewsWithIds.put(R.id.recyclerView_on_off, 5);
        sViewsWithIds.put(R.id.container_other_settings, 6);
        sViewsWithIds.put(R.id.recyclerView_mode, 7);
        sViewsWithIds.put(R.id.container_temperature, 8);
        sViewsWithIds.put(R.id.tv_control_type, 9);
        sViewsWithIds.put(R.id.tv_temp, 10);
        sViewsWithIds.put(R.id.temp_min_tv, 11);
        sViewsWithIds.put(R.id.sb_temp, 12);
        sViewsWithIds.put(R.id.temp_max_tv, 13);
        sViewsWithIds.put(R.id.container_eco, 14);
        sViewsWithIds.put(R.id.recyclerView_eco, 15);
        sViewsWithIds.put(R.id.container_silence, 16);
        sViewsWithIds.put(R.id.recyclerView_silence, 17);
        sViewsWithIds.put(R.id.tv_confirm, 18);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentHeatPumpScheduleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentHeatPumpScheduleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument takes the slot whose id matches the superclass parameter. For example,
        // containerEco is the second parameter, but R.id.container_eco was put at 14, so
        // bindings[14] goes there; tvTitle, the last parameter, takes bindings[3]. Changing either
        // list means updating these indexes, or a cast fails or a view lands in the wrong field.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.SeekBar) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // The cast throws ClassCastException unless the layout's root is a NestedScrollView.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // The root's plain tag is cleared so that setRootTag can record this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overrides the all-ones initial flags with 0x1 and requests the first rebind.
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
        // Every id is reported as accepted, and the value is discarded.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so nothing here triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass only resets the flag under the lock.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
