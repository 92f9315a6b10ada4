/*
 * A clickable pane that flips the Boolean in isSelect on each click. An observer tied to the
 * fragment's lifecycle mirrors that value onto the addressDefaultImg selection state.
 */
package com.elrorel.smarthome.address.detail;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.finefragment.anno.ILifeEnable;
import com.dormelor.viewcomponent.AViewComponent;
import com.elrorel.smarthome.aftersale.R;

public class AddressDefaultPaneViewComponent extends AViewComponent {

    public MutableLiveData<Boolean> isSelect = new MutableLiveData<>();

    public AddressDefaultPaneViewComponent(ILifeEnable fragment, int rootId) {
        super(fragment, rootId);

    }

    @Override
    protected void onFinishedCreate() {
        isSelect.observe(getFragment(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                setSelect(R.id.addressDefaultImg, aBoolean);
            }
        });
        setOnClickListener(v -> {
            TrackInstrument.trackViewOnClick(v);
            // isSelect must hold a value before the first click, because unboxing null throws
            // here. AddressDetailPage.loadData always sets it.
            isSelect.setValue(!isSelect.getValue());
        });

    }
}
