/*
 * Concrete binding for activity_home_config_start. The public constructor maps the layout into an
 * 11-slot array: slot 0 is the root LinearLayout, slots 1 to 3 are the image views, and slots 4 to
 * 10 are the views listed by id. Those views go to the base constructor, and the root is tagged
 * with this binding. Each of the three drawable setters sets one bit of the bitmask mDirtyFlags
 * under synchronized(this) and then requests a rebind. executeBindings takes and clears the mask,
 * then pushes to an image view only the drawables whose bit, or the full-refresh bit 0x8, is set.
 * invalidateAll sets that 0x8 bit, so the first pass applies all three drawables even when they
 * are null.
 */
package com.elrorel.smarthome.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.R;

public class ActivityHomeConfigStartBindingImpl extends ActivityHomeConfigStartBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to their slot in the bindings array. Slots 0 to 3 are not listed here; the
        // constructor clears their tags after mapping.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_pager, 4);
        sViewsWithIds.put(R.id.ll_scan, 5);
        sViewsWithIds.put(R.id.tv_scan, 6);
        sViewsWithIds.put(R.id.ll_model, 7);
        sViewsWithIds.put(R.id.tv_model, 8);
        sViewsWithIds.put(R.id.ll_around, 9);
        sViewsWithIds.put(R.id.tv_around, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityHomeConfigStartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 11 is the array size: slots 0 to 10, one more than the highest index listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityHomeConfigStartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, because no observable fields are watched; onFieldChange
        // returns false to match.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (androidx.viewpager2.widget.ViewPager2) bindings[4]
            );
        // These views have been located by mapBindings by this point, and their tags are then
        // reset to null.
        this.ivAround.setTag(null);
        this.ivModel.setTag(null);
        this.ivScan.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // Without this call the mask would keep its all-ones start value, and nothing would be
        // pending in the normal 0x8 form.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the mask. Each executeBindings test mask (0x9, 0xa, 0xc)
                // includes 0x8, so all three image views refresh on the next pass.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter call or invalidateAll until executeBindings has taken and
            // cleared the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 5, 19 and 21 are the same ids the setters pass to notifyPropertyChanged. Any other
        // id changes nothing and returns false, and a value that is not a Drawable throws
        // ClassCastException.
        if (5 == variableId) {
            setChooseImage((Drawable) variable);
        }
        else if (19 == variableId) {
            setNearbyImage((Drawable) variable);
        }
        else if (21 == variableId) {
            setScanImage((Drawable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChooseImage(@Nullable Drawable ChooseImage) {
        // Steps: store the value, set bit 0x1 under the lock, notify id 5, then schedule a rebind.
        // ivModel only receives the drawable when executeBindings runs.
        this.mChooseImage = ChooseImage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setNearbyImage(@Nullable Drawable NearbyImage) {
        // Same steps with bit 0x2 and id 19; the drawable reaches ivAround on the next
        // executeBindings.
        this.mNearbyImage = NearbyImage;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    public void setScanImage(@Nullable Drawable ScanImage) {
        // Same steps with bit 0x4 and id 21; the drawable reaches ivScan on the next
        // executeBindings.
        this.mScanImage = ScanImage;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is no change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and zeroed under one lock. A setter that runs after this point sets a
        // fresh bit and triggers its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable chooseImage = mChooseImage;
        Drawable nearbyImage = mNearbyImage;
        Drawable scanImage = mScanImage;
        // Example: after only setChooseImage, the mask is 0x1. 0x1 & 0x9 is nonzero, so ivModel
        // updates, while 0x1 & 0xa and 0x1 & 0xc are 0, so the other two views stay untouched.
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivModel, chooseImage);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivAround, nearbyImage);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivScan, scanImage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): chooseImage
        flag 1 (0x2L): nearbyImage
        flag 2 (0x4L): scanImage
        flag 3 (0x8L): null
    flag mapping end*/
}
