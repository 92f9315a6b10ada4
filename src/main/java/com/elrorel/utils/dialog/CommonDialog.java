/*
 * Builds and shows modal dialogs on an Activity from two layouts: a titled confirm/cancel dialog,
 * and a settings-forwarding dialog whose body text is looked up from a request code through
 * ToastMapper. Each method creates a fresh Dialog with the PermissionDialog style, fills the text
 * views it finds by id, wires the buttons and shows it, so no state is kept between calls. Every
 * button dismisses the dialog before running its optional callback. Tapping outside or pressing
 * back also closes the dialog, but runs no callback.
 */
package com.elrorel.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormelor.device.ToastMapper;
import com.elrorel.utils.R;

public class CommonDialog {

    /**
     * Runs when the confirm button is tapped, after the dialog has already been dismissed.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Runs only from the cancel button of the four-argument showForwardSettingDialog, after
     * dismissal; back presses and outside taps never call it.
     */
    public interface CancelCallback {
        void onCancel();
    }

    /**
     * Uses the dialog_permission layout with both button labels supplied by the caller; with a
     * null callback, confirm behaves exactly like cancel.
     */
    public static void showStandardDialog(
            @NonNull Activity act,
            @NonNull String title,
            @NonNull String content,
            @NonNull String confirmBtnText,
            @NonNull String cancelBtnText,
            @Nullable ConfirmCallback callback
    ) {
        final Dialog dialog = new Dialog(act, R.style.PermissionDialog);
        // With both flags true, an outside tap or back press dismisses the dialog and no callback
        // runs.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // The content view must be set before the findViewById lookups below, which resolve ids
        // inside this layout; an id missing from it gives null and a NullPointerException on use.
        dialog.setContentView(R.layout.dialog_permission);

        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(content);

        TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCancel.setText(cancelBtnText);
        btnCancel.setOnClickListener(v -> dialog.dismiss());

        TextView btnConfirm = dialog.findViewById(R.id.btn_confirm);
        btnConfirm.setText(confirmBtnText);
        btnConfirm.setOnClickListener(v -> {
            // Dismissing first means any dialog the callback opens appears after this one is
            // already closing.
            dialog.dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });

        dialog.show();
    }

    /**
     * Cancel only dismisses here, and the button labels come from the layout because none are set
     * in code.
     */
    public static void showForwardSettingDialog(
            @NonNull Activity act,
            int requestCode,
            @Nullable ConfirmCallback callback
    ) {
        final Dialog dialog = new Dialog(act, R.style.PermissionDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_forward_setting);

        ((TextView) dialog.findViewById(R.id.tv_content))
                .setText(ToastMapper.getInstance().getToastMsg(requestCode));
        ((TextView) dialog.findViewById(R.id.btn_cancel))
                .setOnClickListener(view -> dialog.dismiss());

        ((TextView) dialog.findViewById(R.id.btn_confirm)).setOnClickListener(view -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });

        dialog.show();
    }


    /**
     * Same as the three-argument form, except that cancel also runs cancelCallback after
     * dismissal; with a null cancelCallback the two behave the same.
     */
    public static void showForwardSettingDialog(
            @NonNull Activity act,
            int requestCode,
            @Nullable ConfirmCallback callback,
            @Nullable CancelCallback cancelCallback
    ) {
        final Dialog dialog = new Dialog(act, R.style.PermissionDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_forward_setting);

        ((TextView) dialog.findViewById(R.id.tv_content))
                .setText(ToastMapper.getInstance().getToastMsg(requestCode));

        ((TextView) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(view -> {
            dialog.dismiss();
            if (cancelCallback != null) {
                cancelCallback.onCancel();
            }
        });

        ((TextView) dialog.findViewById(R.id.btn_confirm)).setOnClickListener(view -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });

        dialog.show();
    }
}
