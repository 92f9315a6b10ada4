/*
 * On a fresh start the activity builds the page from the intent, gives it the extras and adds it
 * to the container. After a restore the fragment manager has already re-created the page, so only
 * the reference and the status bar are taken back. Any failure while building the page closes the
 * activity.
 */
package com.elrorel.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldenix.basemodule.R;
import com.dormelor.logic.SystemBarHelper;
import com.elrorel.pages.page.TitlebarStyle;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Hosts one page (route /base/activity): the fragment class under FRAG_CLASS, or else the router
 * path under "fragment". The page gets the intent's extras as its arguments and sets the status bar
 * through its @TitlebarStyle. Back presses go to the page first.
 */
public class BaseAuxActivity extends SupportActivity {
    public static final String FRAG_CLASS = "FRAG_CLASS";
    protected Fragment fragment;

    protected int getLayoutId() {
        return R.layout.activity_base_aux;
    }

    protected int getContainerId() {
        return R.id.container_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Adding a new page here would put a second copy on top of the restored one.
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().findFragmentById(getContainerId());
            if (fragment != null) {
                applyTitlebarStyle(fragment.getClass().getAnnotation(TitlebarStyle.class));
            }
            return;
        }
        Intent intent = getIntent();
        try {
            // The extra holds a Class object; newInstance needs a public no-argument constructor.
            Class<?> fragClass = (Class<?>) intent.getSerializableExtra(FRAG_CLASS);
            if (fragClass != null) {
                fragment = (Fragment) fragClass.newInstance();
            } else {
                // For a fragment route, ARouter's navigation() returns a new instance of it. A
                // path that yields null makes setArguments throw, which the catch turns into
                // finish().
                fragment = (Fragment) ARouter.getInstance().build(intent.getStringExtra("fragment")).navigation();
            }
            fragment.setArguments(intent.getExtras());
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        applyTitlebarStyle(fragment.getClass().getAnnotation(TitlebarStyle.class));
        getSupportFragmentManager().beginTransaction().add(getContainerId(), fragment).commit();
    }

    private void applyTitlebarStyle(TitlebarStyle style) {
        if (style == null) {
            return;
        }
        int color;
        switch (style.value()) {
            case "white":
                color = Color.WHITE;
                break;
            case "blue":
                color = Color.parseColor("#2F7BFF");
                break;
            case "grey":
                color = Color.parseColor("#F5F6FA");
                break;
            // Any other value is parsed as a colour string such as "#RRGGBB".
            default:
                color = Color.parseColor(style.value());
        }
        getWindow().setStatusBarColor(color);
        // Above 0.5 light mode is chosen: white (1.0) and the grey (about 0.92) get it, while the
        // blue (about 0.24) gets dark mode.
        if (Color.luminance(color) > 0.5f) {
            SystemBarHelper.setStatusBarLightMode(this);
        } else {
            SystemBarHelper.setStatusBarDarkMode(this);
        }
    }
}
