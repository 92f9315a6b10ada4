/*
 * Shows the scene's selected device ids as rows and looks up each id through VDeviceManager to
 * show its image, name and online state. For suit devices (suitType 1), it also reads the
 * sub-device map given through updateMap, shows a selected-to-total count and, while the suit is
 * online, passes row clicks to actionClick. Deleting a row asks for confirmation first, removes
 * the id from the list given at construction, refreshes the list and then reports the id to
 * DeviceDelete.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.scene;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.device.VDevice;
import com.elrorel.device.VDeviceManager;
import com.elrorel.smarthome.scene.R;
import com.elrorel.smarthome.scene.pages.scene.list_recommend.select_device.DeviceSelect;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class SceneDeviceAdapter extends RecyclerView.Adapter<SceneDeviceAdapter.ViewHolder> {
    /**
     * The caller's list is stored by reference, so removals made by deleteDevice also change it.
     */
    private final List<String> deviceIds;
    private DeviceDelete deviceDelete;
    private Activity activity;
    private Action1<VDevice> actionClick;
    /**
     * Starts empty, so binding works before updateMap is called. updateMap replaces it by
     * reference.
     */
    private HashMap<String, List<DeviceSelect>> selectMap = new HashMap<>();
    public SceneDeviceAdapter(Activity activity,List<String> deviceIds,DeviceDelete deviceDelete,Action1<VDevice> actionClick){
        this.activity = activity;
        this.deviceIds = deviceIds;
        this.deviceDelete = deviceDelete;
        this.actionClick = actionClick;

    }

    public void updateMap(HashMap<String, List<DeviceSelect>> selectMap) {
        this.selectMap = selectMap;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_device_item_nfc_scene, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Ids that no longer resolve to a device show only their id, and can still be deleted.
        holder.prompt.setVisibility(View.GONE);
        holder.container.setOnClickListener(null);
        // An id with no matching device gets a blank image and its raw id as the name, and its
        // delete dialog names that id.
        VDevice device = VDeviceManager.findByDeviceId(deviceIds.get(position));
        if (device == null) {
            Glide.with(holder.image.getContext()).clear(holder.image);
            holder.deviceName.setText(deviceIds.get(position));
            holder.rightArrow.setVisibility(View.GONE);
            holder.delete.setOnClickListener(v -> deleteDevice(deviceIds.get(position), position));
        } else {
            boolean isOnline;
            // A suit uses its suit-level online flag. Other devices use their own flag.
            boolean isDuo = device.getSuitType() == 1;
            if (!isDuo) {
                isOnline = device.isOnLine();
            } else {
                isOnline = device.isDuoOnline();
                // The labelled loop stops at the first map key that equals this device id. A suit
                // with no entry shows no count and stays unclickable.
                SELECT_DEVICE:
                for (Map.Entry<String, List<DeviceSelect>> entry : selectMap.entrySet()) {
                    if (entry.getKey().equals(device.getDeviceId())) {
                        List<String> deviceIds = new ArrayList<>();
                        List<DeviceSelect> deviceSelectList = entry.getValue();
                        for (DeviceSelect deviceSelect : deviceSelectList) {
                            if (deviceSelect.getSelected()) {
                                deviceIds.add(deviceSelect.getDeviceId());
                            }
                        }
                        holder.prompt.setVisibility(isOnline ? View.VISIBLE : View.GONE);
                        // Counts selected sub-devices against all of them, so 2 selected out of 3
                        // shows "2/3".
                        String s = deviceIds.size() + "/" + entry.getValue().size();
                        holder.prompt.setText(s);
                        // The row becomes clickable only while the suit is online. The listener is
                        // cleared at the start of every bind.
                        if (device.isDuoOnline()){
                            holder.container.setOnClickListener(v->actionClick.call(device));
                        }
                        break SELECT_DEVICE;
                    }
                }
            }
            Glide.with(holder.image.getContext()).load(device.netDevice.getDeviceMainUri()).into(holder.image);
            // The offline flag and offline text appear only when the device is offline.
            holder.flag.setVisibility(isOnline ? View.GONE : View.VISIBLE);
            holder.deviceName.setText(device.netDevice.alias);
            holder.onOff.setVisibility(isOnline ? View.GONE : View.VISIBLE);
            // The arrow appears only on rows that can be clicked, which means online suits.
            holder.rightArrow.setVisibility(isDuo && isOnline ? View.VISIBLE : View.GONE);
            holder.delete.setOnClickListener(v -> deleteDevice(device.getAlias(), position));
        }
    }

    @Override
    public int getItemCount() {
        return deviceIds.size();
    }

    /**
     * After confirmation, the id at the bound position is removed, the whole list is refreshed,
     * and the removed id goes to the callback. The fragment uses that callback to clear its
     * sub-selection and redraw its headers.
     */
    private void deleteDevice(String name, final int position) {
        DialogNewUtils.showCommonDialog(activity, "是否确认删除'" + name + "'?", () -> {
            String id = deviceIds.remove(position);
            notifyDataSetChanged();
            deviceDelete.onDeleteClicked(id);
        });
    }
    static class ViewHolder extends RecyclerView.ViewHolder{
        View container;
        ImageView image;
        ImageView flag;
        TextView deviceName;
        TextView onOff;
        TextView prompt;
        ImageView selectView;
        ImageView rightArrow;
        View delete;
        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.clickPane);
            image = itemView.findViewById(R.id.img);
            flag = itemView.findViewById(R.id.flag);
            deviceName = itemView.findViewById(R.id.info);
            onOff = itemView.findViewById(R.id.info2);
            prompt = itemView.findViewById(R.id.tv_prompt);
            selectView = itemView.findViewById(R.id.iv_select);
            rightArrow = itemView.findViewById(R.id.iv_right);
            delete = itemView.findViewById(R.id.btnDel);
        }
    }
}
