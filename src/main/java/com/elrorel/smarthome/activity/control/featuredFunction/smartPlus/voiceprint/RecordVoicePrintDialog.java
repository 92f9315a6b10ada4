/*
 * A full-screen bottom dialog that records five voice clips, each made by pressing and holding one
 * button. A state machine moves from default through alternating recording and finished states.
 * Pressing starts a new clip file, and releasing stops it and hands the path and clip number to
 * the callback set by setOnFinishOneTimeRecord. The caller reports each clip's outcome through
 * updateRecordProgress, which advances the prompt, closes the dialog after clip 5, or rolls the
 * state back so the same clip can be recorded again. beforeState holds the state from the latest
 * press, so that closing mid-clip or a failure can restore it.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.voiceprint;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elrorel.audio.AudioRecordManager;
import com.elrorel.dialog.BaseLifecycleDialog;
import com.elrorel.dialog.ConfirmDialog;
import com.elrorel.utils.FastClickUtil;
import com.elrorel.widget.R;

import rx.functions.Action2;

/**
 * 录制声纹的对话框
 */
public class RecordVoicePrintDialog extends BaseLifecycleDialog {

    private final TextView tvPrompt;
    private final ImageView imvAnimate, imvRecord;
    private final FrameLayout btnRecord;
    private final TextView tvRecord;

    //录制状态
    private final int STATE_DEFAULT = 0, STATE_RECORDING_1 = 1, STATE_RECORD_FINISHED_1 = 2, STATE_RECORDING_2 = 3,
            STATE_RECORD_FINISHED_2 = 4, STATE_RECORDING_3 = 5, STATE_RECORD_FINISHED_3 = 6, STATE_RECORDING_4 = 7,
            STATE_RECORD_FINISHED_4 = 8, STATE_RECORDING_5 = 9, STATE_RECORD_FINISHED_5 = 10;
    //beforeState：进入长按状态前的最初的状态值
    private int state, beforeState;


    /**
     * Path of the clip being recorded; startRecord is its only setter, so a release always reports
     * the latest file started.
     */
    private String currentPath;
    /**
     * Created lazily by startRecord or onLiftUpRecord and reused for every clip.
     */
    private AudioRecordManager audioManager;

    /**
     * Receives the clip path and its number from 1 to 5; it must be set before the first release,
     * because it is called without a null check.
     */
    private Action2<String, Integer> actionOneTimeRecord;

    //录制动画
    private AnimationDrawable bgAnimate;


