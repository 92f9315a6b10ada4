/*
 * Vertical timeline of ProgressListBean steps whose public adapter is filled by TrackListPage.
 * Each row shows status, memo, and the date and time joined together. Connector lines are hidden
 * at the ends of the timeline, and the first row gets its own marker.
 */
package com.elrorel.smarthome.aftersale.work.track;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrorel.smarthome.aftersale.R;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

public class TrackListView extends RecyclerView {
    public final RecyclerAdapter<ProgressListBean> recyclerMAdapter;

    public TrackListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerMAdapter = new RecyclerAdapter<ProgressListBean>(R.layout.track_item, null) {
            @Override
            protected void convert(AdapterHelper helper, ProgressListBean progressBean, int pos) {
                // A single step hides all three connector lines, leaving just one marker.
                if(TrackListView.this.recyclerMAdapter.getData().size() == 1){
                    helper.setViewVisibility(R.id.top_line, View.INVISIBLE);
                    helper.setViewVisibility(R.id.top_line1, View.INVISIBLE);
                    helper.setViewVisibility(R.id.bottom_line, View.INVISIBLE);
                }else{
                    // With three steps, row 0 hides both top lines and shows the bottom one, row 2
                    // shows the top lines and hides the bottom one, and row 1 shows all three.
                    if (pos == 0) {
                        helper.setViewVisibility(R.id.top_line, View.INVISIBLE);
                        helper.setViewVisibility(R.id.top_line1, View.INVISIBLE);
                        helper.setViewVisibility(R.id.bottom_line, View.VISIBLE);
                    } else if (pos == data.size() - 1) {
                        helper.setViewVisibility(R.id.top_line, View.VISIBLE);
                        helper.setViewVisibility(R.id.top_line1, View.VISIBLE);
                        helper.setViewVisibility(R.id.bottom_line, View.INVISIBLE);
                    }else{
                        helper.setViewVisibility(R.id.top_line, View.VISIBLE);
                        helper.setViewVisibility(R.id.top_line1, View.VISIBLE);
                        helper.setViewVisibility(R.id.bottom_line, View.VISIBLE);
                    }
                }
                // Independent of the step count, the first row shows img_circle2 and every other
                // row shows img_circle1; both branches set both markers so recycled rows are
                // reset.
                if (pos == 0) {
                    helper.setVisible(R.id.img_circle1, false);
                    helper.setVisible(R.id.img_circle2, true);
                }else{
                    helper.setVisible(R.id.img_circle1, true);
                    helper.setVisible(R.id.img_circle2, false);
                }

                helper.setText(R.id.info1, progressBean.Status);
                helper.setText(R.id.info2, progressBean.Memo);
                // String concatenation turns a null DealDate or DealTime into the text "null".
                helper.setText(R.id.info3, progressBean.DealDate+"  "+progressBean.DealTime);

            }
        };

        setAdapter(recyclerMAdapter);
    }
}
