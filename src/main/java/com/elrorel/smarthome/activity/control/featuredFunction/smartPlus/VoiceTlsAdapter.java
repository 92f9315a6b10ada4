/*
 * Shows a device's voice settings as rows, using the bool layout for bool items and the enum
 * layout for all others. The entry flagged isVoiceSwitch works as a master switch: when its state
 * is off, every other row is hidden. Each time the switch row is bound, its state is reported to
 * actionShowNoDisturb. Row text depends on the item type, and a click on a visible row passes its
 * VoiceTls to actionClick.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.voice.VoiceTls;
import com.elrorel.widget.iwidget.img.IImageView;

import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class VoiceTlsAdapter extends RecyclerView.Adapter<VoiceTlsAdapter.ViewHolder> {

    /**
     * This is the list instance given to the constructor, and updateList fills it in place, so the
     * caller's list changes too.
     */
    private final List<VoiceTls> voiceTlsList;
    private final Action1<VoiceTls> actionClick;
    private final Action1<Boolean> actionShowNoDisturb;
    /**
     * The flag stays false until updateList runs. Until then, only the switch row is visible.
     */
    private boolean switchOn;

    public VoiceTlsAdapter(List<VoiceTls> voiceTlsList, Action1<VoiceTls> actionClick,Action1<Boolean> actionShowNoDisturb) {
        this.voiceTlsList = voiceTlsList;
        this.actionClick = actionClick;
        this.actionShowNoDisturb = actionShowNoDisturb;
    }

    public void updateList(List<VoiceTls> voiceTlsList) {
        // The argument must be a different list from the one held here, because clear runs first
        // and would empty it before addAll.
        this.voiceTlsList.clear();
        this.voiceTlsList.addAll(voiceTlsList);
        updateSwitchStatus();
        notifyDataSetChanged();
    }

    private void updateSwitchStatus() {
        // The first voice-switch entry decides the flag. If the list has none, the previous value
        // is kept.
        for (VoiceTls tls : voiceTlsList) {
            if (tls.isVoiceSwitch()) {
                switchOn = tls.isSwitchOn();
                break;
            }
        }
    }

    private final int TYPE_BOOL = 0;
    private final int TYPE_ENUM = 1;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == TYPE_BOOL ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tls_bool, parent, false)
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tls_enum, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return voiceTlsList.get(position).isTypeBool() ? TYPE_BOOL : TYPE_ENUM;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VoiceTls tls = voiceTlsList.get(position);

        // Hidden rows return early, so their title, value and click listener are not bound.
        if (switchOn || tls.isVoiceSwitch()) {
            holder.itemView.setVisibility(View.VISIBLE);
            if(tls.isVoiceSwitch()){
                if(switchOn){
                    // This callback fires on every bind of the switch row, including rebinds after
                    // scrolling or notifyDataSetChanged.
                    actionShowNoDisturb.call(true);
                }else {
                    actionShowNoDisturb.call(false);
                }
            }
        } else {
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        holder.tvTitle.setText(tls.getName());
        if (!TextUtils.isEmpty(tls.getTip())) {
            holder.tvTips.setText(tls.getTip());
            holder.tvTips.setVisibility(View.VISIBLE);
        } else {
            holder.tvTips.setVisibility(View.GONE);
        }

        // bool items show their state as the image's selected state. enum items map the status key
        // through specs and fall back to the raw key when specs is null. component items show
        // either a volume or silence label, or a bound or unbound label.
        if ("bool".equals(tls.getType())) {
            holder.imvOnOff.setSelected(tls.isSwitchOn());
        } else if ("enum".equals(tls.getType())) {
            String statusKey = tls.getStatus();
            Map<String, String> specs = tls.getSpecs();
            if (specs != null) {
                // A status key that is missing from specs yields null here.
                String statusValue = specs.get(statusKey);
                holder.tvValue.setText(statusValue);
            } else {
                holder.tvValue.setText(statusKey);
            }
        } else if("component".equals(tls.getType())){
            String statusKey = tls.getStatus();
            if(tls.isSteplessVolume()){
                if(tls.isSilence()){
                    holder.tvValue.setText("静音");
                }else {
                    holder.tvValue.setText(statusKey);
                }
            }else if(tls.isMusicMember()){
                String text="";
                // Only the exact string "true" counts as bound. A null status or any other value
                // shows as unbound.
                if(statusKey!=null && statusKey.equals("true")){
                    text="已绑定";
                }else {
                    text="未绑定";
                }
                holder.tvValue.setText(text);
            } else {
                holder.tvValue.setText("");
            }
        }

        holder.itemView.setOnClickListener(v -> actionClick.call(tls));
    }

    @Override
    public int getItemCount() {
        return voiceTlsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvTips;
        TextView tvValue;
        IImageView imvOnOff;

        public ViewHolder(View itemView) {
            super(itemView);
            TrackInstrument.trackViewOnClick(getClass(), itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTips = itemView.findViewById(R.id.tv_tips);
            tvValue = itemView.findViewById(R.id.tv_value);
            imvOnOff = itemView.findViewById(R.id.imv_onOff);
        }
    }

}
