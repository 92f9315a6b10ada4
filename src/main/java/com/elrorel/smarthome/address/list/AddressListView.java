/*
 * A vertical RecyclerView that shows contacts in a fixed adapter and turns each row's taps into
 * events on four PublishSubjects. The owning page subscribes to them. A PublishSubject only
 * delivers to current subscribers, so taps before subscription are lost.
 */
package com.elrorel.smarthome.address.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.smarthome.aftersale.R;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.RecyclerAdapter;

import rx.subjects.PublishSubject;

public class AddressListView extends RecyclerView {

    public final RecyclerAdapter<AAContact> recyclerMAdapter;

    /**
     * Package-private so AddressListPage, in the same package, can subscribe. Each subject emits
     * the contact of the tapped row.
     */
    PublishSubject<AAContact> defaultClick = PublishSubject.create();
    PublishSubject<AAContact> delClick = PublishSubject.create();
    PublishSubject<AAContact> editPane = PublishSubject.create();
    PublishSubject<AAContact> itemClick = PublishSubject.create();

    public AddressListView(Context context, AttributeSet attr) {
        super(context, attr);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerMAdapter = new RecyclerAdapter<AAContact>(R.layout.address_list_item) {
            @Override
            protected void convert(AdapterHelper helper, AAContact aaContact, int position) {
                helper.setText(R.id.info1, aaContact.Name + "  " + aaContact.Phone);
                helper.setText(R.id.info2, aaContact.getArea() + "  " + aaContact.Address);
                final boolean isDefault = aaContact.IsDefault;
                helper.setSelect(R.id.defaultFlag, isDefault);
                // The listener set without a view id emits to itemClick. The three panes below
                // each have their own subject.
                helper.setOnClickListener(v -> {
                    TrackInstrument.trackViewOnClick(v);
                    itemClick.onNext(aaContact);
                });
                helper.setOnClickListener(R.id.defaultFlagPane, v -> {
                    TrackInstrument.trackViewOnClick(v);
                    defaultClick.onNext(aaContact);
                });
                helper.setOnClickListener(R.id.delPane, v -> {
                    TrackInstrument.trackViewOnClick(v);
                    delClick.onNext(aaContact);
                });
                helper.setOnClickListener(R.id.editPane, v -> {
                    TrackInstrument.trackViewOnClick(v);
                    editPane.onNext(aaContact);
                });
            }
        };
        setAdapter(recyclerMAdapter);
    }
}
