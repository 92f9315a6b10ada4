/*
 * Turns each RecommendBean of the list into a card inflated from item_scene_recommend. The view
 * holder finds its three views once, onBindViewHolder fills them and loads the background with
 * Glide, and the click callback receives the bound bean. The adapter keeps the list by reference,
 * so whoever changes the list has to call the notify methods.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.scene.RecommendBean;

import java.util.List;

/**
 * Cards of the recommended scenes (title, description, background picture); a tap hands the card's
 * recommendation to the click callback. The list is the fragment's own, changed in place.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {

    private final List<RecommendBean> list;
    private final SceneCardClick click;

    public RecommendAdapter(List<RecommendBean> list, SceneCardClick click) {
        this.list = list;
        this.click = click;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click lambda captures this bean. The listener is replaced on every bind, so a
        // recycled card always reports the bean it was bound to last.
        RecommendBean bean = list.get(position);
        holder.tvName.setText(bean.getTitle());
        holder.tvDescription.setText(bean.getDescribe());
        // The placeholder shows until the image loads. Because the request targets the view, Glide
        // cancels the earlier request when a recycled holder is bound again.
        Glide.with(holder.itemView.getContext())
                .load(bean.getBackgroundImage())
                .placeholder(R.mipmap.icon_placeholder_scene_v2)
                .into(holder.imvBackground);
        holder.itemView.setOnClickListener(v -> click.onSceneClick(bean));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvDescription;
        final ImageView imvBackground;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvDescription = view.findViewById(R.id.tv_description);
            imvBackground = view.findViewById(R.id.imv_background);
        }
    }
}
