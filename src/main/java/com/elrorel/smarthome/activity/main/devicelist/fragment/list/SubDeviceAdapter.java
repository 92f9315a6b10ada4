/*
 * Plain RecyclerView adapter for a list of sub-devices, each row inflated from
 * item_subdevice_control. updateList replaces the adapter's own list and redraws every row. Each
 * bind renders one of three states, online and on, online and off, or offline, and attaches four
 * listeners. Every callback receives the sub-device's getDst() value rather than the adapter
 * position, and the four actions, fixed at construction, are called without null checks.
 */
package com.elrorel.smarthome.activity.main.devicelist.fragment.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.enumdata.FunctionEnum;
import com.elrorel.smarthome.auxacnetwork.SubDeviceInfo;
import com.elrorel.smarthome.device.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Action2;

public class SubDeviceAdapter extends RecyclerView.Adapter<SubDeviceAdapter.ViewHolder> {

    /**
     * Owned by the adapter and changed only through updateList, so getItemCount and
     * onBindViewHolder read the same contents.
     */
    private final List<SubDeviceInfo> list = new ArrayList<>();
    private final Action1<Integer> actionMinus;
    private final Action1<Integer> actionAdd;
    private final Action2<Integer, Boolean> actionOnOff;
    private final Action1<Integer> actionClick;

    public SubDeviceAdapter(Action1<Integer> actionMinus, Action1<Integer> actionAdd, Action2<Integer, Boolean> actionOnOff, Action1<Integer> actionClick) {
        this.actionMinus = actionMinus;
        this.actionAdd = actionAdd;
        this.actionOnOff = actionOnOff;
        this.actionClick = actionClick;
    }

    /**
     * Clearing before adding makes the passed list fully replace the old one. A null argument
     * makes addAll throw NullPointerException.
     */
    public void updateList(List<SubDeviceInfo> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SubDeviceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_subdevice_control, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubDeviceAdapter.ViewHolder viewHolder, int i) {
        SubDeviceInfo info = list.get(i);
        viewHolder.tvName.setText(info.getName());
        // Offline hides the power button entirely; online always shows it, selected only when the
        // sub-device is on.
        if (info.isOnline()) {
            viewHolder.imvOnOff.setVisibility(View.VISIBLE);
            if (info.isOn()) {
                viewHolder.tvInfo.setVisibility(View.GONE);
                viewHolder.containerInfo.setVisibility(View.VISIBLE);
                viewHolder.tvMode.setVisibility(View.VISIBLE);
                viewHolder.imvModeDot.setVisibility(View.VISIBLE);

                // Mode 6 shows getRoomTemperature and any other mode shows getTemperature, each
                // followed by °C; for example, a temperature of 26 shows "26°C".
                StringBuilder inText = new StringBuilder();
                if (info.getMode() == 6) { // 添加送风模式下的展示
                    inText.append(info.getRoomTemperature());
                    inText.append("°C");
                } else {
                    inText.append(info.getTemperature());
                    inText.append("°C");
                }
                viewHolder.tvTemperature.setText(inText);

                viewHolder.imvOnOff.setSelected(true);
                int modeId = info.getMode();

                // The mode name comes from FunctionEnum.valueOfAirConFunc and the dot from
                // getDrawableByMode, both keyed by the same mode id.
                FunctionEnum subDeviceMode = FunctionEnum.valueOfAirConFunc(modeId);
                String modeName = subDeviceMode.getModeName();
                viewHolder.tvMode.setText(modeName);
                viewHolder.imvModeDot.setBackgroundResource(getDrawableByMode(modeId));
            } else {
                viewHolder.tvInfo.setVisibility(View.VISIBLE);
                viewHolder.containerInfo.setVisibility(View.GONE);

                viewHolder.imvOnOff.setSelected(false);
                viewHolder.tvInfo.setText("已关机");
                viewHolder.tvMode.setVisibility(View.GONE);
                viewHolder.imvModeDot.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvInfo.setVisibility(View.VISIBLE);
            viewHolder.containerInfo.setVisibility(View.GONE);
            viewHolder.imvOnOff.setVisibility(View.GONE);
            viewHolder.tvInfo.setText("已离线");
            viewHolder.tvMode.setVisibility(View.GONE);
            viewHolder.imvModeDot.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind and capture this row's info, so a recycled view
        // acts on the sub-device last bound to it.
        viewHolder.imvMinus.setOnClickListener(v -> actionMinus.call(info.getDst()));
        viewHolder.imvAdd.setOnClickListener(v -> actionAdd.call(info.getDst()));
        // Passes the requested new state, the opposite of isOn at bind time; a sub-device shown as
        // on sends false.
        viewHolder.imvOnOff.setOnClickListener(v -> actionOnOff.call(info.getDst(), !info.isOn()));
        viewHolder.itemView.setOnClickListener(v -> actionClick.call(info.getDst()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Ids 1, 4, 2, 6 and 0 each map to their own dot drawable, and any other id keeps
     * dot_mode_default; for example, id 3 gets the default.
     */
    private int getDrawableByMode(int modeId) {
        int drawable = com.elrorel.widget.R.drawable.dot_mode_default;
        if (modeId == 1) {
            drawable = com.elrorel.widget.R.drawable.dot_mode_cold;
        } else if (modeId == 4) {
            drawable = com.elrorel.widget.R.drawable.dot_mode_heat;
        } else if (modeId == 2) {
            drawable = com.elrorel.widget.R.drawable.dot_mode_wet;
        } else if (modeId == 6) {
            drawable = com.elrorel.widget.R.drawable.dot_mode_fan;
        } else if (modeId == 0) {
            drawable = com.elrorel.widget.R.drawable.dot_mode_auto;
        }

        return drawable;
    }

    /**
     * Holds the row's views, looked up once per inflated view so that binds never search the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvInfo;
        View containerInfo;
        TextView tvTemperature;
        ImageView imvMinus;
        ImageView imvAdd;
        ImageView imvOnOff;
        TextView tvMode;
        View imvModeDot;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            TrackInstrument.trackViewOnClick(getClass(), itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvInfo = itemView.findViewById(R.id.tv_device_info);
            containerInfo = itemView.findViewById(R.id.container_info);
            tvTemperature = itemView.findViewById(R.id.tv_temperature);
            imvMinus = itemView.findViewById(R.id.imv_minus);
            imvAdd = itemView.findViewById(R.id.imv_add);
            imvOnOff = itemView.findViewById(R.id.imv_on_off);
            tvMode = itemView.findViewById(R.id.tv_mode);
            imvModeDot = itemView.findViewById(R.id.imv_mode_dot);
        }

    }
}
