/*
 * Implements the fragment_main binding: it finds every view once, then keeps four tab labels and
 * two bottom-bar items in step with the elder-mode flag and the selected tab index. Setters record
 * a bit in mDirtyFlags and request a rebind. executeBindings later snapshots and clears those bits
 * under the lock and recomputes only the parts whose inputs changed. Elder mode switches
 * clickableMall and clickableScene between GONE and VISIBLE, and the index picks which label gets
 * the black text color. The constructor ends with invalidateAll so the first pass applies both
 * values.
 */
package com.elrorel.smarthome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.R;

public class FragmentMainBindingImpl extends FragmentMainBinding {

    /**
     * The layout has no included sub-layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slots 0 to 6 are absent because the
        // root and the six views with expressions are found by their layout tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_pager, 7);
        sViewsWithIds.put(R.id.container_bot_nav, 8);
        sViewsWithIds.put(R.id.clickable_device, 9);
        sViewsWithIds.put(R.id.imv_device, 10);
        sViewsWithIds.put(R.id.imv_scene, 11);
        sViewsWithIds.put(R.id.imv_mall, 12);
        sViewsWithIds.put(R.id.clickable_mine, 13);
        sViewsWithIds.put(R.id.imv_mine, 14);
        sViewsWithIds.put(R.id.container_edit_mode, 15);
        sViewsWithIds.put(R.id.clickable_share_device, 16);
        sViewsWithIds.put(R.id.imv_share_device, 17);
        sViewsWithIds.put(R.id.tv_tab_share_device, 18);
        sViewsWithIds.put(R.id.clickable_shortcut, 19);
        sViewsWithIds.put(R.id.imv_shortcut, 20);
        sViewsWithIds.put(R.id.tv_shortcut, 21);
        sViewsWithIds.put(R.id.clickable_delete_device, 22);
        sViewsWithIds.put(R.id.imv_delete_device, 23);
        sViewsWithIds.put(R.id.tv_delete_device, 24);
        sViewsWithIds.put(R.id.clickable_delete_scene, 25);
        sViewsWithIds.put(R.id.imv_delete_scene, 26);
        sViewsWithIds.put(R.id.tv_delete_scene, 27);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * 28 is the size of the bindings array, one slot for each index 0 to 27; mapBindings walks the
     * hierarchy under root and fills each slot with the view it finds.
     */
    public FragmentMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast index must match the slot given to that view above (clickableDeleteDevice is 22,
     * viewPager is 7), and the arguments must follow the superclass parameter order. A mismatch
     * assigns the wrong view or throws ClassCastException. The local field count of 0 matches
     * onFieldChange ignoring every change.
     */
    private FragmentMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[5]
            , (androidx.viewpager2.widget.ViewPager2) bindings[7]
            );
        // Clears the tags on the views updated by executeBindings, once they have been used to
        // locate those views.
        this.clickableMall.setTag(null);
        this.clickableScene.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTabMain.setTag(null);
        this.tvTabMine.setTag(null);
        this.tvTabScene.setTag(null);
        this.tvTabShop.setTag(null);
        // Stores this binding on the root view so a later lookup on that view finds this instance.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings applies visibility and text colors
        // even though neither setter has been called yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both masks tested in executeBindings (0x6 and 0x5), so a full
                // invalidation recomputes both the visibility block and the color block.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the all-ones initial value, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes a generic variable id to its typed setter; each id is the one that setter passes
        // to notifyPropertyChanged. Unknown ids return false and change nothing.
        if (27 == variableId) {
            setSelectedIdx((java.lang.Integer) variable);
        }
        else if (7 == variableId) {
            // The cast unboxes a Boolean, so null throws NullPointerException and a non-Boolean
            // throws ClassCastException.
            setElderModeOn((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSelectedIdx(@Nullable Integer SelectedIdx) {
        // Stores the value before setting bit 0x1 under the lock, so a pass that takes the
        // snapshot after this reads the new value from the field.
        this.mSelectedIdx = SelectedIdx;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners are told at once, while the views themselves only change on the requested
        // rebind.
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setElderModeOn(boolean elderModeOn) {
        this.mElderModeOn = elderModeOn;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the pending bits under the lock; a setter running during the rest of
        // this method sets a fresh bit and gets its own pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean selectedIdxInt2 = false;
        int tvTabSceneAndroidColorColorTextBlackV2AndroidColorColorTextUnselectedV2 = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxSelectedIdx = false;
        boolean selectedIdxInt3 = false;
        int tvTabMineAndroidColorColorTextBlackV2AndroidColorColorTextUnselectedV2 = 0;
        int tvTabMainAndroidColorColorTextBlackV2AndroidColorColorTextUnselectedV2 = 0;
        // Both inputs are read once into locals, and every branch below uses these copies rather
        // than the fields.
        boolean tmpValue0 = mElderModeOn;
        boolean selectedIdxInt1 = false;
        int tvTabShopAndroidColorColorTextBlackV2AndroidColorColorTextUnselectedV2 = 0;
        int safeUnboxSelectedIdx = 0;
        int tmpValue0ViewGONEViewVISIBLE = 0;
        java.lang.Integer selectedIdx = mSelectedIdx;

        // 0x6 covers the elderModeOn bit and the invalidate-all bit; for example true yields
        // View.GONE for both items, false yields View.VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {
            if((dirtyFlags & 0x6L) != 0) {
                if(tmpValue0) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

                // read elderModeOn ? View.GONE : View.VISIBLE
                tmpValue0ViewGONEViewVISIBLE = ((tmpValue0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // 0x5 covers the selectedIdx bit and the invalidate-all bit. safeUnbox turns null into 0.
        // For example 2 makes only selectedIdxInt2 true, so tvTabShop gets the black color and the
        // other three the unselected color, while 4 or -1 leaves all four unselected.
        if ((dirtyFlags & 0x5L) != 0) {

                // read safeUnbox(selectedIdx)
                safeUnboxSelectedIdx = androidx.databinding.ViewDataBinding.safeUnbox(selectedIdx);


                // read safeUnbox(selectedIdx) == 1
                selectedIdxInt1 = (safeUnboxSelectedIdx) == (1);
                // read safeUnbox(selectedIdx) == 2
                selectedIdxInt2 = (safeUnboxSelectedIdx) == (2);
                // read safeUnbox(selectedIdx) == 3
                selectedIdxInt3 = (safeUnboxSelectedIdx) == (3);
                // read safeUnbox(selectedIdx) == 0
                androidxDatabindingViewDataBindingSafeUnboxSelectedIdx = (safeUnboxSelectedIdx) == (0);
            if((dirtyFlags & 0x5L) != 0) {
                if(selectedIdxInt1) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(selectedIdxInt2) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(selectedIdxInt3) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxSelectedIdx) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read ((safeUnbox(selectedIdx) == n)) ? (@color/color_text_black_v2) : (@color/color_text_unselected_v2)
                tvTabSceneAndroidColorColorTextBlackV2AndroidColorColorTextUnselectedV2 = ((selectedIdxInt1) ? (getColorFromResource(this.tvTabScene, com.elrorel.widget.R.color.color_text_black_v2)) : (getColorFromResource(this.tvTabScene, com.elrorel.widget.R.color.color_text_unselected_v2)));
                // Each color is resolved through that label's own view; the pairing is 0 to
                // tvTabMain, 1 to tvTabScene, 2 to tvTabShop and 3 to tvTabMine.
                tvTabShopAndroidColorColorTextBlackV2AndroidColorColorTextUnselectedV2 = ((selectedIdxInt2) ? (getColorFromResource(this.tvTabShop, com.elrorel.widget.R.color.color_text_black_v2)) : (getColorFromResource(this.tvTabShop, com.elrorel.widget.R.color.color_text_unselected_v2)));
                tvTabMineAndroidColorColorTextBlackV2AndroidColorColorTextUnselectedV2 = ((selectedIdxInt3) ? (getColorFromResource(this.tvTabMine, com.elrorel.widget.R.color.color_text_black_v2)) : (getColorFromResource(this.tvTabMine, com.elrorel.widget.R.color.color_text_unselected_v2)));
                tvTabMainAndroidColorColorTextBlackV2AndroidColorColorTextUnselectedV2 = ((androidxDatabindingViewDataBindingSafeUnboxSelectedIdx) ? (getColorFromResource(this.tvTabMain, com.elrorel.widget.R.color.color_text_black_v2)) : (getColorFromResource(this.tvTabMain, com.elrorel.widget.R.color.color_text_unselected_v2)));
        }
        // View writes run only after all values are computed and use the same masks, so a change
        // to one input leaves the other input's views untouched.
        if ((dirtyFlags & 0x6L) != 0) {

            this.clickableMall.setVisibility(tmpValue0ViewGONEViewVISIBLE);
            this.clickableScene.setVisibility(tmpValue0ViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Skipped when only elderModeOn changed, so the color locals left at 0 are never
            // applied.
            this.tvTabMain.setTextColor(tvTabMainAndroidColorColorTextBlackV2AndroidColorColorTextUnselectedV2);
            this.tvTabMine.setTextColor(tvTabMineAndroidColorColorTextBlackV2AndroidColorColorTextUnselectedV2);
            this.tvTabScene.setTextColor(tvTabSceneAndroidColorColorTextBlackV2AndroidColorColorTextUnselectedV2);
            this.tvTabShop.setTextColor(tvTabShopAndroidColorColorTextBlackV2AndroidColorColorTextUnselectedV2);
        }
    }
    // dirty flag: 0x1 selectedIdx, 0x2 elderModeOn, 0x4 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
