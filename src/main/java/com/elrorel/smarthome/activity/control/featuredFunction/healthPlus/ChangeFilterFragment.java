package com.elrorel.smarthome.activity.control.featuredFunction.healthPlus;

import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.widget.supert.SuperTitlebar;

/**
 * The filter-changing guide opened from the health page ("change filter"): a static page that
 * shows how to replace the fresh-air filter.
 */
@TitlebarStyle("white")
public class ChangeFilterFragment extends AuxFineFragment {

    @Override
    public int getlayout() {
        return R.layout.fragment_change_filter;
    }

    @Override
    protected void onFinishedCreate() {
        SuperTitlebar titlebar = findViewById(R.id.titlebar);
        titlebar.setTitle(getString(R.string.title_change_filter));
    }
}
