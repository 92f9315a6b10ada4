/*
 * Implements the login page binding, where only isSmsLogin drives a view by choosing the text of
 * ivLoginChange. setIsSmsLogin stores the value, sets dirty bit 0x1 and requests a rebind.
 * executeBindings then snapshots and clears mDirtyFlags under the lock and, if bit 0x1 or the
 * full-rebind bit 0x4 is set, picks the string resource and applies it. setVariable routes numeric
 * ids to the two setters, and the constructor ends with invalidateAll so the first pass always
 * sets the text.
 */
package com.elrorel.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

public class LoginRegisterPageBindingImpl extends LoginRegisterPageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 (the root containerLogin) and slot 1 (ivLoginChange) have no entry here, since
        // mapBindings finds them by their layout tags, which the constructor clears.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_title, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.app_icon, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.yi_input_phone, 6);
        sViewsWithIds.put(R.id.tv_get_verification_code, 7);
        sViewsWithIds.put(R.id.yi_input_sms, 8);
        sViewsWithIds.put(R.id.yi_input_psw, 9);
        sViewsWithIds.put(R.id.tv_tip, 10);
        sViewsWithIds.put(R.id.tv_forget_pwd, 11);
        sViewsWithIds.put(R.id.tv_next, 12);
        sViewsWithIds.put(R.id.ll_bottom, 13);
        sViewsWithIds.put(R.id.btn_login_qq, 14);
        sViewsWithIds.put(R.id.btn_login_wechat, 15);
        sViewsWithIds.put(R.id.ll_check, 16);
        sViewsWithIds.put(R.id.iv_select, 17);
        sViewsWithIds.put(R.id.tv_user_agreement, 18);
        sViewsWithIds.put(R.id.tv_privacy_policy, 19);
    }

    public LoginRegisterPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots: the 18 listed ids in slots 2 to 19, plus slots 0 and 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private LoginRegisterPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (com.elrorel.widget.iwidget.img.IImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (com.elrorel.widget.iwidget.textview.ITextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (com.elrorel.widget.iwidget.textview.ITextView) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[18]
            , (com.elrorel.widget.xyinput.YInputNew) bindings[6]
            , (com.elrorel.widget.xyinput.YInputNew) bindings[9]
            , (com.elrorel.widget.xyinput.YInputSms) bindings[8]
            );
        // Clears the tags that located these two views during mapping.
        this.containerLogin.setTag(null);
        this.ivLoginChange.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks a full rebind. Because this assigns rather than ORs, it drops any
                // pending 0x1 or 0x2 bits, which the full pass also handles.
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
        // 16 is the same id setIsSmsLogin passes to notifyPropertyChanged. The cast unboxes, so a
        // null or non-Boolean variable throws instead of returning false.
        if (16 == variableId) {
            setIsSmsLogin((boolean) variable);
        }
        else if (10 == variableId) {
            setHasVerificationCode((boolean) variable);
        }
        else {
            // Unknown ids leave all state untouched and report false.
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsSmsLogin(boolean IsSmsLogin) {
        this.mIsSmsLogin = IsSmsLogin;
        synchronized(this) {
            // OR keeps other pending bits. The lock pairs with the snapshot in executeBindings, so
            // a bit set during a pass survives for the next one.
            mDirtyFlags |= 0x1L;
        }
        // Listeners are notified before the scheduled rebind runs, and they read the new value
        // through getIsSmsLogin.
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setHasVerificationCode(boolean HasVerificationCode) {
        // Stores the value read back by getHasVerificationCode; no view in executeBindings depends
        // on it.
        this.mHasVerificationCode = HasVerificationCode;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot then clear, so setters that run during this pass raise fresh bits for a
            // later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read outside the lock; the snapshot above decides whether the value is used.
        boolean isSmsLogin = mIsSmsLogin;
        java.lang.String ivLoginChangeAndroidStringPinLoginAndroidStringSmsLogin = null;

        // 0x5 is 0x1 | 0x4, so the text changes when isSmsLogin was set or on a full rebind. After
        // setIsSmsLogin(true) the flags are 0x1, 0x1 & 0x5 = 1, and the text becomes
        // R.string.pin_login. With only 0x2 set, 0x2 & 0x5 = 0 and the text stays.
        if ((dirtyFlags & 0x5L) != 0) {



                    // read isSmsLogin ? @string/pin_login : @string/sms_login
                    ivLoginChangeAndroidStringPinLoginAndroidStringSmsLogin = ((dirtyFlags & 0x5L) != 0) ? ((isSmsLogin) ? ivLoginChange.getResources().getString(R.string.pin_login) : ivLoginChange.getResources().getString(R.string.sms_login)) : null;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The strings come from the view's own Resources, so they follow that view's current
            // configuration.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ivLoginChange, ivLoginChangeAndroidStringPinLoginAndroidStringSmsLogin);
        }
    }

    /**
     * No observable fields are registered, so this never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isSmsLogin
        flag 1 (0x2L): hasVerificationCode
        flag 2 (0x4L): null
    flag mapping end*/
}
