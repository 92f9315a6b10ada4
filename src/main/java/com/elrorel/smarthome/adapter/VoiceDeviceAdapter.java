/*
 * Lists voice-control devices with an icon, the device name, and an alias line that falls back to
 * "未设置". The same class serves both the added and the not-added lists, with isAddedList choosing a
 * remove or an add icon. Tapping the icon area calls actionSelect with the row's device, and
 * tapping anywhere else on the row calls actionSetAlias. updateList refills the list given to the
 * constructor and redraws everything.
 */
package com.elrorel.smarthome.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.TextUtils;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.voice.VoiceDevice;
import com.elrorel.smarthome.util.Action;
import com.bumptech.glide.Glide;

import java.util.List;

public class VoiceDeviceAdapter extends RecyclerView.Adapter<VoiceDeviceAdapter.ViewHolder> {
    /**
     * The constructor's list itself is kept, so updateList clears and refills the caller's list as
     * well.
     */
    private final List<VoiceDevice> list;
    /**
     * Fixed for the adapter's life; true shows the remove icon on every row, false the add icon.
     */
    private final boolean isAddedList;
    private final Action<VoiceDevice> actionSelect, actionSetAlias;

    public VoiceDeviceAdapter(List<VoiceDevice> data, boolean isAddedList, Action<VoiceDevice> selectAction, Action<VoiceDevice> setAliasAction) {
        this.list = data;
        this.isAddedList = isAddedList;
        this.actionSelect = selectAction;
        this.actionSetAlias = setAliasAction;
    }

    public void updateList(List<VoiceDevice> data) {
        this.list.clear();
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_device, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        VoiceDevice voiceDevice = list.get(i);
        String voiceAlias = voiceDevice.getVoiceAlias();
        // A null or empty alias shows the "未设置" placeholder after the "别名：" label.
        String alias = TextUtils.isNotEmpty(voiceAlias) ? "别名：" + voiceAlias : "别名：未设置";
        int addOrRemoveImgRes = isAddedList ? R.mipmap.icon_remove_colored_v2 : R.mipmap.icon_add_colored_v2;
        Glide.with(viewHolder.itemView.getContext()).load(addOrRemoveImgRes).into(viewHolder.imvSelectIcon);
        Glide.with(viewHolder.itemView.getContext()).load(voiceDevice.getDeviceMainUri()).into(viewHolder.imvDeviceIcon);
        viewHolder.tvDeviceName.setText(voiceDevice.getDeviceName());
        viewHolder.tvVoiceAlias.setText(alias);
        // This area handles its own taps and calls actionSelect; the row's listener below receives
        // taps elsewhere on the row and opens alias editing.
        viewHolder.clickableSelect.setOnClickListener(v -> {
            actionSelect.onAction(voiceDevice);
        });
        // Both listeners capture the VoiceDevice bound here, so the callbacks get the item the row
        // showed when bound.
        viewHolder.itemView.setOnClickListener(v -> {
            actionSetAlias.onAction(voiceDevice);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout clickableSelect;
        ImageView imvSelectIcon;
        ImageView imvDeviceIcon;
        TextView tvDeviceName;
        TextView tvVoiceAlias;
        ImageView imvGo;

        public ViewHolder(View itemView) {
            super(itemView);
            TrackInstrument.trackViewOnClick(this.getClass(), itemView);
            clickableSelect = itemView.findViewById(R.id.clickable_select);
            imvSelectIcon = itemView.findViewById(R.id.imv_select);
            imvDeviceIcon = itemView.findViewById(R.id.imv_device);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            tvVoiceAlias = itemView.findViewById(R.id.tv_voice_alias);
            imvGo = itemView.findViewById(R.id.imv_go);
        }
    }
}
