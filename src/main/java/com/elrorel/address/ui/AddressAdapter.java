/*
 * Lists address entries, showing each URL with a tick on the selected one and passing row taps,
 * edit taps and delete taps to three callbacks supplied by the owner. The adapter keeps its own
 * list; updateList replaces that list's contents in place and redraws every row. Each bind creates
 * fresh listeners that capture the row's bean, so a recycled holder always acts on the bean it now
 * shows.
 */
package com.elrorel.address.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.address.db.AddressBean;
import com.beldenix.basemodule.R;

import java.util.List;

import rx.functions.Action1;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

    private final List<AddressBean> list;
    private final Action1<AddressBean> actionClick;
    private final Action1<AddressBean> actionEdit;
    private final Action1<AddressBean> actionDelete;

    public AddressAdapter(List<AddressBean> list, Action1<AddressBean> actionClick, Action1<AddressBean> actionEdit, Action1<AddressBean> actionDelete) {
        this.list = list;
        this.actionClick = actionClick;
        this.actionEdit = actionEdit;
        this.actionDelete = actionDelete;
    }

    public void updateList(List<AddressBean> list) {
        // The argument must be a different list object from the adapter's own, since clearing
        // first would otherwise empty both.
        this.list.clear();
        this.list.addAll(list);
        // Redraws every row, because no per-item change is worked out.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_address, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AddressBean bean = list.get(position);
        holder.containerAddress.setOnClickListener((v) -> actionClick.call(bean));
        holder.tvTitle.setText(bean.getUrl());
        // GONE rather than INVISIBLE, so unselected rows reserve no space for the tick.
        holder.imvTick.setVisibility(bean.isSelect() ? View.VISIBLE : View.GONE);
        holder.tvEdit.setOnClickListener(v -> actionEdit.call(bean));
        holder.tvDelete.setOnClickListener(v -> actionDelete.call(bean));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View containerAddress;
        ImageView imvTick;
        TextView tvTitle;
        View tvEdit;
        View tvDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            TrackInstrument.trackViewOnClick(getClass(), itemView);
            containerAddress = itemView.findViewById(R.id.container_address);
            imvTick = itemView.findViewById(R.id.imv_tick);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvEdit = itemView.findViewById(R.id.btn_edit);
            tvDelete = itemView.findViewById(R.id.btn_delete);
        }
    }
}
