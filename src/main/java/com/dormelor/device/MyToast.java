/*
 * Shows a text message as a short toast centred on screen, built from the toast_custom layout.
 * Integer ids are first turned into text by ToastMapper. show() cancels the current toast and
 * always replaces it. showIfAbsent() does nothing while the current toast's view is on screen.
 */
package com.dormelor.device;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelor.AuxApp;
import com.dormelor.R;

public class MyToast {

    /**
     * The last toast built by either path. Both methods read it and overwrite it.
     */
    private static Toast toast;


    public static void show(int id) {
        show(ToastMapper.getInstance().getToastMsg(id));
    }

    public static void show(String message) {
        // A null or empty message, or no application object, is silently ignored.
        if (message != null && message.length() != 0 && AuxApp.getApp() != null) {
            if (toast != null) {
                toast.cancel();
            }

            View layout;
            TextView toastText;
            layout = LayoutInflater.from(AuxApp.getApp()).inflate(R.layout.toast_custom, null);
            toastText = layout.findViewById(R.id.tv_toast_content);

            toastText.setText(message);

            toast = new Toast(AuxApp.getApp());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(layout);
            toast.show();
        }

    }

    public static void show(Throwable e) {
        e.printStackTrace();
        // The stack trace is always printed, but a throwable with a null message shows no toast.
        show(e.getMessage());
    }


    // 根据资源id显示Toast（当前没有Toast显示时）
    public static void showIfAbsent(int id) {
        showIfAbsent(ToastMapper.getInstance().getToastMsg(id));
    }

    // 当前没有Toast显示时才显示
    public static void showIfAbsent(String message) {
        if (message != null && message.length() != 0 && AuxApp.getApp() != null) {
            // A new toast is made only if none exists, it has no view, or its view is no longer
            // shown.
            if (toast == null || toast.getView() == null || !toast.getView().isShown()) {
                View layout;
                TextView toastText;
                layout = LayoutInflater.from(AuxApp.getApp()).inflate(R.layout.toast_custom, null);
                toastText = layout.findViewById(R.id.tv_toast_content);

                toastText.setText(message);

                toast = new Toast(AuxApp.getApp());
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(layout);
                toast.show();
            }
        }

    }

}
