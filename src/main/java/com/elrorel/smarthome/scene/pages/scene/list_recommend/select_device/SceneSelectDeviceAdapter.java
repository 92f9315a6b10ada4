/*
 * Binds each DeviceSelect entry to a selectable device row. The row's device id is looked up in
 * VDeviceManager: a found device supplies the image, alias and online state, and the entry's
 * selected flag drives the check icon. A click flips that flag on the shared entry, redraws every
 * row and then calls the SelectDeviceClick callback, so the owner sees the new flag in its own
 * list before it reacts.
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

public class SceneSelectDeviceAdapter extends RecyclerView.Adapter<SceneSelectDeviceAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference, not copied, so the owning fragment can change
     * selections in it directly and then call notifyDataSetChanged.
     */
    private final List<DeviceSelect> list;
    private SelectDeviceClick deviceClick;

    public SceneSelectDeviceAdapter(List<DeviceSelect> list, SelectDeviceClick deviceClick) {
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
        // A device id that no longer resolves shows only its id, with no click listener.
        if (device != null) {
            boolean onLine = false;
            // Suit type 1 devices take their online state from isDuoOnline and all others from
            // isOnLine. When the device is offline both the flag and the onOff views are shown;
            // when it is online both are hidden.
            if (device.getSuitType() == 1) {
                onLine = device.isDuoOnline();
            } else {
                onLine = device.isOnLine();
            }
            Glide.with(holder.image.getContext())
                    .load(device.netDevice.getDeviceMainUri())
                    .into(holder.image);
            holder.flag.setVisibility(onLine ? View.GONE : View.VISIBLE);
            holder.deviceName.setText(device.netDevice.alias);
            holder.onOff.setVisibility(onLine ? View.GONE : View.VISIBLE);
            holder.selectView.setImageResource(data.getSelected() ? R.mipmap.common_btn_selected : R.mipmap.common_btn_unselected);
            // The flag is toggled before notifyDataSetChanged so the rebind draws the new icon,
            // and before onClicked so the callback reads the updated state.
            holder.itemView.setOnClickListener(v -> {
                data.setSelected(!data.getSelected());
                notifyDataSetChanged();
                deviceClick.onClicked();
            });
        } else {
            // Clearing the Glide request stops a recycled holder from keeping the image of the
            // device it showed before.
            Glide.with(holder.image.getContext()).clear(holder.image);
            holder.flag.setVisibility(View.GONE);
            holder.deviceName.setText(data.getDeviceId());
            holder.onOff.setVisibility(View.GONE);
            holder.selectView.setImageResource(data.getSelected() ? R.mipmap.common_btn_selected : R.mipmap.common_btn_unselected);
            // The null listener replaces any lambda left from an earlier bind, so a recycled row
            // cannot toggle an entry that does not resolve.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the child views, found once per inflated row and reused on every later bind.
     */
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
