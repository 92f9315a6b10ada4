/*
 * Binds voice scenes to rows of two kinds, chosen by scene type: type 1 uses the manual layout and
 * any other value uses the timed layout. Manual rows open the settings callback when tapped and
 * can run the scene directly through the API. Timed rows show an on/off switch that calls the API
 * and flips the local state only on success. Every row's delete button closes its swipe menu and
 * hands the scene to the delete callback, and the adapter keeps its own list, which updateList
 * refills.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.speechControl;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.dormelor.utils.ViewUtils;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.VoiceSceneListResp;
import com.elrorel.smarthome.R;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class SpeechSceneAdapter extends RecyclerView.Adapter<SpeechSceneAdapter.ViewHolder> {

    /**
     * Owned by the adapter, but its elements are the same objects as in the list passed to
     * updateList, so a switch toggle's change to on shows there too.
     */
    private final List<VoiceSceneListResp.VoiceScene> voiceSceneList;

    private final Action1<String> actionSetting;
    private final Action1<VoiceSceneListResp.VoiceScene> actionDelete;

    public SpeechSceneAdapter(List<VoiceSceneListResp.VoiceScene> voiceSceneList, Action1<String> actionSetting, Action1<VoiceSceneListResp.VoiceScene> actionDelete){
        this.voiceSceneList = voiceSceneList;
        this.actionSetting = actionSetting;
        this.actionDelete = actionDelete;
    }

    /**
     * Replaces all items and redraws every row; an empty list clears the adapter.
     */
    public void updateList(List<VoiceSceneListResp.VoiceScene> list){
        this.voiceSceneList.clear();
        this.voiceSceneList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the scene type itself, so onCreateViewHolder treats 1 as manual and
        // every other value as timed.
        return voiceSceneList.get(position).sceneType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        if (viewType == 1){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speech_manual, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speech_time, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        VoiceSceneListResp.VoiceScene voiceScene = voiceSceneList.get(position);
        holder.tvTitle.setText(voiceScene.sceneName);
        // The prefix is always built, but the view is hidden when the command is null, so the text
        // "null" never shows.
        String voiceCommand = "语音指令：" + voiceScene.voiceCommand;
        holder.tvVoiceCommand.setText(voiceCommand);
        holder.tvVoiceCommand.setVisibility(voiceScene.voiceCommand != null ? View.VISIBLE : View.GONE);
        if (holder.tvExecute != null){
            ViewUtils.setStrokeWidth(holder.tvExecute, 0.6f);
        }
        if (getItemViewType(position) != 1){
            holder.btnSwitch.setImageResource( voiceScene.on == 1 ? com.elrorel.widget.R.mipmap.icon_turn_on_v2 : com.elrorel.widget.R.mipmap.icon_turn_off_v2);
            holder.btnSwitch.setOnClickListener(view -> {
                Map<String, Object> params = new HashMap<>();
                params.put("sceneId", voiceScene.sceneId);
                // Sends the opposite of the current state, for example on = 1 sends 0. The local
                // value and icon change only after the server accepts it, so a failed request
                // leaves the row as it was.
                params.put("on", voiceScene.on == 1 ? 0: 1);

                AuxApi.getApi().switchSpeechScene(params).compose(ComposeHelper.response(new IProgressImpl(holder.itemView.getContext()), new OnToastDataFail())
                ).subscribe(o -> {
                    voiceScene.on = voiceScene.on == 1 ? 0 : 1;
                    holder.btnSwitch.setImageResource( voiceScene.on == 1 ? com.elrorel.widget.R.mipmap.icon_turn_on_v2 : com.elrorel.widget.R.mipmap.icon_turn_off_v2);
                });
            });
        }else{
            // Only manual rows open settings; they pass the scene id, and the fragment then loads
            // the detail.
            holder.containerSceneInfo.setOnClickListener(v -> actionSetting.call(voiceScene.sceneId));
            holder.containerExecute.setOnClickListener(v -> {
                Map<String, Object> params = new HashMap<>();
                params.put("sceneId", voiceScene.sceneId);
                // Runs the scene right away; the success toast uses the row's context.
                AuxApi.getApi().executeSpeechScene(params).compose(ComposeHelper.response(new IProgressImpl(holder.itemView.getContext()), new OnToastDataFail()))
                        .subscribe(o -> MyToast.show(holder.itemView.getContext().getString(R.string.common_device_control_success)));
            });
        }

        // Hidden when the item has no time, so a recycled row does not keep a time from an earlier item.
        if (voiceScene.executeTimeDesc != null && holder.tvTime != null){
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(voiceScene.executeTimeDesc);
        } else if (holder.tvTime != null){
            holder.tvTime.setVisibility(View.GONE);
        }
        // Closes the swiped-open menu, then passes the whole scene, so the fragment can choose the
        // wording from its type and delete it by its id.
        holder.tvDelete.setOnClickListener(v -> {
            holder.swipeMenuLayout.quickClose();
            actionDelete.call(voiceScene);
        });
    }

    @Override
    public int getItemCount() {
        return voiceSceneList.size();
    }

    /**
     * Caches views for both row layouts. findViewById leaves fields null for views missing from
     * the inflated layout, which is why tvExecute and tvTime are checked before use.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        SwipeMenuLayout swipeMenuLayout;
        View containerSceneInfo;
        TextView tvTitle;
        TextView tvVoiceCommand;
        View containerExecute;
        ImageView btnSwitch;
        TextView tvTime;
        TextView tvExecute;
        TextView tvDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            TrackInstrument.trackViewOnClick(getClass(), itemView);
            swipeMenuLayout = itemView.findViewById(R.id.container_scene);
            containerSceneInfo = itemView.findViewById(R.id.container_scene_info);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvVoiceCommand = itemView.findViewById(R.id.tv_voice_command);
            containerExecute = itemView.findViewById(R.id.container_execute);
            btnSwitch = itemView.findViewById(R.id.switchButton);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvExecute = itemView.findViewById(R.id.tv_execute);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
