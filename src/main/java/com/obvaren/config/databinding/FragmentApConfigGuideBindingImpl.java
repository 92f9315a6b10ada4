/*
 * Concrete binding for the AP config guide layout, which has views with ids but no binding
 * variables or expressions. The constructor collects the root and eight id views into an array,
 * passes them to the abstract parent, and then marks the binding dirty. executeBindings only
 * clears that mark, because there is nothing to write into the views.
 */
package com.obvaren.config.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvaren.config.R;

public class FragmentApConfigGuideBindingImpl extends FragmentApConfigGuideBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.layout_webview, 2);
        sViewsWithIds.put(R.id.layout_wifi_tip, 3);
        sViewsWithIds.put(R.id.tv_wifi_tip, 4);
        sViewsWithIds.put(R.id.btn_wifi_open, 5);
        sViewsWithIds.put(R.id.layout_blue_scan, 6);
        sViewsWithIds.put(R.id.iv_scan, 7);
        sViewsWithIds.put(R.id.btn_ir_reset, 8);
    }

    @NonNull
  private final android.widget.LinearLayout rootLayout;

    /**
     * Starts with every bit set, so the binding counts as pending even before invalidateAll
     * narrows it to bit 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentApConfigGuideBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // There are 9 slots: the root plus the eight entries of sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private FragmentApConfigGuideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the parent's parameter order, not slot order; for example, btnIrReset
    // is slot 8, found through btn_ir_reset.
    super(bindingComponent, root, 0
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[8]
      , (com.elrorel.widget.iwidget.textview.ITextView) bindings[5]
      , (android.widget.ImageView) bindings[7]
      , (android.widget.LinearLayout) bindings[6]
      , (android.widget.FrameLayout) bindings[2]
      , (android.widget.LinearLayout) bindings[3]
      , (com.elrorel.widget.supert.SuperTitlebar) bindings[1]
      , (android.widget.TextView) bindings[4]
      );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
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
        boolean variableSet = true;
            // There are no variables, so nothing is stored and true is returned for any id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
