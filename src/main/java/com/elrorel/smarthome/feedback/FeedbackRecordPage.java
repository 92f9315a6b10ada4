/*
 * Shows the user's earlier feedback entries as a vertical list and refreshes them each time the
 * page becomes visible. onFinishedCreate builds an empty adapter. Each row shows the type label,
 * the content and an unread-count badge, and tapping a row opens FeedbackRecordDetialPage with
 * that entry. onSupportVisible runs a FeedbackListAction through a Postcard and reads its "list"
 * result. mStateView then switches between the empty layout and the list, so onFinishedCreate must
 * have created recyclerAdapter first.
 */
package com.elrorel.smarthome.feedback;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.logic.StateViewAdapter;
import com.dormelor.postcard.BoolArrival;
import com.dormelor.postcard.Postcard;
import com.elrorel.http.req.FeedbackBean;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.feedback.http.FeedbackListAction;
import com.elrorel.smarthome.myprofile.R;

import java.util.ArrayList;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

@TitlebarStyle("white")
public class FeedbackRecordPage extends AuxFineFragment {
    protected StateViewAdapter mStateView = new StateViewAdapter(this, R.id.contentPanel);
    private RecyclerAdapter<FeedbackBean> recyclerAdapter;
    private ArrayList<FeedbackBean> list;

    @Override
    public int getlayout() {
        return R.layout.feedback_record_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // The empty layout is registered before any load, so both the failed-load and empty-list
        // paths in onSupportVisible show it.
        mStateView.mStateView.setEmptyResource(R.layout.empty_feedback);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts with null data and is filled only when a non-empty list arrives in
        // onSupportVisible.
        recyclerView.setAdapter(recyclerAdapter = new RecyclerAdapter<FeedbackBean>(R.layout.feedback_item_record,null) {
            @SuppressLint("SetTextI18n")
            @Override
            protected void convert(AdapterHelper helper, final FeedbackBean item, int position) {
                helper.setText(R.id.title, item.typeLabel);
                helper.setText(R.id.content, item.content);
                // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or
                // not they have unread replies.
                helper.getView(R.id.tv_num).setVisibility(item.unreadNum == 0 ? View.INVISIBLE : View.VISIBLE);
                helper.setText(R.id.tv_num, "" + item.unreadNum);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackInstrument.trackViewOnClick(v);
                        AuxRouter.toAuxFineActivity(FeedbackRecordDetialPage.class, item);
                    }
                });
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // This runs on every visibility change, so returning from the detail page reloads the list
        // and its unread counts.
        Postcard.build(context).doNext(new FeedbackListAction()).send(new BoolArrival() {
            @Override
            public void onArrival(Postcard postcard, Boolean result) {
                if (result) {
                    list = (ArrayList<FeedbackBean>) postcard.getData("list");
                    // An empty result leaves the adapter's previous rows in place and only hides
                    // them behind the empty state.
                    if (list.size() == 0) {
                        mStateView.showEmpty();
                    } else {
                        recyclerAdapter.setData(list);
                        mStateView.showContent();
                    }
                } else {
                    mStateView.showEmpty();
                }
            }
        });
    }
}
