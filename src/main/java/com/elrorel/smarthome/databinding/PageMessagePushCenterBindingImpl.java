/*
 * Concrete binding for page_message_push_center. A static id-to-slot table lets one walk of the
 * view tree collect all twelve views, which the constructor casts and hands up as fields.
 * Rebinding is tracked by one dirty-flag word guarded by the instance lock. Since the layout has
 * no variables or expressions, executeBindings only clears that word.
 */
package com.elrorel.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.R;

public class PageMessagePushCenterBindingImpl extends PageMessagePushCenterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because the layout includes no other layouts.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps resource id to bindings index. R.id.btn_all_read maps to 12, so bindings[12]
        // becomes btnAllRead, the first constructor argument. Index 0 is the root and is not
        // listed.
        sViewsWithIds.put(R.id.btn_open_notify_2, 1);
        sViewsWithIds.put(R.id.ll_divider_2, 2);
        sViewsWithIds.put(R.id.view_place, 3);
        sViewsWithIds.put(R.id.btn_back, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.btn_msg_setting, 6);
        sViewsWithIds.put(R.id.btn_open_notify, 7);
        sViewsWithIds.put(R.id.ll_divider, 8);
        sViewsWithIds.put(R.id.ll_has_data, 9);
        sViewsWithIds.put(R.id.refreshLayout, 10);
        sViewsWithIds.put(R.id.recyclerView, 11);
        sViewsWithIds.put(R.id.btn_all_read, 12);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public PageMessagePushCenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root plus the 12 ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private PageMessagePushCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the abstract constructor, not the slot numbers. Each cast must
        // match the layout's view class or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.Space) bindings[1]
            , (android.view.View) bindings[8]
            , (android.widget.Space) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[3]
            );
        // The root here is a FrameLayout, unlike the LinearLayout roots of the other pages; a
        // different root type in the layout would fail this cast. Clearing its tag and calling
        // setRootTag leaves this binding attached to the root.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value counts as pending; 1 replaces the all-ones initial value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction or invalidateAll until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id without storing anything, because no variables exist.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to evaluate, so a rebind just clears the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
