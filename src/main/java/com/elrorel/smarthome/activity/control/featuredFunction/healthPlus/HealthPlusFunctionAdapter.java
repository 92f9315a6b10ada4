/*
 * Binds a list of HealthPlusFunction items to tiles inflated from menu_control_item, one tile per
 * element, and sends every tap to a single callback. Each bind reads the item's colour id, icons,
 * label and enabled flag afresh. A caller therefore changes an item or the list and then notifies
 * the adapter to redraw. The list is kept by reference, so getItemCount follows whatever the
 * caller later puts into it.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.healthPlus;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.flyco.roundview.RoundRelativeLayout;

import java.util.List;

import rx.functions.Action1;

public class HealthPlusFunctionAdapter extends RecyclerView.Adapter<HealthPlusFunctionAdapter.ViewHolder> {

    private final List<HealthPlusFunction> list;
    private Action1<HealthPlusFunction> action1;

    public HealthPlusFunctionAdapter(List<HealthPlusFunction> list, Action1<HealthPlusFunction> action1) {
        this.list = list;
        this.action1 = action1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_control_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HealthPlusFunction item = list.get(position);
        Context context = holder.itemView.getContext();
        // The stored value is a resource id, so it is resolved against the tile's own context
        // before being handed to the round layout's delegate.
        holder.background.getDelegate().setBackgroundColor(ContextCompat.getColor(context, item.getBackgroundColor()));
        // Disabled items are dimmed to 40% opacity, not hidden; the click listener below is still
        // attached, so they still reach the callback when tapped.
        if (item.isEnabled()) {
            holder.background.setAlpha(1.0f);
        } else {
            holder.background.setAlpha(0.4f);
        }
        holder.icon.setImageResource(item.getIconRes());
        holder.rightCorner.setImageResource(item.getRightCornerRes());
        // An item named "关闭" is shown with the title "新风", so the off state still names the
        // feature; the item's stored name stays "关闭", which the view model relies on when matching
        // names.
        holder.tvTitle.setText(item.getName().equals("关闭") ? "新风" : item.getName());
        holder.tvTitle.setTextColor(item.isEnabled() ? ContextCompat.getColor(context, R.color.black) : Color.parseColor("#77333333"));
        // The listener is replaced on every bind and captures this position's item, so a recycled
        // holder never reports the item it showed earlier.
        holder.itemView.setOnClickListener(view -> {
            action1.call(item);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the four child views once per inflated tile, so rebinding a recycled tile avoids
     * repeated findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        RoundRelativeLayout background;
        ImageView icon, rightCorner;
        TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            background = view.findViewById(R.id.ll_background);
            icon = view.findViewById(R.id.img);
            rightCorner = view.findViewById(R.id.img2);
            tvTitle = view.findViewById(R.id.info);
        }
    }
}
