/*
 * Uses the same row layout as the device adapter, but for sub-devices. A row always shows the
 * entry's own name and never any online state. The parent-device lookup only decides whether the
 * row gets an image and a click toggle. A click flips the shared entry's flag, redraws every row
 * and calls SelectDeviceClick so the fragment can recount.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_device;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.smarthome.scene.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class SceneSelectSubDeviceAdapter extends RecyclerView.Adapter<SceneSelectSubDeviceAdapter.ViewHolder> {
    /**
     * Held by reference. In SelectSubDeviceFragment this is the list stored in the view model's
     * selectMap, so toggles here change that map's entries immediately.
     */
    private final List<DeviceSelect> list;
    private SelectDeviceClick deviceClick;

    public SceneSelectSubDeviceAdapter(List<DeviceSelect> list, SelectDeviceClick deviceClick) {
        this.list = list;
        this.deviceClick = deviceClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_device_item_pane_mutil, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DeviceSelect data = list.get(position);
        VDevice device = VDeviceManager.findByDeviceId(data.getDeviceId());
        // Rows whose device id no longer resolves show only their name and are not clickable.
        if (device != null) {
            Glide.with(holder.image.getContext())
                    .load(device.netDevice.getDeviceMainUri())
                    .into(holder.image);
            // The flag and onOff views are hidden on every sub-device row, whether or not the
            // parent device resolves.
            holder.flag.setVisibility(View.GONE);
            // The text comes from the entry name, which SelectDeviceFragment fills from the
            // device's alias map rather than from the device alias.
            holder.deviceName.setText(data.getName());
            holder.onOff.setVisibility( View.GONE);
            holder.selectView.setImageResource(data.getSelected() ? R.mipmap.common_btn_selected : R.mipmap.common_btn_unselected);
            // The flag is toggled before the redraw and before the callback, so both of them see
            // the new state.
            holder.itemView.setOnClickListener(v -> {
                data.setSelected(!data.getSelected());
                notifyDataSetChanged();
                deviceClick.onClicked();
            });
        } else {
            // Clearing the Glide target keeps a recycled holder from showing a previous row's
            // image.
            Glide.with(holder.image.getContext()).clear(holder.image);
            holder.flag.setVisibility(View.GONE);
            holder.deviceName.setText(data.getName());
            holder.onOff.setVisibility(View.GONE);
            holder.selectView.setImageResource(data.getSelected() ? R.mipmap.common_btn_selected : R.mipmap.common_btn_unselected);
            holder.itemView.setOnClickListener(null);
            // Setting a click listener makes a view clickable, and a null listener does not undo
            // that. This call therefore also removes the press feedback from the row.
            holder.itemView.setClickable(false);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView flag;
        TextView deviceName;
        TextView onOff;
        TextView prompt;
        ImageView selectView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            flag = itemView.findViewById(R.id.flag);
            deviceName = itemView.findViewById(R.id.info);
            onOff = itemView.findViewById(R.id.info2);
            prompt = itemView.findViewById(R.id.tv_device);
            selectView = itemView.findViewById(R.id.iv_select);
        }
    }
}
