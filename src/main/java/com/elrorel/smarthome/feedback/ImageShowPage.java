/*
 * Full-screen pager over the list of image urls passed as page data, opened at the "position"
 * argument. Each page inflates an image with a one-based "n/total" counter. Pages are added to and
 * removed from the container as the pager asks for them.
 */
package com.elrorel.smarthome.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.myprofile.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

@TitlebarStyle("#333333")
public class ImageShowPage extends AuxFineFragment {
    @Override
    public int getlayout() {
        return R.layout.image_show_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // The page data is cast to a list of url strings; getInt returns 0 when "position" is
        // absent, so the pager then opens on the first image.
        ArrayList<String> data = (ArrayList) getData();
        int position = getArguments().getInt("position");
        ViewPager vp = findViewById(R.id.vp_image);
        vp.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {


                // The view is inflated without a parent and added to the container below, as the
                // pager's instantiateItem contract requires.
                View view = LayoutInflater.from(context).inflate(R.layout.image_show_item, null);
                ImageView iv = view.findViewById(R.id.image);
                Glide.with(context).load(data.get(position)).into(iv);
                TextView tv =view.findViewById(R.id.tv_num);
                // The counter is one-based: position 0 of 5 images shows "1/5".
                tv.setText(((position+1)+"/"+data.size()));

                container.addView(view);
                return view;
            }

            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // This removes the same view that instantiateItem returned for this position.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page view itself is the key object, so identity comparison is enough.
                return view == object;
            }
        });
        // This is set after the adapter so that the index refers to existing pages.
        vp.setCurrentItem(position);
    }
}
