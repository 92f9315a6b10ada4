/*
 * Concrete binding for fragment_comfort_plus that turns the humidity, air level and support flag
 * into text and visibility on four views. Each setter stores its value, sets one bit in
 * mDirtyFlags under the object lock, notifies listeners and requests a rebind. executeBindings
 * later takes and clears those bits and updates only the views whose inputs changed. invalidateAll
 * sets a bit that every branch of executeBindings tests, so the constructor's call to it forces a
 * full first pass. Every read and write of mDirtyFlags is synchronized on this, so a bit set from
 * another thread cannot be dropped between a read and a clear.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

public class FragmentComfortPlusBindingImpl extends FragmentComfortPlusBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_comfort_bg, 5);
    sViewsWithIds.put(R.id.ll_head, 6);
    sViewsWithIds.put(R.id.titlebar, 7);
    sViewsWithIds.put(R.id.tv_tips, 8);
    sViewsWithIds.put(R.id.recyclerview, 9);
    sViewsWithIds.put(R.id.layout_additional, 10);
    sViewsWithIds.put(R.id.tv_title_additional, 11);
    sViewsWithIds.put(R.id.recyclerview_menu, 12);
    sViewsWithIds.put(R.id.tv_no_support, 13);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * An array size of 14 covers slots 0 to 13, which matches the highest index placed in
   * sViewsWithIds.
   */
  public FragmentComfortPlusBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private FragmentComfortPlusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means no observable objects are tracked, which is why onFieldChange
    // returns false.
    super(bindingComponent, root, 0
      , (android.widget.LinearLayout) bindings[1]
      , (android.view.View) bindings[2]
      , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
      , (android.widget.RelativeLayout) bindings[10]
      , (android.widget.FrameLayout) bindings[6]
      , (androidx.recyclerview.widget.RecyclerView) bindings[9]
      , (androidx.recyclerview.widget.RecyclerView) bindings[12]
      , (com.elrorel.widget.supert.SuperTitlebar) bindings[7]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
      , (android.widget.TextView) bindings[13]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
      );
    // Clears the tags that were used to locate the bound views, and setRootTag ties the root to
    // this binding. invalidateAll then marks everything dirty so the first executeBindings fills
    // every view.
    this.containerAirInfo.setTag(null);
    this.dividerAirInfo.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvAirLevel.setTag(null);
    this.tvHumidity.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the catch-all bit. Every mask in executeBindings (0x9, 0xa and 0xc) includes it,
        // so all three outputs are recomputed.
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
    // Ids 11, 1 and 28 are the ones the setters below pass to notifyPropertyChanged. Any other id
    // returns false, telling the caller this layout has no such variable. A null value for id 28
    // fails when it is unboxed to boolean.
    if (11 == variableId) {
      setHumidity((java.lang.String) variable);
    }
    else if (1 == variableId) {
      setAirLevel((java.lang.String) variable);
    }
    else if (28 == variableId) {
      setSupportIndoorAirQuality((boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHumidity(@Nullable String Humidity) {
    this.mHumidity = Humidity;
    synchronized(this) {
      // Bit 0x1 falls only inside mask 0x9, so a humidity change refreshes tvHumidity's text and
      // nothing else.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  @Override
  public void setAirLevel(@Nullable String AirLevel) {
    this.mAirLevel = AirLevel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Override
  public void setSupportIndoorAirQuality(boolean SupportIndoorAirQuality) {
    this.mSupportIndoorAirQuality = SupportIndoorAirQuality;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(28);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copies and clears the dirty bits under the lock. A setter that runs after this point sets
    // fresh bits and requests another pass, so its change is not lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String Humidity = mHumidity;
    java.lang.String AirLevel = mAirLevel;
    boolean SupportIndoorAirQuality = mSupportIndoorAirQuality;
    java.lang.String humidityTvHumidityAndroidStringIndoorHumidityHumidity = null;
    java.lang.String supportIndoorAirQualityTvAirLevelAndroidStringIndoorAirQualityAirLevel = null;
    int supportIndoorAirQualityViewVISIBLEViewGONE = 0;

    // For example, after only setAirLevel the bits are 0x2. Then 0x2 & 0x9 is 0 and 0x2 & 0xc is
    // 0, so only the 0xa branch formats the air level string.
    if ((dirtyFlags & 0x9L) != 0) {



                    // read tvHumidity.getResources().getString(R.string.indoor_humidity, Humidity)
                    humidityTvHumidityAndroidStringIndoorHumidityHumidity = tvHumidity.getResources().getString(R.string.indoor_humidity, Humidity);
    }
    if ((dirtyFlags & 0xaL) != 0) {



                    // read tvAirLevel.getResources().getString(R.string.indoor_air_quality, AirLevel)
                    supportIndoorAirQualityTvAirLevelAndroidStringIndoorAirQualityAirLevel = tvAirLevel.getResources().getString(R.string.indoor_air_quality, AirLevel);
    }
    if ((dirtyFlags & 0xcL) != 0) {



        // The bits 0x10 and 0x20 record which side of the flag was taken. The visibility is
        // VISIBLE when the flag is true and GONE otherwise, and GONE also removes the views from
        // layout.
        if (SupportIndoorAirQuality) {
            dirtyFlags |= 0x20L;
        } else {
            dirtyFlags |= 0x10L;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // read SupportIndoorAirQuality ? View.VISIBLE : View.GONE
            supportIndoorAirQualityViewVISIBLEViewGONE = ((SupportIndoorAirQuality) ? View.VISIBLE : View.GONE);
        }
    }
    if ((dirtyFlags & 0xcL) != 0) {

        // The container, the divider and both text views always receive the same visibility value
        // together.
        this.containerAirInfo.setVisibility(supportIndoorAirQualityViewVISIBLEViewGONE);
        this.dividerAirInfo.setVisibility(supportIndoorAirQualityViewVISIBLEViewGONE);
        this.tvAirLevel.setVisibility(supportIndoorAirQualityViewVISIBLEViewGONE);
        this.tvHumidity.setVisibility(supportIndoorAirQualityViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0xaL) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAirLevel, supportIndoorAirQualityTvAirLevelAndroidStringIndoorAirQualityAirLevel);
    }
    if ((dirtyFlags & 0x9L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHumidity, humidityTvHumidityAndroidStringIndoorHumidityHumidity);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): Humidity
      flag 1 (0x2L): AirLevel
      flag 2 (0x4L): SupportIndoorAirQuality
      flag 3 (0x8L): null
      flag 4 (0x10L): SupportIndoorAirQuality ? View.VISIBLE : View.GONE
      flag 5 (0x20L): SupportIndoorAirQuality ? View.VISIBLE : View.GONE
    flag mapping end*/
}
