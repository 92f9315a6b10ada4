/*
 * Shows and edits a stored control state (power, mode, wall or floor type, wind speed, swing,
 * sleep, health, temperature), and only runs on devices that report a consumer infrared emitter.
 * On create it checks for the emitter, loads the saved AuxIRData as JSON from SpHelper or starts a
 * fresh one, and wraps it in an AuxIRManager together with the ConsumerIrManager. Each click goes
 * through onClick, which changes state with a manager setter and passes the returned value to a
 * show method that redraws that part of the layout; initData redraws all of it from the manager's
 * getters. In onStop the same AuxIRData object is written back as JSON.
 */
package com.mitevel.ircontrol;

import android.animation.ObjectAnimator;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dormelor.device.GsonManager;
import com.dormelor.device.MyToast;
import com.dormelor.device.TextUtils;
import com.dormelor.utils.SpHelper;
import com.elrorel.statusbar.StatusBarHelp;

public class IRActivity extends AppCompatActivity implements View.OnClickListener {

    public final static String PAGE_NAME = "IRActivity";

    /**
     * Set as a side effect of isIREnable and then handed to the AuxIRManager in readAuxIR, so
     * isIREnable has to run first.
     */
    private ConsumerIrManager mIR;
    private AppCompatImageView mIvPower;
    private ConstraintLayout mPowerCL;
    private TextView mBtnWall;
    private TextView mBtnFloor;
    private TextView mTvMode;
    private TextView mTvModeLabel;
    private AppCompatImageView mIvMode;
    private AppCompatImageView mIvHealth;
    private AppCompatImageView mIvSleep;
    private AppCompatImageView mWallSpeedLowIv;
    private AppCompatImageView mWallSpeedMidIv;
    private AppCompatImageView mWallSpeedHighIv;
    private AppCompatImageView mWallSpeedAutoIv;
    private AppCompatImageView mFloorSpeedLowIv;
    private AppCompatImageView mFloorSpeedMidLowIv;
    private AppCompatImageView mFloorSpeedMidIv;
    private AppCompatImageView mFloorSpeedMidHighIv;
    private AppCompatImageView mFloorSpeedHighIv;
    private AppCompatImageView mFloorSpeedAutoIv;
    private TextView mTvWindSpeed;
    private TextView mTvTemperature;
    private View mLine;
    /**
     * Preferences key under which saveAuxIR writes and readAuxIR reads the JSON form of
     * mAuxIRData.
     */
    private final String AUX_IR_KEY = "aux_ir_key";
    /**
     * The same instance is given to AuxIRManager in readAuxIR and serialized in saveAuxIR; onClick
     * also reads its mMode field directly.
     */
    private AuxIRData mAuxIRData;
    private AuxIRManager mAuxIRManager;
    /**
     * Horizontal distance in window pixels from the wall button to the floor button. It stays 0
     * until the posted runnable in initView has measured it, and the type underline slides by this
     * amount.
     */
    private int mLineX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there is no emitter the activity finishes before any layout or state is loaded. After
        // finish() inside onCreate, Android goes straight to onDestroy, so onStop and saveAuxIR do
        // not run on this path.
        if (!isIREnable()) {
            finish();
            return;
        }
        // Must come before initView and showType, because the posted runnable and showType read
        // mAuxIRManager.
        readAuxIR();
        StatusBarHelp.tintStatusBarWhite(this);
        setContentView(R.layout.activity_ir);
        initView();
        if (mAuxIRManager == null) {
            return;
        }
        // This first showTypeAnimator call runs before layout, while mLineX is still 0, so the
        // underline stays at 0 here. The posted runnable in initView places it again once mLineX
        // is measured.
        showType(mAuxIRManager.getACType());
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stores the state on every stop, including when the screen is only backgrounded, so
        // changes made in onClick survive until the next readAuxIR.
        saveAuxIR();
    }

    private void initView() {
        mBtnWall = findViewById(R.id.ir_type_wall_btn);
        mBtnWall.setOnClickListener(this);
        mBtnFloor = findViewById(R.id.ir_type_floor_btn);
        mBtnFloor.setOnClickListener(this);

        // Posted to the view's queue so it runs after layout; getLocationInWindow before layout
        // would give positions that are not yet final.
        mBtnFloor.post(new Runnable() {
            @Override
            public void run() {
                // The one array is reused for both reads. For example, wall at x=40 and floor at
                // x=400 give mLineX = 400 - 40 = 360.
                int[] location = new int[2];
                mBtnWall.getLocationInWindow(location);
                mLineX = location[0];
                mBtnFloor.getLocationInWindow(location);
                mLineX = location[0] - mLineX;
                // Moves the underline again now that the real offset is known, so a saved floor
                // type (1) starts under the floor button.
                showTypeAnimator(mAuxIRManager.getACType());
            }
        });

        mIvPower = findViewById(R.id.ir_power_iv);
        mIvPower.setOnClickListener(this);
        // Container that showPower shows or hides as a whole together with the power icon.
        mPowerCL = findViewById(R.id.ir_power_on_cl);

        mIvMode = findViewById(R.id.ir_mode_iv);
        mIvMode.setOnClickListener(this);
        mTvMode = findViewById(R.id.ir_mode_show_tv);
        // The mode label can be clicked as well as the icon; onClick sends both to setMode.
        mTvModeLabel = findViewById(R.id.ir_model_label_tv);
        mTvModeLabel.setOnClickListener(this);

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

        mTvWindSpeed = findViewById(R.id.ir_wind_speed_show_tv);

        findViewById(R.id.ir_swing_ud_tv).setOnClickListener(this);
        findViewById(R.id.ir_swing_lf_tv).setOnClickListener(this);

        findViewById(R.id.ir_t_add_iv).setOnClickListener(this);
        findViewById(R.id.ir_t_sub_iv).setOnClickListener(this);
        mTvTemperature = findViewById(R.id.ir_t_tv);

        mIvHealth = findViewById(R.id.ir_health_iv);
        mIvSleep = findViewById(R.id.ir_sleep_iv);

        findViewById(R.id.ir_floor_auto_label).setOnClickListener(this);
        findViewById(R.id.ir_wall_auto_label).setOnClickListener(this);
        findViewById(R.id.ir_back).setOnClickListener(this);
        mLine = findViewById(R.id.ir_type_line);
    }

    /**
     * Redraws every control from the manager's getters. Only the wind row for the current type is
     * drawn: 1 uses the floor speeds and 0 the wall speeds. showTemperature runs last so it
     * decides the final visibility of the temperature buttons after showPower and showMode have
     * set them.
     */
    private void initData() {
        if (mAuxIRManager == null) {
            return;
        }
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
     * Type 0 gives the wall layout and any other value gives the floor layout. The selected button
     * gets the toolbar color, and only the matching speed container stays VISIBLE; the other is
     * GONE and takes no space.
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
     * Slides the underline over 100 ms to x offset 0 for type 0, or to mLineX for any other type.
     * Example: with mLineX = 360, switching to floor animates translationX from its current value
     * to 360.
     */
    private void showTypeAnimator(int type) {
        if (type == 0) {
            ObjectAnimator.ofFloat(mLine, "translationX", 0).setDuration(100).start();
        } else {
            ObjectAnimator.ofFloat(mLine, "translationX", mLineX).setDuration(100).start();
        }
    }

    /**
     * The power-on container, display background, temperature buttons and swing buttons are
     * VISIBLE only while powered; the power-off view is shown in their place. Because this turns
     * the temperature buttons VISIBLE, callers run showMode or showTemperature after it to hide
     * them again for modes 3 and 0.
     */
    private void showPower(boolean powered) {
        if (powered) {
            mPowerCL.setVisibility(View.VISIBLE);
            mIvPower.setImageResource(R.mipmap.mine_red_btn_on_3x);
            findViewById(R.id.ir_show_bg).setVisibility(View.VISIBLE);
            findViewById(R.id.ir_t_add_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.ir_t_sub_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.ir_swing_ud_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.ir_swing_lf_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.ir_power_off).setVisibility(View.GONE);
        } else {
            mPowerCL.setVisibility(View.GONE);
            mIvPower.setImageResource(R.mipmap.mine_red_btn_off_3x);
            findViewById(R.id.ir_show_bg).setVisibility(View.GONE);
            findViewById(R.id.ir_t_add_iv).setVisibility(View.GONE);
            findViewById(R.id.ir_t_sub_iv).setVisibility(View.GONE);
            findViewById(R.id.ir_swing_ud_tv).setVisibility(View.GONE);
            findViewById(R.id.ir_swing_lf_tv).setVisibility(View.GONE);
            findViewById(R.id.ir_power_off).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mode codes map to resources: 2 cold, 1 hot, 4 wet (dry icon), 3 wind, 0 auto. Only 2, 1 and
     * 4 show the temperature controls. Any other value leaves the text, icon and temperature
     * controls unchanged.
     */
    private void showMode(int mode) {
        if (mode == 2) {
            mTvMode.setText(R.string.infrared_mode_cold);
            mTvModeLabel.setText(R.string.infrared_mode_cold);
            enableTemperatureSubAdd(true);
            mIvMode.setImageResource(R.mipmap.device_btn_cold_3x);
        } else if (mode == 1) {
            mTvMode.setText(R.string.infrared_mode_hot);
            mTvModeLabel.setText(R.string.infrared_mode_hot);
            enableTemperatureSubAdd(true);
            mIvMode.setImageResource(R.mipmap.device_btn_hot_3x);
        } else if (mode == 4) {
            mTvMode.setText(R.string.infrared_mode_wet);
            mTvModeLabel.setText(R.string.infrared_mode_wet);
            enableTemperatureSubAdd(true);
            mIvMode.setImageResource(R.mipmap.device_btn_dry_3x);
        } else if (mode == 3) {
            mTvMode.setText(R.string.infrared_mode_wind);
            mTvModeLabel.setText(R.string.infrared_mode_wind);
            enableTemperatureSubAdd(false);
            mIvMode.setImageResource(R.mipmap.device_btn_wind_3x);
        } else if (mode == 0) {
            mTvMode.setText(R.string.infrared_mode_auto);
            mTvModeLabel.setText(R.string.infrared_mode_auto);
            mIvMode.setImageResource(R.mipmap.device_btn_auto_3x);
            enableTemperatureSubAdd(false);
        }
    }

    /**
     * Uses INVISIBLE, not GONE, so hiding the temperature text and buttons keeps their space and
     * the layout around them does not move.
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
     * The sleep indicator text is toggled with INVISIBLE so its space stays reserved, and the icon
     * switches to the selected or plain image.
     */
    private void showSleep(boolean sleep) {
        if (sleep) {
            findViewById(R.id.ir_sleep_show_tv).setVisibility(View.VISIBLE);
            mIvSleep.setImageResource(R.mipmap.device_btn_sleep_selected_3x);
        } else {
            findViewById(R.id.ir_sleep_show_tv).setVisibility(View.INVISIBLE);
            mIvSleep.setImageResource(R.mipmap.device_btn_sleep_3x);
        }
    }

    /**
     * Same pattern as showSleep, for the health indicator text and icon.
     */
    private void showHealth(boolean health) {
        if (health) {
            findViewById(R.id.ir_health_show_tv).setVisibility(View.VISIBLE);
            mIvHealth.setImageResource(R.mipmap.device_btn_health_selected_3x);
        } else {
            findViewById(R.id.ir_health_show_tv).setVisibility(View.INVISIBLE);
            mIvHealth.setImageResource(R.mipmap.device_btn_health_3x);
        }
    }

    /**
     * Wall speed works like a bar gauge: level n (1 to 3) fills the first n bars with the enable
     * color and leaves the rest disabled. For example, 2 fills low and mid and leaves high empty.
     * Level 0 marks auto as selected with all bars disabled. Values outside 0 to 3 change nothing.
     */
    private void showWallWind(int wind) {
        if (wind == 0) {
            mWallSpeedAutoIv.setImageResource(R.mipmap.common_btn_seleted_s_3x);
            mWallSpeedLowIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mWallSpeedMidIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mWallSpeedHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mTvWindSpeed.setText(R.string.infrared_wind_spedd_auto);
        } else if (wind == 1) {
            mWallSpeedAutoIv.setImageResource(R.mipmap.common_btn_unseleted_s_3x);
            mWallSpeedLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mWallSpeedMidIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mWallSpeedHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mTvWindSpeed.setText(R.string.infrared_wind_spedd_low);
        } else if (wind == 2) {
            mWallSpeedAutoIv.setImageResource(R.mipmap.common_btn_unseleted_s_3x);
            mWallSpeedLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mWallSpeedMidIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mWallSpeedHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mTvWindSpeed.setText(R.string.infrared_wind_spedd_mid);
        } else if (wind == 3) {
            mWallSpeedAutoIv.setImageResource(R.mipmap.common_btn_unseleted_s_3x);
            mWallSpeedLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mWallSpeedMidIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mWallSpeedHighIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mTvWindSpeed.setText(R.string.infrared_wind_spedd_high);
        }
    }

    /**
     * Floor version of the gauge with five bars. Level n (1 to 5) fills the first n bars, and 0
     * selects auto with all bars empty. Level 3 fills low, mid-low and mid and shows the mid
     * label. Values outside 0 to 5 change nothing.
     */
    private void showFloorWind(int wind) {
        if (wind == 0) {
            mFloorSpeedAutoIv.setImageResource(R.mipmap.common_btn_seleted_s_3x);
            mFloorSpeedLowIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mFloorSpeedMidLowIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mFloorSpeedMidIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mFloorSpeedMidHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mFloorSpeedHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mTvWindSpeed.setText(R.string.infrared_wind_spedd_auto);
        } else if (wind == 1) {
            mFloorSpeedAutoIv.setImageResource(R.mipmap.common_btn_unseleted_s_3x);
            mFloorSpeedLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidLowIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mFloorSpeedMidIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mFloorSpeedMidHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mFloorSpeedHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mTvWindSpeed.setText(R.string.infrared_wind_spedd_low);
        } else if (wind == 2) {
            mFloorSpeedAutoIv.setImageResource(R.mipmap.common_btn_unseleted_s_3x);
            mFloorSpeedLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mFloorSpeedMidHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mFloorSpeedHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mTvWindSpeed.setText(R.string.infrared_wind_spedd_low_mid);
        } else if (wind == 3) {
            mFloorSpeedAutoIv.setImageResource(R.mipmap.common_btn_unseleted_s_3x);
            mFloorSpeedLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mFloorSpeedHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mTvWindSpeed.setText(R.string.infrared_wind_spedd_mid);
        } else if (wind == 4) {
            mFloorSpeedAutoIv.setImageResource(R.mipmap.common_btn_unseleted_s_3x);
            mFloorSpeedLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidHighIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedHighIv.setImageResource(R.color.ir_color_wind_speed_disable);
            mTvWindSpeed.setText(R.string.infrared_wind_spedd_mid_high);
        } else if (wind == 5) {
            mFloorSpeedAutoIv.setImageResource(R.mipmap.common_btn_unseleted_s_3x);
            mFloorSpeedLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidLowIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedMidHighIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mFloorSpeedHighIv.setImageResource(R.color.ir_color_wind_speed_enable);
            mTvWindSpeed.setText(R.string.infrared_wind_spedd_high);
        }
    }

    /**
     * Zero hides the up/down swing indicator, and any nonzero value shows it.
     */
    private void showSwingUpDown(int ud) {
        if (ud == 0) {
            findViewById(R.id.ir_swing_ud_show_tv).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.ir_swing_ud_show_tv).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Zero hides the left/right swing indicator, and any nonzero value shows it.
     */
    private void showSwingLeftRight(int lf) {
        if (lf == 0) {
            findViewById(R.id.ir_swing_lf_show_tv).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.ir_swing_lf_show_tv).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The float is joined to the unit as-is, so 26.0f shows as "26.0°C". The text is always
     * updated, but the temperature controls stay hidden while power is off or in mode 3 or 0.
     */
    private void showTemperature(float t, int mode, boolean power) {
        mTvTemperature.setText(t + "°C");
        if (!power || mode == 3 || mode == 0) {
            enableTemperatureSubAdd(false);
        } else {
            enableTemperatureSubAdd(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch calls a manager setter and passes its return value to the matching show
        // method. So what is drawn is what the setter returns, not a value computed here.
        int id = v.getId();
        if (R.id.ir_type_wall_btn == id) {
            // The type is only written when it actually changes. initData still runs every time so
            // the wind row of the shown type is redrawn.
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
            // setPower's result drives showPower. When powered, showMode runs next because
            // showPower has just made the temperature buttons VISIBLE, and modes 3 and 0 need them
            // hidden again.
            showPower(mAuxIRManager.setPower());
            if (mAuxIRManager.isPower()) {
                showMode(mAuxIRManager.getModel());
            } else {
                showHealth(mAuxIRManager.getHealth());
                showSleep(mAuxIRManager.getSleep());
            }
        } else if (R.id.ir_mode_iv == id || R.id.ir_model_label_tv == id) {
            setMode(); //设置模式
        } else if (R.id.ir_health_iv == id || R.id.ir_health_label_tv == id) {
            showHealth(mAuxIRManager.setHealth());//设置健康风
        } else if (R.id.ir_sleep_iv == id || R.id.ir_sleep_label_tv == id) {
            // Sleep cannot be changed in mode 3. A toast is shown instead and the state is left as
            // it is.
            if (mAuxIRManager.getModel() != 3) {
                showSleep(mAuxIRManager.setSleep());//设置睡眠风
            } else {
                MyToast.show(R.string.infrared_no_sleep);
            }
        } else if (R.id.ir_wall_speed_low == id) {
            showWallWind(mAuxIRManager.setWindWall(1));
        } else if (R.id.ir_wall_speed_mid == id) {
            showWallWind(mAuxIRManager.setWindWall(2));
        } else if (R.id.ir_wall_speed_high == id) {
            showWallWind(mAuxIRManager.setWindWall(3));
        } else if (R.id.ir_wall_speed_auto == id || R.id.ir_wall_auto_label == id) {
            // Auto wind (0) is refused while the stored mode is 3. For example, in mode 3 a tap on
            // wall auto only shows the no-auto toast.
            if (mAuxIRData.mMode != 3) {
                showWallWind(mAuxIRManager.setWindWall(0));
            } else {
                MyToast.show(R.string.infrared_no_auto);
            }
        } else if (R.id.ir_floor_speed_high == id) {
            // Floor buttons map from high to low onto levels 5 down to 1, matching the bar order
            // in showFloorWind.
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
            if (mAuxIRData.mMode != 3) {
                showFloorWind(mAuxIRManager.setWindFloor(0));
            } else {
                MyToast.show(R.string.infrared_no_auto);
            }
        } else if (R.id.ir_t_add_iv == id) {
            showTemperature(mAuxIRManager.addTemperature(), mAuxIRManager.getModel(), mAuxIRManager.isPower());//增加温度
        } else if (R.id.ir_t_sub_iv == id) {
            showTemperature(mAuxIRManager.subTemperature(), mAuxIRManager.getModel(), mAuxIRManager.isPower());//减少温度
        } else if (R.id.ir_swing_ud_tv == id) {
            showSwingUpDown(mAuxIRManager.setSwingUD());//上下摆风
        } else if (R.id.ir_swing_lf_tv == id) {
            showSwingLeftRight(mAuxIRManager.setSwingLF());//左右摆风
        } else if (R.id.ir_floor_auto_label == id) {
            showFloorWind(mAuxIRManager.setWindFloor(0));
        } else if (R.id.ir_wall_auto_label == id) {
            showWallWind(mAuxIRManager.setWindWall(0));
        } else if (R.id.ir_back == id) {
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
     * Cycles the mode 2 → 1 → 4 → 3, and from 3 goes to 2 for floor type 1 or to 0 otherwise, with
     * 0 → 2. So a wall unit cycles 2, 1, 4, 3, 0, 2 and a floor unit cycles 2, 1, 4, 3, 2, never
     * reaching 0 from here. Any other stored value is written back unchanged.
     */
    private void setMode() {
        int m = mAuxIRManager.getModel();
        if (m == 2) {
            m = 1;
        } else if (m == 1) {
            m = 4;
        } else if (m == 4) {
            m = 3;
        } else if (m == 3) {
            if (mAuxIRManager.getACType() == 1) {
                m = 2;
            } else {
                m = 0;
            }
        } else if (m == 0) {
            m = 2;
        }
        mAuxIRManager.setModel(m);
        // On entering mode 3, sleep and the wind row of the current type are redrawn from the
        // manager before initData redraws the rest.
        if (m == 3) {
            showSleep(mAuxIRManager.getSleep());
            if (mAuxIRManager.getACType() == 1) {
                showFloorWind(mAuxIRManager.getWindFloor());
            } else if (mAuxIRManager.getACType() == 0) {
                showWallWind(mAuxIRManager.getWindWall());
            }
        }
        initData();
    }

    private boolean isIREnable() {
        // ConsumerIrManager and CONSUMER_IR_SERVICE exist only from API 19 (KITKAT), so older
        // releases always report no emitter. On newer ones this needs both a non-null service and
        // hasIrEmitter() to be true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mIR = (ConsumerIrManager) getSystemService(CONSUMER_IR_SERVICE);
            return (mIR != null && mIR.hasIrEmitter());
        }
        return false;

    }

    /**
     * Serializes the whole mAuxIRData object with GsonManager and overwrites the previous JSON
     * under AUX_IR_KEY.
     */
    private void saveAuxIR() {
        String data = GsonManager.toJson(mAuxIRData);
        SpHelper.getInstance().putStringValue(AUX_IR_KEY, data);
    }

    private AuxIRManager readAuxIR() {
        String data = SpHelper.getInstance().getStringValue(AUX_IR_KEY);
        // An empty or missing string is skipped. If parsing gives null, the next check falls back
        // to a default AuxIRData, so mAuxIRData is never null after this.
        if (!TextUtils.isEmpty(data)) {
            mAuxIRData = GsonManager.fromJson(data, AuxIRData.class);
        }
        if (mAuxIRData == null) {
            mAuxIRData = new AuxIRData();
        }
        // The manager is always rebuilt here around the loaded data and the mIR found by
        // isIREnable.
        mAuxIRManager = new AuxIRManager(mAuxIRData, mIR);
        return mAuxIRManager;
    }
}
