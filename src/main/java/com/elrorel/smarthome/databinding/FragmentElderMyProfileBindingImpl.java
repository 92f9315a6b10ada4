/*
 * Concrete binding for the my-profile layout that turns the login flag and the user bean into view
 * state. Each setter records a bit in mDirtyFlags, notifies observers and asks for a rebind;
 * executeBindings later snapshots and clears the flags under the lock, computes values only for
 * the dirty inputs, and applies them to the views. The login state decides which prompts are
 * visible, the bean supplies the nickname, and both together decide the avatar value passed to
 * showAvatar.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.main.myprofile.ElderMyProfileFragment_v2;
import com.elrorel.smarthome.bean.user.AppUserBean;
import com.elrorel.widget.other.MineBigItem;

public class FragmentElderMyProfileBindingImpl extends FragmentElderMyProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only views without binding expressions are listed here; the five views at indices 1 to 5
        // are found by their binding tags, and index 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_user_info, 6);
        sViewsWithIds.put(R.id.tv_contact_customer_service, 7);
        sViewsWithIds.put(R.id.tv_assist_elder_mode, 8);
        sViewsWithIds.put(R.id.tv_account_safety, 9);
        sViewsWithIds.put(R.id.tv_about_aux_app, 10);
    }
    // 0x1: isLogin, 0x2: appUser, 0x4: invalidate all
    private long mDirtyFlags = -1L;

    public FragmentElderMyProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots cover the root, the five tagged views and the five ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentElderMyProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (RelativeLayout) bindings[6]
            , (ImageView) bindings[1]
            , (MineBigItem) bindings[10]
            , (MineBigItem) bindings[9]
            , (MineBigItem) bindings[8]
            , (MineBigItem) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        // Clears the binding tags that mapBindings used to find these views.
        this.containerElderMyProfile.setTag(null);
        this.imvUser.setTag(null);
        this.tvLogout.setTag(null);
        this.tvNickname.setTag(null);
        this.tvPromptEdit.setTag(null);
        this.tvPromptLogin.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is set in every mask that executeBindings checks (0x5, 0x6, 0x7), so the
                // first rebind writes all views.
                mDirtyFlags = 0x4L;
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
        // 15: isLogin, 2: appUser
        if (15 == variableId) {
            setIsLogin((boolean) variable);
        }
        else if (2 == variableId) {
            setAppUser((AppUserBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsLogin(boolean IsLogin) {
        this.mIsLogin = IsLogin;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        // requestRebind schedules the work instead of running it now, so setter calls made before
        // it runs are merged into one executeBindings pass with their combined flags.
        super.requestRebind();
    }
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing inside the lock means a setter that runs during this pass sets
            // a fresh bit and triggers another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isLogin = mIsLogin;
        String appUserInsensitiveName = null;
        AppUserBean appUser = mAppUser;
        String appUserHeadImg = null;
        int loggedInVisibility = 0;
        int promptLoginVisibility = 0;

        // 0x5 is isLogin or invalidate-all; for example setAppUser alone leaves 0x2, and 0x2 & 0x5
        // is 0, so the visibilities are left untouched.
        if ((dirtyFlags & 0x5L) != 0) {
                // logout, nickname and edit prompt are shown only when logged in
                loggedInVisibility = ((isLogin) ? (View.VISIBLE) : (View.GONE));
                promptLoginVisibility = ((isLogin) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x6L) != 0) {
                if (appUser != null) {
                    appUserInsensitiveName = appUser.getInsensitiveName();
                }
        }
        // The avatar depends on both inputs, so any dirty bit (0x7) recomputes it; when logged out
        // or with no bean, showAvatar receives null.
        if ((dirtyFlags & 0x7L) != 0) {
                // the avatar is only shown when logged in
                if (isLogin && appUser != null) {
                    appUserHeadImg = appUser.getHeadImg();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            ElderMyProfileFragment_v2.showAvatar(this.imvUser, appUserHeadImg);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.tvLogout.setVisibility(loggedInVisibility);
            this.tvNickname.setVisibility(loggedInVisibility);
            this.tvPromptEdit.setVisibility(loggedInVisibility);
            this.tvPromptLogin.setVisibility(promptLoginVisibility);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A null bean binds null text, which clears the nickname.
            TextViewBindingAdapter.setText(this.tvNickname, appUserInsensitiveName);
        }
    }
}
