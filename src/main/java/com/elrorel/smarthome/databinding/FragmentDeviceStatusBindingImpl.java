/*
 * Concrete binding for fragment_device_status that finds the layout's views once and holds no
 * variables or expressions. The static table gives each view id a slot in an array of 21,
 * mapBindings walks the root view to fill those slots, and the private constructor casts each slot
 * into the matching parent field, with the root in slot 0 becoming llHeadView. One dirty-flag word
 * records whether a rebind is pending; because nothing is bound, executeBindings only clears it.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.widget.TempProgressView;
import com.elrorel.smarthome.widget.TempProgressView1;

public class FragmentDeviceStatusBindingImpl extends FragmentDeviceStatusBinding  {

    /**
     * The layout includes no other layouts, so there is no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array; slot 0 is kept for the root, so the ids
     * start at 1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.circle_temp_sb, 1);
        sViewsWithIds.put(R.id.circle_temp_progress, 2);
        sViewsWithIds.put(R.id.iv_navi, 3);
        sViewsWithIds.put(R.id.innerPane, 4);
        sViewsWithIds.put(R.id.room_temp, 5);
        sViewsWithIds.put(R.id.tv_off_device, 6);
        sViewsWithIds.put(R.id.device_temp_rlt, 7);
        sViewsWithIds.put(R.id.addBtn, 8);
        sViewsWithIds.put(R.id.minusBtn, 9);
        sViewsWithIds.put(R.id.tempPane, 10);
        sViewsWithIds.put(R.id.tv_temp, 11);
        sViewsWithIds.put(R.id.tv_temp_flag, 12);
        sViewsWithIds.put(R.id.temp_point, 13);
        sViewsWithIds.put(R.id.tv_temp_decimal, 14);
        sViewsWithIds.put(R.id.tv_temp_desp, 15);
        sViewsWithIds.put(R.id.iv_water_shortage_alarm, 16);
        sViewsWithIds.put(R.id.tv_timer_info, 17);
        sViewsWithIds.put(R.id.pane_err, 18);
        sViewsWithIds.put(R.id.errImg, 19);
        sViewsWithIds.put(R.id.errInfo, 20);
    }

    public FragmentDeviceStatusBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the root's slot plus the 20 ids above; it must exceed every index in sViewsWithIds
        // so each slot fits in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentDeviceStatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: the layout observes no objects, so onFieldChange never has work to
        // do.
        super(bindingComponent, root, 0
            , (ImageView) bindings[8]
            , (TempProgressView1) bindings[2]
            , (TempProgressView) bindings[1]
            , (RelativeLayout) bindings[7]
            , (ImageView) bindings[19]
            , (TextView) bindings[20]
            , (LinearLayout) bindings[4]
            , (ImageView) bindings[3]
            , (ImageView) bindings[16]
            , (RelativeLayout) bindings[0]
            , (ImageView) bindings[9]
            , (LinearLayout) bindings[18]
            , (TextView) bindings[5]
            , (RelativeLayout) bindings[10]
            , (TextView) bindings[13]
            , (TextView) bindings[6]
            , (TextView) bindings[11]
            , (TextView) bindings[14]
            , (TextView) bindings[15]
            , (TextView) bindings[12]
            , (TextView) bindings[17]
            );
        // Clears the lookup tag the layout put on the root, then setRootTag stores this binding on
        // the root so it can be fetched from the view later.
        this.llHeadView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit; hasPendingBindings treats any nonzero value as
                // pending.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for later rather than running it now.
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
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to push to the views, so a rebind only resets the flags.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * The initializer runs after the super call, setting every bit; invalidateAll in the
     * constructor then narrows it to 0x1, so a rebind reads as pending either way.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
