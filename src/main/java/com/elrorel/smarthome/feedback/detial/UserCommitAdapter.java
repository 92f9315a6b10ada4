/*
 * Binds the user's first feedback submission: its text, a time label according to showStyle, and
 * up to four thumbnails from urlList in fixed slots. A null or empty list replaces the thumbnail
 * row with an empty placeholder. Tapping a thumbnail opens ImageShowPage over the full URL list,
 * starting at that slot's index. Each thumbnail is center-cropped and then passed through
 * GlideRoundImage(2).
 */
package com.elrorel.smarthome.feedback.detial;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.feedback.ImageShowPage;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.smarthome.utils.GlideRoundImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;

public class UserCommitAdapter extends AdapterHelperInjector<UserCommitBean> {

    @Override
    public int getLayout() {
        return R.layout.feedback_item_first_commit;
    }

    @Override
    public void init(AdapterHelper helper) {

    }

    @Override
    public void onInject(UserCommitBean bean, AdapterHelper helper, int position) {

        helper.setText(R.id.tv_content,bean.content);
        ImageView image1 = (ImageView) helper.getView(R.id.image1);
        ImageView image2 = (ImageView) helper.getView(R.id.image2);
        ImageView image3 = (ImageView) helper.getView(R.id.image3);
        ImageView image4 = (ImageView) helper.getView(R.id.image4);

        // Time label rule shared with the other rows: 0 hides it, 1 shows it from index 11 onward,
        // and anything else shows the full string.
        if (bean.showStyle == 0){
            helper.setVisible(R.id.tv_time,false);
        }else if (bean.showStyle == 1){
            helper.setVisible(R.id.tv_time,true);
            helper.setText(R.id.tv_time,bean.time.substring(11,bean.time.length()));
        }else {
            helper.setVisible(R.id.tv_time,true);
            helper.setText(R.id.tv_time,bean.time);
        }

        // The nested checks fill slots in order, so with two URLs only image1 and image2 are
        // loaded.
        if (bean.urlList!=null && bean.urlList.size()>0){
            int size = bean.urlList.size();
            if (size >= 1){
                Glide.with(helper.getContext()).load(bean.urlList.get(0)).transform(new CenterCrop(),new GlideRoundImage(2)).into(image1);
                if (size >=2){
                    Glide.with(helper.getContext()).load(bean.urlList.get(1)).transform(new CenterCrop(),new GlideRoundImage(2)).into(image2);
                    if (size >=3){
                        Glide.with(helper.getContext()).load(bean.urlList.get(2)).transform(new CenterCrop(),new GlideRoundImage(2)).into(image3);
                        if (size == 4){
                            Glide.with(helper.getContext()).load(bean.urlList.get(3)).transform(new CenterCrop(),new GlideRoundImage(2)).into(image4);
                        }
                    }
                }
            }
            // Unused slots become INVISIBLE rather than GONE, so the shown thumbnails keep their
            // positions in the row. image1's visibility is left to the layout.
            image2.setVisibility(size >= 2 ? View.VISIBLE : View.INVISIBLE);
            image3.setVisibility(size >= 3 ? View.VISIBLE : View.INVISIBLE);
            image4.setVisibility(size == 4 ? View.VISIBLE : View.INVISIBLE);
            // The empty placeholder is turned on in the else branch and turned off
            // here.
            helper.setVisible(R.id.ll_img_empty,false);
            helper.setVisible(R.id.ll_img,true);
        }else {
            helper.setVisible(R.id.ll_img,false);  // 隐藏图片布局
            helper.setVisible(R.id.ll_img_empty,true);
        }
        // Listeners are attached on every bind, whatever the list size. Each one passes its slot
        // index, so tapping image3 opens the viewer at position 2 of the same list.
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                openImageShow(bean,0);
            }
        });
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                openImageShow(bean,1);
            }
        });
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                openImageShow(bean,2);
            }
        });
        image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                openImageShow(bean,3);
            }
        });
    }

    /**
     * Copies urlList into a new ArrayList because putStringArrayList takes an ArrayList. It uses
     * the same "position" and "data" keys as ImageAdapter.
     */
    private void openImageShow(UserCommitBean bean, int position) {
        ArrayList<String> url = new ArrayList();
        url.addAll(bean.urlList);
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        bundle.putStringArrayList("data",url);
        AuxRouter.toAuxFineActivity(ImageShowPage.class,bundle);
    }
}
