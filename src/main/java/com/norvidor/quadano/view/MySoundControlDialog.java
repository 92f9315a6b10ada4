/*
 * Builds a full-width, bottom-anchored dialog from one layout through two static factories, which
 * differ in the prompt text they show and in whether the prompt scrolls once the dialog appears.
 * Each factory stores the new dialog in a static field, and each return button dismisses whatever
 * dialog that field holds when it is clicked. Instance methods then set up the sound button and
 * run a loaded animation on an indicator view. The isListening flag is true only between that
 * animation's start and end callbacks.
 */
package com.norvidor.quadano.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norvidor.quadano.AuxApplaction;
import com.norvidor.quadano.R;
import com.norvidor.quadano.common.Settings;

public class MySoundControlDialog extends Dialog {

    /**
     * Static, so every construction overwrites it; startSoundAnim loads its animation with the
     * context of the most recently constructed dialog.
     */
    private static Context context;

    // The most recently created dialog.
    private static MySoundControlDialog mySoundControlDialog = null;

    private static int counter = 0;
    /**
     * Set and cleared only by the animation listener in startSoundAnim; read through
     * isListening().
     */
    private boolean isListening = false;

    public MySoundControlDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MySoundControlDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Callers get the dialog configured but not shown.
     */
    public static MySoundControlDialog createDialog(Context context) {
        mySoundControlDialog = new MySoundControlDialog(context, R.style.CustomProgressDialog);
        mySoundControlDialog.setContentView(R.layout.my_sound_control_layout);
        ImageButton btnReturn = (ImageButton) mySoundControlDialog.findViewById(R.id.btn_return);
        final TextView airOrderView = (TextView) mySoundControlDialog.findViewById(R.id.air_order_view);
        // The text depends on both fields: acType 1 with acModel 1 gives air_order, any other
        // acType with acModel 1 gives air_order_cabinetry, and acModel other than 1 gives
        // air_order_kf whatever acType is.
        if (AuxApplaction.mControlDevice.getAcInfo().acType == 1) {
            if (AuxApplaction.mControlDevice.getAcInfo().acModel == 1) {
                airOrderView.setText(R.string.air_order);
            } else {
                airOrderView.setText(R.string.air_order_kf);
            }
        } else {
            if (AuxApplaction.mControlDevice.getAcInfo().acModel == 1) {
                airOrderView.setText(R.string.air_order_cabinetry);
            } else {
                airOrderView.setText(R.string.air_order_kf);
            }
        }
        // The scroll is built when the dialog is shown because only then has the text view been
        // laid out, so getY and getHeight return real positions instead of zero.
        mySoundControlDialog.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ValueAnimator animator1 = ObjectAnimator.ofFloat(airOrderView, "alpha", 1F, 0.5F);
                animator1.setDuration(5000L);
                animator1.setInterpolator(new AccelerateInterpolator());

                // Moves the text from 50 px below its laid-out top to a full height above it; for
                // y 400 and height 200 it runs from 450 to 200, then restarts at 450 on each
                // endless 15-second repeat.
                ValueAnimator animatorY1 = ObjectAnimator.ofFloat(airOrderView, "y",
                        airOrderView.getY() + 50, airOrderView.getY() - airOrderView.getHeight());
                animatorY1.setDuration(15000L);
                animatorY1.setRepeatCount(ValueAnimator.INFINITE);
                animatorY1.setStartDelay(10L);
                animatorY1.setInterpolator(new DecelerateInterpolator());
                animatorY1.start();
            }
        });
        btnReturn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mySoundControlDialog.dismiss();
            }
        });
        // The height leaves the status bar uncovered, and the bottom gravity places the dialog
        // against the bottom of the screen.
        WindowManager.LayoutParams layoutParams = mySoundControlDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = Settings.P_HEIGHT - Settings.STATUS_HEIGHT;
        layoutParams.gravity = Gravity.BOTTOM;

        // Touches outside the window do not close it; the return button does.
        mySoundControlDialog.setCanceledOnTouchOutside(false);
        return mySoundControlDialog;
    }

    /**
     * Same window set-up as createDialog, but with a fixed prompt and no show-time animation.
     */
    public static MySoundControlDialog createOpenAirDialog(Context context) {
        mySoundControlDialog = new MySoundControlDialog(context, R.style.CustomProgressDialog);
        mySoundControlDialog.setContentView(R.layout.my_sound_control_layout);
        ImageButton btnReturn = (ImageButton) mySoundControlDialog.findViewById(R.id.btn_return);
        TextView airOrderView = (TextView) mySoundControlDialog.findViewById(R.id.air_order_view);
        airOrderView.setText(R.string.open_air_order);
        btnReturn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mySoundControlDialog.dismiss();
            }
        });
        WindowManager.LayoutParams layoutParams = mySoundControlDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = Settings.P_HEIGHT - Settings.STATUS_HEIGHT;
        layoutParams.gravity = Gravity.BOTTOM;

        mySoundControlDialog.setCanceledOnTouchOutside(false);
        return mySoundControlDialog;
    }

    /**
     * Acts on this dialog, also once a newer dialog exists.
     */
    public void setBtnSoundControlListener(android.view.View.OnClickListener listener) {
        ImageButton btn = (ImageButton) findViewById(R.id.btn_sound);
        btn.setOnClickListener(listener);
    }

    /**
     * Looks the button up on each call; it exists only after a factory has set the content view.
     */
    public void setBtnSoundBackGround(int resourceId) {
        ImageButton btn = (ImageButton) findViewById(R.id.btn_sound);
        btn.setBackgroundResource(resourceId);
    }

    /**
     * The listener shows the indicator view when the animation starts and hides it again when the
     * animation ends, keeping isListening in step with that visibility.
     */
    public void startSoundAnim() {
        final View view = findViewById(R.id.sound_anim_view);
        Animation mSoundAnim = AnimationUtils.loadAnimation(context, R.anim.sound_anim);
        mSoundAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isListening = true;
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isListening = false;
                view.setVisibility(View.INVISIBLE);
            }
        });
        view.startAnimation(mSoundAnim);
    }

    /**
     * Stops the animation that startSoundAnim started on the same indicator view.
     */
    public void stopSoundAnim() {
        View view = findViewById(R.id.sound_anim_view);
        view.clearAnimation();
    }

    public boolean isListening() {
        return isListening;
    }
}
