/*
 * Binds a view, found by id inside a fragment's root view, to a component that follows its owner's
 * lifecycle. The constructor registers the component with the ILifeEnable owner and keeps the
 * owner as the fragment when it is a BaseAuxFragment. Later, onCreateView looks up the view, runs
 * the onFinishedCreate hook, and registers with FineEventBus if enabled; onDestroy undoes that
 * registration. setEventbusEnable must be called before onCreateView, or no registration happens.
 */
package com.dormelor.viewcomponent;

import android.view.View;

import com.dormelor.event.FineEventBus;
import com.dormelor.finefragment.anno.ILife;
import com.dormelor.finefragment.anno.ILifeEnable;
import com.dormelor.finefragment.fragment.BaseAuxFragment;

/**
 * 基于AUXFragment的view component
 */
public class AAUXViewComponent<E extends View> extends BaseViewComponent implements ILife {

    private BaseAuxFragment fragment;
    protected int viewId;

    public BaseAuxFragment getFragment() {
        return fragment;
    }

    /**
     * The cast is unchecked, so a wrong E only fails where the caller uses the returned view.
     */
    public E getItemView() {
        return (E) itemView;
    }

    @Override
    public E getView() {
        return (E) itemView;
    }

    private boolean isEventbusEnable;

    protected void setEventbusEnable(boolean eventbusEnable) {
        isEventbusEnable = eventbusEnable;
    }

    public AAUXViewComponent(ILifeEnable iLifeEnable, final int viewId) {
        this.viewId = viewId;
        iLifeEnable.addILife(this);
        if (iLifeEnable instanceof BaseAuxFragment) {
            fragment = (BaseAuxFragment) iLifeEnable;
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        if (isEventbusEnable) {
            FineEventBus.unregister(this);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onCreateView(View rootView) {
        // The id passed to the constructor is looked up only here, so the item view stays unset
        // until the owner delivers its root view.
        setItemView(rootView.findViewById(viewId));
        onFinishedCreate();
        if (isEventbusEnable) {
            FineEventBus.register(this);
        }
    }

    protected void onFinishedCreate() {

    }


    public void refresh() {

    }
}
