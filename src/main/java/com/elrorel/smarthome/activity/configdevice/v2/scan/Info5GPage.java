/*
 * A fragment with a white title bar that only inflates info5g_page; onFinishedCreate adds no
 * behaviour.
 */
package com.elrorel.smarthome.activity.configdevice.v2.scan;

import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;

@TitlebarStyle("white")
public class Info5GPage extends AuxFineFragment  {


    @Override
    public int getlayout() {
        return R.layout.info5g_page;
    }

    @Override
    protected void onFinishedCreate() {

    }
}
