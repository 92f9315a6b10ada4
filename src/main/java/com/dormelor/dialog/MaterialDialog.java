/*
 * Wraps an AlertDialog in builder style. The setters store the title, message, buttons and
 * outside-touch flag; show creates the dialog and then attaches the stored listeners to its
 * buttons.
 */
package com.dormelor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * A title, a message and up to two buttons; each button runs its own listener (which dismisses
 * the dialog itself when it should close).
 */
public class MaterialDialog {

    private final AlertDialog.Builder builder;
    private AlertDialog dialog;
    private View.OnClickListener positive;
    private View.OnClickListener negative;
    private boolean canceledOnTouchOutside = true;

    public MaterialDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public MaterialDialog setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public MaterialDialog setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        // The builder gets a null listener, so the button is created but has no click action of
        // its own. show then replaces the button's click handling with the stored listener, so a
        // click does not close the dialog unless the listener does.
        builder.setPositiveButton(text, null);
        positive = listener;
        return this;
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, null);
        negative = listener;
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        return this;
    }

    public void show() {
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        // getButton returns the buttons only once the dialog has been shown, which is why the
        // listeners are attached after dialog.show().
        if (positive != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(positive);
        }
        if (negative != null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(negative);
        }
    }

    public void dismiss() {
        // dialog is null before the first show, so dismiss then does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
