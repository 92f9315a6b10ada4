/*
 * Base activity that builds its screen through a delegate whose class is the activity's generic
 * type argument. onCreate tints the status bar, registers the activity with XAppManager, creates
 * the delegate by reflection, installs the delegate's root view, routes clicks to this activity
 * and lets the delegate set up its widgets. onDestroy and finish unregister it again. It also pins
 * the font scale to the system default and gives empty implementations of the SDK power callbacks.
 */
package com.elrorel.smarthome.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.utils.XAppManager;
import com.dormelor.view.IDelegate;
import com.elrorel.device.IAuxSDKCallback;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.auxacnetwork.AUXACPeakValleyPower;
import com.elrorel.smarthome.auxacnetwork.AUXACSmartPower;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.statusbar.StatusBarHelp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseActivity<T extends IDelegate> extends AppCompatActivity implements View.OnClickListener, IAuxSDKCallback {
    /**
     * Set to this in onCreate, so it is null before that runs.
     */
    protected AppCompatActivity context;
    public T viewDelegate;

    /**
     * Subclasses override this to change the status bar tint; it runs before the content view is
     * set.
     */
    protected void initStatusBar(){
        StatusBarHelp.tintStatusBarBlue(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initStatusBar();
        XAppManager.getInstance().addActivity(this);
        initDelegate();
        // Order matters: initDelegate must run first or viewDelegate is null, and setContentView
        // needs the root view that create just built. initWidget runs before myApplication is
        // assigned below, so code reached from it sees the field still null.
        viewDelegate.create(getLayoutInflater(), null, savedInstanceState);
        setContentView(viewDelegate.getRootView());
        viewDelegate.setOnClickListener(this);
        viewDelegate.initWidget();
        myApplication = MyApplication.getInstance();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Calling getResources is what resets the scale; its return value is not needed here.
        if (newConfig.fontScale != 1)
            getResources();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any font scale other than 1 is replaced by a default configuration, so the user's font
        // size setting does not enlarge text here; setToDefaults resets the other configuration
        // fields as well, not just fontScale.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//将字体大小设置为 系统默认的大小
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        DialogUtils.dismissAllDialog(this);
        XAppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * One IProgressImpl is created on first use and reused afterwards; dismissing before any show
     * does nothing.
     */
    protected void showLoadingDialog() {
        if (iProgressImpl == null) {
            iProgressImpl = new IProgressImpl(this);
        }
        iProgressImpl.showLoadingView();
    }

    protected void dismissLoadingDialog() {
        if (iProgressImpl != null)
            iProgressImpl.cancelLoadingView();
    }

    @Override
    public void finish() {
        XAppManager.getInstance().removeActivity(this);
        super.finish();
    }
    public void startActivity(Class cls, boolean is_finish) {
        Intent intent = new Intent(this, cls);
        // FLAG_ACTIVITY_NEW_TASK is added even though the caller is an activity; is_finish closes
        // this screen right after the launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        if (is_finish) {
            finish();
        }
    }

    public void startActivity(Class cls, android.os.Bundle bundle, boolean is_finish) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        if (is_finish) {
            finish();
        }
    }
    private IProgressImpl iProgressImpl;

    @Override
    public void onClick(View v) {
        // Subclasses that override onClick keep this click tracking only if they call super.
        TrackInstrument.trackViewOnClick(v);
    }



    /**
     * Empty defaults for the SDK power callbacks, so subclasses override only the ones they
     * handle.
     */
    @Override
    public void did4ActivityPowerInfo(int code, String deviceMac,String deviceType, AUXACPeakValleyPower auxacPeakValleyPower, AUXACSmartPower auxacSmartPower) {

    }

    @Override
    public void did4ActivitySetPeakValleyPower(int code, String msg, String devid) {

    }

    @Override
    public void did4ActivitySetSmartPowerInfo(int code, String msg, String devid) {

    }


    public MyApplication myApplication;

    /**
     * Reads the first type argument of the direct superclass, so the concrete activity must extend
     * BaseActivity with a concrete delegate class. A raw subclass makes the cast to
     * ParameterizedType fail. A delegate without an accessible no-argument constructor makes
     * newInstance fail, and that failure surfaces as the RuntimeException below without its
     * original cause.
     */
    public void initDelegate() {
        Type genType = getClass().getGenericSuperclass();
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        Class<T> delegateClass = (Class<T>) params[0];
        try {
            viewDelegate = delegateClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("create IDelegate error");
        }
    }
}
