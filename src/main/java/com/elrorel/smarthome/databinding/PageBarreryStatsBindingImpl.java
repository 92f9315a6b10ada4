/*
 * Builds the binding for page_barrery_stats from an inflated tree. mapBindings runs once in the
 * public constructor to fill a 26-slot array in layout order: root in slot 0, ids in slots 1 to
 * 25. The private constructor then casts each slot into the matching base field. No variables or
 * observed fields exist, so the dirty flag only records the invalidate bit, and executeBindings
 * takes and clears it without changing any view.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

/**
 * Binding implementation for page_barrery_stats: the views with ids take slots 1 to 25 of the bindings array.
 */
public class PageBarreryStatsBindingImpl extends PageBarreryStatsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow the order the ids are listed, from tv_week at 1 to recyclerView at 25. Slot
        // 0 stays for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_week, 1);
        sViewsWithIds.put(R.id.tv_month, 2);
        sViewsWithIds.put(R.id.tv_year, 3);
        sViewsWithIds.put(R.id.ll_all, 4);
        sViewsWithIds.put(R.id.btn_before, 5);
        sViewsWithIds.put(R.id.tv_select_time, 6);
        sViewsWithIds.put(R.id.btn_after, 7);
        sViewsWithIds.put(R.id.tv_select_date, 8);
        sViewsWithIds.put(R.id.tv_use_battery, 9);
        sViewsWithIds.put(R.id.tv_use_time, 10);
        sViewsWithIds.put(R.id.tv_use_time_unit, 11);
        sViewsWithIds.put(R.id.tv_time_unit, 12);
        sViewsWithIds.put(R.id.tv_normal_battery, 13);
        sViewsWithIds.put(R.id.tv_normal_time, 14);
        sViewsWithIds.put(R.id.tv_normal_unit, 15);
        sViewsWithIds.put(R.id.tv_eco_battery, 16);
        sViewsWithIds.put(R.id.tv_eco_time, 17);
        sViewsWithIds.put(R.id.tv_eco_unit, 18);
        sViewsWithIds.put(R.id.tv_tip, 19);
        sViewsWithIds.put(R.id.ll_show_detail, 20);
        sViewsWithIds.put(R.id.tv_barrery_1, 21);
        sViewsWithIds.put(R.id.tv_barrery_2, 22);
        sViewsWithIds.put(R.id.tv_barrery_3, 23);
        sViewsWithIds.put(R.id.tv_barrery_4, 24);
        sViewsWithIds.put(R.id.recyclerView, 25);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PageBarreryStatsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the array length: the root plus the twenty-five ids in the map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private PageBarreryStatsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument picks its slot by id, in the base constructor's alphabetical order. For
        // example, btnAfter is first and comes from slot 7 (btn_after); tvWeek is near the end and
        // comes from slot 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 is the root itself, held privately because no public field exposes it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapping. setRootTag then stores this binding on the root so
        // it can be found from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so the first scheduled pass sees every field assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lone dirty bit, and the only thing that makes hasPendingBindings true after
                // construction.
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
        // Returns true for any id and value and keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered, so there is never a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock keeps a bit set during the pass for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
