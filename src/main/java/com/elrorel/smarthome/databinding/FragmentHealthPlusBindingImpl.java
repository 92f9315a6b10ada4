/*
 * Binds five variables of a health screen to a fixed view tree: two strings are formatted into the
 * humidity and air-quality text views, and three booleans switch groups of views between VISIBLE
 * and GONE. Each setter stores its value, sets one bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the object lock, and updates only the
 * views whose expressions read a changed variable. The constructor first captures the views by
 * slot from mapBindings, then calls invalidateAll so the first pass applies every expression.
 */
package com.elrorel.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

/**
 * Implements the setters declared by FragmentHealthPlusBinding and keeps its own dirty bits, one
 * per variable, 0x1 to 0x10, in the order of the flag mapping at the end of the class.
 */
public class FragmentHealthPlusBindingImpl extends FragmentHealthPlusBinding  {

    /**
     * No included sub-layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view IDs to slots in the bindings array for views that have an ID but no binding
     * expression, slots 8 to 29; mapBindings finds slots 0 to 7 through their tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar_gui_test, 8);
        sViewsWithIds.put(R.id.progress_bar_gui, 9);
        sViewsWithIds.put(R.id.progress_bar_gua, 10);
        sViewsWithIds.put(R.id.layout_appointment, 11);
        sViewsWithIds.put(R.id.nestedScrollView, 12);
        sViewsWithIds.put(R.id.imvBanner, 13);
        sViewsWithIds.put(R.id.tv_health_tip, 14);
        sViewsWithIds.put(R.id.recyclerview, 15);
        sViewsWithIds.put(R.id.layout_air_light, 16);
        sViewsWithIds.put(R.id.imv_air_light, 17);
        sViewsWithIds.put(R.id.ll_background, 18);
        sViewsWithIds.put(R.id.layout_filter, 19);
        sViewsWithIds.put(R.id.tv_reset_filter, 20);
        sViewsWithIds.put(R.id.tv_change_filter, 21);
        sViewsWithIds.put(R.id.pb_heap_rate, 22);
        sViewsWithIds.put(R.id.textView11, 23);
        sViewsWithIds.put(R.id.tv_now_filter, 24);
        sViewsWithIds.put(R.id.textView12, 25);
        sViewsWithIds.put(R.id.recyclerview_function, 26);
        sViewsWithIds.put(R.id.tv_no_support, 27);
        sViewsWithIds.put(R.id.titleContainer, 28);
        sViewsWithIds.put(R.id.titlebar, 29);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView6;

    /**
     * Walks the root's view tree into a 30-slot array, one more than the highest slot, 29, in
     * sViewsWithIds, then hands it to the private constructor.
     */
    public FragmentHealthPlusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its widget type and passes them in the base class's parameter order; for
     * example slot 29 (R.id.titlebar) becomes the SuperTitlebar and slot 12 the NestedScrollView.
     * The 0 is the count of observed local fields, which matches onFieldChange always returning
     * false.
     */
    private FragmentHealthPlusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[16]
            , (android.view.View) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[19]
            , (com.flyco.roundview.RoundRelativeLayout) bindings[18]
            , (androidx.core.widget.NestedScrollView) bindings[12]
            , (android.widget.ProgressBar) bindings[22]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[26]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[25]
            , (android.widget.FrameLayout) bindings[28]
            , (com.elrorel.widget.supert.SuperTitlebar) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[24]
            , (android.widget.FrameLayout) bindings[20]
            );
        // Slots 0 to 7 were found by their tags, and each tag is cleared once its view is held in
        // a field.
        this.dividerAirInfo.setTag(null);
        this.layout.setTag(null);
        this.layoutAssistWind.setTag(null);
        // Slots 1 and 6 have no public field in the base class, so this class holds them in
        // private fields.
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.tvAirLevel.setTag(null);
        this.tvFilterPercentage.setTag(null);
        this.tvHumidity.setTag(null);
        // Records this binding on the root view.
        setRootTag(root);
        // Must come after every field is assigned: it marks everything dirty and schedules the
        // pass that will write to those views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags while it is reset, because setters may OR in bits from
        // another thread.
        synchronized(this) {
                // 0x20 is the "all" bit, one past the five variable bits 0x1 to 0x10. Every mask
                // below includes it, so this one value forces every block to run.
                mDirtyFlags = 0x20L;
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
        if (15 == variableId) {
            setSupportOneWindNew((boolean) variable);
        }
        else if (6 == variableId) {
            setHumidity((java.lang.String) variable);
        }
        else if (1 == variableId) {
            setAirLevel((java.lang.String) variable);
        }
        else if (14 == variableId) {
            setSupportIndoorAirQuality((boolean) variable);
        }
        else if (13 == variableId) {
            setSupportFragrance((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSupportOneWindNew(boolean SupportOneWindNew) {
        // The value is stored before its bit is set, so any pass that takes bit 0x1 reads the new
        // value.
        this.mSupportOneWindNew = SupportOneWindNew;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners under the same ID that setVariable uses, then schedules a rebind;
        // bits from several setters pile up until the next pass takes them all.
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setHumidity(java.lang.String Humidity) {
        // Worked example: setHumidity("45%") sets only 0x2, so the next pass runs only the two
        // 0x22 blocks. The text is formatted from R.string.indoor_humidity and set on tvHumidity,
        // and no visibility changes.
        this.mHumidity = Humidity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setAirLevel(java.lang.String AirLevel) {
        this.mAirLevel = AirLevel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setSupportIndoorAirQuality(boolean SupportIndoorAirQuality) {
        this.mSupportIndoorAirQuality = SupportIndoorAirQuality;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setSupportFragrance(boolean SupportFragrance) {
        this.mSupportFragrance = SupportFragrance;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Takes and zeroes the dirty bits in one locked step; a setter that runs during the pass
        // sets fresh bits and gets its own later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so the whole pass works from one consistent set
        // of values.
        boolean supportOneWindNew = mSupportOneWindNew;
        java.lang.String humidity = mHumidity;
        java.lang.String airLevel = mAirLevel;
        boolean supportIndoorAirQuality = mSupportIndoorAirQuality;
        boolean supportFragrance = mSupportFragrance;
        int fragranceVisibility = 0;
        java.lang.String humidityText = null;
        int airInfoVisibility = 0;
        java.lang.String airLevelText = null;
        int oneWindNewVisibility = 0;

        // The first group of blocks computes each value only when its variable's bit or the all
        // bit 0x20 is set. The second group applies it under the same mask, so no view receives a
        // value that was not computed in this pass.
        if ((dirtyFlags & 0x21L) != 0) {
                dirtyFlags |= supportOneWindNew ? 0x80L : 0x40L;
                oneWindNewVisibility = supportOneWindNew ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x22L) != 0) {
                humidityText = tvHumidity.getResources().getString(R.string.indoor_humidity, humidity);
        }
        if ((dirtyFlags & 0x24L) != 0) {
                airLevelText = tvAirLevel.getResources().getString(R.string.indoor_air_quality, airLevel);
        }
        if ((dirtyFlags & 0x28L) != 0) {
                dirtyFlags |= supportIndoorAirQuality ? 0x200L : 0x100L;
                airInfoVisibility = supportIndoorAirQuality ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x30L) != 0) {
                fragranceVisibility = supportFragrance ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // One flag drives three views, so layoutAssistWind, the private mboundView1 and
            // tvFilterPercentage always end up with the same visibility after a pass that includes
            // 0x1 or 0x20.
            this.layoutAssistWind.setVisibility(oneWindNewVisibility);
            this.mboundView1.setVisibility(oneWindNewVisibility);
            this.tvFilterPercentage.setVisibility(oneWindNewVisibility);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // Text and visibility are separate: tvAirLevel still receives new text when airLevel
            // changes, even while it is hidden.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAirLevel, airLevelText);
        }
        // Worked example: setSupportIndoorAirQuality(false) sets only 0x8, so only this block runs
        // and hides dividerAirInfo, tvAirLevel and tvHumidity; their texts stay as they were.
        if ((dirtyFlags & 0x28L) != 0) {
            this.dividerAirInfo.setVisibility(airInfoVisibility);
            this.tvAirLevel.setVisibility(airInfoVisibility);
            this.tvHumidity.setVisibility(airInfoVisibility);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHumidity, humidityText);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // mboundView6 is shown only while supportFragrance is true.
            this.mboundView6.setVisibility(fragranceVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): supportOneWindNew
        flag 1 (0x2L): humidity
        flag 2 (0x4L): airLevel
        flag 3 (0x8L): supportIndoorAirQuality
        flag 4 (0x10L): supportFragrance
    flag mapping end*/
}
