/*
 * Supplies the concrete binding for fragment_zoned_wind. It collects the layout's identified views
 * into an array, hands them to the abstract parent's constructor and tags the root view with the
 * binding. No variables or expressions are bound, so the rebind cycle of invalidateAll,
 * requestRebind and executeBindings only sets and clears a dirty flag and never touches a view.
 * The static sViewsWithIds table gives each view id a fixed slot, and the private constructor
 * reads the views back from those slots.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

public class FragmentZonedWindBindingImpl extends FragmentZonedWindBinding {

    /**
     * Null because no included layouts are mapped, so mapBindings has no included bindings to
     * resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root view,
        // so the ids use slots 1 to 30, and the array size of 31 passed to mapBindings must be one
        // more than the highest slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imv_background, 1);
        sViewsWithIds.put(R.id.container_content, 2);
        sViewsWithIds.put(R.id.imv_back, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.container_setting, 5);
        sViewsWithIds.put(R.id.btn_position_1, 6);
        sViewsWithIds.put(R.id.btn_position_2, 7);
        sViewsWithIds.put(R.id.btn_position_3, 8);
        sViewsWithIds.put(R.id.btn_position_4, 9);
        sViewsWithIds.put(R.id.btn_position_5, 10);
        sViewsWithIds.put(R.id.btn_position_6, 11);
        sViewsWithIds.put(R.id.btn_position_7, 12);
        sViewsWithIds.put(R.id.btn_position_8, 13);
        sViewsWithIds.put(R.id.btn_position_9, 14);
        sViewsWithIds.put(R.id.btn_position_10, 15);
        sViewsWithIds.put(R.id.btn_position_11, 16);
        sViewsWithIds.put(R.id.btn_position_12, 17);
        sViewsWithIds.put(R.id.container_position, 18);
        sViewsWithIds.put(R.id.tv_position, 19);
        sViewsWithIds.put(R.id.tv_step, 20);
        sViewsWithIds.put(R.id.container_wind_setting, 21);
        sViewsWithIds.put(R.id.tv_wind_strong_left, 22);
        sViewsWithIds.put(R.id.imv_wind_strong_left, 23);
        sViewsWithIds.put(R.id.tv_wind_light_left, 24);
        sViewsWithIds.put(R.id.imv_wind_light_left, 25);
        sViewsWithIds.put(R.id.tv_wind_strong_right, 26);
        sViewsWithIds.put(R.id.imv_wind_strong_right, 27);
        sViewsWithIds.put(R.id.tv_wind_light_right, 28);
        sViewsWithIds.put(R.id.imv_wind_light_right, 29);
        sViewsWithIds.put(R.id.btn_next, 30);
    }
    /**
     * The layout's root RelativeLayout, which mapBindings places in slot 0 instead of finding it
     * by id.
     */
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentZonedWindBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 31-element array, putting each
        // view whose id appears in sViewsWithIds at its mapped slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private FragmentZonedWindBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are tracked. Each slot is cast to
        // the type the parent expects: slot 30 (btn_next) becomes a Button and slot 15
        // (btn_position_10) becomes a ZonedPosition. If a view's type changes in the layout but
        // the cast does not, construction fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[30]
            , (com.elrorel.smarthome.ui.zoned.ZonedPosition) bindings[6]
            , (com.elrorel.smarthome.ui.zoned.ZonedPosition) bindings[15]
            , (com.elrorel.smarthome.ui.zoned.ZonedPosition) bindings[16]
            , (com.elrorel.smarthome.ui.zoned.ZonedPosition) bindings[17]
            , (com.elrorel.smarthome.ui.zoned.ZonedPosition) bindings[7]
            , (com.elrorel.smarthome.ui.zoned.ZonedPosition) bindings[8]
            , (com.elrorel.smarthome.ui.zoned.ZonedPosition) bindings[9]
            , (com.elrorel.smarthome.ui.zoned.ZonedPosition) bindings[10]
            , (com.elrorel.smarthome.ui.zoned.ZonedPosition) bindings[11]
            , (com.elrorel.smarthome.ui.zoned.ZonedPosition) bindings[12]
            , (com.elrorel.smarthome.ui.zoned.ZonedPosition) bindings[13]
            , (com.elrorel.smarthome.ui.zoned.ZonedPosition) bindings[14]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[26]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag the layout placed on the root; setRootTag then tags the root with this
        // binding instead.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs on the next pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Synchronized on this binding because hasPendingBindings and executeBindings read or
        // reset the same flag.
        synchronized(this) {
                // Bit 0 is the only flag used. With no variables, it only means a full rebind is
                // pending.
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
        // No variables exist, so the id and value are ignored and true is returned for any input.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (local field count 0), so no field change ever asks for a rebind.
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
