/*
 * Feeds a RecyclerView with device control records grouped under date headers. updateData builds
 * one flat list in which a plain Record that carries only a creation time stands for a header.
 * That header goes in front of the first record of each yyyy-MM-dd date seen so far, across all
 * pages since the last page-0 load. getItemViewType tells the two kinds apart by their runtime
 * class, and the view holder binds either the header date or the record's nickname, action and
 * time. originalSize counts only real records, not headers, so callers can compare it with a
 * server total.
 */
package com.elrorel.smarthome.activity.control.v2.setting;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.ControlRecordResp;
import com.elrorel.widget.pickers.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ControlRecordAdapter extends RecyclerView.Adapter<ControlRecordAdapter.ViewHolder> {
    private final int TYPE_TIME = 0;
    private final int TYPE_RECORD = 1;
    /**
     * Mixed list of header items and ControlRecord entries, in display order. Positions passed to
     * onBindViewHolder index straight into it.
     */
    private final List<ControlRecordResp.Record> list = new ArrayList<>();
    /**
     * Dates already given a header. Keeping this across pages stops a later page from repeating
     * the header for a date that an earlier page opened.
     */
    private final List<String> dateList = new ArrayList<String>();
    /**
     * Records received since the last page-0 load, with headers excluded.
     */
    private int originalSize;


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_TIME) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_control_record_time, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_control_record, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_TIME) {
            String date = DateUtils.formatUnixTimeStamp(list.get(position).getCreatedAt(), "MM月dd日");
            holder.tvDate.setText(date);
        } else {
            // The cast holds because getItemViewType returns TYPE_RECORD only for ControlRecord
            // instances.
            ControlRecordResp.ControlRecord record = (ControlRecordResp.ControlRecord) list.get(position);
            holder.tvNickname.setText(record.getNickName());//昵称设置
            holder.tvContent.setText(record.getContent());//控制的功能
            String time = DateUtils.formatUnixTimeStamp(record.getCreatedAt(), "HH:mm:ss");
            holder.tvExecuteTime.setText(time);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a ControlRecord, meaning the synthetic header Records, is treated
        // as a date row.
        if (list.get(position) instanceof ControlRecordResp.ControlRecord) {
            return TYPE_RECORD;
        } else {
            return TYPE_TIME;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateData(List<ControlRecordResp.ControlRecord> data, int page) {
        // Page 0 starts over, and any later page appends. For example, page 0 with records A and B
        // on one day and C on the next gives [header, A, B, header, C]. That is five rows, while
        // originalSize is 3.
        if (page == 0) {
            list.clear();
            dateList.clear();
            originalSize = data.size();
        } else {
            originalSize += data.size();
        }
        for (ControlRecordResp.ControlRecord record : data) {
            String date = DateUtils.formatUnixTimeStamp(record.getCreatedAt(), "yyyy-MM-dd");
            if (!dateList.contains(date)) {
                dateList.add(date);
                // The header copies the record's timestamp so that onBindViewHolder can format its
                // month and day.
                ControlRecordResp.Record item = new ControlRecordResp.Record();
                item.setCreatedAt(record.getCreatedAt());
                list.add(item);
                list.add(record);
            } else {
                list.add(record);
            }
        }
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the record count without headers, so a caller can compare it with a server total to
     * detect the end of paging.
     */
    public int getListSize() {
        return originalSize;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvNickname;
        TextView tvContent;
        TextView tvExecuteTime;

        public ViewHolder(@NonNull View v) {
            super(v);
            // Click tracking is attached here once per created holder rather than on each bind.
            TrackInstrument.trackViewOnClick(getClass(), v);
            tvDate = v.findViewById(R.id.tv_date);
            tvNickname = v.findViewById(R.id.tv_nickname);
            tvContent = v.findViewById(R.id.tv_action);
            tvExecuteTime = v.findViewById(R.id.tv_execute_time);
        }
    }
}
