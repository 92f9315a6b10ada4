/*
 * Shows a list of regions, one row each, with the region's name and a check image that is visible
 * only when that region is selected. Tapping a row passes its RegionBean to the callback given in
 * the constructor. The adapter never changes a selection itself. The caller updates the beans and
 * calls updateList to redraw the rows.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.saveEnergyPlus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.RegionBean;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class SelectRegionAdapter extends RecyclerView.Adapter<SelectRegionAdapter.ViewHolder> {
    /**
     * A separate list owned by the adapter. updateList copies the caller's items into it, so later
     * changes to the caller's list only show after updateList is called again.
     */
    private final List<RegionBean> list = new ArrayList<>();
    private final Action1<RegionBean> actionSelect;

    public SelectRegionAdapter(Action1<RegionBean> actionSelect) {
        this.actionSelect = actionSelect;
    }

    public void updateList(List<RegionBean> list) {
        this.list.clear();
        this.list.addAll(list);
        // Every row is redrawn, since no diff is computed between the old and new lists.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_region, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RegionBean regionBean = list.get(position);
        holder.tvTitle.setText(regionBean.getName());
        holder.imvSelected.setVisibility(regionBean.isSelected() ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind and captures the bean at this position, so a
        // recycled row reports the region it currently shows.
        holder.itemView.setOnClickListener(v -> {
            actionSelect.call(regionBean);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView imvSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            TrackInstrument.trackViewOnClick(this.getClass(), itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            imvSelected = itemView.findViewById(R.id.imv_select);
        }
    }
}
