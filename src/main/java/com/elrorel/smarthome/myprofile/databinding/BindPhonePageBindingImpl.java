/*
 * Concrete binding for bind_phone_page that finds its views by id and keeps one dirty flag.
 * sViewsWithIds gives each id a slot, and mapBindings walks the inflated tree once to fill a
 * five-entry array. The private constructor casts those slots into the superclass fields. No
 * variables or observed fields are declared, so a rebind only clears the flag.
 */
package com.elrorel.smarthome.myprofile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.myprofile.R;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTitlebar;
import com.elrorel.widget.xyinput.YInputNew1;
import com.elrorel.widget.xyinput.YInputSms1;

public class BindPhonePageBindingImpl extends BindPhonePageBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids take slots 1 to 4 because slot 0 holds the root view, which is why mapBindings is asked
     * for 5 entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.titlebar, 1);
        sViewsWithIds.put(R.id.yi_bind_phone, 2);
        sViewsWithIds.put(R.id.yi_input_sms, 3);
        sViewsWithIds.put(R.id.btn_next, 4);
    }

    public BindPhonePageBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private BindPhonePageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: btnNext comes from slot 4 and the title bar
        // from slot 1.
        super(bindingComponent, root, 0, (ITextView) bindings[4], (SuperTitlebar) bindings[1], (YInputNew1) bindings[2], (YInputSms1) bindings[3]);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's own tag leaves it free for setRootTag to store this binding on the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        // mDirtyFlags is read and written only under this lock, so a call from another thread
        // cannot interleave with executeBindings.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Ignores both the id and the value and reports true for any variable.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag. No view property is written, so the views keep whatever the
            // layout or callers set.
            this.mDirtyFlags = 0L;
        }
    }
}
