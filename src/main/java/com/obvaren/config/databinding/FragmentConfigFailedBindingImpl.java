/*
 * Concrete binding for the config failed screen. The constructor gathers the root RelativeLayout
 * and six id views into a seven-slot array and hands the six to the parent. It then tags the root
 * with this binding and marks it for a rebind. With no variables or observed fields, a rebind only
 * resets the dirty flags.
 */
package com.obvaren.config.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvaren.config.R;

public class FragmentConfigFailedBindingImpl extends FragmentConfigFailedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.btn_back, 2);
        sViewsWithIds.put(R.id.btn_config_help, 3);
        sViewsWithIds.put(R.id.tv_more_question, 4);
        sViewsWithIds.put(R.id.btn_try_other_method, 5);
        sViewsWithIds.put(R.id.btn_config_again, 6);
    }

    @NonNull
  private final android.widget.RelativeLayout rootLayout;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentConfigFailedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private FragmentConfigFailedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // For example, btnBack is slot 2 (btn_back) and btnConfigAgain is slot 6, matching the map
    // above.
    super(bindingComponent, root, 0
      , (android.widget.ImageView) bindings[2]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[6]
      , (android.widget.ImageView) bindings[3]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[5]
      , (android.widget.RelativeLayout) bindings[1]
      , (android.widget.TextView) bindings[4]
      );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag in use. Setting it makes hasPendingBindings true until
                // executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that invalidateAll and executeBindings use when they write
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the count is 0), so a field change never triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
