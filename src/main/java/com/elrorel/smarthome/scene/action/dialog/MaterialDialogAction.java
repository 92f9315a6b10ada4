/*
 * Shows a confirmation dialog and reports the user's choice to the interceptor callback as true
 * for the positive button and false for the negative one. The title, message and positive-button
 * text come from the postcard; the negative button's text is fixed here.
 */
package com.elrorel.smarthome.scene.action.dialog;

import android.content.Context;
import android.view.View;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.dialog.MaterialDialog;
import com.dormelor.postcard.IInterceptor;
import com.dormelor.postcard.InterceptorCallback;
import com.dormelor.postcard.Postcard;

public class MaterialDialogAction implements IInterceptor<Boolean> {

    @Override
    public void process(Postcard postcard, final InterceptorCallback<Boolean> callback) {
        // The three values are read by key and cast to String, so any other type stored under
        // "title", "msg" or "ok" fails with a ClassCastException before the dialog is built.
        Context ct = postcard.getContext();
        String ti = (String) postcard.getData("title");
        String ms = (String) postcard.getData("msg");
        String ok = (String) postcard.getData("ok");
        // Declared final so that both click listeners can close this same instance.
        final MaterialDialog materialDialog = new MaterialDialog(ct);
        materialDialog.setTitle(ti)
                .setMessage(ms)
                .setPositiveButton(ok,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each listener records the click first, then closes the dialog,
                                // then hands the result on, so the dialog is gone before the next
                                // step runs.
                                TrackInstrument.trackViewOnClick(v);
                                materialDialog.dismiss();
                                callback.onContinueData(true);
                            }
                        })
                .setNegativeButton("取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TrackInstrument.trackViewOnClick(v);
                                materialDialog.dismiss();
                                callback.onContinueData(false);
                            }
                        })
                .setCanceledOnTouchOutside(true)
                .show();
    }
}
