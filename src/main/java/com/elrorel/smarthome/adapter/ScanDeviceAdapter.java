/*
 * Lists the devices found by a scan as Show beans. Each row shows the model, or falls back to the
 * name and a local image; below that it shows the advertise text and the request's device name.
 * Tapping a row hands its Show to an optional listener. setData replaces the whole list and
 * redraws.
 */
package com.elrorel.smarthome.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.utils.ViewUtils;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.auxacnetwork.bean.BleBindBean.Show;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描到的设备 列表
 */
public class ScanDeviceAdapter extends RecyclerView.Adapter<ScanDeviceAdapter.ViewHolder> {
    /**
     * Never null: setData substitutes an empty list, so getItemCount and onBindViewHolder need no
     * null check.
     */
    private List<Show> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * 设置扫描设备列表信息
     */
    public void setData(List<Show> showList) {
        // The given list is kept by reference, so getData returns that same instance.
        this.data = showList != null ? showList : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * 获取 列表数据
     */
    public List<Show> getData() {
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_device_with_model, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Show show = data.get(i);

        /** 显示model 设备型号 */
        ViewUtils.setStrokeWidth(viewHolder.tvModel, 1);
        // A null or empty model selects the fallback of name text plus a local image resource.
        // Otherwise the model text is shown and the image is loaded by Glide from getUrl.
        if (show.getModel() == null || show.getModel().isEmpty()) {
            viewHolder.tvModel.setText(show.getName());
            viewHolder.imvModel.setImageResource(show.getImage());
        } else {
            viewHolder.tvModel.setText(show.getModel());
            Glide.with(viewHolder.itemView.getContext()).load(show.getUrl()).into(viewHolder.imvModel);
        }

        /** 显示 广播包 */
        viewHolder.tvAdvertise.setText(show.getAdvertise());

        /** 显示 mac 地址 */
        String deviceId = show.getRequest().getDeviceName();
        // findViewById returns null when the layout has no tv_mac view, so the text is set only if
        // the view exists.
        if (viewHolder.tvMac != null) {
            viewHolder.tvMac.setText(deviceId);
        }

        /** 点击 回调 */
        viewHolder.itemView.setOnClickListener(view -> {
            // With no listener set, a tap does nothing.
            if (onItemClickListener != null) {
                // Hands over the Show captured when the row was bound.
                onItemClickListener.onItemClick(show);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvModel;
        TextView tvAdvertise;
        TextView tvMac;
        ImageView imvModel;

        ViewHolder(View itemView) {
            super(itemView);

            imvModel = itemView.findViewById(R.id.iv_model);
            tvModel = itemView.findViewById(R.id.tv_model);
            tvAdvertise = itemView.findViewById(R.id.tv_advertise);
            tvMac = itemView.findViewById(R.id.tv_mac);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Show data);
    }
}
