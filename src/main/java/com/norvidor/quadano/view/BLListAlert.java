/*
 * Shows a list dialog that passes the position of the tapped item to one callback.
 */
package com.norvidor.quadano.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** A list of choices; the listener gets the index of the one picked. */
public class BLListAlert {

    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }

    public static Dialog showAlert(Context context, String title, String[] items,
                                   final OnAlertSelectId alertDo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // With a null or empty title, the dialog shows no title.
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into items, 0 for the first; the list dialog closes itself
                // after the tap.
                alertDo.onClick(which);
            }
        }).create();
        dialog.show();
        return dialog;
    }
}
