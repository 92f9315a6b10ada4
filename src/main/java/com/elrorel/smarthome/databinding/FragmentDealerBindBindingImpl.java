/*
 * Binds the dealer-binding screen layout, which has no variables: mapBindings fills a 14-slot
 * array by view id, the private constructor hands those views to the parent in the parent's own
 * parameter order, and a dirty-flag word read and written under the instance lock tracks whether a
 * rebind is owed. Rebinding only clears that word.
 */
package com.elrorel.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.R;

/**
 * Concrete binding of fragment_dealer_bind. The layout has no variables; views are found by id (slot 0 is the root).
 */
public class FragmentDealerBindBindingImpl extends FragmentDealerBindBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow layout order, not the parent's parameter order; the constructor
        // below reads them by index, so both must change together.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 1);
        sViewsWithIds.put(R.id.bind_tips, 2);
        sViewsWithIds.put(R.id.unbind_tips, 3);
        sViewsWithIds.put(R.id.ll_dealer_input, 4);
        sViewsWithIds.put(R.id.et_dealer_account, 5);
        sViewsWithIds.put(R.id.iv_dealer_account_delete, 6);
        sViewsWithIds.put(R.id.btn_eye, 7);
        sViewsWithIds.put(R.id.ll_dealer_account, 8);
        sViewsWithIds.put(R.id.tv_dealer_account, 9);
        sViewsWithIds.put(R.id.ll_check, 10);
        sViewsWithIds.put(R.id.iv_select, 11);
        sViewsWithIds.put(R.id.tv_user_agreement, 12);
        sViewsWithIds.put(R.id.btn_bind_account, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentDealerBindBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: 13 ids plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentDealerBindBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in the parent's parameter order, so indexes jump (2, 13, 7, ...); for
        // example the first argument is slot 2, bind_tips. Each cast fails if the layout's view at
        // that slot is of another type.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (com.elrorel.widget.iwidget.textview.ITextView) bindings[13]
            , (com.elrorel.widget.iwidget.img.IImageView) bindings[7]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (com.elrorel.widget.iwidget.img.IImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (com.flyco.roundview.RoundLinearLayout) bindings[4]
            , (com.elrorel.widget.supert.SuperTitlebar) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's inflation tag; setRootTag then links the root to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with bit 0 set so one rebind is pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Reports every variable id as taken, though the layout declares none and nothing is
        // stored.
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
            // Nothing to evaluate; clearing the flags ends the pending rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
