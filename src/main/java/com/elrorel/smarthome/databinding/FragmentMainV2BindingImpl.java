/*
 * Implements the fragment_main_v2 binding, whose work is to find the views once and hand them to
 * the superclass fields. It has no expressions or variables, so the dirty-flag cycle still runs
 * but executeBindings only clears the flags. mapBindings fills a 27-slot array from the id-to-slot
 * table, the constructor casts each slot to the declared type, and invalidateAll at the end queues
 * one pass that changes no view.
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

public class FragmentMainV2BindingImpl extends FragmentMainV2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every view other than the root is located through this table, in slots 1 to 26; slot 0
        // holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imv_background, 1);
        sViewsWithIds.put(R.id.container_content, 2);
        sViewsWithIds.put(R.id.btn_add, 3);
        sViewsWithIds.put(R.id.btn_ai_assistant, 4);
        sViewsWithIds.put(R.id.tv_user_top, 5);
        sViewsWithIds.put(R.id.refreshLayout, 6);
        sViewsWithIds.put(R.id.scrollView, 7);
        sViewsWithIds.put(R.id.container_scroll_content, 8);
        sViewsWithIds.put(R.id.container_top, 9);
        sViewsWithIds.put(R.id.tv_user, 10);
        sViewsWithIds.put(R.id.clickable_location, 11);
        sViewsWithIds.put(R.id.imv_location, 12);
        sViewsWithIds.put(R.id.tv_location, 13);
        sViewsWithIds.put(R.id.tv_weather, 14);
        sViewsWithIds.put(R.id.tv_temperature, 15);
        sViewsWithIds.put(R.id.tv_air_quality, 16);
        sViewsWithIds.put(R.id.tv_humidity, 17);
        sViewsWithIds.put(R.id.recyclerview_scene, 18);
        sViewsWithIds.put(R.id.container_banner, 19);
        sViewsWithIds.put(R.id.banner, 20);
        sViewsWithIds.put(R.id.btn_close_banner, 21);
        sViewsWithIds.put(R.id.tv_my_device, 22);
        sViewsWithIds.put(R.id.container_device, 23);
        sViewsWithIds.put(R.id.container_edit_device, 24);
        sViewsWithIds.put(R.id.tv_edit_title, 25);
        sViewsWithIds.put(R.id.tv_complete_edit, 26);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    /**
     * 27 is the highest slot plus one; a table entry with a larger slot would need this size
     * raised.
     */
    public FragmentMainV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast index must equal the slot given to that view's id above, e.g. banner 20 and
     * btnCloseBanner 21, and the arguments must follow the superclass parameter order, or the
     * wrong view is assigned or a ClassCastException is thrown.
     */
    private FragmentMainV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.elrorel.widget.banner.Banner) bindings[20]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[6]
            , (android.widget.ScrollView) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[14]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's plain tag so the layout's tag value does not stay on the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one dirty bit exists here, so invalidating sets just that bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until the first executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, yet every id is reported as set; nothing is stored or notified.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so every change is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, since no view depends on a variable; the views
            // keep whatever callers set on them.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
