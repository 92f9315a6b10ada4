/*
 * Binds a device list row to the alias and main image of its BindDevice and reports taps outward.
 * The PublishSubject comes from the creator, so the code that subscribes to it decides what a
 * selection does; this pane only emits the tapped item.
 */
package com.elrorel.smarthome.scene.pages.device.select;

import android.view.View;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.elrorel.smarthome.scene.R;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recyclerm.AdapterHelperInjector;

import rx.subjects.PublishSubject;

public class RvDeviceItemPane extends AdapterHelperInjector<RvDeviceItem> {

    /**
     * Raw type, so subscribers receive Object and must cast it back to RvDeviceItem.
     */
    private final PublishSubject publishSubject;

    public RvDeviceItemPane(PublishSubject publishSubject) {
        this.publishSubject = publishSubject;
    }

    @Override
    public void onInject(RvDeviceItem data, AdapterHelper helper, int posInData) {
        helper.setText(R.id.info, data.bindDevice.getAlias());
        helper.setImageUrl(R.id.img, data.bindDevice.getDeviceMainUri());

        helper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackInstrument.trackViewOnClick(v);
                // Emits the item captured at bind time, so a rebind replaces the listener with one
                // for the new item.
                publishSubject.onNext(data);
            }
        });
    }

}
