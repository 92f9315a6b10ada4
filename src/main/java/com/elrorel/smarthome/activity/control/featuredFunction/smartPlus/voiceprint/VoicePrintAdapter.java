/*
 * Binds voice print startup items to swipeable rows that show a title, the voice print user's name
 * and an on/off switch. The adapter takes no action on clicks itself: the switch, the delete menu
 * action and the row body pass the item's id, together with its on value or name, to the three
 * callbacks given at construction. updateList replaces the contents in place and redraws every
 * row.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.voiceprint;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.VoicePrintStartup;
import com.elrorel.widget.iwidget.img.IImageView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Action2;

public class VoicePrintAdapter extends RecyclerView.Adapter<VoicePrintAdapter.ViewHolder> {

    private final List<VoicePrintStartup> list;
    private final Action2<String, Integer> actionOnOff;
    private final Action2<String, String> actionDelete;
    private final Action1<String> actionGoEdit;

    public VoicePrintAdapter(List<VoicePrintStartup> list, Action2<String, Integer> actionOnOff,
                             Action2<String, String> actionDelete, Action1<String> actionGoEdit) {
        // The list is kept by reference, so the clear and addAll in updateList also change the
        // caller's list.
        this.list = list;
        this.actionOnOff = actionOnOff;
        this.actionDelete = actionDelete;
        this.actionGoEdit = actionGoEdit;
    }


    public void updateList(List<VoicePrintStartup> newList) {
        list.clear();
        list.addAll(newList);

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swipe_menu_onoff, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VoicePrintStartup item = list.get(position);
        holder.tvTitle.setText(item.getName());
        // A null member name shows the label with nothing after it.
        String userName = item.getMemberName() == null ? "" : item.getMemberName();
        String voicePrintUser = "声纹用户：" + userName;
        holder.tvUser.setText(voicePrintUser);
        // The switch shows as on only when getOn() is exactly 1; any other value shows it as off.
        holder.imvOnOff.setSelected(item.getOn() == 1);

        // Listeners are set again on every bind, so a recycled holder always acts on the item it
        // currently shows.
        holder.imvOnOff.setOnClickListener(v -> {
            // The current on value is passed, not a toggled one, so the callback decides the new
            // state.
            actionOnOff.call(item.getId(), item.getOn());
        });

        holder.tvDelete.setOnClickListener(v -> {
            // The swipe menu is closed before the callback runs, so the row does not stay open
            // after a delete.
            holder.swipeMenuLayout.quickClose();
            actionDelete.call(item.getId(), item.getName());
        });

        holder.containerView.setOnClickListener(v -> {
            actionGoEdit.call(item.getId());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        SwipeMenuLayout swipeMenuLayout;
        View containerView;
        TextView tvTitle, tvUser, tvDelete;
        IImageView imvOnOff;

        public ViewHolder(View itemView) {
            super(itemView);
            TrackInstrument.trackViewOnClick(getClass(), itemView);
            swipeMenuLayout = itemView.findViewById(R.id.swipe_menu);
            containerView = itemView.findViewById(R.id.container);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvUser = itemView.findViewById(R.id.tv_user);
            imvOnOff = itemView.findViewById(R.id.imv_onOff);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
