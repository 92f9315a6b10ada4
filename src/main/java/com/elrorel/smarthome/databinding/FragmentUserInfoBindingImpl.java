/*
 * Binds the user-info layout and applies an elder-mode switch to five of its views. The static
 * table maps six ids to slots 6 to 11. Slots 0 to 5 hold the root and the views found through
 * layout tags, and the private constructor passes slots on to the parent and keeps three extra
 * views privately. setIsElderMode and invalidateAll mark dirty bits and ask for a rebind;
 * executeBindings later copies and clears the flags under a lock and pushes the mode into the
 * views.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

public class FragmentUserInfoBindingImpl extends FragmentUserInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_user_head, 6);
        sViewsWithIds.put(R.id.iv_user_head, 7);
        sViewsWithIds.put(R.id.tv_name, 8);
        sViewsWithIds.put(R.id.tv_sex, 9);
        sViewsWithIds.put(R.id.tv_birth_day, 10);
        sViewsWithIds.put(R.id.tv_address, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final com.elrorel.widget.divider.DividerLinearLayout mboundView5;

    public FragmentUserInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 12 slots, indexes 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentUserInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.elrorel.smarthome.myprofile.OvalImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (com.elrorel.widget.supert.SuperTitlebar) bindings[1]
            , (com.elrorel.widget.supert.SuperTextView) bindings[11]
            , (com.elrorel.widget.supert.SuperTextView) bindings[10]
            , (com.elrorel.widget.supert.SuperTextView) bindings[8]
            , (com.elrorel.widget.supert.SuperTextView) bindings[4]
            , (com.elrorel.widget.supert.SuperTextView) bindings[3]
            , (com.elrorel.widget.supert.SuperTextView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Views reached by tag have their tags cleared once they are stored; titlebar, tvNickname
        // and tvPhone at slots 1, 4 and 3 are handled the same way below.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (com.elrorel.widget.divider.DividerLinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.titlebar.setTag(null);
        this.tvNickname.setTag(null);
        this.tvPhone.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the whole-layout bit, separate from the 0x1 bit that setIsElderMode
                // sets; either bit passes the 0x3 check in executeBindings.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Id 13 is the same id this class reports in notifyPropertyChanged. A non-Boolean value
        // throws ClassCastException and null throws NullPointerException on unboxing; any other id
        // leaves state alone and returns false.
        if (13 == variableId) {
            setIsElderMode((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsElderMode(boolean IsElderMode) {
        // The field is written before the flag is set, so the next executeBindings reads the new
        // value.
        this.mIsElderMode = IsElderMode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags in one locked step means a setIsElderMode call that
            // arrives after the copy sets a fresh bit and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isElderMode = mIsElderMode;
        int isElderModeViewGONEViewVISIBLE1 = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            // read isElderMode ? View.GONE : View.VISIBLE
            isElderModeViewGONEViewVISIBLE1 = ((isElderMode) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

            // The other three views are adjusted by static helpers that take the view and the
            // flag.
            com.elrorel.smarthome.activity.user.info.UserInfoFragment.showElderTextView(this.mboundView2, isElderMode);
            this.mboundView5.setVisibility(isElderModeViewGONEViewVISIBLE1);
                com.elrorel.smarthome.activity.user.info.UserInfoFragment.showElderTitleBar(this.titlebar, isElderMode);
            com.elrorel.smarthome.activity.user.info.UserInfoFragment.showElderSuperTextView(this.tvNickname, isElderMode);
            this.tvPhone.setVisibility(isElderModeViewGONEViewVISIBLE1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isElderMode
        flag 1 (0x2L): null
    flag mapping end*/
}
