/*
 * Concrete binding for fragment_device_status_v2 that finds the layout's 26 named views plus the
 * root once and binds no variables. The static table gives each view id a slot in an array of 27,
 * mapBindings fills the slots by walking the root view, and the private constructor casts each
 * slot into the parent's fields. The root in slot 0 is kept in a private field, since the parent
 * exposes no field for it. A single dirty-flag word marks whether a rebind is pending, and
 * executeBindings only clears it because there is nothing to bind.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

public class FragmentDeviceStatusV2BindingImpl extends FragmentDeviceStatusV2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot; slot 0 belongs to the root, so the 26 ids take slots 1
     * through 26.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_info, 1);
        sViewsWithIds.put(R.id.container_background, 2);
        sViewsWithIds.put(R.id.container_fault, 3);
        sViewsWithIds.put(R.id.imv_malfunction, 4);
        sViewsWithIds.put(R.id.tv_malfunction, 5);
        sViewsWithIds.put(R.id.container_timer, 6);
        sViewsWithIds.put(R.id.imv_timer, 7);
        sViewsWithIds.put(R.id.tv_timer, 8);
        sViewsWithIds.put(R.id.container_outdoor_temperature, 9);
        sViewsWithIds.put(R.id.tv_outdoor_temperature, 10);
        sViewsWithIds.put(R.id.container_indoor_temperature, 11);
        sViewsWithIds.put(R.id.tv_indoor_temperature, 12);
        sViewsWithIds.put(R.id.bg_air_conditioner, 13);
        sViewsWithIds.put(R.id.container_offline, 14);
        sViewsWithIds.put(R.id.tv_offline, 15);
        sViewsWithIds.put(R.id.container_status, 16);
        sViewsWithIds.put(R.id.container_temperature, 17);
        sViewsWithIds.put(R.id.container_temp_control, 18);
        sViewsWithIds.put(R.id.imv_temp_minus, 19);
        sViewsWithIds.put(R.id.imv_temp_add, 20);
        sViewsWithIds.put(R.id.container_temp, 21);
        sViewsWithIds.put(R.id.tv_temperature, 22);
        sViewsWithIds.put(R.id.tv_temp_unit, 23);
        sViewsWithIds.put(R.id.tv_temp_mode, 24);
        sViewsWithIds.put(R.id.progress_bar_temperature_cool, 25);
        sViewsWithIds.put(R.id.progress_bar_temperature_heat, 26);
    }
    /**
     * Root RelativeLayout from slot 0, held here because the parent has no public field for it.
     */
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentDeviceStatusV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the root's slot plus the 26 ids above; it must exceed every index in sViewsWithIds
        // so each slot fits in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FragmentDeviceStatusV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[13]
            , (RelativeLayout) bindings[2]
            , (RelativeLayout) bindings[3]
            , (LinearLayout) bindings[11]
            , (RelativeLayout) bindings[1]
            , (FrameLayout) bindings[14]
            , (LinearLayout) bindings[9]
            , (RelativeLayout) bindings[16]
            , (RelativeLayout) bindings[21]
            , (RelativeLayout) bindings[18]
            , (RelativeLayout) bindings[17]
            , (RelativeLayout) bindings[6]
            , (ImageView) bindings[4]
            , (ImageView) bindings[20]
            , (ImageView) bindings[19]
            , (ImageView) bindings[7]
            , (SeekBar) bindings[25]
            , (SeekBar) bindings[26]
            , (TextView) bindings[12]
            , (TextView) bindings[5]
            , (TextView) bindings[15]
            , (TextView) bindings[10]
            , (TextView) bindings[24]
            , (TextView) bindings[23]
            , (TextView) bindings[22]
            , (TextView) bindings[8]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the lookup tag the layout put on the root, then setRootTag records this binding
        // on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind defers executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Guards mDirtyFlags, which invalidateAll and executeBindings also change under the same
        // lock.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change ever asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Every bit is set by the initializer after the super call; the constructor's invalidateAll
     * then narrows it to 0x1, and either value reads as pending.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
