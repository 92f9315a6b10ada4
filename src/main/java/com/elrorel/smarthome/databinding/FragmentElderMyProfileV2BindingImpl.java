/*
 * Binds a profile screen to two inputs, a login flag and a user bean. setIsLogin and setAppUser
 * each store their value, set one bit in mDirtyFlags and request a rebind. executeBindings later
 * reads and clears those bits under the object lock and updates only the views whose inputs
 * changed. The login flag switches a prompt container against the device-count rows, and it
 * decides whether the avatar gets the user's head image or null; the user bean supplies the
 * nickname text. The constructor locates views and then calls invalidateAll, so the first pass
 * writes every view.
 */
package com.elrorel.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.R;

public class FragmentElderMyProfileV2BindingImpl extends FragmentElderMyProfileV2Binding {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to build.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slots 6 to 16 come from here; slots 0
     * to 5 are the tagged views whose tags are cleared in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.refreshLayout, 6);
        sViewsWithIds.put(R.id.container_user_info_v2, 7);
        sViewsWithIds.put(R.id.tv_device_count, 8);
        sViewsWithIds.put(R.id.tv_prompt_login_v2, 9);
        sViewsWithIds.put(R.id.tv_prompt_login_desc_v2, 10);
        sViewsWithIds.put(R.id.tv_contact_customer_service_v2, 11);
        sViewsWithIds.put(R.id.tv_assist_elder_mode_v2, 12);
        sViewsWithIds.put(R.id.tv_account_safety_v2, 13);
        sViewsWithIds.put(R.id.tv_about_aux_app, 14);
        sViewsWithIds.put(R.id.tv_logout, 15);
        sViewsWithIds.put(R.id.tv_out_text, 16);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public FragmentElderMyProfileV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the size of the bindings array, one slot for each index 0 to 16 that the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentElderMyProfileV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because neither variable is observed for its own changes, which is
        // why onFieldChange returns false. Each cast must match the view type in the layout, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[6]
            , (com.elrorel.widget.other.ExtendedMineBigItem) bindings[14]
            , (com.elrorel.widget.other.ExtendedMineBigItem) bindings[13]
            , (com.elrorel.widget.other.ExtendedMineBigItem) bindings[12]
            , (com.elrorel.widget.other.ExtendedMineBigItem) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the tags that mapBindings used to find these bound views.
        this.containerPromptLoginV2.setTag(null);
        this.imvUserV2.setTag(null);
        this.linearLayoutDeviceCount.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.tvNicknameV2.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first executeBindings writes visibility, avatar and
        // nickname before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because bit 0x4 alone passes every mask test in
                // executeBindings (0x5, 0x6, 0x7), which makes any earlier partial bits redundant.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left set, including a full refresh, means executeBindings has not run since
            // the last change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 15 and 2 are the ids the setters pass to notifyPropertyChanged. The boolean cast
        // throws NullPointerException on null and ClassCastException on a non-Boolean. Unknown ids
        // return false without touching state.
        if (15 == variableId) {
            setIsLogin((boolean) variable);
        }
        else if (2 == variableId) {
            setAppUser((com.elrorel.smarthome.bean.user.AppUserBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsLogin(boolean IsLogin) {
        // Bit 0x1 later drives the three visibility updates and the avatar, but not the nickname.
        this.mIsLogin = IsLogin;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setAppUser(@Nullable com.elrorel.smarthome.bean.user.AppUserBean AppUser) {
        // Bit 0x2 drives the nickname and, through the 0x7 mask, the avatar, but leaves the
        // visibilities alone.
        this.mAppUser = AppUser;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A setter that runs during the view
        // updates therefore sets fresh bits and requests another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isLogin = mIsLogin;
        int isLoginViewGONEViewVISIBLE = 0;
        java.lang.String tvNicknameV2AppUserGetInsensitiveName = null;
        int linearLayoutDeviceCountAndroidDatabindingBooleanBooleanToVisibilityIsLoginAndroidDatabindingTrueValueLinearLayoutDeviceCountAndroidViewVisibilityVISIBLELinearLayoutDeviceCountAndroidViewVisibilityGONE = 0;
        java.lang.String imvUserV2AppUserHeadImg = null;
        com.elrorel.smarthome.bean.user.AppUserBean appUser = mAppUser;
        int mboundView2AndroidDatabindingBooleanBooleanToVisibilityIsLoginLinearLayoutDeviceCountAndroidDatabindingBooleanBooleanToVisibilityIsLoginAndroidDatabindingTrueValueLinearLayoutDeviceCountAndroidViewVisibilityVISIBLEMboundView2AndroidViewVisibilityGONE = 0;

        // Any of the three input bits means at least the avatar must be redrawn, so both
        // visibility values are computed here. For example, isLogin true gives GONE for the prompt
        // and VISIBLE for the device-count row and mboundView2.
        if ((dirtyFlags & 0x7L) != 0) {
                if ((dirtyFlags & 0x5L) != 0) {
                    if (isLogin) {
                            dirtyFlags |= 0x50L;
                    }
                    else {
                            dirtyFlags |= 0x28L;
                    }
                }
                // Bit 0x100 marks the case where the avatar needs the head image. When isLogin is
                // false the bit stays clear, getHeadImg is not called, and the avatar gets null.
                if ((dirtyFlags & 0x7L) != 0) {
                    if (isLogin) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                // read mIsLogin ? View.GONE : View.VISIBLE
                isLoginViewGONEViewVISIBLE = ((isLogin) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read mIsLogin ? View.VISIBLE : View.GONE
                linearLayoutDeviceCountAndroidDatabindingBooleanBooleanToVisibilityIsLoginAndroidDatabindingTrueValueLinearLayoutDeviceCountAndroidViewVisibilityVISIBLELinearLayoutDeviceCountAndroidViewVisibilityGONE = ((isLogin) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            // mboundView2 reuses the device-count visibility and is recomputed only when the login
            // bit or the full refresh is dirty.
            if ((dirtyFlags & 0x5L) != 0) {
                mboundView2AndroidDatabindingBooleanBooleanToVisibilityIsLoginLinearLayoutDeviceCountAndroidDatabindingBooleanBooleanToVisibilityIsLoginAndroidDatabindingTrueValueLinearLayoutDeviceCountAndroidViewVisibilityVISIBLEMboundView2AndroidViewVisibilityGONE = linearLayoutDeviceCountAndroidDatabindingBooleanBooleanToVisibilityIsLoginAndroidDatabindingTrueValueLinearLayoutDeviceCountAndroidViewVisibilityVISIBLELinearLayoutDeviceCountAndroidViewVisibilityGONE;
            }
        }

        if ((dirtyFlags & 0x100L) != 0) {

                if (appUser != null) {
                    // read appUser.getHeadImg()
                    imvUserV2AppUserHeadImg = appUser.getHeadImg();
                }
        }
        // A null appUser leaves the name null, so the text view is set to null rather than
        // skipped. Example: setAppUser alone gives dirty 0x2, which passes this test and the 0x7
        // avatar test but fails 0x5, so the visibilities keep their last values.
        if ((dirtyFlags & 0x6L) != 0) {



                if (appUser != null) {
                    // read appUser.getInsensitiveName()
                    tvNicknameV2AppUserGetInsensitiveName = appUser.getInsensitiveName();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.containerPromptLoginV2.setVisibility(isLoginViewGONEViewVISIBLE);
            this.linearLayoutDeviceCount.setVisibility(linearLayoutDeviceCountAndroidDatabindingBooleanBooleanToVisibilityIsLoginAndroidDatabindingTrueValueLinearLayoutDeviceCountAndroidViewVisibilityVISIBLELinearLayoutDeviceCountAndroidViewVisibilityGONE);
            this.mboundView2.setVisibility(mboundView2AndroidDatabindingBooleanBooleanToVisibilityIsLoginLinearLayoutDeviceCountAndroidDatabindingBooleanBooleanToVisibilityIsLoginAndroidDatabindingTrueValueLinearLayoutDeviceCountAndroidViewVisibilityVISIBLEMboundView2AndroidViewVisibilityGONE);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs whenever any input changed and passes null for a logged-out user, whatever
            // appUser holds.
            com.elrorel.smarthome.activity.main.myprofile.MyProfileFragment_v2.showAvatar(this.imvUserV2, ((isLogin) ? (imvUserV2AppUserHeadImg) : (null)));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNicknameV2, tvNicknameV2AppUserGetInsensitiveName);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so there is no field change
        // to handle.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isLogin
        flag 1 (0x2L): appUser
        flag 2 (0x4L): null
        flag 8 (0x100L): isLogin ? appUser.headImg : null
    flag mapping end*/
}
