/*
 * Lists Tls settings in a RecyclerView. An item whose type equals "bool" gets a switch row, and
 * any other type gets a row that shows the current label from its specs. Taps on either row type
 * go to the click action along with the tapped item. The adapter never changes an item itself, so
 * the caller must apply the change and pass the new list through updateList.
 */
package com.elrorel.smarthome.activity.control.v2.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.Tls;
import com.elrorel.widget.iwidget.img.IImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.functions.Action1;

public class TlsAdapter extends RecyclerView.Adapter<TlsAdapter.ViewHolder> {
    /**
     * Called with the tapped Tls: for switch rows from the switch image only, for enum rows from
     * the whole row.
     */
    private final Action1<Tls> actionOnClick;

    private final int TYPE_BOOL = 0;

    private final int TYPE_ENUM = 1;

    /**
     * The adapter's own list. updateList replaces its contents.
     */
    private final List<Tls> tlsList = new ArrayList<>();

    public TlsAdapter(Action1<Tls> actionOnClick) {
        this.actionOnClick = actionOnClick;
    }

    /**
     * Copies the entries, so later changes to the caller's list do not show until the next
     * updateList. notifyDataSetChanged redraws every row.
     */
    public void updateList(List<Tls> list) {
        tlsList.clear();
        tlsList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_BOOL) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tls_bool, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tls_enum, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Objects.equals lets a null type fall through to TYPE_ENUM rather than throw.
        if(Objects.equals(tlsList.get(position).getType(), "bool")){
            return TYPE_BOOL;
        }else{
            return TYPE_ENUM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Tls tls = tlsList.get(position);
        holder.tvTitle.setText(tls.getName());
        if (getItemViewType(position) == TYPE_BOOL) {
            // Only status "1" shows the switch as on. Any other value, such as "0", shows it off.
            holder.imvOnOff.setSelected(tls.getStatus().equals("1"));
            holder.imvOnOff.setOnClickListener(v -> actionOnClick.call(tls));
        } else if (getItemViewType(position) == TYPE_ENUM) {
            // specs maps a display label to a status value. The label whose value equals the
            // status is shown, and if several match, the last one visited wins. If none match,
            // tvValue is left empty.
            holder.tvValue.setText("");
            tls.getSpecs().forEach((s, value) -> {
                if (value.equals(tls.getStatus())) {
                    holder.tvValue.setText(s);
                }
            });
            holder.itemView.setOnClickListener(v -> actionOnClick.call(tls));
        }
    }

    @Override
    public int getItemCount() {
        return tlsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvTips;
        TextView tvValue;
        IImageView imvOnOff;
        public ViewHolder(View itemView) {
            super(itemView);
            // Called once per inflated row, so each row view is handed to TrackInstrument.
            TrackInstrument.trackViewOnClick(getClass(), itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTips = itemView.findViewById(R.id.tv_tips);
            tvValue = itemView.findViewById(R.id.tv_value);
            imvOnOff = itemView.findViewById(R.id.imv_onOff);
        }
    }
}
