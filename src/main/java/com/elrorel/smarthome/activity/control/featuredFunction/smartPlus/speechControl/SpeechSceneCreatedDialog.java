/*
 * Shows a confirmation dialog after a voice scene is created, putting the given action name into a
 * prompt string. When the context is a LifecycleOwner, the dialog registers on its lifecycle so
 * that the owner's destruction dismisses it. The confirm text, an outside touch and the back key
 * also close it.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.speechControl;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.dormelor.utils.ViewUtils;
import com.beldenix.basemodule.R;

public class SpeechSceneCreatedDialog extends Dialog implements LifecycleObserver {
    public SpeechSceneCreatedDialog(Context context, String actionName) {
        super(context, R.style.LoadingDialog);

        if (context instanceof LifecycleOwner)
            ((LifecycleOwner) context).getLifecycle().addObserver(this);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(com.elrorel.smarthome.R.layout.dialog_voice_scene_created);
        ViewUtils.setStrokeWidth((TextView) this.findViewById(com.elrorel.smarthome.R.id.tv_title), 0.8f);

        TextView tv_content = this.findViewById(com.elrorel.smarthome.R.id.tv_content);
        tv_content.setText(context.getString(com.elrorel.smarthome.R.string.content_action_prompt, actionName));

        TextView tv_known = this.findViewById(com.elrorel.smarthome.R.id.tv_known);
        ViewUtils.setStrokeWidth(tv_known, 0.6f);
        tv_known.setOnClickListener(v -> dismiss());
    }

    /**
     * Called by the lifecycle owner on destroy, so a dialog that is still showing does not outlive
     * its activity window.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        if (isShowing()) dismiss();
    }
}
