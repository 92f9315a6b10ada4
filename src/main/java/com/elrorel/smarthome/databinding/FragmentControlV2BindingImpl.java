/*
 * Concrete binding for fragment_control_v2 that finds every view with an id in one pass and passes
 * them to the abstract parent's constructor. A static table maps each view id to a slot from 1 to
 * 71. The public constructor calls mapBindings with 72 slots, with slot 0 receiving the root, and
 * the private constructor casts each slot into the parent's typed field. The layout has no binding
 * expressions or variables, so the dirty-flag methods only track whether a rebind was requested,
 * and executeBindings just clears the flag.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

/**
 * An implementation of FragmentControlV2Binding
 * that knows which layout resource and view should be used when binding an expression.
 */
public class FragmentControlV2BindingImpl extends FragmentControlV2Binding
     {

    /**
     * No included layouts have bindings of their own, so this stays null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array; mapBindings stores each found view under
     * its slot, and the private constructor reads it back by index.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;

        // Slots run without gaps from 1 to 71, which is why the array given to mapBindings has 72
        // entries. Adding an id means extending this table, that size and the constructor casts
        // together.
        sViewsWithIds = new SparseIntArray();
        // Example: the view with id imv_background lands in bindings[1], and the private
        // constructor passes bindings[1] as the imvBackground argument, while imv_back at slot 3
        // becomes imvBack.
        sViewsWithIds.put(R.id.imv_background, 1);
        sViewsWithIds.put(R.id.container_content, 2);
        sViewsWithIds.put(R.id.imv_back, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.imv_connect_type, 5);
        sViewsWithIds.put(R.id.imv_power_limit, 6);
        sViewsWithIds.put(R.id.imv_setting, 7);
        sViewsWithIds.put(R.id.refreshLayout, 8);
        sViewsWithIds.put(R.id.scrollView, 9);
        sViewsWithIds.put(R.id.container_scroll_content, 10);
        sViewsWithIds.put(R.id.container_mode_normal, 11);
        sViewsWithIds.put(R.id.container_background, 12);
        sViewsWithIds.put(R.id.container_offline, 13);
        sViewsWithIds.put(R.id.tv_offline, 14);
        sViewsWithIds.put(R.id.container_status, 15);
        sViewsWithIds.put(R.id.container_temperature, 16);
        sViewsWithIds.put(R.id.container_temp_control, 17);
        sViewsWithIds.put(R.id.imv_temp_minus, 18);
        sViewsWithIds.put(R.id.container_temp, 19);
        sViewsWithIds.put(R.id.tv_temperature, 20);
        sViewsWithIds.put(R.id.tv_temp_unit, 21);
        sViewsWithIds.put(R.id.imv_temp_add, 22);
        sViewsWithIds.put(R.id.progress_bar_temperature_cool, 23);
        sViewsWithIds.put(R.id.progress_bar_temperature_heat, 24);
        sViewsWithIds.put(R.id.progress_wind_speed, 25);
        sViewsWithIds.put(R.id.clickable_wind_speed_auto, 26);
        sViewsWithIds.put(R.id.tv_wind_speed_auto, 27);
        sViewsWithIds.put(R.id.tv_wind_speed, 28);
        sViewsWithIds.put(R.id.btn_ai_good_air, 29);
        sViewsWithIds.put(R.id.iv_ai_good_air, 30);
        sViewsWithIds.put(R.id.tv_ai_good_air, 31);
        sViewsWithIds.put(R.id.container_sn_tip, 32);
        sViewsWithIds.put(R.id.imv_sn_tip, 33);
        sViewsWithIds.put(R.id.container_banner_clean, 34);
        sViewsWithIds.put(R.id.tv_clean_prompt, 35);
        sViewsWithIds.put(R.id.btn_clean_prompt, 36);
        sViewsWithIds.put(R.id.container_common_function, 37);
        sViewsWithIds.put(R.id.tv_title_common, 38);
        sViewsWithIds.put(R.id.recyclerView_common_function, 39);
        sViewsWithIds.put(R.id.container_electric, 40);
        sViewsWithIds.put(R.id.tv_title_electric, 41);
        sViewsWithIds.put(R.id.imv_go_electric, 42);
        sViewsWithIds.put(R.id.imv_no_electric, 43);
        sViewsWithIds.put(R.id.tv_no_electric, 44);
        sViewsWithIds.put(R.id.container_electric_statistic, 45);
        sViewsWithIds.put(R.id.tv_electricity_consumption, 46);
        sViewsWithIds.put(R.id.tv_electricity_use_time, 47);
        sViewsWithIds.put(R.id.recyclerView_advance_function, 48);
        sViewsWithIds.put(R.id.container_smart_scene, 49);
        sViewsWithIds.put(R.id.tv_smart_scene, 50);
        sViewsWithIds.put(R.id.recyclerView_smart_scene, 51);
        sViewsWithIds.put(R.id.clickable_diy, 52);
        sViewsWithIds.put(R.id.container_mode_ai_good_air, 53);
        sViewsWithIds.put(R.id.clickable_mode, 54);
        // background_mode goes to slot 55, which the private constructor reads first because
        // backgroundMode is the parent's first view parameter.
        sViewsWithIds.put(R.id.background_mode, 55);
        sViewsWithIds.put(R.id.imv_mode, 56);
        sViewsWithIds.put(R.id.imv_mode_more, 57);
        sViewsWithIds.put(R.id.tv_mode, 58);
        sViewsWithIds.put(R.id.clickable_remote_connect, 59);
        sViewsWithIds.put(R.id.background_remote_connect, 60);
        sViewsWithIds.put(R.id.imv_remote_connect, 61);
        sViewsWithIds.put(R.id.tv_remote_connect, 62);
        sViewsWithIds.put(R.id.clickable_timer, 63);
        sViewsWithIds.put(R.id.background_timer, 64);
        sViewsWithIds.put(R.id.imv_timer, 65);
        sViewsWithIds.put(R.id.imv_timer_more, 66);
        sViewsWithIds.put(R.id.tv_timer, 67);
        sViewsWithIds.put(R.id.clickable_onOff, 68);
        sViewsWithIds.put(R.id.background_on_off, 69);
        sViewsWithIds.put(R.id.imv_on_off, 70);
        sViewsWithIds.put(R.id.tv_on_off, 71);
    }
    /**
     * The root RelativeLayout, taken from slot 0; it has no public field in the parent.
     */
    @NonNull
    private final RelativeLayout mboundView0;

    /**
     * Public entry point: it first collects the views into a 72-slot array and then delegates to
     * the private constructor. This ordering is needed because Java requires the array to exist
     * before super can be called.
     */
    public FragmentControlV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 72, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 0 local fields because nothing in the layout is observed, then one cast per parent
     * field. Each index must match sViewsWithIds: for example, clickable_onOff was put at 68, so
     * clickableOnOff reads bindings[68]. A wrong index only fails, with ClassCastException, when
     * the view types differ.
     */
    private FragmentControlV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[55]
            , (android.widget.RelativeLayout) bindings[69]
            , (android.widget.RelativeLayout) bindings[60]
            , (android.widget.RelativeLayout) bindings[64]
            , (android.widget.FrameLayout) bindings[29]
            , (androidx.appcompat.widget.AppCompatButton) bindings[36]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.LinearLayout) bindings[54]
            , (android.widget.LinearLayout) bindings[68]
            , (android.widget.LinearLayout) bindings[59]
            , (android.widget.LinearLayout) bindings[63]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.FrameLayout) bindings[53]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[56]
            , (android.widget.ImageView) bindings[57]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[70]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[61]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[65]
            , (android.widget.ImageView) bindings[66]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.SeekBar) bindings[23]
            , (android.widget.SeekBar) bindings[24]
            , (android.widget.SeekBar) bindings[25]
            , (androidx.recyclerview.widget.RecyclerView) bindings[48]
            , (androidx.recyclerview.widget.RecyclerView) bindings[39]
            , (androidx.recyclerview.widget.RecyclerView) bindings[51]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[8]
            , (com.elrorel.smarthome.widget.CustomNestedScrollView) bindings[9]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[71]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[27]
            );
        // Slot 0 is the root, which mapBindings fills without any entry in sViewsWithIds.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // mapBindings has already read the root's tag, so it is cleared here. setRootTag then
        // stores this binding on the root, which lets DataBindingUtil.getBinding(root) return it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    /**
     * Sets the dirty flags to the single bit 0x1 under the lock and asks the runtime to rebind;
     * with no expressions, that bit only means a pass is pending.
     */
    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags happens inside synchronized(this), here as well as
        // in hasPendingBindings and executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set: from construction until the first executeBindings
     * run, and again after each invalidateAll until the next run.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so nothing is stored; the method returns true for every
     * variableId and value, including null.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No observable fields are registered, because the local field count is 0, so there is nothing
     * to react to and the result is always false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the dirty flags under the lock; there are no expressions to evaluate or views to
     * update, so a rebind changes nothing visible.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