    public RecordVoicePrintDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogs);

        setContentView(com.elrorel.smarthome.R.layout.dialog_record_voice_print);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.BOTTOM);


        ImageView btnClose = findViewById(com.elrorel.smarthome.R.id.btn_close);
        tvPrompt = findViewById(com.elrorel.smarthome.R.id.tv_prompt);
        imvAnimate = findViewById(com.elrorel.smarthome.R.id.imv_animate);
        btnRecord = findViewById(com.elrorel.smarthome.R.id.btn_record);
        tvRecord = findViewById(com.elrorel.smarthome.R.id.tv_record);
        imvRecord = findViewById(com.elrorel.smarthome.R.id.imv_record);
        findViewById(com.elrorel.smarthome.R.id.imv_help).setOnClickListener(v -> {
            showHelpDialog(context);
        });

        btnClose.setOnClickListener(v -> {
            // Odd state values (1, 3, 5, 7, 9) are the recording states, so this stops a clip
            // still in progress and reverts to the state before the press; for example, closing
            // while recording clip 3 (state 5) returns to 4, and no path is passed for that clip.
            if (audioManager != null && state % 2 == 1) {
                audioManager.stopRecord();
                state = beforeState;
            }
            dismiss();
        });

        // Returning true consumes the whole gesture, so the button also receives the later UP or
        // CANCEL; CANCEL counts as a release, so an interrupted gesture still ends the clip.
        btnRecord.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onPressDownRecord();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                onLiftUpRecord();
            }
            return true;
        });

        //设置最初状态
        state = STATE_DEFAULT;
        tvPrompt.setText(context.getString(com.elrorel.smarthome.R.string.press_to_n_time_record, String.valueOf(1)));
    }


    /**
     * @param action 第一参数是录制声音片段路径，第二参数是片段序号
     */
    public RecordVoicePrintDialog setOnFinishOneTimeRecord(Action2<String, Integer> action) {
        // Returns this so the call can be chained after the constructor.
        this.actionOneTimeRecord = action;
        return this;
    }


    /**
     * 帮助
     */
    private void showHelpDialog(Context context) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTitle(context.getString(com.elrorel.smarthome.R.string.voice_print_record_menu)).show();
    }

    /**
     * 按下录制声纹按钮
     */
    private void onPressDownRecord() {
        //防止快速点击
        if (FastClickUtil.fastClick(500)) {
            // Only the default and finished states start a clip, and each moves to the next odd
            // state; for example, state 4 after clip 2 becomes 5 for clip 3. A press that
            // FastClickUtil rejects leaves state as it was, so the matching release finds no
            // recording state and does nothing.
            beforeState = state;
            if (state == STATE_DEFAULT) {
                state = STATE_RECORDING_1;
                setRecordingView(1);
                startRecord();
            } else if (state == STATE_RECORD_FINISHED_1) {
                state = STATE_RECORDING_2;
                setRecordingView(2);
                startRecord();
            } else if (state == STATE_RECORD_FINISHED_2) {
                state = STATE_RECORDING_3;
                setRecordingView(3);
                startRecord();
            } else if (state == STATE_RECORD_FINISHED_3) {
                state = STATE_RECORDING_4;
                setRecordingView(4);
                startRecord();
            } else if (state == STATE_RECORD_FINISHED_4) {
                state = STATE_RECORDING_5;
                setRecordingView(5);
                startRecord();
            }
        }

    }

    /**
     * step is the clip number given to the callback. On success below 5, the prompt reports that
     * step is done and asks for step + 1 (step 2 shows 2 and 3), and step 5 closes the dialog. On
     * failure, state returns to beforeState, the finished state of the previous clip, so the next
     * press records the same step again.
     */
    public void updateRecordProgress(int step, boolean success) {
        if (success) {
            if (step < 5) {
                tvPrompt.setText(context.getString(com.elrorel.smarthome.R.string.completed_n_time_record, step, step + 1));
            } else {
                //全部录制完毕，关闭录制声纹的对话框
                dismiss();
            }
        } else {
            //录制失败时支持重录
            state = beforeState;
            imvAnimate.setBackgroundResource(R.mipmap.animate_voiceprint_00);
            tvPrompt.setText(context.getString(com.elrorel.smarthome.R.string.failed_n_time_record, step));
        }

        // Runs for both outcomes after the branch above and sets the result image for this step
        // and result.
        imvAnimate.setBackgroundResource(getRrcByResult(step, success));
    }

    /**
     * 松开录制按钮
     */
    private void onLiftUpRecord() {
        // Guarantees a manager exists before any branch below calls stopRecord.
        if (audioManager == null) {
            audioManager = new AudioRecordManager(context);
        }

        // State becomes finished and recording stops before the callback runs, so a failure
        // reported synchronously from inside the callback can still roll the state back to
        // beforeState.
        if (state == STATE_RECORDING_1) {
            state = STATE_RECORD_FINISHED_1;
            //停止录制，然后将产生的声音文件传递出去
            audioManager.stopRecord();
            actionOneTimeRecord.call(currentPath, 1);
            setFinishRecordView();
        } else if (state == STATE_RECORDING_2) {
            state = STATE_RECORD_FINISHED_2;
            audioManager.stopRecord();
            actionOneTimeRecord.call(currentPath, 2);
            setFinishRecordView();
        } else if (state == STATE_RECORDING_3) {
            state = STATE_RECORD_FINISHED_3;
            audioManager.stopRecord();
            actionOneTimeRecord.call(currentPath, 3);
            setFinishRecordView();
        } else if (state == STATE_RECORDING_4) {
            state = STATE_RECORD_FINISHED_4;
            audioManager.stopRecord();
            actionOneTimeRecord.call(currentPath, 4);
            setFinishRecordView();
        } else if (state == STATE_RECORDING_5) {
            state = STATE_RECORD_FINISHED_5;
            audioManager.stopRecord();
            actionOneTimeRecord.call(currentPath, 5);
            setFinishRecordView();
        }

    }

    /**
     * 开始进行录制
     */
    private void startRecord() {
        //文件路径
        currentPath = context.getExternalCacheDir() + "/voicePrint_" + System.currentTimeMillis() + ".pcm";

        if (audioManager == null) {
            audioManager = new AudioRecordManager(context);
        }
        // The path built above places each clip in the external cache directory under a name taken
        // from the current time in milliseconds, so successive clips get separate files.
        audioManager.startRecord(currentPath);
    }

    /**
     * 设置激活录制时的样式
     */
    private void setRecordingView(int step) {

        tvPrompt.setText(context.getString(com.elrorel.smarthome.R.string.release_complete_n_time_record, String.valueOf(step)));
        imvAnimate.setBackgroundResource(getAnimateRrcByStep(step));
        // The cast requires every drawable returned by getAnimateRrcByStep to be an
        // AnimationDrawable; the reference is kept so that setFinishRecordView can stop it.
        bgAnimate = (AnimationDrawable) imvAnimate.getBackground();
        bgAnimate.start();

        // While recording, the button keeps its pressed look and the text label is swapped for the
        // image; setFinishRecordView reverses both.
        btnRecord.setPressed(true);
        tvRecord.setVisibility(View.GONE);
        imvRecord.setVisibility(View.VISIBLE);
    }


    /**
     * 设置结束录制时的样式
     */
    private void setFinishRecordView() {
        // Stops the clip's animation only if it is still playing.
        if (bgAnimate != null && bgAnimate.isRunning()) {
            bgAnimate.stop();
        }

        btnRecord.setPressed(false);
        tvRecord.setVisibility(View.VISIBLE);
        imvRecord.setVisibility(View.GONE);
    }

    /**
     * 根据不同的步骤获取对应的录制动画资源
     */
    private int getAnimateRrcByStep(int step) {
        // Steps 2 to 5 each have their own animation; any other value, including 1, falls back to
        // the first.
        switch (step) {
            case 2:
                return com.elrorel.smarthome.R.drawable.voice_print_2_gif;
            case 3:
                return com.elrorel.smarthome.R.drawable.voice_print_3_gif;
            case 4:
                return com.elrorel.smarthome.R.drawable.voice_print_4_gif;
            case 5:
                return com.elrorel.smarthome.R.drawable.voice_print_5_gif;
            default:
                return com.elrorel.smarthome.R.drawable.voice_print_1_gif;
        }
    }

    /**
     * 根据不同的步骤获取对应的结果图片
     */
    private int getRrcByResult(int step, boolean success) {
        // On success the image suffix is five times the step (step 3 gives 15); on failure it is
        // one step lower (step 3 gives 10). Step 1 or any other value gives 05 on success and 00
        // on failure.
        if (success) {
            switch (step) {
                case 2:
                    return R.mipmap.animate_voiceprint_10;
                case 3:
                    return R.mipmap.animate_voiceprint_15;
                case 4:
                    return R.mipmap.animate_voiceprint_20;
                case 5:
                    return R.mipmap.animate_voiceprint_25;
                default:
                    return R.mipmap.animate_voiceprint_05;
            }

        } else {
            switch (step) {
                case 2:
                    return R.mipmap.animate_voiceprint_05;
                case 3:
                    return R.mipmap.animate_voiceprint_10;
                case 4:
                    return R.mipmap.animate_voiceprint_15;
                case 5:
                    return R.mipmap.animate_voiceprint_20;
                default:
                    return R.mipmap.animate_voiceprint_00;
            }

        }

    }

}
