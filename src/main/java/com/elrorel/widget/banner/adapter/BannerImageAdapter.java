/*
 * Supplies the page view for image banners: each holder wraps a new ImageView that fills the page.
 * The class stays abstract so that subclasses bind each item's picture.
 */
package com.elrorel.widget.banner.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrorel.widget.banner.holder.BannerImageHolder;

import java.util.List;

/** Banner pages that are full-size pictures, cropped to fill. */
public abstract class BannerImageAdapter<T> extends BannerAdapter<T, BannerImageHolder> {

    public BannerImageAdapter() {
        super();
    }

    public BannerImageAdapter(List<T> datas) {
        super(datas);
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP scales the picture until it covers the page and cuts off what overflows, so
        // pictures of other aspect ratios leave no empty bands.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerImageHolder(imageView);
    }
}
