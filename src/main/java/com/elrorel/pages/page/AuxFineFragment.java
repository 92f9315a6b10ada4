package com.elrorel.pages.page;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.Fragment;

import com.dormelor.finefragment.fragment.BaseFragment;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * A page of the app: a BaseFragment (layout from getlayout(), parts, onFinishedCreate, Fragmentation
 * visibility and child pages) that shares view models with the other pages of its activity and reads
 * the activity's intent. Its status bar look comes from @TitlebarStyle.
 */
public abstract class AuxFineFragment extends BaseFragment {

    /** Log tag of the page: its class name. */
    protected final String TAG = getClass().getSimpleName();

    /** Opens the page above the outermost page of this activity, so back returns to it. */
    public void startRootFragment(ISupportFragment toFragment) {
        Fragment root = this;
        while (root.getParentFragment() instanceof AuxFineFragment) {
            root = root.getParentFragment();
        }
        ((AuxFineFragment) root).start(toFragment);
    }

    /** Loads the page's data; pages that fetch data override it and call it when they are set up. */
    public void loadData() {
    }

    /** Runs once the page's layout is inflated, before its parts get the view (pages set up their views here). */
    protected void onInit() {
    }

    /** Sets the window's status bar for this page; called each time the page comes to the front. */
    public void initStatusBar() {
    }

    @Override
    public void onResume() {
        super.onResume();
        initStatusBar();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onInit();
        super.onViewCreated(view, savedInstanceState);
    }
}
