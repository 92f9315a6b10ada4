/*
 * Implements the personal-info export binding: it maps eleven view ids plus the root into a
 * twelve-slot array and passes the views to the parent constructor. The layout's one variable,
 * appUser, is only stored by setAppUser. executeBindings only clears the dirty flags, so this
 * class writes no view content. The dirty flags are read and written under the instance lock by
 * invalidateAll, hasPendingBindings and executeBindings.
 */
package com.elrorel.smarthome.myprofile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.bean.user.AppUserBean;
import com.elrorel.smarthome.myprofile.BR;
import com.elrorel.smarthome.myprofile.R;

public class FragmentPersonnelInfoExportBindingImpl extends FragmentPersonnelInfoExportBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids map to slots 1 to 11 and slot 0 is the root, which is why mapBindings below is given
        // 12 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 1);
        sViewsWithIds.put(R.id.container_user_info, 2);
        sViewsWithIds.put(R.id.ll_user_head, 3);
        sViewsWithIds.put(R.id.iv_user_head, 4);
        sViewsWithIds.put(R.id.tv_phone, 5);
        sViewsWithIds.put(R.id.tv_nickname, 6);
        sViewsWithIds.put(R.id.tv_name, 7);
        sViewsWithIds.put(R.id.tv_sex, 8);
        sViewsWithIds.put(R.id.tv_birth_day, 9);
        sViewsWithIds.put(R.id.tv_address, 10);
        sViewsWithIds.put(R.id.btn_export_personal_info, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentPersonnelInfoExportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 12 must cover the highest slot, 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentPersonnelInfoExportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, slot 11 (btn_export_personal_info) becomes btnExportPersonalInfo, the first
        // view parameter of the parent constructor.
        super(bindingComponent, root, 0
            , (com.elrorel.widget.iwidget.textview.ITextView) bindings[11]
            , (com.elrorel.widget.divider.DividerLinearLayout) bindings[2]
            , (com.elrorel.smarthome.myprofile.OvalImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (com.elrorel.widget.supert.SuperTitlebar) bindings[1]
            , (com.elrorel.widget.supert.SuperTextView) bindings[10]
            , (com.elrorel.widget.supert.SuperTextView) bindings[9]
            , (com.elrorel.widget.supert.SuperTextView) bindings[7]
            , (com.elrorel.widget.supert.SuperTextView) bindings[6]
            , (com.elrorel.widget.supert.SuperTextView) bindings[5]
            , (com.elrorel.widget.supert.SuperTextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones value from the field initializer with 0x2 and schedules a binding
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any earlier bits are dropped.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.appUser == variableId) {
            // The cast accepts null but throws ClassCastException for an object that is not an
            // AppUserBean.
            setAppUser((com.elrorel.smarthome.bean.user.AppUserBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppUser(@Nullable AppUserBean AppUser) {
        // Stores the value only: no dirty bit is set and no rebind is requested.
        this.mAppUser = AppUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no field change ever dirties this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags makes hasPendingBindings false; no view is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
