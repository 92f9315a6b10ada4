/*
 * Binds an upload-progress row: a percentage label, or a failure text, next to a spinning loading
 * icon.
 */
package com.elrorel.smarthome.feedback.detial;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrorel.smarthome.myprofile.R;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;

public class ImageLoadingAdapter extends AdapterHelperInjector<ImageLoadingBean> {

    @Override
    public int getLayout() {
        return R.layout.feedback_item_image_loading;
    }

    @Override
    public void init(AdapterHelper helper) {

    }

    @Override
    public void onInject(ImageLoadingBean bean, AdapterHelper helper, int position) {

        TextView view = (TextView) helper.getView(R.id.tv_rate);
        // isFail takes precedence over rate. With isFail false and rate 40, the label reads "40%".
        view.setText(bean.isFail?"图片发送失败":bean.rate+"%");
        ImageView loading = (ImageView) helper.getView(R.id.iv_loading);
        // The rotation restarts on every bind and is cleared only when rate is exactly 100, so the
        // icon stops once the upload reports completion.
        Animation animation = AnimationUtils.loadAnimation(helper.getContext(), com.beldenix.basemodule.R.anim.loading_rotate);
        loading.startAnimation(animation);
        if (bean.rate == 100){
            loading.clearAnimation();
        }
    }




}
