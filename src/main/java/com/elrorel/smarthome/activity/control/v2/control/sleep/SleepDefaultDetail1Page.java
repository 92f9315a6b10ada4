/*
 * Shows the details of one preset sleep mode passed in as page data: its duration, its title and a
 * pair of illustrations. The mode name is matched against four fixed names to choose the images
 * and a type code. That code then selects the analytics page name reported on resume and pause. A
 * missing data object closes the page straight away.
 */
package com.elrorel.smarthome.activity.control.v2.control.sleep;

import android.widget.ImageView;
import android.widget.TextView;

import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.SleepDiyDefault;
import com.elrorel.utils.UmengDataTagManager;
import com.elrorel.widget.supert.SuperTitlebar;

import zz.base.lib.log.Finelog;

/**
 * 睡眠模式详情
 */
@TitlebarStyle("white")
public class SleepDefaultDetail1Page extends AuxFineFragment {

    private TextView tvTime;
    private SuperTitlebar titlebar;
    /**
     * 0-4
     */
    private int type = 0;

    @Override
    public int getlayout() {
        return R.layout.control_sleep_default_detail1_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        SleepDiyDefault sleepDiyDefault = (SleepDiyDefault) getData();
        if (sleepDiyDefault == null) {
            // Without data there is nothing to show, so the page closes before any view is looked
            // up.
            finish();
            return;
        }

        Finelog.d(sleepDiyDefault);
        tvTime = ((TextView) findViewById(R.id.tv_time));
        ImageView ivCodeSleep = ((ImageView) findViewById(R.id.iv_cold_sleep));
        ImageView ivHotSleep = ((ImageView) findViewById(R.id.iv_hot_sleep));
        titlebar = ((SuperTitlebar) findViewById(R.id.titlebar));

        // The duration from getDefiniteTime is shown followed by the hours unit.
        tvTime.setText(sleepDiyDefault.getDefiniteTime() + "小时");
        // The title is the mode name itself, the same string that the switch below matches.
        titlebar.setTitle(sleepDiyDefault.getName());
        // Each known name sets type 1 to 4 along with its two images. Any other name keeps type 0
        // and leaves the layout's default images in place.
        switch (sleepDiyDefault.getName()) {
            case "标准":
                type = 1;
                ivCodeSleep.setImageResource(com.elrorel.widget.R.mipmap.device_img_sleep_standard1);
                ivHotSleep.setImageResource(com.elrorel.widget.R.mipmap.device_img_sleep_standard2);
                break;
            case "母婴":
                type = 2;
                ivCodeSleep.setImageResource(com.elrorel.widget.R.mipmap.device_img_sleep_baby1);
                ivHotSleep.setImageResource(com.elrorel.widget.R.mipmap.device_img_sleep_baby2);
                break;
            case "敏感":
                type = 3;
                ivCodeSleep.setImageResource(com.elrorel.widget.R.mipmap.device_img_sleep_sensitive1);
                ivHotSleep.setImageResource(com.elrorel.widget.R.mipmap.device_img_sleep_sensitive2);
                break;
            case "老人":
                type = 4;
                ivCodeSleep.setImageResource(com.elrorel.widget.R.mipmap.device_img_sleep_old1);
                ivHotSleep.setImageResource(com.elrorel.widget.R.mipmap.device_img_sleep_old2);
                break;
            default:
                break;
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Type 0 matches no case, so unknown modes report no page view at all.
        switch (type){
            case 1:
                UmengDataTagManager.onPageResume("page_sleepStandard");
                break;
            case 2:
                UmengDataTagManager.onPageResume("page_sleepBaby");
                break;
            case 3:
                UmengDataTagManager.onPageResume("page_sleepSensitive");
                break;
            case 4:
                UmengDataTagManager.onPageResume("page_sleepOld");
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This uses the same mapping as onResume, so each resume event has a matching pause event
        // under the same page name.
        switch (type){
            case 1:
                UmengDataTagManager.onPagePause("page_sleepStandard");
                break;
            case 2:
                UmengDataTagManager.onPagePause("page_sleepBaby");
                break;
            case 3:
                UmengDataTagManager.onPagePause("page_sleepSensitive");
                break;
            case 4:
                UmengDataTagManager.onPagePause("page_sleepOld");
                break;
        }
    }
}
