/*
 * Previews one background, passed in as page data, under a white title bar with an immersive,
 * dark-icon status bar. Tapping the confirm button saves that background's id as the home page
 * background and closes the page. Local entries load a mipmap found by the bean's url name, and
 * the others decode the url as a file path.
 */
package com.elrorel.smarthome.setting;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dormelor.logic.SystemBarHelper;
import com.dormelor.utils.SpHelper;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.db.HomePageBean;
import com.elrorel.smarthome.myprofile.R;

@TitlebarStyle("white")
public class HomePageWallPagerPage1 extends AuxFineFragment {
    /**
     * Set from getData() in onFinishedCreate; the page data must be a HomePageBean or the cast
     * throws.
     */
    HomePageBean homePageBean;

    @Override
    public int getlayout() {
        return R.layout.home_page_wall_pager1;
    }

    @Override
    public void initStatusBar() {
        SystemBarHelper.immersiveStatusBar(context, 0f);
        SystemBarHelper.setStatusBarDarkMode(context);
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        ImageView mainbg = findViewById(R.id.mainbg);
        homePageBean = (HomePageBean) getData();
        if (homePageBean.getResource() == 1) {
            //本地图片资源  背景图片 R.mipmap.xx
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight in
            // opts and builds no pixel data.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), homePageBean.getResource(), opts);
            int imageHeight = opts.outHeight;
            int imageWidth = opts.outWidth;

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int screenWdith = wm.getDefaultDisplay().getWidth();
            int screenHeight = wm.getDefaultDisplay().getHeight();
            // Local resources are found by name in the "com.norvidor.quadano" package; a missing
            // name gives 0.
            int resValue = getResources().getIdentifier(homePageBean.getUrl(), "mipmap", "com.norvidor.quadano");
            mainbg.setImageResource(resValue);
        } else {
            // decodeFile treats the url as a local file path and returns null when it cannot
            // decode it, which leaves the image view empty.
            mainbg.setImageBitmap(BitmapFactory.decodeFile(homePageBean.getUrl()));
        }
        findViewById(R.id.btnok).setOnClickListener(view -> {
            // Writes the same key the background list reads in onResume, so returning to that list
            // shows this background as selected.
            SpHelper.getInstance().putIntValue("homePageBguser", homePageBean.getId());
            finish();
        });
    }
}
