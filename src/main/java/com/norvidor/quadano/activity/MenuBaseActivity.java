/*
 * Wraps every subclass's content in a SlidingMenu. onCreate installs the menu as the real window
 * content and fills its menu frame with the fragment from createMenu. Both setContentView
 * overrides then route the subclass's views into the menu's content area.
 */
package com.norvidor.quadano.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.norvidor.quadano.fragment.MenuLeftFragment;

/** A legacy screen with the left menu (MenuLeftFragment) sliding out from behind its content. */
public class MenuBaseActivity extends BaseActivity {

    private SlidingMenu mSlidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
        FrameLayout menuFrame = new FrameLayout(this);
        menuFrame.setId(View.generateViewId());
        mSlidingMenu.setMenu(menuFrame);
        // Calls the parent's version, because this class's own setContentView(View) would place
        // the menu inside itself.
        super.setContentView(mSlidingMenu);
        getSupportFragmentManager().beginTransaction().replace(menuFrame.getId(), createMenu()).commit();
    }

    /** The fragment shown in the menu. */
    protected Fragment createMenu() {
        return new MenuLeftFragment();
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // mSlidingMenu exists only after onCreate, so subclasses must set their content after
        // calling super.onCreate.
        mSlidingMenu.setContent(view);
    }
}
