/*
 * Turns the children of a view group into a star rating. Tapping child i stores i+1 in star, and
 * an observer then marks that many leading children as selected. The value stays null until the
 * first tap.
 */
package com.elrorel.smarthome.aftersale.service.evaluate;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.finefragment.anno.ILifeEnable;
import com.dormelor.viewcomponent.AViewComponent;

class StarContainder extends AViewComponent {


    public StarContainder(ILifeEnable lifeEnable, int id) {
        super(lifeEnable, id);
    }

    MutableLiveData<Integer> star = new MutableLiveData<>();

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();

        final ViewGroup groupView = (ViewGroup) getItemView();
        int childCount = groupView.getChildCount();
        for(int i = 0; i < childCount; i++) {
            View child = groupView.getChildAt(i);
            // The tag stores the child's index, so the shared click logic knows which star was
            // tapped. Tapping the third child sets star to 3.
            child.setTag(i);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrackInstrument.trackViewOnClick(view);
                    Integer position = (Integer) view.getTag();
                    star.setValue(position+1);
                }
            });
        }

        star.observe(getFragment(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                int childCount = groupView.getChildCount();
                for(int i = 0; i < childCount; i++) {
                    View child = groupView.getChildAt(i);
                    // With star at 3, children 0 to 2 become selected and the rest are cleared, so
                    // a lower tap also unselects higher stars.
                    if(i < integer) {
                        child.setSelected(true);
                    } else {
                        child.setSelected(false);
                    }
                }
            }
        });
    }

}
