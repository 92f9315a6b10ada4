/*
 * Finds the banner and close-button views by id, takes the container as the root, and passes all
 * three to FragmentAdBannerBinding. The binding carries no variables, so its dirty flag only
 * tracks whether a requested rebind has run.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;
import com.elrorel.widget.banner.Banner;

public class FragmentAdBannerBindingImpl extends FragmentAdBannerBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 1 and 2 hold the views found by id, and slot 0 is the root container.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.banner, 1);
    sViewsWithIds.put(R.id.btn_close_banner, 2);
  }

  public FragmentAdBannerBindingImpl(DataBindingComponent bindingComponent, View root) {
    // An array size of 3 covers slot 0 plus the two id slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FragmentAdBannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Banner) bindings[1]
        , (ImageView) bindings[2]
        , (RelativeLayout) bindings[0]
        );
    // The container is the root, so its plain tag is cleared and then setRootTag records this
    // binding on it.
    this.containerBanner.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting a single bit is enough to mark the binding dirty before the rebind is scheduled.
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
  public boolean setVariable(int variableId, Object variable)  {
      boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields are registered, so no change can arrive to be handled.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clearing the flags is all a rebind does here.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
