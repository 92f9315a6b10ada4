/*
 * Lists ShareAppBean items in rows inflated from item_share_app. The holder looks up the icon and
 * title views once and binding fills them. A tap calls the Action1 with the item's title, so the
 * receiver tells the targets apart by title text alone.
 */
package com.elrorel.smarthome.setting.shareapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.myprofile.R;

import java.util.List;

import rx.functions.Action1;

/**
 * The share targets of ShareAppDialog: an icon with its title each; a tap reports the title.
 */
public class ShareAppAdapter extends RecyclerView.Adapter<ShareAppAdapter.Holder> {
    private final List<ShareAppBean> items;
    private final Action1<String> onClick;

    public ShareAppAdapter(List<ShareAppBean> items, Action1<String> onClick) {
        this.items = items;
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ShareAppBean item = items.get(position);
        holder.icon.setImageResource(item.getIconRsc());
        holder.title.setText(item.getTitle());
        // Two items with the same title are reported the same way. The listener is set on every
        // bind, so a recycled row reports its current item.
        holder.itemView.setOnClickListener(v -> onClick.call(item.getTitle()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            // Both ids must exist in item_share_app. If one is missing, the field is null and
            // binding fails the first time it is used.
            icon = itemView.findViewById(R.id.imv_share_app);
            title = itemView.findViewById(R.id.tv_share_app);
        }
    }
}
