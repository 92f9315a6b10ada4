/*
 * Shows a list of VoiceTls items in a RecyclerView, using a bool row layout or an enum row layout
 * for each item. The adapter keeps the list it is given and refills that same list in updateList,
 * which also reads switchOn from the first item marked as the switch. While switchOn is false,
 * only the switch row stays visible and all other rows are hidden. Binding the switch row reports
 * switchOn through actionShowNoDisturb, and tapping a visible row passes its item to actionClick.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.voice.VoiceTls;
import com.elrorel.widget.iwidget.img.IImageView;

import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class TlsAdapter extends RecyclerView.Adapter<TlsAdapter.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder; any item whose
     * isTypeBool is false gets TYPE_ENUM.
     */
    private final int TYPE_BOOL = 0;
    private final int TYPE_ENUM = 1;
    /**
     * The constructor stores the caller's list itself, and updateList clears and refills it, so it
     * must be mutable and is shared with the caller.
     */
    private final List<VoiceTls> voiceTlsList;
    private final Action1<VoiceTls> actionClick;
    private final Action1<Boolean> actionShowNoDisturb;

    /**
     * 决定是否显示勿扰模式列表的开关
     */
    private boolean switchOn;

    public TlsAdapter(List<VoiceTls> list, Action1<VoiceTls> actionClick, Action1<Boolean> actionShowNoDisturb) {
        voiceTlsList = list;
        this.actionClick = actionClick;
        this.actionShowNoDisturb = actionShowNoDisturb;
    }

    /**
     * Clearing before addAll means passing voiceTlsList itself would empty it. switchOn is
     * recomputed before notifying, so the rebind sees the new value.
     */
    public void updateList(List<VoiceTls> list) {
        voiceTlsList.clear();
        voiceTlsList.addAll(list);
        updateSwitchStatus();
        notifyDataSetChanged();
    }

    /**
     * Takes the value from the first switch item only. If no item is a switch, switchOn keeps its
     * previous value, which is false at the start.
     */
    private void updateSwitchStatus() {
        for (VoiceTls v : voiceTlsList) {
            if (v.isSwitch()) {
                switchOn = v.isSwitchOn();
                break;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
        return (voiceTlsList.get(position).isTypeBool()) ? TYPE_BOOL : TYPE_ENUM;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VoiceTls voiceTls = voiceTlsList.get(position);
        // With switchOn false, every non-switch row is set to GONE, and the return skips the rest
        // of binding, so those rows get no text and no click listener.
        if (switchOn || voiceTls.isSwitch()) {
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        //处理显示开关
        if (voiceTls.isSwitch()) {
            // Runs on every bind of the switch row, so the callback can fire again each time that
            // row is rebound, for example after scrolling.
            if (switchOn) {
                actionShowNoDisturb.call(true);
            } else {
                actionShowNoDisturb.call(false);
            }
        }
        holder.tvTitle.setText(voiceTls.getName());
        // The bool or enum branch here depends on the raw type string equalling "bool", while the
        // layout was chosen by isTypeBool.
        if ("bool".equals(voiceTls.getType())) {
            //处理bool类型
            holder.imvOnOff.setSelected(voiceTls.isSwitchOn());
        } else {
            //处理非bool类型
            String status = voiceTls.getStatus();
            Map<String, String> specs = voiceTls.getSpecs();
            // The status is mapped to its display name. If specs lacks the status key, get returns
            // null and the value text is set to null.
            if (specs != null) {
                //specs找到status对应的specs显示名称
                String s = specs.get(status);
                holder.tvValue.setText(s);
            } else {
                //specs不存在就直接显示status
                holder.tvValue.setText(status);
            }
        }

        // The listener is set again on every bind, so a recycled holder always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener(v -> actionClick.call(voiceTls));
    }

    @Override
    public int getItemCount() {
        return voiceTlsList.size();
    }

    /**
     * All three ids are looked up whichever layout was inflated. Binding uses imvOnOff only for
     * the "bool" type and tvValue for all other types.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvValue;
        IImageView imvOnOff;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvValue = itemView.findViewById(R.id.tv_value);
            imvOnOff = itemView.findViewById(R.id.imv_onOff);
        }
    }

}
