/*
 * Builds bottom-sheet list pickers whose result arrives as an Observable of the tapped row's
 * index. Each call inflates a layout, fills a RecyclerView through RecyclerMAdapter and returns a
 * PublishSubject. A row tap emits that row's position and then completes, and a completion hook
 * dismisses the sheet. process shows the sheet at once and marks the preselected row.
 * showListBottomDialog uses the caller's row layout and injector and shows the sheet only when the
 * Observable is subscribed.
 */
package com.elrorel.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.widget.bottom.BottomDialog;
import com.beldenix.basemodule.R;

import java.util.Arrays;
import java.util.List;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;
import quick.adapter.recyclerm.RecyclerMAdapter;

import rx.Observable;
import rx.functions.Action0;
import rx.subjects.PublishSubject;

public class SelectDialog {

    public static Observable<Integer> process(Context context, String message, String[] strings,
                                              final int selectIndex) {
        // Arrays.asList wraps the array as a fixed-size list, so the array form behaves like the
        // List overload.
        return SelectDialog.process(context, message, Arrays.asList(strings), selectIndex);
    }

    public static Observable<Integer> process(Context context, String message, List<String> texts,
                                              final int selectIndex) {
        // A PublishSubject passes on only events emitted after a subscription, so a tap made
        // before the caller subscribes is not seen.
        PublishSubject<Integer> publishSubject = PublishSubject.create();

        View v = LayoutInflater.from(context).inflate(R.layout.mode_select, null);
        RecyclerView recyclerView = v.findViewById(R.id.select_menu_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerMAdapter.create().register(R.layout.select_menu, new
                AdapterHelperInjector<String>() {
            @Override
            public void onInject(final String obj, AdapterHelper helper, final int position) {
                helper.setText(R.id.info, obj);
                // Only the row whose position equals selectIndex shows the check icon; a
                // selectIndex outside 0..size-1, such as -1, marks no row.
                if (position == selectIndex) {
                    helper.setVisible(R.id.iv_select, true);
                } else {
                    helper.setVisible(R.id.iv_select, false);
                }

                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackInstrument.trackViewOnClick(v);
                        // onNext is followed by onCompleted, so a subscriber gets at most one
                        // index and any later taps hit a finished subject.
                        publishSubject.onNext(position);
                        publishSubject.onCompleted();
                    }
                });
            }
        }).attachTo(recyclerView).setData(texts);
        final BottomDialog bottomDialog = new BottomDialog.Builder(context).setCustomView(v)
                .build();
        bottomDialog.show();
        // dismiss runs from doOnCompleted, that is, only for a subscription that receives the
        // completion; without a subscriber, the sheet stays up after a tap.
        return publishSubject.doOnCompleted(new Action0() {
            @Override
            public void call() {
                bottomDialog.dismiss();
            }
        });
    }

    /**
     * Shows the dialog on subscribe and dismisses on completion; a tapped row emits its index and
     * then completes.
     */
    public static Observable<Integer> showListBottomDialog(Context context, String title, List listData, int layoutId, AdapterHelperInjector injector) {
        PublishSubject<Integer> subscribe = PublishSubject.create();
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_common_list_two_btn, null);
        TextView tvTitle = v.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerview);
        recyclerView.setBackgroundResource(com.elrorel.widget.R.drawable.root_up);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerMAdapter.create().register(layoutId, injector).attachTo(recyclerView).setData(listData);
        // Click listeners are set as each row view attaches rather than in the injector, so
        // recycled views get them again. This replaces any click listener set earlier on the row
        // view itself.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(row -> {
                    // The position is looked up from the adapter at tap time, so it matches the
                    // index in listData even after rows are recycled.
                    subscribe.onNext(recyclerView.getChildAdapterPosition(row));
                    subscribe.onCompleted();
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        BottomDialog bottomDialog = new BottomDialog.Builder(context).setCustomView(v).build();
        // The sheet appears only once the returned Observable is subscribed, and the completion
        // that follows a tap dismisses it.
        return subscribe.doOnSubscribe(() -> bottomDialog.show()).doOnCompleted(() -> bottomDialog.dismiss());
    }
}
