/*
 * Concrete binding for the settings screen: it maps the inflated views into an array, hands them
 * to the base constructor and keeps a bit mask of which inputs changed. Each setter sets one bit
 * and requests a rebind. executeBindings copies and clears the mask under the lock, then runs only
 * the view updates whose inputs are dirty. Login state shows or hides a container and the
 * account-safety, logout and privacy rows; test mode shows or hides the test-mode row; the display
 * style becomes the device row's right text. invalidateAll sets bit 0x8, which every mask check in
 * executeBindings includes, so that bit forces a full pass.
 */
package com.elrorel.smarthome.myprofile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.myprofile.BR;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.widget.supert.SuperTextView;

public class FragmentSettingMainBindingImpl extends FragmentSettingMainBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots 7–17 of the bindings array. Slots 0–6 hold the root, the inner
   * container and the five rows this binding updates, and they have no entry here.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.titlebar, 7);
    sViewsWithIds.put(R.id.refreshLayout, 8);
    sViewsWithIds.put(R.id.tv_wall_pager, 9);
    sViewsWithIds.put(R.id.tv_auto_search_device, 10);
    sViewsWithIds.put(R.id.imv_search_device_onOff, 11);
    sViewsWithIds.put(R.id.tv_voice_print_setting, 12);
    sViewsWithIds.put(R.id.tv_personal_info, 13);
    sViewsWithIds.put(R.id.tv_third_party_info, 14);
    sViewsWithIds.put(R.id.tv_share_app, 15);
    sViewsWithIds.put(R.id.tv_about_aux, 16);
    sViewsWithIds.put(R.id.tv_score_app, 17);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.LinearLayout mboundView3;

  public FragmentSettingMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 18 is the array length and covers slots 0 through 17; a new slot number means raising this
    // count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }
  private FragmentSettingMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast index must line up with the base constructor's parameter order. For example,
    // bindings[11] becomes imvSearchDeviceOnOff and bindings[1] becomes tvAccountSafety.
    super(bindingComponent, root, 0
      , (com.elrorel.widget.iwidget.img.IImageView) bindings[11]
      , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[8]
      , (com.elrorel.widget.supert.SuperTitlebar) bindings[7]
      , (com.elrorel.widget.supert.SuperTextView) bindings[16]
      , (com.elrorel.widget.supert.SuperTextView) bindings[1]
      , (android.widget.TextView) bindings[10]
      , (com.elrorel.widget.supert.SuperTextView) bindings[2]
      , (android.widget.TextView) bindings[6]
      , (com.elrorel.widget.supert.SuperTextView) bindings[13]
      , (com.elrorel.widget.supert.SuperTextView) bindings[4]
      , (com.elrorel.widget.supert.SuperTextView) bindings[17]
      , (com.elrorel.widget.supert.SuperTextView) bindings[15]
      , (com.elrorel.widget.supert.SuperTextView) bindings[5]
      , (com.elrorel.widget.supert.SuperTextView) bindings[14]
      , (com.elrorel.widget.supert.SuperTextView) bindings[12]
      , (com.elrorel.widget.supert.SuperTextView) bindings[9]
      );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // After mapping, the views located for binding have their tags reset to null, so the markers
    // used to find them are not left on the views.
    this.mboundView0.setTag(null);
    this.mboundView3 = (android.widget.LinearLayout) bindings[3];
    this.mboundView3.setTag(null);
    this.tvAccountSafety.setTag(null);
    this.tvDeviceShow.setTag(null);
    this.tvOut.setTag(null);
    this.tvPrivacyProtection.setTag(null);
    this.tvTestMode.setTag(null);
    // Attaches this binding to the root view so the library can find it again from that view.
    setRootTag(root);
    // Marks everything dirty so the first binding pass sets every visibility and the device text.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only the 0x8 bit is set, which is enough because the masks 0x9, 0xa and 0xc all contain
        // it.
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

  /**
   * For isLogin and testModeOn, the value must be a non-null Boolean because the cast unboxes it.
   * Unknown ids return false so the caller knows nothing was set.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.isLogin == variableId) {
      setIsLogin((boolean) variable);
    }
    else if (BR.testModeOn == variableId) {
      setTestModeOn((boolean) variable);
    }
    else if (BR.deviceDisplayStyle == variableId) {
      setDeviceDisplayStyle((java.lang.String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Steps run in order: store the value, mark bit 0x1, notify property listeners, then schedule a
   * rebind. The views change on the next binding pass, not during this call.
   */
  public void setIsLogin(boolean IsLogin) {
    this.mIsLogin = IsLogin;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.isLogin);
    super.requestRebind();
  }
  public void setTestModeOn(boolean TestModeOn) {
    this.mTestModeOn = TestModeOn;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.testModeOn);
    super.requestRebind();
  }
  public void setDeviceDisplayStyle(@Nullable String DeviceDisplayStyle) {
    this.mDeviceDisplayStyle = DeviceDisplayStyle;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.deviceDisplayStyle);
    super.requestRebind();
  }

  /**
   * The local field count is 0, so there are no observed fields whose changes need handling.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The mask is copied and cleared in one locked step. A setter that runs during the pass sets a
    // fresh bit and schedules another pass, so its change is not lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean isLogin = mIsLogin;
    boolean testModeOn = mTestModeOn;
    java.lang.String deviceDisplayStyle = mDeviceDisplayStyle;
    int isLoginViewGONE = 0;
    int testModeOnViewGONE = 0;

    // Example: after setIsLogin(false) alone the mask is 0x1, and 0x1 & 0x9 is non-zero, so this
    // block runs and the four views become GONE. 0x1 & 0xa is 0, so the test-mode block is
    // skipped.
    if ((dirtyFlags & 0x9L) != 0) {

        if ((dirtyFlags & 0x9L) != 0) {
            if(isLogin) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }


        // GONE rather than INVISIBLE, so the hidden rows take up no space in the layout.
        isLoginViewGONE = (isLogin) ? android.view.View.VISIBLE : android.view.View.GONE;
    }
    if ((dirtyFlags & 0xaL) != 0) {

        if ((dirtyFlags & 0xaL) != 0) {
            if(testModeOn) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }


        testModeOnViewGONE = (testModeOn) ? android.view.View.VISIBLE : android.view.View.GONE;
    }
    // The visibility for login is applied to all four views in one block, so they always agree.
    if ((dirtyFlags & 0x9L) != 0) {

        this.mboundView3.setVisibility(isLoginViewGONE);
        this.tvAccountSafety.setVisibility(isLoginViewGONE);
        this.tvOut.setVisibility(isLoginViewGONE);
        this.tvPrivacyProtection.setVisibility(isLoginViewGONE);
    }
    // Runs when the style changed or on a full invalidation.
    if ((dirtyFlags & 0xcL) != 0) {

        SuperTextView.setRightText(this.tvDeviceShow, deviceDisplayStyle);
    }
    if ((dirtyFlags & 0xaL) != 0) {

        this.tvTestMode.setVisibility(testModeOnViewGONE);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): isLogin
      flag 1 (0x2L): testModeOn
      flag 2 (0x4L): deviceDisplayStyle
      flag 3 (0x8L): null
      flag 4 (0x10L): View.GONE
      flag 5 (0x20L): View.VISIBLE
      flag 6 (0x40L): View.GONE
      flag 7 (0x80L): View.VISIBLE
    flag mapping end*/
}
