/*
 * Binds the zoned wind setting screen's views to typed fields and keeps a dirty-flag state with no
 * binding expressions behind it. The static block maps each view id to a slot in the array that
 * mapBindings fills from the root view. The private constructor casts each slot to its view type,
 * hands the references to the superclass, tags the root and calls invalidateAll. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags under the instance lock: invalidateAll
 * sets it, hasPendingBindings reports it, and executeBindings clears it without touching any view.
 */
package com.elrorel.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

/**
 * Slot 0 of the bindings array goes to mboundView0, and slots 1 to 55 go to the superclass view
 * fields, each used exactly once.
 */
public class FragmentZonedWindSettingBindingImpl extends FragmentZonedWindSettingBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to resolve for this screen.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots 1 to 55 in the bindings array. Slot 0 is reserved
        // for the root layout, which is why mapBindings is asked for 56 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imv_background, 1);
        sViewsWithIds.put(R.id.container_content, 2);
        sViewsWithIds.put(R.id.container_title, 3);
        sViewsWithIds.put(R.id.imv_back, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.container_wind_setting_1, 6);
        sViewsWithIds.put(R.id.container_horizontal_swing_left, 7);
        sViewsWithIds.put(R.id.imv_position_horizontal_left_5, 8);
        sViewsWithIds.put(R.id.imv_position_horizontal_left_4, 9);
        sViewsWithIds.put(R.id.imv_position_horizontal_left_3, 10);
        sViewsWithIds.put(R.id.imv_position_horizontal_left_2, 11);
        sViewsWithIds.put(R.id.imv_position_horizontal_left_1, 12);
        sViewsWithIds.put(R.id.container_horizontal_swing_right, 13);
        sViewsWithIds.put(R.id.imv_position_horizontal_right_1, 14);
        sViewsWithIds.put(R.id.imv_position_horizontal_right_2, 15);
        sViewsWithIds.put(R.id.imv_position_horizontal_right_3, 16);
        sViewsWithIds.put(R.id.imv_position_horizontal_right_4, 17);
        sViewsWithIds.put(R.id.imv_position_horizontal_right_5, 18);
        sViewsWithIds.put(R.id.container_vertical_swing_left, 19);
        sViewsWithIds.put(R.id.imv_position_vertical_left_1, 20);
        sViewsWithIds.put(R.id.imv_position_vertical_left_2, 21);
        sViewsWithIds.put(R.id.imv_position_vertical_left_3, 22);
        sViewsWithIds.put(R.id.imv_position_vertical_left_4, 23);
        sViewsWithIds.put(R.id.imv_position_vertical_left_5, 24);
        sViewsWithIds.put(R.id.container_vertical_swing_right, 25);
        sViewsWithIds.put(R.id.imv_position_vertical_right_1, 26);
        sViewsWithIds.put(R.id.imv_position_vertical_right_2, 27);
        sViewsWithIds.put(R.id.imv_position_vertical_right_3, 28);
        sViewsWithIds.put(R.id.imv_position_vertical_right_4, 29);
        sViewsWithIds.put(R.id.imv_position_vertical_right_5, 30);
        sViewsWithIds.put(R.id.bg_air_conditioner, 31);
        sViewsWithIds.put(R.id.imv_wind_animate_left, 32);
        sViewsWithIds.put(R.id.imv_wind_animate_right, 33);
        sViewsWithIds.put(R.id.imv_animate_left, 34);
        sViewsWithIds.put(R.id.imv_animate_right, 35);
        sViewsWithIds.put(R.id.clickable_left, 36);
        sViewsWithIds.put(R.id.clickable_right, 37);
        sViewsWithIds.put(R.id.tv_prompt_fix_swing, 38);
        sViewsWithIds.put(R.id.container_wind_setting_2, 39);
        sViewsWithIds.put(R.id.tv_vent_left, 40);
        sViewsWithIds.put(R.id.container_wind_light_left, 41);
        sViewsWithIds.put(R.id.tv_wind_light_left, 42);
        sViewsWithIds.put(R.id.imv_wind_light_left, 43);
        sViewsWithIds.put(R.id.tv_vertical_swing_left, 44);
        sViewsWithIds.put(R.id.imv_vertical_swing_left, 45);
        sViewsWithIds.put(R.id.tv_horizontal_swing_left, 46);
        sViewsWithIds.put(R.id.imv_horizontal_swing_left, 47);
        sViewsWithIds.put(R.id.tv_vent_right, 48);
        sViewsWithIds.put(R.id.container_wind_light_right, 49);
        sViewsWithIds.put(R.id.tv_wind_light_right, 50);
        sViewsWithIds.put(R.id.imv_wind_light_right, 51);
        sViewsWithIds.put(R.id.tv_vertical_swing_right, 52);
        sViewsWithIds.put(R.id.imv_vertical_swing_right, 53);
        sViewsWithIds.put(R.id.tv_horizontal_swing_right, 54);
        sViewsWithIds.put(R.id.imv_horizontal_swing_right, 55);
    }
    /**
     * The root RelativeLayout from slot 0, held only so its tag can be cleared in the constructor.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentZonedWindSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and fills a 56-entry array, placing each view
        // whose id is in sViewsWithIds at its slot. For example, R.id.imv_back lands at 4 and
        // R.id.tv_title at 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 56, sIncludes, sViewsWithIds));
    }
    private FragmentZonedWindSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order; for
        // example, slot 31 comes first and slot 1 appears seventeenth. A view whose layout type
        // differs from its cast fails here with ClassCastException. The 0 is the local field
        // count, which matches an onFieldChange that has nothing to watch.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[31]
            , (android.widget.FrameLayout) bindings[36]
            , (android.widget.FrameLayout) bindings[37]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[41]
            , (android.widget.RelativeLayout) bindings[49]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.ImageView) bindings[55]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[53]
            , (com.elrorel.smarthome.ui.zoned.RotatableImageView) bindings[32]
            , (com.elrorel.smarthome.ui.zoned.RotatableImageView) bindings[33]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[50]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that marked the root for mapping. setRootTag then records this binding on
        // the root view so it can be looked up from that view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has already set every bit, and this narrows the flags to the
        // single full-rebind bit. The first executeBindings runs when the scheduled pass arrives,
        // not immediately.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, because 0x1 is the only flag and stands for a full rebind.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; it schedules a pass that ends in executeBindings
        // instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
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

    /**
     * No local fields are registered, so there is no observable to report a change and this never
     * asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags. The layout has no expressions, so a rebind leaves every view as
        // it was and hasPendingBindings turns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
