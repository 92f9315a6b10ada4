/*
 * Concrete binding for fragment_ai_clean: it walks the inflated view tree once, collects the views
 * that carry mapped ids into an array, and casts each slot into the matching field of the parent
 * class. The layout declares no variables or expressions, so a dirty flag is the only state.
 * invalidateAll sets it, requestRebind schedules executeBindings, and executeBindings just clears
 * it. hasPendingBindings reads the same flag, and every reader and writer synchronises on the
 * binding instance.
 */
package com.elrorel.smarthome.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.R;

public class FragmentAiCleanBindingImpl extends FragmentAiCleanBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no include tags, so no included-binding table is built.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the
        // 21 ids take slots 1 through 21.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imv_background, 1);
        sViewsWithIds.put(R.id.titlebar, 2);
        sViewsWithIds.put(R.id.refreshLayout, 3);
        sViewsWithIds.put(R.id.scrollView, 4);
        sViewsWithIds.put(R.id.container_clean_mode, 5);
        sViewsWithIds.put(R.id.tv_clean_mode_title, 6);
        sViewsWithIds.put(R.id.recyclerView_clean_mode, 7);
        sViewsWithIds.put(R.id.container_progress, 8);
        sViewsWithIds.put(R.id.progressBar, 9);
        sViewsWithIds.put(R.id.iv_clean_background, 10);
        sViewsWithIds.put(R.id.container_ai_strategy, 11);
        sViewsWithIds.put(R.id.recyclerView_ai_strategy, 12);
        sViewsWithIds.put(R.id.btn_known, 13);
        sViewsWithIds.put(R.id.tv_known, 14);
        sViewsWithIds.put(R.id.container_clean_step, 15);
        sViewsWithIds.put(R.id.container_ai_clean_prompt, 16);
        sViewsWithIds.put(R.id.tv_clean_type, 17);
        sViewsWithIds.put(R.id.tv_clean_step_title, 18);
        sViewsWithIds.put(R.id.tv_estimate_time, 19);
        sViewsWithIds.put(R.id.recyclerView_clean_step, 20);
        sViewsWithIds.put(R.id.btn_clean, 21);
    }
    /**
     * The root RelativeLayout has no entry in sViewsWithIds and no public field, so it is kept
     * here from slot 0.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentAiCleanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the array size: the root plus 21 mapped ids. A view whose class does not match its
        // cast below makes construction throw ClassCastException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentAiCleanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered into the parent constructor's alphabetical order: btn_clean sits in
        // slot 21 yet goes first as btnClean, while imv_background, slot 1, lands eighth as
        // imvBackground.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[21]
            , (android.widget.FrameLayout) bindings[13]
            , (com.google.android.material.card.MaterialCardView) bindings[16]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (com.elrorel.widget.other.GradientRoundProgress) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[3]
            , (com.elrorel.smarthome.widget.CustomNestedScrollView) bindings[4]
            , (com.elrorel.widget.supert.SuperTitlebar) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[14]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag the layout processor put on the root; setRootTag then ties this binding
        // to root so a later bind call on it finds this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so a first executeBindings pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there is no variable to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Both arguments are ignored, since the layout declares no variables, yet true is returned
        // for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, because the parent was built with zero local fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag; no view is touched because there are no binding expressions.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
