/*
 * Builds a bottom sheet in code from three tappable text rows and shows it at once. The Action0
 * overload wraps its actions as click listeners and calls the listener overload, so both share one
 * layout.
 */
package com.elrorel.smarthome.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrorel.widget.bottom.BottomDialog;

import rx.functions.Action0;

/** The "take a photo / choose from the album" sheet of the picture fields. */
public class DialogUtil {

    /** Each choice closes the sheet, then runs its listener with the tapped view. */
    public static Dialog getImageDialog(Context context, View.OnClickListener camera, View.OnClickListener album) {
        // The sheet exists before the dialog so it can be the dialog's custom view. The rows are
        // added after build() because their listeners need the dialog to dismiss it.
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(0xFFFFFFFF);
        BottomDialog dialog = new BottomDialog.Builder(context).setCustomView(sheet).build();
        sheet.addView(item(context, "拍照", v -> {
            dialog.dismiss();
            camera.onClick(v);
        }));
        sheet.addView(item(context, "从相册选择", v -> {
            dialog.dismiss();
            album.onClick(v);
        }));
        sheet.addView(item(context, "取消", v -> dialog.dismiss()));
        // The returned dialog is already showing.
        dialog.show();
        return dialog;
    }

    public static Dialog getImageDialog(Context context, Action0 camera, Action0 album) {
        // The tapped view is dropped here, because the Action0 callbacks take no argument.
        return getImageDialog(context, (View.OnClickListener) v -> camera.call(), v -> album.call());
    }

    private static TextView item(Context context, String text, View.OnClickListener listener) {
        TextView view = new TextView(context);
        // 16 dp of padding in pixels, for example 48 px per side at density 3.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setText(text);
        view.setOnClickListener(listener);
        return view;
    }
}
