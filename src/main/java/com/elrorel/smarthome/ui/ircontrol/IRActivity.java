/*
 * Runs an on-screen air-conditioner remote. onCreate closes the screen when the device has no IR
 * emitter. Otherwise it restores an AuxIRData saved as JSON in preferences, wraps it with the
 * ConsumerIrManager in an AuxIRManager, and draws every control from that manager. In onClick,
 * most taps call one AuxIRManager setter and pass the value it returns straight to the matching
 * show method, so what is displayed comes from the manager rather than from fields kept here.
 * initData redraws the whole screen and is rerun after type and mode changes, and onStop writes
 * the data back to preferences.
 */
package com.elrorel.smarthome.ui.ircontrol;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.GsonManager;
import com.dormelor.device.MyToast;
import com.dormelor.device.TextUtils;
import com.dormelor.utils.SpHelper;
import com.elrorel.smarthome.R;
import com.elrorel.statusbar.StatusBarHelp;

/**
 * Two speed layouts share one screen: a wall group with speeds 0 to 3 and a floor group with
 * speeds 0 to 5, of which only the group for the current type is visible. All clicks are routed
 * through this class's onClick.
 */
public class IRActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String PAGE_NAME = "IRActivity";
    /**
     * Created in readAuxIR from mAuxIRData and mIR; the show, click and mode methods read and
     * change state only through it.
     */
    private AuxIRManager mAuxIRManager;
    private TextView mBtnWall, mBtnFloor, mTvMode,
            mTvTemperature, mTvWindSpeed, mTvModeLabel;

    private AppCompatImageView mIvPower, mIvMode, mIvHealth, mIvSleep;
    private AppCompatImageView mWallSpeedLowIv,
            mWallSpeedMidIv,
            mWallSpeedHighIv,
            mWallSpeedAutoIv;
    private AppCompatImageView mFloorSpeedLowIv,
            mFloorSpeedMidLowIv,
            mFloorSpeedMidIv,
            mFloorSpeedMidHighIv,
            mFloorSpeedHighIv,
            mFloorSpeedAutoIv;

    /**
     * Set inside isIREnable, which has to run before readAuxIR because the manager is constructed
     * with this reference.
     */
    private ConsumerIrManager mIR;
    /**
     * The same instance that readAuxIR hands to AuxIRManager and that saveAuxIR serializes;
     * onClick also reads its mMode field directly for the auto-wind checks.
     */
    private AuxIRData mAuxIRData;
    private ConstraintLayout mPowerCL;
    /**
     * Underline beneath the two type buttons, slid sideways by showTypeAnimator.
     */
    private View mLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so a device without an emitter never inflates the layout;
        // finishing inside onCreate sends the activity straight to onDestroy, so onStop and
        // saveAuxIR are not reached with empty state.
        if(!isIREnable()) {
            finish();
            return;
        }

        // Must follow isIREnable, which sets mIR, and precede initView, whose posted runnable
        // reads mAuxIRManager.
        readAuxIR();
        StatusBarHelp.tintStatusBarWhite(this);
        setContentView(R.layout.activity_ir);
        initView();
        if (mAuxIRManager == null) return;
        // The type is applied before initData because showMode, through setWindSpeedByMode,
        // chooses the wall or floor speed views by the current type.
        showType(mAuxIRManager.getACType());
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saved on every stop rather than only on finish, so settings changed here survive the app
        // being killed in the background.
        saveAuxIR();
    }

    private void initView() {

        mBtnWall = findViewById(R.id.ir_type_wall_btn);
        mBtnWall.setOnClickListener(this);
        mBtnFloor = findViewById(R.id.ir_type_floor_btn);
        mBtnFloor.setOnClickListener(this);

        // Posted so it runs after the first layout pass, when window positions are known. The x
        // distance between the two buttons is how far the underline must slide, for example wall
        // at 48 px and floor at 408 px gives mLineX = 360. The animator is rerun because showType
        // in onCreate ran while mLineX was still 0.
        mBtnFloor.post(new Runnable() {
            @Override
            public void run() {
                int[] locations = new int[2];
                mBtnWall.getLocationInWindow(locations);
                mLineX = locations[0];
                mBtnFloor.getLocationInWindow(locations);
                mLineX = locations[0] - mLineX;
                showTypeAnimator(mAuxIRManager.getACType());
            }
        });

        mIvPower = findViewById(R.id.ir_power_iv);
        mIvPower.setOnClickListener(this);
        // Container of the controls that are shown only while power is on; toggled in showPower.
        mPowerCL = findViewById(R.id.ir_power_on_cl);

        mIvMode = findViewById(R.id.ir_mode_iv);
        mIvMode.setOnClickListener(this);
        mTvMode = findViewById(R.id.ir_mode_show_tv);
        // This label and the mode icon both run setMode on tap; the label text also follows the
        // current mode.
        mTvModeLabel = findViewById(R.id.ir_model_label_tv);
        mTvModeLabel.setOnClickListener(this);

        // Each feature's icon and its text label share one click branch, so either one toggles it.
        findViewById(R.id.ir_sleep_iv).setOnClickListener(this);
        findViewById(R.id.ir_sleep_label_tv).setOnClickListener(this);

        findViewById(R.id.ir_health_iv).setOnClickListener(this);
        findViewById(R.id.ir_health_label_tv).setOnClickListener(this);

        mWallSpeedLowIv = findViewById(R.id.ir_wall_speed_low);
        mWallSpeedLowIv.setOnClickListener(this);
        mWallSpeedMidIv = findViewById(R.id.ir_wall_speed_mid);
        mWallSpeedMidIv.setOnClickListener(this);
        mWallSpeedHighIv = findViewById(R.id.ir_wall_speed_high);
        mWallSpeedHighIv.setOnClickListener(this);
        mWallSpeedAutoIv = findViewById(R.id.ir_wall_speed_auto);
        mWallSpeedAutoIv.setOnClickListener(this);
        findViewById(R.id.ir_wall_auto_label).setOnClickListener(this);

        mFloorSpeedLowIv = findViewById(R.id.ir_floor_speed_low);
        mFloorSpeedLowIv.setOnClickListener(this);
        mFloorSpeedMidLowIv = findViewById(R.id.ir_floor_speed_mid_low);
        mFloorSpeedMidLowIv.setOnClickListener(this);
        mFloorSpeedMidIv = findViewById(R.id.ir_floor_speed_mid);
        mFloorSpeedMidIv.setOnClickListener(this);
        mFloorSpeedMidHighIv = findViewById(R.id.ir_floor_speed_mid_high);
        mFloorSpeedMidHighIv.setOnClickListener(this);
        mFloorSpeedHighIv = findViewById(R.id.ir_floor_speed_high);
        mFloorSpeedHighIv.setOnClickListener(this);
        mFloorSpeedAutoIv = findViewById(R.id.ir_floor_speed_auto);
        mFloorSpeedAutoIv.setOnClickListener(this);
        findViewById(R.id.ir_floor_auto_label).setOnClickListener(this);

        // One text view shows the speed name for whichever type is active.
        mTvWindSpeed = findViewById(R.id.ir_wind_speed_show_tv);

        findViewById(R.id.ir_swing_ud_tv).setOnClickListener(this);
        findViewById(R.id.ir_swing_lf_tv).setOnClickListener(this);

        findViewById(R.id.ir_t_add_iv).setOnClickListener(this);
        findViewById(R.id.ir_t_sub_iv).setOnClickListener(this);
        mTvTemperature = findViewById(R.id.ir_t_tv);
        // Already registered for clicks above by id; these fields keep the views so their images
        // can be swapped.
        mIvHealth = findViewById(R.id.ir_health_iv);
        mIvSleep = findViewById(R.id.ir_sleep_iv);

        findViewById(R.id.ir_floor_auto_label).setOnClickListener(this);
        findViewById(R.id.ir_wall_auto_label).setOnClickListener(this);

        findViewById(R.id.ir_back).setOnClickListener(this);

        mLine = findViewById(R.id.ir_type_line);


    }

    /**
     * Redraws every control from the manager. showTemperature runs last and makes the final call
     * on the temperature controls, overriding what showPower and showMode set: they stay visible
     * only with power on and a mode other than 3. Speed views are redrawn only for types 0 and 1.
     */
    private void initData() {
        if (mAuxIRManager == null) return;
        showPower(mAuxIRManager.isPower());
        showMode(mAuxIRManager.getModel());
        showSleep(mAuxIRManager.getSleep());
        showHealth(mAuxIRManager.getHealth());
        if (mAuxIRManager.getACType() == 1) {
            showFloorWind(mAuxIRManager.getWindFloor());
        } else if (mAuxIRManager.getACType() == 0) {
            showWallWind(mAuxIRManager.getWindWall());
        }
        showSwingUpDown(mAuxIRManager.getSwingUD());
        showSwingLeftRight(mAuxIRManager.getSwingLF());
        showTemperature(mAuxIRManager.getTemperature(), mAuxIRManager.getModel(), mAuxIRManager.isPower());
    }

    /**
     * Pixel distance from the wall button to the floor button, filled in by the runnable posted in
     * initView; 0 until that runs.
     */
    private int mLineX;

    /**
     * Type 0 highlights the wall button and shows the wall speed group; any other value highlights
     * floor and shows the floor group.
     */
    private void showType(int type) {
        if (type == 0) {
            mBtnWall.setTextColor(ContextCompat.getColor(this, R.color.ir_color_toolbar));
            mBtnFloor.setTextColor(ContextCompat.getColor(this, R.color.ir_color_while));
            findViewById(R.id.ir_wall_speed_cl).setVisibility(View.VISIBLE);
            findViewById(R.id.ir_floor_speed_cl).setVisibility(View.GONE);
        } else {
            mBtnWall.setTextColor(ContextCompat.getColor(this, R.color.ir_color_while));
            mBtnFloor.setTextColor(ContextCompat.getColor(this, R.color.ir_color_toolbar));
            findViewById(R.id.ir_wall_speed_cl).setVisibility(View.GONE);
            findViewById(R.id.ir_floor_speed_cl).setVisibility(View.VISIBLE);
        }
        showTypeAnimator(type);
    }

    /**
     * Slides the underline over 100 ms to x offset 0 for wall or mLineX for any other type.
     */
    private void showTypeAnimator(int type) {
        if (type == 0) {
            ObjectAnimator.ofFloat(mLine, "translationX", 0F).setDuration(100).start();
        } else {
            ObjectAnimator.ofFloat(mLine, "translationX", mLineX).setDuration(100).start();
        }
    }

    /**
     * Switches between two view groups: with power on, mPowerCL, the background, the temperature
     * buttons and the swing buttons are shown and ir_power_off is hidden; with power off the
     * reverse. GONE lets the hidden views give up their space.
     */
    private void showPower(boolean on) {
        if (on) {
            mPowerCL.setVisibility(View.VISIBLE);
            mIvPower.setImageResource(com.elrorel.widget.R.mipmap.mine_red_btn_on_3x);
            findViewById(R.id.ir_show_bg).setVisibility(View.VISIBLE);
            findViewById(R.id.ir_t_add_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.ir_t_sub_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.ir_swing_ud_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.ir_swing_lf_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.ir_power_off).setVisibility(View.GONE);
        } else {
            mPowerCL.setVisibility(View.GONE);
            mIvPower.setImageResource(com.elrorel.widget.R.mipmap.mine_red_btn_off_3x);
            findViewById(R.id.ir_show_bg).setVisibility(View.GONE);
            findViewById(R.id.ir_t_add_iv).setVisibility(View.GONE);
            findViewById(R.id.ir_t_sub_iv).setVisibility(View.GONE);
            findViewById(R.id.ir_swing_ud_tv).setVisibility(View.GONE);
            findViewById(R.id.ir_swing_lf_tv).setVisibility(View.GONE);
            findViewById(R.id.ir_power_off).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Codes 2, 1, 4 and 0 show their label and icon and enable the temperature controls, and 3
     * hides them. A code outside 0 to 4 leaves text and icon untouched but still updates the
     * speed-button visibility.
     */
    private void showMode(int mode) {
        if (mode == 2) {
            mTvMode.setText(R.string.infrared_mode_cold);
            mTvModeLabel.setText(R.string.infrared_mode_cold);
            enableTemperatureSubAdd(true);
            mIvMode.setImageResource(com.elrorel.widget.R.mipmap.device_btn_cold_3x);
        } else if (mode == 1) {
            mTvMode.setText(R.string.infrared_mode_hot);
            mTvModeLabel.setText(R.string.infrared_mode_hot);
            enableTemperatureSubAdd(true);
            mIvMode.setImageResource(com.elrorel.widget.R.mipmap.device_btn_hot_3x);
        } else if (mode == 4) {
            mTvMode.setText(R.string.infrared_mode_wet);
            mTvModeLabel.setText(R.string.infrared_mode_wet);
            enableTemperatureSubAdd(true);
            mIvMode.setImageResource(com.elrorel.widget.R.mipmap.device_btn_dry_3x);
        } else if (mode == 3) {
            mTvMode.setText(R.string.infrared_mode_wind);
            mTvModeLabel.setText(R.string.infrared_mode_wind);
            enableTemperatureSubAdd(false);
            mIvMode.setImageResource(com.elrorel.widget.R.mipmap.device_btn_wind_3x);
        } else if (mode == 0) {
            mTvMode.setText(R.string.infrared_mode_auto);
            mTvModeLabel.setText(R.string.infrared_mode_auto);
            mIvMode.setImageResource(com.elrorel.widget.R.mipmap.device_btn_auto_3x);
            enableTemperatureSubAdd(true);
        }
        setWindSpeedByMode(mode);
    }

    /**
     * Uses INVISIBLE, not GONE as showPower does on the same buttons, so the layout keeps their
     * space and neighbouring controls do not shift when a mode hides them.
     */
    private void enableTemperatureSubAdd(boolean enable) {
        if (enable) {
            mTvTemperature.setVisibility(View.VISIBLE);
            findViewById(R.id.ir_t_add_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.ir_t_sub_iv).setVisibility(View.VISIBLE);
        } else {
            mTvTemperature.setVisibility(View.INVISIBLE);
            findViewById(R.id.ir_t_add_iv).setVisibility(View.INVISIBLE);
            findViewById(R.id.ir_t_sub_iv).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The indicator text is hidden with INVISIBLE when off, keeping its space, and the icon
     * switches to its selected image when on.
     */
    private void showSleep(boolean sleep) {
        if (sleep) {
            findViewById(R.id.ir_sleep_show_tv).setVisibility(View.VISIBLE);
            mIvSleep.setImageResource(com.elrorel.widget.R.mipmap.device_btn_sleep_selected_3x);
        } else {
            findViewById(R.id.ir_sleep_show_tv).setVisibility(View.INVISIBLE);
            mIvSleep.setImageResource(com.elrorel.widget.R.mipmap.device_btn_sleep_3x);
        }
    }

    private void showHealth(boolean health) {
        if (health) {
            findViewById(R.id.ir_health_show_tv).setVisibility(View.VISIBLE);
            mIvHealth.setImageResource(com.elrorel.widget.R.mipmap.device_btn_health_selected_3x);
        } else {
            findViewById(R.id.ir_health_show_tv).setVisibility(View.INVISIBLE);
            mIvHealth.setImageResource(com.elrorel.widget.R.mipmap.device_btn_health_3x);
        }
    }

    /**
     * Bars light cumulatively: speed n enables the first n bars and disables the rest, so 2 lights
     * low and mid and leaves high disabled. 0 selects the auto icon with every bar disabled, and
     * values above 3 leave the views as they were. Bar images are set from color resources.
     */
    private void showWallWind(int speed) {
        if (speed == 0) {
            mWallSpeedAutoIv.setImageResource(com.elrorel.widget.R.mipmap.common_btn_seleted_s_3x);
            mWallSpeedLowIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mWallSpeedMidIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mWallSpeedHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mTvWindSpeed.setText(R.string.infrared_wind_spedd_auto);
        } else if (speed == 1) {
            mWallSpeedAutoIv.setImageResource(com.elrorel.widget.R.mipmap.common_btn_unseleted_s_3x);
            mWallSpeedLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mWallSpeedMidIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mWallSpeedHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mTvWindSpeed.setText(R.string.infrared_wind_spedd_low);
        } else if (speed == 2) {
            mWallSpeedAutoIv.setImageResource(com.elrorel.widget.R.mipmap.common_btn_unseleted_s_3x);
            mWallSpeedLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mWallSpeedMidIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mWallSpeedHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mTvWindSpeed.setText(R.string.infrared_wind_spedd_mid);
        } else if (speed == 3) {
            mWallSpeedAutoIv.setImageResource(com.elrorel.widget.R.mipmap.common_btn_unseleted_s_3x);
            mWallSpeedLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mWallSpeedMidIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mWallSpeedHighIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mTvWindSpeed.setText(R.string.infrared_wind_spedd_high);
        }
    }

    /**
     * Same scheme with five bars for speeds 1 to 5; for example 4 lights low through mid-high,
     * leaves high disabled and shows the mid-high text.
     */
    private void showFloorWind(int speed) {
        if (speed == 0) {
            mFloorSpeedAutoIv.setImageResource(com.elrorel.widget.R.mipmap.common_btn_seleted_s_3x);
            mFloorSpeedLowIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mFloorSpeedMidLowIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mFloorSpeedMidIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mFloorSpeedMidHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mFloorSpeedHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mTvWindSpeed.setText(R.string.infrared_wind_spedd_auto);
        } else if (speed == 1) {
            mFloorSpeedAutoIv.setImageResource(com.elrorel.widget.R.mipmap.common_btn_unseleted_s_3x);
            mFloorSpeedLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidLowIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mFloorSpeedMidIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mFloorSpeedMidHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mFloorSpeedHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mTvWindSpeed.setText(R.string.infrared_wind_spedd_low);
        } else if (speed == 2) {
            mFloorSpeedAutoIv.setImageResource(com.elrorel.widget.R.mipmap.common_btn_unseleted_s_3x);
            mFloorSpeedLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mFloorSpeedMidHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mFloorSpeedHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mTvWindSpeed.setText(R.string.infrared_wind_spedd_low_mid);
        } else if (speed == 3) {
            mFloorSpeedAutoIv.setImageResource(com.elrorel.widget.R.mipmap.common_btn_unseleted_s_3x);
            mFloorSpeedLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mFloorSpeedHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mTvWindSpeed.setText(R.string.infrared_wind_spedd_mid);
        } else if (speed == 4) {
            mFloorSpeedAutoIv.setImageResource(com.elrorel.widget.R.mipmap.common_btn_unseleted_s_3x);
            mFloorSpeedLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidHighIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mTvWindSpeed.setText(R.string.infrared_wind_spedd_mid_high);
        } else if (speed == 5) {
            mFloorSpeedAutoIv.setImageResource(com.elrorel.widget.R.mipmap.common_btn_unseleted_s_3x);
            mFloorSpeedLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidHighIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedHighIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mTvWindSpeed.setText(R.string.infrared_wind_spedd_high);
        }
    }

    /**
     * 0 hides the up-down swing indicator and every other value shows it.
     */
    private void showSwingUpDown(int swingUpDown) {
        if (swingUpDown == 0) {
            findViewById(R.id.ir_swing_ud_show_tv).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.ir_swing_ud_show_tv).setVisibility(View.VISIBLE);
        }
    }

    private void showSwingLeftRight(int swingLeftRight) {
        if (swingLeftRight == 0) {
            findViewById(R.id.ir_swing_lf_show_tv).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.ir_swing_lf_show_tv).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The float is concatenated as Java prints it, so 26 shows as "26.0°C".
     */
    private void showTemperature(float t, int mode, boolean isPower) {
        mTvTemperature.setText(t + "°C");
        if (isPower && mode != 3) {
            enableTemperatureSubAdd(true);
        } else {
            enableTemperatureSubAdd(false);
        }
    }


    @Override
    public void onClick(View v) {
        // The tap is passed to TrackInstrument before any branch handles it.
        TrackInstrument.trackViewOnClick(v);
        int id = v.getId();
        // The type is written only when it changes, but initData runs either way so the visible
        // speed group shows the stored speed.
        if (R.id.ir_type_wall_btn == id) {
            if (mAuxIRManager.getACType() == 1) {
                showType(mAuxIRManager.setACType(0));
            }
            initData();
        } else if (R.id.ir_type_floor_btn == id) {
            if (mAuxIRManager.getACType() == 0) {
                showType(mAuxIRManager.setACType(1));
            }
            initData();
        } else if (R.id.ir_power_iv == id) {
            // setPower returns the new on state, which drives showPower. When on, showMode
            // reapplies the mode label, icon and speed visibility; when off, health and sleep are
            // redrawn.
            showPower(mAuxIRManager.setPower());
            if (mAuxIRManager.isPower()) {
                showMode(mAuxIRManager.getModel());
            } else {
                showHealth(mAuxIRManager.getHealth());
                showSleep(mAuxIRManager.getSleep());
            }
        } else if (R.id.ir_mode_iv == id || R.id.ir_model_label_tv == id) {
            //设置模式
            setMode();
        } else if (R.id.ir_health_iv == id || R.id.ir_health_label_tv == id) {
            showHealth(mAuxIRManager.setHealth());
        } else if (R.id.ir_sleep_iv == id || R.id.ir_sleep_label_tv == id) {
            // In mode 3 sleep cannot be toggled; a toast is shown and the stored value stays as it
            // was.
            if (mAuxIRManager.getModel() != 3) {
                showSleep(mAuxIRManager.setSleep());
            } else {
                MyToast.show(R.string.infrared_no_sleep);
            }
        } else if (R.id.ir_wall_speed_low == id) {
            // Each speed setter returns the stored value, which is drawn at once; tapping the mid
            // bar stores and shows 2.
            showWallWind(mAuxIRManager.setWindWall(1));
        } else if (R.id.ir_wall_speed_mid == id) {
            showWallWind(mAuxIRManager.setWindWall(2));
        } else if (R.id.ir_wall_speed_high == id) {
            showWallWind(mAuxIRManager.setWindWall(3));
        } else if (R.id.ir_wall_speed_auto == id || R.id.ir_wall_auto_label == id) {
            // Auto speed is refused in mode 3, read from the data object's mMode field, and a
            // toast is shown instead.
            if (mAuxIRData.mMode != 3) {
                showWallWind(mAuxIRManager.setWindWall(0));
            } else {
                MyToast.show(R.string.infrared_no_auto);
            }

        } else if (R.id.ir_floor_speed_high == id) {
            // Floor speeds count up from low, so the high bar stores 5 and the low bar stores 1.
            showFloorWind(mAuxIRManager.setWindFloor(5));
        } else if (R.id.ir_floor_speed_mid_high == id) {
            showFloorWind(mAuxIRManager.setWindFloor(4));
        } else if (R.id.ir_floor_speed_mid == id) {
            showFloorWind(mAuxIRManager.setWindFloor(3));
        } else if (R.id.ir_floor_speed_mid_low == id) {
            showFloorWind(mAuxIRManager.setWindFloor(2));
        } else if (R.id.ir_floor_speed_low == id) {
            showFloorWind(mAuxIRManager.setWindFloor(1));
        } else if (R.id.ir_floor_speed_auto == id || R.id.ir_floor_auto_label == id) {
            // Same mode 3 check as the wall auto branch, using the data object's mMode field.
            if (mAuxIRData.mMode != 3) {
                showFloorWind(mAuxIRManager.setWindFloor(0));
            } else {
                MyToast.show(R.string.infrared_no_auto);
            }
        } else if (R.id.ir_t_add_iv == id) {
            // The setter returns the new temperature; mode and power are passed so the controls'
            // visibility is decided again.
            showTemperature(mAuxIRManager.addTemperature(), mAuxIRManager.getModel(), mAuxIRManager.isPower());
        } else if (R.id.ir_t_sub_iv == id) {
            showTemperature(mAuxIRManager.subTemperature(), mAuxIRManager.getModel(), mAuxIRManager.isPower());
        } else if (R.id.ir_swing_ud_tv == id) {
            // The setter returns the new swing value; 0 hides the indicator.
            showSwingUpDown(mAuxIRManager.setSwingUD());
        } else if (R.id.ir_swing_lf_tv == id) {
            showSwingLeftRight(mAuxIRManager.setSwingLF());
        } else if (R.id.ir_floor_auto_label == id) {
            showFloorWind(mAuxIRManager.setWindFloor(0));
        } else if (R.id.ir_wall_auto_label == id) {
            showWallWind(mAuxIRManager.setWindWall(0));
        } else if (R.id.ir_back == id) {
            // Back arrow leaves the same way as the system back key.
            onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Moves to the next mode code, stores it, then redraws. For example a wall unit in mode 3 goes
     * to 0 and one in mode 4 goes to 3.
     */
    private void setMode() {


        // A code that matches no case keeps its value, so setModel stores the same mode again.
        int mode = mAuxIRManager.getModel();

        // cycle: auto -> cold -> hot -> dry -> wind -> auto (floor type skips auto)
        switch (mode) {
            case 0:
                mode = 2;
                break;
            case 2:
                mode = 1;
                break;
            case 1:
                mode = 4;
                break;
            case 4:
                mode = 3;
                break;
            case 3:
                if (mAuxIRManager.getACType() == 1) {
                    mode = 2;
                } else {
                    mode = 0;
                }
                break;
        }
        // Stored before any redraw, because every show call below reads back through the manager.
        mAuxIRManager.setModel(mode);
        // On entering mode 3, sleep and the current type's speed are redrawn before initData
        // repaints the whole screen.
        if (mode == 3) {
            showSleep(mAuxIRManager.getSleep());
            if (mAuxIRManager.getACType() == 1) {
                showFloorWind(mAuxIRManager.getWindFloor());
            } else if (mAuxIRManager.getACType() == 0) {
                showWallWind(mAuxIRManager.getWindWall());
            }
        }
        initData();

    }


    // dry mode only offers the lowest wind speed
    private void setWindSpeedByMode(int mode) {
        if (mode == 4) {
            if (mAuxIRManager.getACType() == 0) {
                findViewById(R.id.ir_wall_speed_mid).setVisibility(View.GONE);
                findViewById(R.id.ir_wall_speed_high).setVisibility(View.GONE);
                findViewById(R.id.ir_wall_speed_auto).setVisibility(View.GONE);
                findViewById(R.id.ir_wall_auto_label).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ir_floor_speed_mid_low).setVisibility(View.GONE);
                findViewById(R.id.ir_floor_speed_mid).setVisibility(View.GONE);
                findViewById(R.id.ir_floor_speed_mid_high).setVisibility(View.GONE);
                findViewById(R.id.ir_floor_speed_high).setVisibility(View.GONE);
                findViewById(R.id.ir_floor_speed_auto).setVisibility(View.GONE);
                findViewById(R.id.ir_floor_auto_label).setVisibility(View.GONE);
            }
        } else {
            if (mAuxIRManager.getACType() == 0) {
                findViewById(R.id.ir_wall_speed_mid).setVisibility(View.VISIBLE);
                findViewById(R.id.ir_wall_speed_high).setVisibility(View.VISIBLE);
                findViewById(R.id.ir_wall_speed_auto).setVisibility(View.VISIBLE);
                findViewById(R.id.ir_wall_auto_label).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ir_floor_speed_mid_low).setVisibility(View.VISIBLE);
                findViewById(R.id.ir_floor_speed_mid).setVisibility(View.VISIBLE);
                findViewById(R.id.ir_floor_speed_mid_high).setVisibility(View.VISIBLE);
                findViewById(R.id.ir_floor_speed_high).setVisibility(View.VISIBLE);
                findViewById(R.id.ir_floor_speed_auto).setVisibility(View.VISIBLE);
                findViewById(R.id.ir_floor_auto_label).setVisibility(View.VISIBLE);
            }
        }
    }

    //==============IR setting==========================================

    private boolean isIREnable() {
        // getSystemService can return null when the service is absent, so both a service and an
        // emitter are required.
        mIR = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
        boolean enable = mIR != null && mIR.hasIrEmitter();
        return enable;
    }

    /**
     * Preference key shared by saveAuxIR and readAuxIR.
     */
    private final String AUX_IR_KEY = "aux_ir_key";

    private void saveAuxIR() {
        // The whole mAuxIRData is stored as one JSON string.
        SpHelper.getInstance().putStringValue(AUX_IR_KEY, GsonManager.toJson(mAuxIRData));

    }

    /**
     * If nothing was stored or parsing gives null, a new AuxIRData is used, so mAuxIRData and
     * mAuxIRManager are both set when this returns. mIR must already be set by isIREnable.
     */
    private AuxIRManager readAuxIR() {
        String json = SpHelper.getInstance().getStringValue(AUX_IR_KEY);
        if (!TextUtils.isEmpty(json)) {
            mAuxIRData = GsonManager.fromJson(json, AuxIRData.class);
        }
        if (mAuxIRData == null) {
            mAuxIRData = new AuxIRData();
        }
        mAuxIRManager = new AuxIRManager(mAuxIRData, mIR);
        return mAuxIRManager;
    }


}
