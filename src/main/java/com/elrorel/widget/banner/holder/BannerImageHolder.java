package com.elrorel.widget.banner.holder;

import android.view.View;

/** A banner page that is one picture (imageView). */
public class BannerImageHolder extends com.youth.banner.holder.BannerImageHolder {

    public BannerImageHolder(View view) {
        super(view);
    }
}
