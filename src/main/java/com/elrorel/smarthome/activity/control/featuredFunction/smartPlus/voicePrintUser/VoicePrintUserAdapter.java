/*
 * RecyclerView adapter that lists voiceprint users in swipeable rows and reports row actions
 * through callbacks. A tap on the row passes the user to actionEdit, and the swipe menu's delete
 * button passes the user id to actionDelete. In select mode a per-row icon toggles selection and
 * reports it through actionSelect, which is set by a setter rather than the constructor. The
 * adapter keeps the list instance it was given and refills it in place on updateList.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.voicePrintUser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.device.MyToast;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.app.MyApplication;
import com.elrorel.smarthome.bean.VoicePrintUser;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Action2;

public class VoicePrintUserAdapter extends RecyclerView.Adapter<VoicePrintUserAdapter.ViewHolder> {
    /**
     * Held by reference and refilled by updateList, so the list object the caller passed in
     * changes along with the adapter.
     */
    private final List<VoicePrintUser> list;
    private final Action1<VoicePrintUser> actionEdit;
    private final Action1<String> actionDelete;
    private Action2<String, Boolean> actionSelect;
    /**
     * Only decides whether the selection icon is visible; the click handler is attached to it
     * either way.
     */
    private boolean isSelectMode;

    public VoicePrintUserAdapter(List<VoicePrintUser> list
            , boolean isSelectMode
            , Action1<VoicePrintUser> actionEdit
            , Action1<String> actionDelete) {
        this.list = list;
        this.isSelectMode = isSelectMode;
        this.actionEdit = actionEdit;
        this.actionDelete = actionDelete;
    }

    public void setActionSelect(Action2<String, Boolean> actionSelect) {
        this.actionSelect = actionSelect;
    }

    /**
     * Copies the new items into the held list and redraws every row.
     */
    public void updateList(List<VoicePrintUser> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_swipe_menu_forward, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VoicePrintUser user = this.list.get(position);
        holder.imvSelect.setVisibility(this.isSelectMode ? View.VISIBLE : View.GONE);
        // Selection is read from the user object rather than the view, so a recycled holder shows
        // the right state for its new position.
        holder.imvSelect.setSelected(user.isSelected());
        holder.imvSelect.setOnClickListener(v -> {
            // Only users whose voiceprint is entered can be toggled. The new state is the opposite
            // of the icon's current state; it is stored on the user first so that rebinding shows
            // it, and it is then reported with the user id.
            if (user.isEntered()) {
                user.setSelected(!holder.imvSelect.isSelected());
                holder.imvSelect.setSelected(user.isSelected());
                this.actionSelect.call(user.getId(), user.isSelected());
            } else {
                MyToast.show(MyApplication.getInstance().getString(R.string.voice_print_not_recorded_yet));
            }
        });
        holder.tvUserName.setText(user.getName());
        // The status label is cleared for users not yet entered, because holders are reused across
        // positions.
        holder.tvEntered.setText(user.isEntered() ? "已录入" : "");
        holder.tvDelete.setOnClickListener(v -> {
            // Closes the swipe menu before reporting the id, so the row is not left open.
            holder.swipeMenuLayout.quickClose();
            this.actionDelete.call(user.getId());
        });
        holder.containerView.setOnClickListener(v -> this.actionEdit.call(user));
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SwipeMenuLayout swipeMenuLayout;
        View containerView;
        ImageView imvSelect;
        TextView tvUserName;
        TextView tvEntered;
        TextView tvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            TrackInstrument.trackViewOnClick(getClass(),itemView);
            swipeMenuLayout = itemView.findViewById(R.id.swipe_menu);
            containerView = itemView.findViewById(R.id.container);
            imvSelect = itemView.findViewById(R.id.imv_select);
            tvUserName = itemView.findViewById(R.id.tv_user);
            tvEntered = itemView.findViewById(R.id.tv_entered);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }

    }
}
