/*
 * Ties one view, found by id in a host's content view, to the host's life cycle. The constructor
 * registers the component with its ILifeEnable host; onCreateView then looks up viewId, hands the
 * result to BaseViewComponent.setItemView, and finally calls onFinishedCreate for subclasses.
 */
package com.dormelor.viewcomponent;

import android.view.View;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.finefragment.anno.ILife;
import com.dormelor.finefragment.anno.ILifeEnable;
import com.dormelor.finefragment.fragment.BaseFragment;

public class AViewComponent<E extends View> extends BaseViewComponent implements ILife{

    /**
     * Null unless the host given to the constructor is a BaseFragment.
     */
    private BaseFragment fragment;
    public BaseFragment getFragment() {
        return fragment;
    }

    public E getItemView() {
        return (E) itemView;
    }

    @Override
    public E getView() {
        return (E) itemView;
    }
    public AViewComponent(ILifeEnable iLifeEnable,int viewId) {
        this.viewId=viewId;
        iLifeEnable.addILife(this);
        if(iLifeEnable instanceof BaseFragment){
            fragment= (BaseFragment) iLifeEnable;
        }
    }
    protected int viewId;
    @Override
    public void onCreate() {

    }

    @Override
    public void onCreateView(View contentView) {
        TrackInstrument.trackViewOnClick(this.getClass(),contentView);
        // contentView must contain viewId; a null result makes setItemView throw when it asks for
        // the context.
        setItemView(contentView.findViewById(viewId));
        onFinishedCreate();
    }

    protected void onFinishedCreate() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
