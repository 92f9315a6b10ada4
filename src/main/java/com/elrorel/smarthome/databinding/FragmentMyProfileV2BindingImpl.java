/*
 * Concrete binding that finds the layout's views and turns the login flag and the user into view
 * state: which panels show, which avatar source is used and what nickname appears. A setter stores
 * its value, ORs a bit into mDirtyFlags, notifies listeners and requests a rebind. executeBindings
 * later takes and clears those bits under the object's lock and updates only the views whose
 * inputs changed. Bit 0x1 stands for isLogin, 0x2 for appUser and 0x4 for a full rebind; higher
 * bits live only inside one executeBindings pass.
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
import com.elrorel.smarthome.activity.main.myprofile.MyProfileFragment_v2;
import com.elrorel.smarthome.bean.user.AppUserBean;

public class FragmentMyProfileV2BindingImpl extends FragmentMyProfileV2Binding {

    /**
     * No included sub-layouts, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slots 0 to 5 are absent because they
     * hold the root and the views with binding expressions, which mapBindings finds by their tags
     * instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_title_bar, 6);
        sViewsWithIds.put(R.id.container_msg, 7);
        sViewsWithIds.put(R.id.btn_msg_center, 8);
        sViewsWithIds.put(R.id.iv_msg_tip, 9);
        sViewsWithIds.put(R.id.refreshLayout, 10);
        sViewsWithIds.put(R.id.container_user_info, 11);
        sViewsWithIds.put(R.id.tv_device_count, 12);
        sViewsWithIds.put(R.id.tv_prompt_login_v2, 13);
        sViewsWithIds.put(R.id.tv_prompt_login_desc_v2, 14);
        sViewsWithIds.put(R.id.banner_v2, 15);
        sViewsWithIds.put(R.id.tv_my_services_v2, 16);
        sViewsWithIds.put(R.id.tv_my_order_v2, 17);
        sViewsWithIds.put(R.id.tv_help_feedback_v2, 18);
        sViewsWithIds.put(R.id.tv_product_guide_v2, 19);
        sViewsWithIds.put(R.id.tv_after_sale_service_v2, 20);
        sViewsWithIds.put(R.id.about_third_plat_v2, 21);
        sViewsWithIds.put(R.id.btn_assist_elder_mode_v2, 22);
        sViewsWithIds.put(R.id.tv_infrared_control, 23);
        sViewsWithIds.put(R.id.tv_setting_v2, 24);
    }
    // views
    @NonNull
    private final RelativeLayout containerRoot;

    public FragmentMyProfileV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests 25 slots, numbered 0 to 24, matching the highest slot used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the type the base constructor expects, in its parameter order; zero
     * observable local fields are tracked.
     */
    private FragmentMyProfileV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.elrorel.widget.other.ExtendedMineBigItem) bindings[21]
            , (com.elrorel.widget.banner.Banner) bindings[15]
            , (com.elrorel.widget.other.ExtendedMineBigItem) bindings[22]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.flyco.roundview.RoundLinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[10]
            , (com.elrorel.widget.other.MineBigIcon) bindings[20]
            , (android.widget.TextView) bindings[12]
            , (com.elrorel.widget.other.MineBigIcon) bindings[18]
            , (com.elrorel.widget.other.ExtendedMineBigItem) bindings[23]
            , (com.elrorel.widget.other.MineBigIcon) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (com.elrorel.widget.other.MineBigIcon) bindings[19]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (com.elrorel.widget.other.ExtendedMineBigItem) bindings[24]
            );
        // Views located by tag have that tag cleared once found, leaving setTag free for other
        // code.
        this.containerPromptLoginV2.setTag(null);
        this.containerUserName.setTag(null);
        this.imvUserV2.setTag(null);
        this.linearLayoutDeviceCount.setTag(null);
        this.containerRoot = (android.widget.RelativeLayout) bindings[0];
        this.containerRoot.setTag(null);
        this.tvNicknameV2.setTag(null);
        // Links the root view to this binding so DataBindingUtil.getBinding can find it from the
        // root.
        setRootTag(root);
        // Queues the first full bind so every view gets its initial state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns 0x4 rather than ORing it. That bit overlaps the 0x5, 0x6 and 0x7 masks in
        // executeBindings, so every block runs and earlier bits add nothing. It also replaces the
        // field's all-ones start value.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any dirty bit means a pass is still owed; there are no child bindings to check.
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

    /**
     * Sets bit 0x1 even when the value is unchanged, so every call leads to a rebind.
     */
    @Override
    public void setIsLogin(boolean IsLogin) {
        this.mIsLogin = IsLogin;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    /**
     * Same pattern with bit 0x2; a null user is stored as is, and executeBindings then passes null
     * on for the nickname and the avatar.
     */
    @Override
    public void setAppUser(@Nullable AppUserBean AppUser) {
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
        // Copies and resets mDirtyFlags inside the lock, so a setter running during this pass
        // leaves its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isLogin = mIsLogin;
        java.lang.String tvNicknameV2AppUserInsensitiveName = null;
        com.elrorel.smarthome.bean.user.AppUserBean appUser = mAppUser;
        int isLoginViewGONEViewVISIBLE = 0;
        int isLoginViewVISIBLEViewGONE = 0;
        java.lang.String appUserHeadImg = null;
        java.lang.String isLoginAppUserHeadImgJavaLangObjectNull = null;

        // Bits 0x8 to 0x100 are added locally to record which branch of isLogin applies; only
        // 0x100 is tested later, to decide whether the head image is read. Example: after
        // setAppUser(user) with isLogin false, dirtyFlags is 0x2. The 0x5 block is skipped, the
        // 0x7 block adds 0x80, the head image is never read and showAvatar gets null.
        if ((dirtyFlags & 0x7L) != 0) {
            if((dirtyFlags & 0x5L) != 0) {
                if(isLogin) {
                        dirtyFlags |= 0x50L;
                }
                else {
                        dirtyFlags |= 0x28L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(isLogin) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // The two visibility values are opposites, recomputed only when isLogin changed or a
            // full bind is due.
            if((dirtyFlags & 0x5L) != 0) {
                // read isLogin ? View.GONE : View.VISIBLE
                isLoginViewGONEViewVISIBLE = ((isLogin) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read isLogin ? View.VISIBLE : View.GONE
                isLoginViewVISIBLEViewGONE = ((isLogin) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        // The nickname depends only on appUser; a null user leaves it null.
        if ((dirtyFlags & 0x6L) != 0) {
            if (appUser != null) {
                // read AppUser.InsensitiveName
                tvNicknameV2AppUserInsensitiveName = appUser.getInsensitiveName();
            }
        }
        // Bit 0x100 is set only when isLogin is true, so the head image is read only for a
        // signed-in user.
        if ((dirtyFlags & 0x100L) != 0) {
            if (appUser != null) {
                // read AppUser.HeadImg
                appUserHeadImg = appUser.getHeadImg();
            }
        }

        // When signed out the avatar source is null even if appUser holds an image.
        if ((dirtyFlags & 0x7L) != 0) {
                // read isLogin ? AppUser.HeadImg : null
                isLoginAppUserHeadImgJavaLangObjectNull = ((isLogin) ? (appUserHeadImg) : (null));
        }
        // Signed out shows the login prompt and hides the name and device-count rows; signed in
        // does the reverse.
        if ((dirtyFlags & 0x5L) != 0) {
            this.containerPromptLoginV2.setVisibility(isLoginViewGONEViewVISIBLE);
            this.containerUserName.setVisibility(isLoginViewVISIBLEViewGONE);
            this.linearLayoutDeviceCount.setVisibility(isLoginViewVISIBLEViewGONE);
        }
        // Runs when either variable changes, since the avatar source depends on both.
        if ((dirtyFlags & 0x7L) != 0) {
            MyProfileFragment_v2.showAvatar(this.imvUserV2, isLoginAppUserHeadImgJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNicknameV2, tvNicknameV2AppUserInsensitiveName);
        }
    }
    /**
     * No observable objects are registered, so a field change never triggers a rebind here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): IsLogin
        flag 1 (0x2L): AppUser
        flag 2 (0x4L): null
    flag mapping end*/
}
