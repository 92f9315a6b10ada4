/*
 * Binds three variables of the my-profile screen to its views. Login state chooses between the
 * nickname and edit prompt or the login prompt, and decides whether the avatar gets a head image.
 * The infrared flag shows or hides the infrared item, and the user object supplies the nickname
 * and head image. Setters store the value, set bit 0x1, 0x2 or 0x4 in mDirtyFlags and request a
 * rebind, and invalidateAll sets the all bit 0x8. executeBindings takes and clears the bits under
 * the object lock, computes values only for the masks that match, then applies them.
 */
package com.elrorel.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

public class FragmentMyProfileBindingImpl extends FragmentMyProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 6 to 16 are found by view ID. Slots 0 to 5 are the root or carry binding
        // expressions; they are found through tags, which the constructor clears.
        sViewsWithIds.put(R.id.container_user_info, 6);
        sViewsWithIds.put(R.id.btn_share_device, 7);
        sViewsWithIds.put(R.id.btn_virtual_experience, 8);
        sViewsWithIds.put(R.id.btn_assist_elder_mode, 9);
        sViewsWithIds.put(R.id.tv_product_guide, 10);
        sViewsWithIds.put(R.id.banner, 11);
        sViewsWithIds.put(R.id.tv_after_sale_service, 12);
        sViewsWithIds.put(R.id.tv_help_feedback, 13);
        sViewsWithIds.put(R.id.tv_my_mall, 14);
        sViewsWithIds.put(R.id.tv_score_app, 15);
        sViewsWithIds.put(R.id.tv_setting, 16);
    }

    public FragmentMyProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots cover indices 0 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentMyProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots land on the base fields in its declared parameter order: for example slot 5
        // becomes tvInfraredControl and slot 1 imvUser. Together with slots 2 to 4, these are the
        // only views executeBindings updates.
        super(bindingComponent, root, 0
            , (com.elrorel.widget.banner.Banner) bindings[11]
            , (com.elrorel.widget.other.MineBigIcon) bindings[9]
            , (com.elrorel.widget.other.MineBigIcon) bindings[7]
            , (com.elrorel.widget.other.MineBigIcon) bindings[8]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (com.elrorel.widget.other.MineBigItem) bindings[12]
            , (com.elrorel.widget.other.MineBigItem) bindings[13]
            , (com.elrorel.widget.other.MineBigItem) bindings[5]
            , (com.elrorel.widget.other.MineBigItem) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (com.elrorel.widget.other.MineBigIcon) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.elrorel.widget.other.MineBigItem) bindings[15]
            , (com.elrorel.widget.other.MineBigItem) bindings[16]
            );
        this.containerMyProfile.setTag(null);
        this.imvUser.setTag(null);
        this.tvInfraredControl.setTag(null);
        this.tvNickname.setTag(null);
        this.tvPromptEdit.setTag(null);
        this.tvPromptLogin.setTag(null);
        setRootTag(root);
        // Runs after all fields are set and marks every expression dirty, so the first pass draws
        // the avatar, nickname and visibilities even if no setter is called. At that point the
        // booleans are false and appUser is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 belongs to no variable; every mask tested in executeBindings includes it, so
                // this single bit makes each block run.
                mDirtyFlags = 0x8L;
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
        // ID 9 is isLogin, 8 is isIREnable and 2 is appUser; any other ID returns false with no
        // change. Null for a boolean ID throws NullPointerException on unboxing, while appUser may
        // be null.
        if (9 == variableId) {
            setIsLogin((boolean) variable);
        }
        else if (8 == variableId) {
            setIsIREnable((boolean) variable);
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
        // Worked example: setIsLogin(false) sets 0x1, so the next pass runs the 0xd and 0x9
        // blocks. It hides tvNickname and tvPromptEdit, shows tvPromptLogin and passes null to
        // showAvatar, while the nickname text and the infrared item are left alone.
        this.mIsLogin = IsLogin;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setIsIREnable(boolean IsIREnable) {
        this.mIsIREnable = IsIREnable;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setAppUser(@Nullable com.elrorel.smarthome.bean.user.AppUserBean AppUser) {
        // Bit 0x4 matches mask 0xd as well as 0xc, so a new user refreshes the avatar with its
        // head image and not just the nickname.
        this.mAppUser = AppUser;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the bits in one locked step means a setter that runs during the pass
        // leaves its bit for another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isLogin = mIsLogin;
        boolean isIREnable = mIsIREnable;
        com.elrorel.smarthome.bean.user.AppUserBean appUser = mAppUser;
        java.lang.String appUserHeadImg = null;
        int isIREnableVISIBLEGONE = 0;
        java.lang.String appUserInsensitiveName = null;
        int isLoginVISIBLEGONE = 0;
        int isLoginGONEVISIBLE = 0;

        // Runs when isLogin, appUser or the all bit changed, because the avatar depends on both
        // variables.
        if ((dirtyFlags & 0xdL) != 0) {
                if ((dirtyFlags & 0x9L) != 0) {
                        if (isLogin) {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                                dirtyFlags |= 0x40L;
                        }
                }
                // Turns the login state into bit 0x200 (logged in) or 0x100 in every pass that
                // matches 0xd, including one caused only by setAppUser.
                if (isLogin) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
                if ((dirtyFlags & 0x9L) != 0) {
                        // The two values are always opposite, so exactly one of the login prompt
                        // and the nickname/edit pair is visible.
                        isLoginGONEVISIBLE = isLogin ? View.GONE : View.VISIBLE;
                        isLoginVISIBLEGONE = isLogin ? View.VISIBLE : View.GONE;
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

                if (isIREnable) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
                isIREnableVISIBLEGONE = isIREnable ? View.VISIBLE : View.GONE;
        }
        // With a null appUser the nickname stays null, and that null is still written to
        // tvNickname in the 0xc block.
        if ((dirtyFlags & 0xcL) != 0 && appUser != null) {
                appUserInsensitiveName = appUser.getInsensitiveName();
        }
        // the head image is only read when the user is logged in
        if ((dirtyFlags & 0x200L) != 0 && appUser != null) {
                appUserHeadImg = appUser.getHeadImg();
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Called on any 0xd change. It receives the head image only when logged in with a
            // non-null appUser; otherwise it receives null, for example when logged in while
            // appUser is null.
            com.elrorel.smarthome.activity.main.myprofile.MyProfileFragment.showAvatar(this.imvUser, isLogin ? appUserHeadImg : null);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.tvInfraredControl.setVisibility(isIREnableVISIBLEGONE);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Nickname text changes only with appUser or the all bit; a login change alone leaves
            // the text and changes only its visibility.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNickname, appUserInsensitiveName);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.tvNickname.setVisibility(isLoginVISIBLEGONE);
            this.tvPromptEdit.setVisibility(isLoginVISIBLEGONE);
            this.tvPromptLogin.setVisibility(isLoginGONEVISIBLE);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isLogin
        flag 1 (0x2L): isLogin? isIREnable
        flag 2 (0x4L): appUser
        flag 3 (0x8L): null
        flags 4-7 (0x10L-0x80L): isLogin visibilities
        flags 8, 9 (0x100L, 0x200L): isLogin ? appUser.getHeadImg() : null
        flags 10, 11 (0x400L, 0x800L): isIREnable ? View.VISIBLE : View.GONE
    flag mapping end*/
}
