/*
 * A Dialog with the BottomDialogs style that only the nested Builder can create. build() installs
 * the given custom view and pins the window to the bottom at full width and content height.
 * showWidthInput() sets the soft input mode and then shows the dialog.
 */
package com.elrorel.widget.bottom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.elrorel.widget.R;

/**
 * A dialog that shows a custom view across the bottom of the screen; a DialogLifeCircleCallback
 * hears it being shown and dismissed.
 */
public class BottomDialog extends Dialog {

    public interface DialogLifeCircleCallback {
        void onShow(DialogInterface dialog);

        void onDismiss(DialogInterface dialog);
    }

    /**
     * Private, so instances come only from Builder.build().
     */
    private BottomDialog(Context context) {
        super(context, R.style.BottomDialogs);
    }

    /** Shows the dialog for text input: the soft keyboard opens with it and pushes it up. */
    public void showWidthInput() {
        Window window = getWindow();
        if (window != null) {
            // Set before show(): the keyboard opens with the dialog, and the window is resized
            // rather than covered.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        show();
    }

    public void setDialogLifeCircleCallback(DialogLifeCircleCallback callback) {
        // Each call replaces any show or dismiss listener set earlier, because a Dialog keeps only
        // one of each.
        setOnShowListener(callback::onShow);
        setOnDismissListener(callback::onDismiss);
    }

    public static class Builder {
        private final Context context;
        private View customView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public BottomDialog build() {
            BottomDialog dialog = new BottomDialog(context);
            // Without a custom view, the dialog is built with no content.
            if (customView != null) {
                dialog.setContentView(customView);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                // Applied after setContentView, so the window spans the screen width while its
                // height follows the content.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
