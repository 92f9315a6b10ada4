/*
 * Abstract banner adapter that creates every page from one fixed layout and leaves data binding to
 * subclasses through the base `BannerAdapter`.
 */
package com.elrorel.smarthome.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.smarthome.R;
import com.elrorel.widget.banner.adapter.BannerAdapter;

import java.util.List;

public abstract class BannerTextAdapter<T> extends BannerAdapter<T, BannerTextAdapter.BannerTextViewHolder> {

    public BannerTextAdapter() {
    }

    public BannerTextAdapter(List<T> datas) {
        super(datas);
    }

    @Override
    public BannerTextViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so layout params are set by hand. The value -1
        // means MATCH_PARENT, so each page fills the banner.
        View inflate = View.inflate(parent.getContext(), R.layout.item_good_air_banner, null);
        inflate.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        return new BannerTextViewHolder(inflate);
    }

    public static class BannerTextViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView;

        public BannerTextViewHolder(View view) {
            super(view);
            // Registers the item view with the tracking SDK for click tracking.
            TrackInstrument.trackViewOnClick(getClass(), view);
            // `findViewById` returns null if the layout lacks these ids, so these fields may be
            // null.
            textView = view.findViewById(R.id.tv_prompt);
            imageView = view.findViewById(R.id.imv_xiaoao);
        }
    }
}
