/*
 * Bottom sheet for a speaker's volume, with a slider and a mute button. Each user change becomes a
 * VoiceSetting of type control_voice_status, passed to the action callback. setTls loads the
 * current state, and it and setAction must be called before any interaction, because both send
 * paths read them. Slider releases go through a PublishSubject debounced by 500 ms, so only the
 * last release in a burst is sent. The subscription is disposed when the dialog is dismissed.
 */
package com.elrorel.smarthome.ui.voice;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.dormelor.utils.ViewUtils;
import com.elrorel.dialog.BaseLifecycleDialog;
import com.elrorel.smarthome.bean.voice.VoiceSetting;
import com.elrorel.smarthome.bean.voice.VoiceTls;
import com.elrorel.smarthome.util.Action;
import com.elrorel.widget.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SteplessVolumeDialog extends BaseLifecycleDialog {
    /**
     * State last given to setTls. It supplies the version, the key for the volume value and the
     * volume restored on unmute.
     */
    private VoiceTls voiceTls;
    private final SeekBar progressVolume;
    private final Button btnMute;
    private final TextView tvVolume;
    /**
     * Carries slider release values into the debounced stream built in setupProgressStream.
     */
    private PublishSubject<Integer> progressSubject;
    private CompositeDisposable compositeDisposable;

    public SteplessVolumeDialog(Context context) {
        super(context, R.style.BottomDialogs);
        setContentView(com.elrorel.smarthome.R.layout.dialog_stepless_volume);
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        TextView tvTitle = findViewById(com.elrorel.smarthome.R.id.tv_title);
        ViewUtils.setStrokeWidth(tvTitle, 0.8f);
        progressVolume = findViewById(com.elrorel.smarthome.R.id.progress_volume);
        btnMute = findViewById(com.elrorel.smarthome.R.id.btn_mute);
        tvVolume = findViewById(com.elrorel.smarthome.R.id.tv_volume);
        progressVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Drags below 20 by the user snap back to 20. Values set in code, such as 0 from
                // updateMuteView, come with fromUser false and are left alone.
                if (progress < 20 && fromUser) {
                    progressVolume.setProgress(20);
                    progress = 20;
                }
                tvVolume.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the release sends a value, not every drag step, and it still passes through
                // the debounce.
                TrackInstrument.trackViewOnClick(seekBar);
                onProgressUpdate(seekBar.getProgress());
            }
        });
        setupProgressStream();
        btnMute.setOnClickListener(view -> onClickMute());
        // Disposing on dismiss drops any debounced value still pending, so nothing is sent after
        // the dialog closes.
        setOnDismissListener(dialog -> {
            if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
                compositeDisposable.dispose();
            }
        });
    }

    public void updateProgressView(int progress) {
        progressVolume.setProgress(progress);
        tvVolume.setText(String.valueOf(progress));
        tvVolume.setTextColor(ContextCompat.getColor(getContext(), com.elrorel.widget.R.color.color_primary_white));
        // An unselected mute button marks the unmuted state; onClickMute reads this selection as
        // the current state.
        btnMute.setSelected(false);
    }

    public void updateMuteView() {
        progressVolume.setProgress(0);
        tvVolume.setText("静音");
        tvVolume.setTextColor(ContextCompat.getColor(getContext(), com.elrorel.widget.R.color.color_primary_blue));
        btnMute.setSelected(true);
    }

    public void setTls(VoiceTls voiceTls) {
        this.voiceTls = voiceTls;
        // A silence value of 3 is drawn as muted; any other value shows the stepless volume.
        if (voiceTls.getSilence() == 3) {
            updateMuteView();
        } else {
            updateProgressView(voiceTls.getSteplessVolume());
        }
    }

    private Action<VoiceSetting> action;

    public void setAction(Action<VoiceSetting> action) {
        this.action = action;
    }

    private void setupProgressStream() {
        progressSubject = PublishSubject.create();
        compositeDisposable = new CompositeDisposable();
        // For example, releases at 40 and then 55 within 500 ms send only 55, half a second after
        // the last release. observeOn delivers it on the main thread because adjustProgress
        // touches views.
        Disposable disposable = progressSubject
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::adjustProgress);
        compositeDisposable.add(disposable);
    }

    private void onProgressUpdate(int progress) {
        progressSubject.onNext(progress);
    }

    public void adjustProgress(int progress) {
        Map<String, String> params = new HashMap<>();
        params.put("silence", "2");
        // Sends silence 2, the same value onClickMute sends when unmuting, together with the
        // volume under the key named by voiceTls.
        params.put(voiceTls.getIdentifier(), String.valueOf(progress));
        VoiceSetting setting = new VoiceSetting();
        setting.setType("control_voice_status");
        setting.setVer(voiceTls.getVer());
        setting.setParams(params);
        // Redraws before calling back, so the label and mute button match what was sent. voiceTls
        // is not updated, so a later unmute restores the volume it held at setTls.
        updateProgressView(progress);
        action.onAction(setting);
    }

    public void onClickMute() {
        // A selected button means mute is showing. A click then sends 2 and restores the volume
        // view; otherwise it sends 3 and shows mute. The view changes before the callback, without
        // waiting for any reply.
        boolean silence = btnMute.isSelected();
        String mute = silence ? "2" : "3";
        Map<String, String> params = new HashMap<>();
        params.put("silence", mute);
        VoiceSetting setting = new VoiceSetting();
        setting.setType("control_voice_status");
        setting.setVer(voiceTls.getVer());
        setting.setParams(params);
        if (silence) {
            if (voiceTls != null) {
                updateProgressView(voiceTls.getSteplessVolume());
            }
        } else {
            updateMuteView();
        }
        action.onAction(setting);
    }
}
