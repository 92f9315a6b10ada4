/*
 * Binds fragment_bind_third_party with one variable, bindInfo. mapBindings gathers the root
 * LinearLayout into slot 0, and the title bar and two buttons into slots 1 to 3. setVariable
 * routes BR.bindInfo to setBindInfo. That call stores the bean, sets dirty bit 0x1, notifies
 * property observers and requests a rebind. executeBindings then clears every dirty bit and, when
 * a bean is present, labels each button as unbind or bind from its flag. mDirtyFlags is always
 * touched under the binding's lock.
 */
package com.elrorel.smarthome.myprofile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.myprofile.BR;
import com.elrorel.smarthome.myprofile.R;

public class FragmentBindThirdPartyBindingImpl extends FragmentBindThirdPartyBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 1);
        sViewsWithIds.put(R.id.btn_bind_wechat, 2);
        sViewsWithIds.put(R.id.btn_bind_qq, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentBindThirdPartyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is one above the highest slot, 3; the superclass receives slots 1, 2, 3 in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentBindThirdPartyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.elrorel.widget.supert.SuperTitlebar) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the whole-layout bit, kept apart from the variable's 0x1 bit; any
                // non-zero value makes hasPendingBindings true.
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
        // Any other id returns false, so a caller can tell the variable does not belong to this
        // layout.
        if (BR.bindInfo == variableId) {
            // The cast throws ClassCastException when the value is not a BindInfoBean; null passes
            // through.
            setBindInfo((com.elrorel.http.req.BindInfoBean) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setBindInfo(@Nullable com.elrorel.http.req.BindInfoBean bindInfo) {
        this.mBindInfo = bindInfo;
        synchronized(this) {
            // OR keeps a pending whole-layout bit, so a setter call cannot hide a queued full
            // rebind.
            mDirtyFlags |= 0x1L;
        }
        // Observers of the binding itself hear of the change before the views are refreshed.
        notifyPropertyChanged(BR.bindInfo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Every bit is cleared at once; the labels below are rebuilt each pass, whichever bit was
        // set.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        com.elrorel.http.req.BindInfoBean bindInfo = mBindInfo;
        // With a null bean nothing is written, so the buttons keep their previous labels.
        if (bindInfo != null) {
            // The labels come from the app module's R: with bindingWechat true and bindingQQ
            // false, WeChat shows account_unbind and QQ shows account_bind.
            btnBindWechat.setText(bindInfo.bindingWechat ? com.elrorel.smarthome.R.string.account_unbind : com.elrorel.smarthome.R.string.account_bind);
            btnBindQq.setText(bindInfo.bindingQQ ? com.elrorel.smarthome.R.string.account_unbind : com.elrorel.smarthome.R.string.account_bind);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
