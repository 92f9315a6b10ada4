/*
 * Lists the options of one VoiceTls as single-choice rows. Each specs entry becomes a row that
 * shows its value, and a tick marks the row whose key equals the selected key, which starts as the
 * item's status. Tapping a row selects its key, redraws all rows, and passes the key to the
 * callback.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.voice.VoiceTls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class WakeWordAdapter extends RecyclerView.Adapter<WakeWordAdapter.ViewHolder> {

    private final List<Pair<String,String>> specList = new ArrayList<>();
    private final Action1<String> action1;

    private String selectedKey;

    public WakeWordAdapter(VoiceTls voiceTls,Action1<String> action) {
        // specs must be non-null, since it is read at once. Row order follows the map's iteration
        // order.
        Map<String, String> specs = voiceTls.getSpecs();

        for (Map.Entry<String, String> entry : specs.entrySet()) {
            specList.add(new Pair<>(entry.getKey(),entry.getValue()));
        }

        action1 = action;
        selectedKey = voiceTls.getStatus();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tls_timbre1, parent, false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Pair<String,String> spec = specList.get(position);

        holder.tvTitle.setText(spec.second);
        // The tick compares keys, not labels. If the status matches no key, no row is ticked.
        holder.imvTick.setVisibility(spec.first.equals(selectedKey) ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(v -> {
            selectedKey = spec.first;
            // All rows are redrawn so the tick on the previously selected row is cleared.
            notifyDataSetChanged();
            action1.call(selectedKey);
        });
    }

    @Override
    public int getItemCount() {
        return specList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView imvTick;

        public ViewHolder(View itemView) {
            super(itemView);
            TrackInstrument.trackViewOnClick(getClass(), itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            imvTick = itemView.findViewById(R.id.imv_tick);
        }
    }

}
