/*
 * Shows a list of MenuAction entries as equal-width buttons that together fill the screen width.
 * The width is computed once in the constructor from the list size, and each bound row is forced
 * to it. Each bind also picks the background and text colour from the entry's selected flag and
 * hands the entry's click listener to the row's container.
 */
package com.elrorel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.utils.DisplayUtils;
import com.elrorel.utils.DPUtil;
import com.beldenix.basemodule.R;

import java.util.List;

public class MenuActionAdapter extends RecyclerView.Adapter<MenuActionAdapter.ViewHolder> {
    private final List<MenuAction> actionList;
    private final Context context;

    private int itemWidth;

    public MenuActionAdapter(List<MenuAction> actionList, Context context) {
        this.actionList = actionList;
        this.context = context;
        // Computed once here, so entries added to or removed from the list later keep the old
        // width.
        itemWidth = getItemWidth();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_action, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MenuAction actionBean = actionList.get(position);

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        holder.itemView.setLayoutParams(layoutParams);

        holder.name.setText(actionBean.getName());
        if (actionBean.isSelected()) {
            // Both branches set background and colour, because a reused holder may still show the
            // other state.
            holder.container1.setBackgroundResource(R.drawable.menu_action_selected);
            holder.name.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
        } else {
            holder.container1.setBackgroundResource(R.drawable.menu_action_unselected);
            holder.name.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.black));
        }
        // Set on every bind so a reused holder never keeps the previous entry's listener.
        holder.container1.setOnClickListener(actionBean.getOnClickListener());
    }

    @Override
    public int getItemCount() {
        return actionList.size();
    }

    private int getItemWidth() {
        // Screen width minus 40 dp of side margins and a 5 dp gap between neighbours, shared
        // equally: with a 1080 px screen, 3 actions, and dp2px giving 120 and 15, (1080 - 120 -
        // 30) / 3 = 310 px. Integer division drops any remainder, and an empty list divides by
        // zero.
        int itemWidth = (DisplayUtils.getScreenWidth(context) - DPUtil.dp2px(context, 20 * 2) - DPUtil.dp2px(context, 5) * (actionList.size() - 1)) / actionList.size();
        return itemWidth;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View container1;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            TrackInstrument.trackViewOnClick(getClass(), itemView);
            container1 = itemView.findViewById(R.id.container1);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
