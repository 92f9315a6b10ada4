/*
 * Shows feature tiles in a RecyclerView and dims the ones that are turned off. Each row is drawn
 * from an ExtendFunctionBean, and taps go to an ExtendFunctionClick callback. update(VDevice)
 * recomputes each tile's enabled state, and the power-limit tile's text, from the device, then
 * redraws every row. The list given to the constructor is held and changed in place by updateList
 * and update. update does nothing until the first view holder has been created, because that is
 * when context is captured.
 */
package com.elrorel.smarthome.activity.control.featuredFunction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.utils.ViewUtils;
import com.elrorel.device.VDevice;
import com.elrorel.enumdata.PowerLimitEnum;
import com.elrorel.smarthome.R;

import java.util.List;

public class ExtendFunctionAdapter extends RecyclerView.Adapter<ExtendFunctionAdapter.ViewHolder> {

    /**
     * Shared with the caller rather than copied, so updateList's clear and addAll act on the
     * caller's list and it must be modifiable.
     */
    private final List<ExtendFunctionBean> mExtendFunctions;
    private final ExtendFunctionClick functionClick;
    /**
     * Captured in onCreateViewHolder; update only checks it for null, as a sign that rows exist.
     */
    private Context context;

    public ExtendFunctionAdapter(List<ExtendFunctionBean> extendFunctions, ExtendFunctionClick functionClick) {
        mExtendFunctions = extendFunctions;
        this.functionClick = functionClick;
    }

    /**
     * Replaces the contents in place and redraws every row, not just the changed ones.
     */
    public void updateList(List<ExtendFunctionBean> extendFunctionBeans) {
        mExtendFunctions.clear();
        mExtendFunctions.addAll(extendFunctionBeans);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_extend_function, parent, false);
        context = view.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExtendFunctionBean bean = mExtendFunctions.get(position);

        // Background, icon, content text and title alpha each come from bean getters that choose
        // the enabled or disabled variant. The alpha below dims the whole icon background on top
        // of that.
        holder.iconBackground.setBackgroundResource(bean.getBackground());
        if (bean.isEnable()) {
            holder.iconBackground.setAlpha(1f);
        } else {
            holder.iconBackground.setAlpha(0.4f);
        }
        holder.icon.setImageResource(bean.getSrc());
        holder.title.setText(bean.getTitle());
        ViewUtils.setStrokeWidth(holder.title, 0.3f);
        holder.content.setText(bean.getContent());
        holder.title.setAlpha(bean.getTitleAlpha());
        // The listener is set whatever the enable state, so the callback gets taps on disabled
        // tiles too and must check bean.isEnable() itself.
        holder.layout.setOnClickListener(view -> functionClick.onFunctionClick(bean));
    }

    @Override
    public int getItemCount() {
        return mExtendFunctions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View layout;
        View iconBackground;
        ImageView icon;
        TextView title;
        TextView content;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Registers the item view with the click-tracking instrument before the child views
            // are looked up.
            TrackInstrument.trackViewOnClick(getClass(), itemView);
            layout = itemView.findViewById(R.id.layout);
            iconBackground = itemView.findViewById(R.id.background_icon);
            icon = (ImageView) itemView.findViewById(R.id.imv_icon);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    public void update(VDevice device) {
        // Returns before touching any bean until at least one row has been inflated.
        if (context == null) return;
        for (ExtendFunctionBean bean : mExtendFunctions) {
            // Tiles are matched by their display title against the enum name, so beans must use
            // ExtendFunctionEnum names as their titles.
            if (bean.getTitle().equals(ExtendFunctionEnum.PowerLimit.getName())) {
                // The power-limit tile's enabled text becomes the level derived from the device's
                // limit flag and value.
                bean.setContentEnabled(PowerLimitEnum.getLevel(PowerLimitEnum.indexOf(device.isPowerLimit(), device.getPowerLimit())));
            }
            /*
            * 1、电量统计 非虚拟设备 启用
            * 2、其他
            *     1)关机中 禁用
            *     2)锁定中 禁用
            *     3)其他(开机、未锁定) 启用
            * */
            if (ExtendFunctionEnum.PowerChart.getName().equals(bean.getTitle()) && !device.isVirtual()) {
                bean.setEnable(true);
            } else if (!device.isPowerOn() || device.isLock()) {
                bean.setEnable(false);
            } else {
                bean.setEnable(true);
            }
        }
        // The whole list is redrawn, even if only the enable flags changed.
        notifyDataSetChanged();
    }
}
