/*
 * Shows an update notice dialog built from values in a Bundle, with an upgrade button and a close
 * button that forward to caller callbacks. setBundle must be called before the first show, and the
 * Context must be an Activity, because the inner Builder reads the bundle and casts the context
 * while building. The first show builds and displays the dialog, and later calls re-show the same
 * AlertDialog.
 */
package com.elrorel.widget.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.widget.R;

public class MaterialDialog2 {

    /**
     * Bundle keys for the title and description; Builder reads the other keys as literal strings.
     */
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    private Context mContext;
    private AlertDialog mAlertDialog;
    private Builder mBuilder;
    private String title;
    private String version;
    private String btntext;
    private int buildCode;
    private boolean isForceShow;
    private boolean isForceUpdate;
    private String description;
    /**
     * Set by the first show so that later calls reuse the dialog that was already built.
     */
    private boolean mHasShow = false;
    Bundle bundle;
    /**
     * 确定按钮回调事件
     */
    private View.OnClickListener positiveCallback;
    /**
     * 取消按钮回调事件
     */
    private View.OnClickListener negativeCallback;

    public MaterialDialog2(Context context) {
        this.mContext = context;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setPositiveCallback(View.OnClickListener callback) {
        this.positiveCallback = callback;
    }

    public void setnegativeCallback(View.OnClickListener callback) {
        this.negativeCallback = callback;
    }

    public void show() {
        if (!mHasShow) {
            mBuilder = new Builder();
        } else {
            mAlertDialog.show();
        }
        mHasShow = true;
    }

    /**
     * Requires show to have run first, because the dialog is created there.
     */
    public void dismiss() {
        mAlertDialog.dismiss();
    }

    private class Builder {


        private Window mAlertDialogWindow;

        /**
         * The AlertDialog is shown before its window is changed and its content set, so the window
         * calls below act on the live window.
         */
        private Builder() {

            mAlertDialog = new AlertDialog.Builder(mContext).create();
            mAlertDialog.show();
            // Clearing these two flags lets the window take focus and show the soft keyboard.
            mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);


            mAlertDialogWindow = mAlertDialog.getWindow();

            // A transparent window background means only the inflated layout's own background is
            // drawn.
            mAlertDialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            View view = LayoutInflater.from(mContext).inflate(R.layout.version_dialog, null);
            TextView tvVersion = view.findViewById(R.id.tv_version);
            TextPaint tp = tvVersion.getPaint();
            tp.setStyle(Paint.Style.FILL_AND_STROKE);
            tp.setStrokeWidth(1);
            TextView tvContent = view.findViewById(R.id.tv_content);
            TextView btnUpgrade = view.findViewById(R.id.btn_upgrade);
            View close = view.findViewById(R.id.close);
            title = bundle.getString(TITLE);
            version = bundle.getString("version");
            btntext = bundle.getString("btntext");
            buildCode = bundle.getInt("buildCode");
            isForceShow = bundle.getBoolean("isForce");
            isForceUpdate = bundle.getBoolean("isForceUpdate");
            description = bundle.getString(DESCRIPTION);
            // A forced update hides the close button and, further down, makes the dialog
            // non-cancelable.
            if (isForceUpdate) {
                close.setVisibility(View.GONE);
            } else {
                close.setVisibility(View.VISIBLE);
            }
            // For example, version "2.1" gives "V2.1更新通知".
            tvVersion.setText(String.format("V%s更新通知", version));
            tvContent.setText(description);
            btnUpgrade.setText(btntext);
            // The upgrade tap is reported to the tracking SDK and then passed to positiveCallback,
            // and the dialog stays open unless that callback closes it. Callbacks are read at
            // click time, so they can be set after show.
            btnUpgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackInstrument.trackViewOnClick(v);
                    if (positiveCallback != null) {
                        positiveCallback.onClick(v);
                    }
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackInstrument.trackViewOnClick(v);
                    if (negativeCallback != null) {
                        negativeCallback.onClick(v);
                    }
                    // Close always dismisses after the negative callback runs, even when no
                    // callback is set.
                    dismiss();
                }
            });






            mAlertDialogWindow.setContentView(view);
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            mAlertDialog.setCancelable(!isForceUpdate);
            // The width is 85% of the screen width truncated to int, for example 1080 px gives 918
            // px; the height wraps the content.
            mAlertDialog.getWindow().setLayout((int) (dm.widthPixels * 0.85),
                    LinearLayout.LayoutParams.WRAP_CONTENT);


        }


    }
}
