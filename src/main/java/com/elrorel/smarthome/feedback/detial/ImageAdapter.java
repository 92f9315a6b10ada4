/*
 * Binds an ImageBean row: a time label according to showStyle, then one image. The image appears
 * on the right for the user's own reply and on the left otherwise. Tapping it opens ImageShowPage
 * with that single URL.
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

public class ImageAdapter extends AdapterHelperInjector<ImageBean> {

    @Override
    public int getLayout() {
        return R.layout.feedback_item_image;
    }

    @Override
    public void init(AdapterHelper helper) {

    }

    @Override
    public void onInject(ImageBean bean, AdapterHelper helper, int position) {

        // Same time rule as the other rows: 0 hides it, 1 shows the text from index 11, and any
        // other value shows all of it.
        if (bean.showStyle == 0){
            helper.setVisible(R.id.tv_time,false);
        }else if (bean.showStyle == 1){
            helper.setVisible(R.id.tv_time,true);
            helper.setText(R.id.tv_time,bean.time.substring(11,bean.time.length()));
        }else {
            helper.setVisible(R.id.tv_time,true);
            helper.setText(R.id.tv_time,bean.time);
        }
        ImageView rightImage = (ImageView) helper.getView(R.id.iv_send_img_right);
        ImageView leftImage = (ImageView) helper.getView(R.id.iv_send_img_left);

        // Both image views get their visibility set on every bind, so a reused row never keeps the
        // other side's image showing.
        if (bean.userReply){
            rightImage.setVisibility(View.VISIBLE);
            leftImage.setVisibility(View.GONE);
            // CenterCrop is applied first, so the image is cropped to the view before
            // GlideRoundImage(6) processes it.
            Glide.with(helper.getContext()).load(bean.url).transform(new CenterCrop(),new GlideRoundImage(6)).into(rightImage);
        }else {
            rightImage.setVisibility(View.GONE);
            leftImage.setVisibility(View.VISIBLE);
            Glide.with(helper.getContext()).load(bean.url).transform(new CenterCrop(),new GlideRoundImage(6)).into(leftImage);
        }


        // One listener serves both views. It passes a one-element list under "data" with
        // "position" 0, so the viewer opens on this image alone.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                ArrayList<String> url = new ArrayList();
                url.add(bean.url);
                Bundle bundle = new Bundle();
                bundle.putInt("position",0);
                bundle.putStringArrayList("data",url);
                AuxRouter.toAuxFineActivity(ImageShowPage.class,bundle);
            }
        };
        leftImage.setOnClickListener(onClickListener);
        rightImage.setOnClickListener(onClickListener);
    }

}
