/*
 * A bottom-anchored guide dialog that shows an animated image and four buttons, each of which runs
 * a callback supplied by the caller, plus a close button that dismisses it. The constructor does
 * all the setup: it inflates the layout, sizes the image to the screen, wires the listeners and
 * starts the GIF load. setImg can later swap in a bitmap. The lifecycle callback stores the window
 * on resume and dismisses the dialog on destroy.
 */
package com.obvaren.config.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.elrorel.dialog.BaseLifecycleDialog;
import com.elrorel.utils.DPUtil;
import com.elrorel.widget.R;
import com.elrorel.widget.pickers.util.ScreenUtils;
import com.bumptech.glide.Glide;

import rx.functions.Action0;

public class WifiFindGuideDialog extends BaseLifecycleDialog {


    View btn_close;

    private ImageView iv_gif;
    private View btn_not_code;
    private View btn_scan_code;
    private View btn_scan_screenshot;

    private View btn_go_wifi_page;


    public WifiFindGuideDialog(Context context, Action0 onScanCode, Action0 onScanScreenshot, Action0 onNotCode,Action0 onGoWifiPage) {
        super(context, R.style.BottomDialogs);
        setContentView(com.obvaren.config.R.layout.dialog_wifi_find_guide);
        // Full width with content height; together with bottom gravity, this makes the dialog sit
        // as a sheet along the bottom edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        this.context = context;

        btn_close = findViewById(com.obvaren.config.R.id.btn_close);
        iv_gif = findViewById(com.obvaren.config.R.id.iv_gif);
        btn_not_code = findViewById(com.obvaren.config.R.id.btn_not_code);
        btn_scan_code = findViewById(com.obvaren.config.R.id.btn_scan_code);
        btn_scan_screenshot = findViewById(com.obvaren.config.R.id.btn_scan_screenshot);
        btn_go_wifi_page = findViewById(com.obvaren.config.R.id.btn_go_wifi_page);
        // The image width is the screen width minus 32dp, for example 1080px minus 96px at density
        // 3, giving 984px.
        int ivWidth = ScreenUtils.widthPixels(context) - DPUtil.dp2px(context, 32);
        // The height keeps a 343:284 aspect ratio, and the int cast truncates: 984 * 284 / 343 =
        // 814.7, so the height is 814px.
        int ivHeight =(int)(ivWidth * 284 * 1.0f / 343);
        iv_gif.getLayoutParams().height = ivHeight;
        // A layout pass is requested so the changed height takes effect.
        iv_gif.requestLayout();
        btn_close.setOnClickListener((v) -> {
            dismiss();
        });
        // These buttons only run their callback and never dismiss the dialog; a null callback
        // makes the button do nothing.
        btn_scan_code.setOnClickListener((v) -> {
            if (onScanCode != null) {
                onScanCode.call();
            }
        });
        btn_scan_screenshot.setOnClickListener((v) -> {
            if (onScanScreenshot != null) {
                onScanScreenshot.call();
            }
        });
        btn_not_code.setOnClickListener((v) -> {
            if (onNotCode != null) {
                onNotCode.call();
            }
        });

        btn_go_wifi_page.setOnClickListener((v) -> {
            if (onGoWifiPage != null) {
                onGoWifiPage.call();
            }
        });

        Glide.with(context)
                .asGif()
                .load(R.drawable.ic_find_wifi)
                .into(iv_gif);
    }

    /**
     * A null bitmap is ignored and the current image stays.
     */
    public void setImg(Bitmap bitmap){
        if(iv_gif != null){
            if(bitmap != null){
                iv_gif.setImageBitmap(bitmap);
            }
        }
    }



    /**
     * On destroy the dialog is dismissed if it is still showing, so it is not left attached after
     * its owner is gone.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) { //界面可视时，获取窗口
            this.window = getWindow();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if (isShowing()) dismiss();
        }

    }
}
