/*
 * Shows peak time slots in a RecyclerView: each row gets a start-end time label, an on/off toggle,
 * and, for slots whose type is not 1, tap-to-edit and swipe-to-delete. The adapter keeps its own
 * copy of the slots, which updateList replaces wholesale. Each click hands the slot bound at that
 * moment to one of three caller-supplied callbacks, and the adapter never changes a slot itself.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.saveEnergyPlus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.PeakValleyBean;
import com.elrorel.utils.StringUtil;
import com.elrorel.widget.iwidget.img.IImageView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class PeakValleyTimeSlotAdapter extends RecyclerView.Adapter<PeakValleyTimeSlotAdapter.ViewHolder> {
    /**
     * Owned copy, so later changes to the caller's list show up only on the next updateList call.
     */
    private final List<PeakValleyBean.PeakTimeSlot> list = new ArrayList<>();
    private final Action1<PeakValleyBean.PeakTimeSlot> actionOnOff;
    private final Action1<PeakValleyBean.PeakTimeSlot> actionDelete;
    private final Action1<PeakValleyBean.PeakTimeSlot> actionEdit;


    public PeakValleyTimeSlotAdapter(Action1<PeakValleyBean.PeakTimeSlot> actionOnOff, Action1<PeakValleyBean.PeakTimeSlot> actionDelete, Action1<PeakValleyBean.PeakTimeSlot> actionEdit) {
        this.actionOnOff = actionOnOff;
        this.actionDelete = actionDelete;
        this.actionEdit = actionEdit;
    }

    /**
     * Clears first, then copies; a null argument would throw from addAll after the old rows are
     * already gone.
     */
    public void updateList(List<PeakValleyBean.PeakTimeSlot> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_swipe_menu_onoff_2, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PeakValleyBean.PeakTimeSlot peakTimeSlot = list.get(position);
        // Start and end times, each formatted by StringUtil, joined with a hyphen.
        String name = StringUtil.getFormatTime(peakTimeSlot.getPeakStartHour(), peakTimeSlot.getPeakStartMinute()) + "-" + StringUtil.getFormatTime(peakTimeSlot.getPeakEndHour(), peakTimeSlot.getPeakEndMinute());
        holder.tvTimeSlot.setText(name);
        // The selected state drives the toggle's on/off look; clicking does not flip it here, so
        // the row changes only after the new state comes back through updateList.
        holder.imvOnOff.setSelected(peakTimeSlot.isOn());

        // The lambda captures this bind's slot, so a recycled holder always reports the slot it
        // currently shows.
        holder.imvOnOff.setOnClickListener(v -> actionOnOff.call(peakTimeSlot));

        // Type 1 slots are fixed: no swipe menu, no edit or delete
        if (peakTimeSlot.getType() == 1) {
            // Swipe state is set on every bind because holders are reused across both slot types.
            holder.swipeMenu.setSwipeEnable(false);
            holder.containerTimeSlot.setOnClickListener(null);
        } else {
            holder.swipeMenu.setSwipeEnable(true);

            // Listeners are only set on this branch; the type 1 branch clears the edit listener so
            // a holder reused for a fixed slot cannot open edit for its earlier slot.
            holder.containerTimeSlot.setOnClickListener(v -> actionEdit.call(peakTimeSlot));

            holder.tvDelete.setOnClickListener(v -> {
                // Closes the menu before the callback so the recycled row is not left open on
                // another slot.
                holder.swipeMenu.quickClose();
                actionDelete.call(peakTimeSlot);
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        SwipeMenuLayout swipeMenu;
        View containerTimeSlot;
        TextView tvTimeSlot;
        IImageView imvOnOff;
        TextView tvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            // Registers the row with the tracking SDK once per holder, not on every bind.
            TrackInstrument.trackViewOnClick(this.getClass(), itemView);
            swipeMenu = itemView.findViewById(R.id.swipe_menu);
            containerTimeSlot = itemView.findViewById(R.id.container_time_slot);
            tvTimeSlot = itemView.findViewById(R.id.tv_time_slot);
            imvOnOff = itemView.findViewById(R.id.imv_onOff);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
