/*
 * Binds VoiceFirmware entries into item_tls_timbre rows. Each row shows the name, a tick for the
 * selected entry, and either a newest-version label or an upgrade/switch-version button. Which of
 * the last two appears depends on the tester_flag preference, on whether the entry's adcode equals
 * the one given to setCurrentAdCode, and on the entry's isShowUpgrade flag. Row taps and button
 * taps go to the two callbacks given at construction.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.utils.SpHelper;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.VoiceFirmware;

import java.util.List;

import rx.functions.Action1;

public class TimbreAdapter extends RecyclerView.Adapter<TimbreAdapter.ViewHolder> {

    private final List<VoiceFirmware> list;
    private final Action1<VoiceFirmware> onItemClick;
    private final Action1<VoiceFirmware> onUpgradeClick;
    /**
     * Null until setCurrentAdCode is called. TextUtils.equals treats two nulls as equal, so with
     * no adcode set, only entries whose adcode is also null count as the current category.
     */
    private String adCode;

    public TimbreAdapter(List<VoiceFirmware> list, Action1<VoiceFirmware> onItemClick, Action1<VoiceFirmware> onUpgradeClick) {
        this.list = list;
        this.onItemClick = onItemClick;
        this.onUpgradeClick = onUpgradeClick;
    }

    public void updateList(List<VoiceFirmware> list) {
        // Clears the shared list in place, because the fragment passes the LiveData list itself as
        // the backing list. Passing the same list object here keeps its contents as they are.
        if (this.list != list) {
            this.list.clear();
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tls_timbre, parent, false);
        return new TimbreAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final VoiceFirmware voiceFirmware = list.get(position);

        holder.tvTitle.setText(voiceFirmware.getName());

        // Read on every bind, so a change to the preference shows up when rows are next rebound.
        boolean testerFlag = SpHelper.getInstance().getBooleanValue("tester_flag", false);

        if (testerFlag) {
            holder.tvUpgrade.setText("切换版本");
        } else {
            holder.tvUpgrade.setText("点击升级");
        }
        // 显示版本信息的条件(不需要升级且在该分类下)：0、不是测试员模式下 1、是该分类下
        boolean canShowVersion = !testerFlag && TextUtils.equals(voiceFirmware.getAdcode(), adCode) && !voiceFirmware.isShowUpgrade();
        // 不是所属分类，隐藏以下所有选项
        boolean canShowSwitchVersion = TextUtils.equals(voiceFirmware.getAdcode(), adCode) && (testerFlag || voiceFirmware.isShowUpgrade());

        // For an entry in the current adcode: a non-tester with no upgrade sees only the version
        // label, a non-tester with an upgrade sees only the button, and a tester always sees only
        // the button. Entries outside the current adcode show neither.
        holder.tvNewestVersion.setVisibility(canShowVersion ? View.VISIBLE : View.GONE);
        // 升级和版本切换混合
        holder.tvUpgrade.setVisibility(canShowSwitchVersion ? View.VISIBLE : View.GONE);
        // The tick depends only on isSelected, whatever the adcode.
        holder.imvTick.setVisibility(voiceFirmware.isSelected() ? View.VISIBLE : View.GONE);

        // Listeners are replaced on every bind, so each one captures the entry now at this
        // position.
        holder.itemView.setOnClickListener(view -> {
            onItemClick.call(voiceFirmware);
        });

        holder.tvUpgrade.setOnClickListener(view -> {
            onUpgradeClick.call(voiceFirmware);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setCurrentAdCode(String adCode) {
        this.adCode = adCode;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        ImageView imvTick;
        private final TextView tvNewestVersion;
        private final TextView tvUpgrade;

        public ViewHolder(View itemView) {
            super(itemView);
            // Click tracking is registered once per holder, when it is created, not on every bind.
            TrackInstrument.trackViewOnClick(getClass(), itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            imvTick = itemView.findViewById(R.id.imv_tick);
            tvNewestVersion = itemView.findViewById(R.id.tv_newest_version);
            tvUpgrade = itemView.findViewById(R.id.tv_upgrade);
        }
    }

}
