/*
 * Drives the fragment_elder_assist views from the single modeOn flag. The constructor maps the
 * inflated tree into a seven-slot array, keeps the tagged views, then invalidates all. setModeOn
 * and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings later swaps the
 * flags out under the lock and, when bit 0x1 or 0x2 is set, rewrites the button text, the
 * description text, the visibility and the two styling hooks.
 */
package com.jalvavan.oldman.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvavan.oldman.BR;
import com.jalvavan.oldman.R;

public class FragmentElderAssistBindingImpl extends FragmentElderAssistBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id take slots 5 and 6, after slots 0 to 4, which mapBindings fills from
        // the layout's binding tags; the slot numbers must match the casts in the private
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 5);
        sViewsWithIds.put(R.id.tv_learn_detail, 6);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public FragmentElderAssistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the total slot count: five tagged views plus the two id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentElderAssistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (com.elrorel.widget.supert.SuperTitlebar) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            );
        // Tags are cleared once mapBindings has read them, which leaves the views' tags free;
        // setRootTag then links the root view to this binding.
        this.btnAssistModeOn.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; executeBindings tests 0x3, so either this bit or
                // the modeOn bit 0x1 refreshes every view.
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
        boolean variableSet = true;
        // Any other id returns false, and a non-Boolean value for modeOn throws ClassCastException
        // on the cast.
        if (BR.modeOn == variableId) {
            setModeOn((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModeOn(@Nullable Boolean ModeOn) {
        this.mModeOn = ModeOn;
        synchronized(this) {
            // Setting the bit under the lock keeps it from being lost if executeBindings is
            // swapping the flags at the same moment; the new value is then applied on the next
            // pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.modeOn);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is never a
        // field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared together, so a change made after this point sets them
            // again and is applied on a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean modeOn = mModeOn;
        boolean androidDatabindingViewDataBindingSafeUnboxAModeOn = false;
        int androidDatabindingViewDataBindingSafeUnboxAModeOnInt8Int0Int4 = 0;
        java.lang.String androidxDatabindingViewDataBindingModeOnBooleanElderAssistModeIsOnElderAssistModeOnSpecification = null;
        java.lang.String androidxDatabindingViewDataBindingModeOnBooleanElderAssistModeOffElderAssistModeOn = null;

        if ((dirtyFlags & 0x3L) != 0) {



                    // read ModeOn
                    androidDatabindingViewDataBindingSafeUnboxAModeOn = androidx.databinding.ViewDataBinding.safeUnbox(modeOn);
                if((dirtyFlags & 0x3L) != 0) {
                    if(androidDatabindingViewDataBindingSafeUnboxAModeOn) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }


                    // the description below is only shown while the mode is on
                    androidDatabindingViewDataBindingSafeUnboxAModeOnInt8Int0Int4 = androidDatabindingViewDataBindingSafeUnboxAModeOn ? View.VISIBLE : (View.GONE);
                // read ModeOn ? @string/elder_assist_mode_is_on : @string/elder_assist_mode_on_specification
                androidxDatabindingViewDataBindingModeOnBooleanElderAssistModeIsOnElderAssistModeOnSpecification = androidDatabindingViewDataBindingSafeUnboxAModeOn ?
                    (this.mboundView2.getResources().getString(R.string.elder_assist_mode_is_on))
                    :
                    (this.mboundView2.getResources().getString(R.string.elder_assist_mode_on_specification));
                // read ModeOn ? @string/elder_assist_mode_off : @string/elder_assist_mode_on
                androidxDatabindingViewDataBindingModeOnBooleanElderAssistModeOffElderAssistModeOn = androidDatabindingViewDataBindingSafeUnboxAModeOn ?
                    (this.btnAssistModeOn.getResources().getString(R.string.elder_assist_mode_off))
                    :
                    (this.btnAssistModeOn.getResources().getString(R.string.elder_assist_mode_on));
        }
        // Worked example: setModeOn(true) leaves dirty 0x1, so the button shows
        // elder_assist_mode_off, mboundView2 shows elder_assist_mode_is_on and mboundView3 is
        // VISIBLE. setModeOn(null) or setModeOn(false) gives elder_assist_mode_on,
        // elder_assist_mode_on_specification and GONE.
        if ((dirtyFlags & 0x3L) != 0) {

                // The same unboxed flag is handed to two static ElderAssistFragment methods for
                // the button and the image, so they see the value that the texts were built from.
                com.jalvavan.oldman.myprofile.mine.ElderAssistFragment.setElderAssistSwitchMargin(this.btnAssistModeOn, androidDatabindingViewDataBindingSafeUnboxAModeOn);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnAssistModeOn, androidxDatabindingViewDataBindingModeOnBooleanElderAssistModeOffElderAssistModeOn);
                com.jalvavan.oldman.myprofile.mine.ElderAssistFragment.setElderAssistBackground(this.mboundView1, androidDatabindingViewDataBindingSafeUnboxAModeOn);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, (java.lang.CharSequence)androidxDatabindingViewDataBindingModeOnBooleanElderAssistModeIsOnElderAssistModeOnSpecification);
            this.mboundView3.setVisibility(androidDatabindingViewDataBindingSafeUnboxAModeOnInt8Int0Int4);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
