/*
 * Binds a schedule-editing layout to seven boolean variables and turns each one into selection
 * state, visibility or label text on its views. Each setter stores its value, sets one bit in
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under the
 * object lock, then updates only the views whose mask overlaps them. Bit 0x80, set by
 * invalidateAll, is part of every mask, so the first pass after construction writes every bound
 * view. Views are looked up once, in the constructor, through mapBindings and sViewsWithIds.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

public class FragmentNewWindScheduleEditBindingImpl extends FragmentNewWindScheduleEditBinding {

    /**
     * There are no included sub-layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps resource ids to slots 10–17 of the bindings array for views located by id; slots
        // 0–9 are not listed here and are filled by mapBindings from the layout itself.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.repeatWeekPane, 10);
        sViewsWithIds.put(R.id.titleBar, 11);
        sViewsWithIds.put(R.id.tv_mao, 12);
        sViewsWithIds.put(R.id.ll_time, 13);
        sViewsWithIds.put(R.id.recyclerview_new_wind, 14);
        sViewsWithIds.put(R.id.recyclerview_new_wind_speed, 15);
        sViewsWithIds.put(R.id.space_repeat_no, 16);
        sViewsWithIds.put(R.id.ll_repeat_custom, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Its visibility is driven by isClose: GONE when true, VISIBLE when false.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    /**
     * The 18 passed to mapBindings is the array size, so slots run from 0 to 17, which matches the
     * highest index used below and in sViewsWithIds.
     */
    public FragmentNewWindScheduleEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentNewWindScheduleEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 as the local field count means no observable objects are tracked, which is why
        // onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.view.View) bindings[10]
            , (androidx.legacy.widget.Space) bindings[16]
            , (com.elrorel.widget.supert.SuperTitlebar) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (com.elrorel.widget.iwidget.textview.ITextView) bindings[8]
            , (com.elrorel.widget.iwidget.textview.ITextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (com.elrorel.widget.iwidget.textview.ITextView) bindings[4]
            , (com.elrorel.widget.iwidget.textview.ITextView) bindings[6]
            , (com.elrorel.widget.iwidget.textview.ITextView) bindings[7]
            );
        // Clears the tags on the views this class writes to and on the two root-level layouts kept
        // as mboundView fields, before setRootTag records this binding on root.
        this.llCustom.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.tvAssistWind.setTag(null);
        this.tvCustom.setTag(null);
        this.tvEveryday.setTag(null);
        this.tvNewWind.setTag(null);
        this.tvNoRepeat.setTag(null);
        this.tvWeekend.setTag(null);
        this.tvWorkday.setTag(null);
        setRootTag(root);
        // This call must come last, because every view above has to be assigned before a rebind
        // can run executeBindings on it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x80 alone is enough, because every mask in executeBindings
        // includes it, so any single-variable bits still pending would add nothing.
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters and executeBindings use, and returns
        // true while any bit is pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches on the numeric variable id to the matching setter. Unknown ids change nothing
        // and return false. For a matched id the value is unboxed to boolean, so a null or
        // non-Boolean argument throws.
        boolean variableSet = true;
        if (24 == variableId) {
            setSelectNoRepeat((boolean) variable);
        }
        else if (26 == variableId) {
            setSelectWorkday((boolean) variable);
        }
        else if (23 == variableId) {
            setSelectEveryday((boolean) variable);
        }
        else if (29 == variableId) {
            setSupportPurify((boolean) variable);
        }
        else if (12 == variableId) {
            setIsClose((boolean) variable);
        }
        else if (25 == variableId) {
            setSelectWeekend((boolean) variable);
        }
        else if (22 == variableId) {
            setSelectCustom((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows the same order: store the field, set its own bit (here 0x1), report the
     * change under its id, then request a rebind. The other six use bits 0x2 through 0x40 in
     * declaration order.
     */
    public void setSelectNoRepeat(boolean SelectNoRepeat) {
        this.mSelectNoRepeat = SelectNoRepeat;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    public void setSelectWorkday(boolean SelectWorkday) {
        this.mSelectWorkday = SelectWorkday;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public void setSelectEveryday(boolean SelectEveryday) {
        this.mSelectEveryday = SelectEveryday;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    /**
     * Bit 0x8 is the only bit that changes text; it selects both the assist label and the new-wind
     * label.
     */
    public void setSupportPurify(boolean SupportPurify) {
        this.mSupportPurify = SupportPurify;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    /**
     * Bit 0x10 affects nothing except mboundView2's visibility.
     */
    public void setIsClose(boolean IsClose) {
        this.mIsClose = IsClose;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setSelectWeekend(boolean SelectWeekend) {
        this.mSelectWeekend = SelectWeekend;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public void setSelectCustom(boolean SelectCustom) {
        this.mSelectCustom = SelectCustom;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter called while the views are being
        // updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean selectNoRepeat = mSelectNoRepeat;
        boolean selectWorkday = mSelectWorkday;
        boolean selectEveryday = mSelectEveryday;
        boolean supportPurify = mSupportPurify;
        boolean isClose = mIsClose;
        boolean selectWeekend = mSelectWeekend;
        boolean selectCustom = mSelectCustom;

        java.lang.String assistWindText = null;
        java.lang.String newWindText = null;
        // The defaults 0 (View.VISIBLE) and null are only placeholders; each value is used only
        // under the same mask check that computes it.
        int llCustomAndroidVisibilitySelectCustomVISIBLEGONE = 0;
        int mboundView2AndroidVisibilityIsCloseGONEVISIBLE = 0;

        // the extra flag bits only record which branch of each condition was taken
        if ((dirtyFlags & 0x88L) != 0) {
                if(supportPurify) {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x2000L;
                }
                else {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x1000L;
                }
            // Example: supportPurify true yields the assist_wind_speed and purify strings, and
            // false yields new_wind_speed and new_wind. Each string is fetched from its own
            // TextView's resources.
            assistWindText = ((supportPurify) ? (tvAssistWind.getResources().getString(R.string.assist_wind_speed)) : (tvAssistWind.getResources().getString(R.string.new_wind_speed)));
            newWindText = ((supportPurify) ? (tvNewWind.getResources().getString(R.string.purify)) : (tvNewWind.getResources().getString(R.string.new_wind)));
        }
        // Mask 0x90 is the isClose bit 0x10 plus the full-rebind bit 0x80. After only
        // setIsClose(true), dirtyFlags is 0x10, so 0x10 & 0x88 and 0x10 & 0xc0 are both 0, and
        // mboundView2 is the only view updated (set to GONE).
        if ((dirtyFlags & 0x90L) != 0) {
                if(isClose) {
                            dirtyFlags |= 0x800L;
                }
                else {
                            dirtyFlags |= 0x400L;
                }
            mboundView2AndroidVisibilityIsCloseGONEVISIBLE = ((isClose) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Mask 0xc0 is the selectCustom bit 0x40 plus 0x80; this one flag both shows or hides
        // llCustom and marks tvCustom as selected.
        if ((dirtyFlags & 0xc0L) != 0) {
                if(selectCustom) {
                            dirtyFlags |= 0x200L;
                }
                else {
                            dirtyFlags |= 0x100L;
                }
            llCustomAndroidVisibilitySelectCustomVISIBLEGONE = ((selectCustom) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Computation and view writes happen in two separate passes. Each write is guarded by the
        // same mask as the value it needs, so no value is applied without first being computed.
        if ((dirtyFlags & 0xc0L) != 0) {
            this.llCustom.setVisibility(llCustomAndroidVisibilitySelectCustomVISIBLEGONE);
            com.elrorel.widget.iwidget.textview.ITextView.setSelectedState(this.tvCustom, selectCustom);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            this.mboundView2.setVisibility(mboundView2AndroidVisibilityIsCloseGONEVISIBLE);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAssistWind, assistWindText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNewWind, newWindText);
        }
        // The four day-option states need no computed value and are set directly from the fields,
        // each on its own bit: 0x4 everyday, 0x1 no repeat, 0x20 weekend, 0x2 workday.
        if ((dirtyFlags & 0x84L) != 0) {
            com.elrorel.widget.iwidget.textview.ITextView.setSelectedState(this.tvEveryday, selectEveryday);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            com.elrorel.widget.iwidget.textview.ITextView.setSelectedState(this.tvNoRepeat, selectNoRepeat);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            com.elrorel.widget.iwidget.textview.ITextView.setSelectedState(this.tvWeekend, selectWeekend);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            com.elrorel.widget.iwidget.textview.ITextView.setSelectedState(this.tvWorkday, selectWorkday);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
