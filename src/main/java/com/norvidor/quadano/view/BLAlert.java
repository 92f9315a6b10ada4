/*
 * Builds and shows a two-button AlertDialog and reports the pressed button to one callback, as 0
 * for the positive button and 1 for the negative one. The shorter overloads fill in the message
 * from a string resource and use the platform OK and Cancel labels.
 */
package com.norvidor.quadano.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** A question with two buttons: the first (0) confirms, the second (1) cancels. */
public class BLAlert {

    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }

    /**
     * messageRes must be a valid string resource id, because getString throws otherwise.
     */
    public static Dialog showAlert(Context context, int messageRes, OnAlertSelectId alertDo) {
        return showAlert(context, context.getString(messageRes), alertDo);
    }

    public static Dialog showAlert(Context context, String message, OnAlertSelectId alertDo) {
        return showAlert(context, message, android.R.string.ok, android.R.string.cancel, alertDo);
    }

    public static Dialog showAlert(Context context, String message, int okRes, int cancelRes,
                                   final OnAlertSelectId alertDo) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(okRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog's own which value is dropped, so callers compare against 0
                        // and 1.
                        alertDo.onClick(0);
                    }
                })
                .setNegativeButton(cancelRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDo.onClick(1);
                    }
                })
                .create();
        // The dialog is shown before it is returned, so the caller keeps it only to dismiss it.
        // Back or outside taps cancel it without calling alertDo.
        dialog.show();
        return dialog;
    }
}
