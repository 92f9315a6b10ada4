/*
 * Binds scene items as horizontal tiles that show a name and an icon. A tap hands the scene id to
 * the callback. The width of each tile depends on how many items there are: one item fills the
 * row, two share it, and three or more get a fixed width.
 */
package com.elrorel.smarthome.activity.main.devicelist.standardmode;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.utils.DisplayUtils;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.scene.SceneItem;

import java.util.List;

import rx.functions.Action1;

public class SceneTitleAdapter extends RecyclerView.Adapter<SceneTitleAdapter.ViewHolder> {

    /**
     * The adapter keeps the list it is given and fills it in place through update.
     */
    private final List<SceneItem> list;
    private final Action1<String> actionExecute;
    /**
     * In dp, and 0 until setParentWidth is called, so it must be set before a two-item list is
     * bound.
     */
    private float parentWidth;

    public SceneTitleAdapter(List<SceneItem> list, Action1<String> actionExecute) {
        this.list = list;
        this.actionExecute = actionExecute;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // The width comes from the size of the whole list, not the position, so every tile in a
        // list gets the same width.
        if(list.size()==1){
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }else  if(list.size()==2){
            //剪掉接口之间的8的间隔
            layoutParams.width = (int) DisplayUtils.dip2px(holder.itemView.getContext() ,(int) (parentWidth - 8) / 2);
        }else{
            // Three or more tiles get a fixed 120 dp each and scroll sideways.
            layoutParams.width = (int)DisplayUtils.dip2px(holder.itemView.getContext() ,120);
        }
        holder.itemView.setLayoutParams(layoutParams);
        SceneItem item = list.get(position);
        holder.title.setText(item.sceneName);
        Glide.with(holder.itemView.getContext()).load(item.icon).into(holder.icon);
        // The id is taken from the item bound at this moment, so a recycled holder gets a new
        // listener on each bind.
        holder.itemView.setOnClickListener(v -> actionExecute.call(item.sceneId));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        ImageView icon;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            // Passes the holder class and its item view to TrackInstrument.trackViewOnClick once,
            // when the holder is created.
            TrackInstrument.trackViewOnClick(this.getClass() , itemView);
            this.itemView = itemView;
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Clears first and then copies, so passing the adapter's own list in would leave it empty.
     */
    public void update(List<SceneItem> list) {
        this.list.clear();
        this.list.addAll(list);
        // Everything is rebound because the tile widths depend on the new size.
        notifyDataSetChanged();
    }

    public void setParentWidth(float parentWidth) {
        this.parentWidth = parentWidth;
    }
}
