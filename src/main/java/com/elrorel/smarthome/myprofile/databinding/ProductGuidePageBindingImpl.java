/*
 * Binds the product guide layout to its views. The static table maps four view ids to slots 1 to 4
 * of the bindings array, and slot 0 holds the root LinearLayout. The private constructor casts
 * each slot to its widget type and passes it to the superclass. The layout declares no variables,
 * so the single dirty bit only records that a rebind is pending, and executeBindings clears it
 * without touching any view.
 */
package com.elrorel.smarthome.myprofile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrorel.smarthome.myprofile.R;

public class ProductGuidePageBindingImpl extends ProductGuidePageBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 1);
        sViewsWithIds.put(R.id.electronic_instruction, 2);
        sViewsWithIds.put(R.id.product_usage_knowledge, 3);
        sViewsWithIds.put(R.id.product_easy_wash, 4);
    }

    /**
     * Starts at -1L, with every bit set, so hasPendingBindings reports true even before
     * invalidateAll narrows the flags to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ProductGuidePageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the array length: the root plus the four ids mapped in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ProductGuidePageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (com.elrorel.widget.other.MineBigItem) bindings[2]
            , (com.elrorel.widget.other.MineBigItem) bindings[4]
            , (com.elrorel.widget.other.MineBigItem) bindings[3]
            , (com.elrorel.widget.supert.SuperTitlebar) bindings[1]
            );
        this.containerProductGuide.setTag(null);
        // setRootTag stores this binding on the root view, so the binding can later be looked up
        // from the view.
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and written under the same lock in invalidateAll and
        // hasPendingBindings, so a rebind request racing with this reset sees a consistent value.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
