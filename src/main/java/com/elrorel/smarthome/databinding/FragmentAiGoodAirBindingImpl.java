/*
 * Concrete binding for fragment_ai_good_air: one walk of the inflated tree fills an array with the
 * views that carry mapped ids, and each slot is cast into the matching parent field. With no
 * variables or expressions in the layout, the only state is a dirty flag. invalidateAll sets it
 * and calls requestRebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * still set. All three synchronise on the binding instance.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

public class FragmentAiGoodAirBindingImpl extends FragmentAiGoodAirBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No include tags exist in this layout, so there is no included-binding table.
        sIncludes = null;
        // Slot 0 is reserved for the root, so these 23 ids take slots 1 through 23 of the bindings
        // array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_background, 1);
        sViewsWithIds.put(R.id.tv_temperature, 2);
        sViewsWithIds.put(R.id.tv_temperature_level, 3);
        sViewsWithIds.put(R.id.tv_humidity, 4);
        sViewsWithIds.put(R.id.tv_humidity_level, 5);
        sViewsWithIds.put(R.id.tv_air_quality, 6);
        sViewsWithIds.put(R.id.tv_air_quality_level, 7);
        sViewsWithIds.put(R.id.btn_ai_good_air, 8);
        sViewsWithIds.put(R.id.iv_ai_good_air, 9);
        sViewsWithIds.put(R.id.tv_ai_good_air, 10);
        sViewsWithIds.put(R.id.banner, 11);
        sViewsWithIds.put(R.id.container_common, 12);
        sViewsWithIds.put(R.id.tv_title_common, 13);
        sViewsWithIds.put(R.id.recyclerview_common, 14);
        sViewsWithIds.put(R.id.container_health, 15);
        sViewsWithIds.put(R.id.tv_title_health, 16);
        sViewsWithIds.put(R.id.recyclerview_health, 17);
        sViewsWithIds.put(R.id.container_comfort, 18);
        sViewsWithIds.put(R.id.tv_title_comfort, 19);
        sViewsWithIds.put(R.id.recyclerview_comfort, 20);
        sViewsWithIds.put(R.id.container_ai_scene, 21);
        sViewsWithIds.put(R.id.tv_title_ai_scene, 22);
        sViewsWithIds.put(R.id.recyclerview_ai_scene, 23);
    }
    /**
     * The root RelativeLayout is not in sViewsWithIds and has no public field, so it is kept here
     * from slot 0.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentAiGoodAirBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 slots: the root plus 23 mapped ids. A view whose class differs from its cast below
        // makes construction throw ClassCastException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentAiGoodAirBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered into the parent's alphabetical order: banner, slot 11, goes first,
        // and tv_title_health, slot 16, goes last as tvTitleHealth.
        super(bindingComponent, root, 0
            , (com.elrorel.widget.banner.Banner) bindings[11]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout processor's tag on the root; setRootTag then ties this binding to root
        // so a later bind on it returns this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves a first, empty executeBindings pass pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit stands for all pending work, since there are no variables to track
                // apart.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Set from construction until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores both arguments because the layout has no variables, but still reports true for
        // any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, since the parent was given zero local fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag; no view is updated because there are no binding expressions.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
