/*
 * Lists a device's timers in a sliding list and shows an empty label when there are none. Tapping
 * a row opens OrderEditFragment with that timer and the full list. Deletions and add taps are
 * passed out through two public PublishSubjects that other code must subscribe to. The add icon
 * starts hidden. setOrderList uses views bound in onFinishedCreate, so it must be called after it.
 */
package com.elrorel.smarthome.activity.control.timing.list;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.timing.detail.OrderEditFragment;
import com.elrorel.smarthome.bean.OrderParams;
import com.elrorel.widget.slidelistview.SlideListView;
import com.elrorel.widget.supert.SuperTitlebar;

import java.io.Serializable;
import java.util.ArrayList;

import quick.adapter.recycler.AdapterHelper;

import rx.subjects.PublishSubject;

@TitlebarStyle("white")
public class OrderFrament extends AuxFineFragment {
    public SuperTitlebar titlebar;
    public SlideListView slv_order;
    public OrderSlidAdapter orderAdapter;
    /**
     * Handed to each new OrderSlidAdapter so that a delete inside a row reaches subscribers of
     * this page.
     */
    public PublishSubject<OrderParams> deleteClick = PublishSubject.create();
    /**
     * Emits the clicked View from the add icon.
     */
    public PublishSubject addClick = PublishSubject.create();
    private AdapterHelper adapterHelper;

    @Override
    public void onFinishedCreate() {
        titlebar = findViewById(R.id.titlebar);
        slv_order = findViewById(R.id.order_slv);
        adapterHelper = new AdapterHelper(mainView);
        titlebar.getRightIconIV().setVisibility(View.GONE);
        titlebar.getRightIconIV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClick.onNext(v);
            }
        });

    }

    public void setOrderList(final ArrayList<OrderParams> deviceOrderList, boolean isOldDevice) {
        if (deviceOrderList.size() != 0) {
            adapterHelper.setViewVisibility(R.id.order_empty_tv, View.GONE);
            // Closes any open swipe before the adapter is replaced. Both branches build the same
            // adapter and differ only in whether the empty label is shown.
            slv_order.closeDirect();
            orderAdapter = new OrderSlidAdapter(context, deviceOrderList, isOldDevice, deleteClick);
            slv_order.setAdapter(orderAdapter);
        } else {
            slv_order.closeDirect();
            orderAdapter = new OrderSlidAdapter(context, deviceOrderList, isOldDevice, deleteClick);
            slv_order.setAdapter(orderAdapter);
            adapterHelper.setViewVisibility(R.id.order_empty_tv, View.VISIBLE);
        }

        slv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adds to the activity's existing intent extras, so those extras must not be null.
                // The chosen timer and the whole list are passed on to the edit page.
                Bundle extras = getIntent().getExtras();
                extras.putSerializable("orderParams", (Serializable) deviceOrderList.get(position));
                extras.putSerializable("orderList", deviceOrderList);
                AuxRouter.toAuxFineActivity(OrderEditFragment.class, extras);
            }
        });

    }

    @Override
    public int getlayout() {
        return R.layout.activity_order;
    }
}
