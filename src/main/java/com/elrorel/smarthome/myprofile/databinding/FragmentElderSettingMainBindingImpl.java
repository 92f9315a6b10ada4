/*
 * Implements the elder settings binding: it collects the screen's views into a ten-slot array,
 * hands them to the parent constructor, and applies isLogin to three views. setIsLogin stores the
 * value, sets dirty bit 0x1 and requests a rebind; invalidateAll sets bit 0x8 instead.
 * executeBindings later snapshots and clears the flags and, if either bit is set, shows or hides
 * two rows and picks the personal-info background. The dirty flags are shared by the setters,
 * hasPendingBindings and executeBindings, and each access happens under the instance lock.
 */
package com.elrorel.smarthome.myprofile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.myprofile.BR;
import com.elrorel.smarthome.myprofile.R;

public class FragmentElderSettingMainBindingImpl extends FragmentElderSettingMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 4 to 9; slots 1 to 3 hold the views found by their layout tags
        // and slot 0 holds the root, giving ten slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_icon, 4);
        sViewsWithIds.put(R.id.setting_text, 5);
        sViewsWithIds.put(R.id.tv_third_party_info_v2, 6);
        sViewsWithIds.put(R.id.tv_share_app_v2, 7);
        sViewsWithIds.put(R.id.tv_about_aux_v2, 8);
        sViewsWithIds.put(R.id.tv_out_text, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentElderSettingMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten is the slot count, indices 0 to 9, and must cover every index used in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast takes one slot, for example slot 3 becomes tvOutV2 and slot 1 becomes
     * tvPrivacyProtectionV2, in the parent's parameter order.
     */
    private FragmentElderSettingMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.elrorel.widget.supert.SuperTextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.elrorel.widget.supert.SuperTextView) bindings[2]
            , (com.elrorel.widget.supert.SuperTextView) bindings[1]
            , (com.elrorel.widget.supert.SuperTextView) bindings[7]
            , (com.elrorel.widget.supert.SuperTextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags that mapBindings used to find the root and the three views bound by
        // expression.
        this.mboundView0.setTag(null);
        this.tvOutV2.setTag(null);
        this.tvPersonalInfoV2.setTag(null);
        this.tvPrivacyProtectionV2.setTag(null);
        setRootTag(root);
        // The field initializer has already set every bit; invalidateAll narrows this to 0x8,
        // which still overlaps 0x9, so the first executeBindings applies isLogin.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is replaced; 0x8 alone still passes
                // the 0x9 test in executeBindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings clears the flags, and again after
            // each setIsLogin or invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than the three known ones, which tells the caller this
        // layout has no such variable.
        boolean variableSet = true;
        if (BR.isLogin == variableId) {
            // The cast unboxes the value, so null throws NullPointerException and a non-Boolean
            // throws ClassCastException.
            setIsLogin((boolean) variable);
        }
        else if (BR.testModeOn == variableId) {
            setTestModeOn((boolean) variable);
        }
        else if (BR.deviceDisplayStyle == variableId) {
            setDeviceDisplayStyle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsLogin(boolean IsLogin) {
        this.mIsLogin = IsLogin;
        synchronized(this) {
            // The OR keeps any bits already pending, such as 0x8 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        // Observers of isLogin are told before the view update is scheduled.
        notifyPropertyChanged(BR.isLogin);
        super.requestRebind();
    }
    public void setTestModeOn(boolean TestModeOn) {
        // Only stores the value: no dirty bit is set, no rebind is requested, and executeBindings
        // never reads it.
        this.mTestModeOn = TestModeOn;
    }
    public void setDeviceDisplayStyle(@Nullable java.lang.String DeviceDisplayStyle) {
        this.mDeviceDisplayStyle = DeviceDisplayStyle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field exists and no field change ever dirties
        // this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter running during this pass marks a
        // fresh pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isLogin = mIsLogin;
        boolean devicePriChooseV2Visibility = false;
        android.graphics.drawable.Drawable tvPersonalInfoV2Androidx_appcompat_content_res_AppCompatResources_getDrawableTvPersonalInfoV2ContextAndroidDrawableRoundedCornerBackgroundTopAndroidDrawableRoundedCornerBackgroundMiddle = null;

        // 0x9 combines bit 0x1 from setIsLogin with bit 0x8 from invalidateAll.
        if ((dirtyFlags & 0x9L) != 0) {



                // Example: isLogin true selects rounded_corner_background_middle, and false
                // selects rounded_corner_background_top for tvPersonalInfoV2.
                if (isLogin) {
                        dirtyFlags |= 0xa0L;
                }
                else {
                        dirtyFlags |= 0x50L;
                }
            // read AppCompatResources.getDrawable(tvPersonalInfoV2.getContext(), isLogin ? rounded_corner_background_middle : rounded_corner_background_top)
            tvPersonalInfoV2Androidx_appcompat_content_res_AppCompatResources_getDrawableTvPersonalInfoV2ContextAndroidDrawableRoundedCornerBackgroundTopAndroidDrawableRoundedCornerBackgroundMiddle = androidx.appcompat.content.res.AppCompatResources.getDrawable(tvPersonalInfoV2.getContext(), isLogin ? R.drawable.rounded_corner_background_middle : R.drawable.rounded_corner_background_top);
            // read isLogin ? View.VISIBLE : View.GONE
            devicePriChooseV2Visibility = isLogin;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            {
                // With isLogin true, tvOutV2 and tvPrivacyProtectionV2 are VISIBLE; with false
                // both are GONE and take no layout space.
                this.tvOutV2.setVisibility((devicePriChooseV2Visibility) ? android.view.View.VISIBLE : android.view.View.GONE);
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tvPersonalInfoV2, tvPersonalInfoV2Androidx_appcompat_content_res_AppCompatResources_getDrawableTvPersonalInfoV2ContextAndroidDrawableRoundedCornerBackgroundTopAndroidDrawableRoundedCornerBackgroundMiddle);
                this.tvPrivacyProtectionV2.setVisibility((devicePriChooseV2Visibility) ? android.view.View.VISIBLE : android.view.View.GONE);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
