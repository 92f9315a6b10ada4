/*
 * Bottom-sheet dialog for editing a voice scene's name, voice command and device action, saving
 * each change to the server at once. It swaps its own content between a summary view and a
 * single-field input view by calling setContentView again, so every switch rebuilds views and
 * listeners. Edits go into a clone of the bean, and the clone replaces the field only after the
 * update request succeeds. After that the summary is redrawn and actionRefresh is called. Device
 * actions are edited elsewhere: the summary hands the current map out through actionToSceneAction,
 * and the result comes back through updateSceneAction.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.speechControl;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.dormelor.device.MyToast;
import com.dormelor.utils.ViewUtils;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.VoiceSceneDetailBean;
import com.elrorel.widget.xyinput.EmojiFilter;
import com.beldenix.basemodule.R;

import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class SpeechSceneSettingDialog extends Dialog implements LifecycleObserver {
    final Context context;
    /**
     * Last state the server accepted; only requestUpdateScene's success branch replaces it, so a
     * failed edit leaves it as it was.
     */
    private VoiceSceneDetailBean voiceSceneDetailBean;
    /**
     * Called after each successful update so the caller can reload its own data.
     */
    private final Action0 actionRefresh;
    private final Action1<Map<String, String>> actionToSceneAction;

    public SpeechSceneSettingDialog(Context context
            , VoiceSceneDetailBean voiceSceneDetailBean
            , Action0 actionRefresh
            , Action1<Map<String, String>> actionToSceneAction) {
        super(context, R.style.LoadingDialog);
        this.context = context;
        this.voiceSceneDetailBean = voiceSceneDetailBean;
        this.actionRefresh = actionRefresh;
        this.actionToSceneAction = actionToSceneAction;

        // Only an owner context gets the onDestroy cleanup; with any other context the dialog is
        // never dismissed by lifecycle events.
        if (context instanceof LifecycleOwner)
            ((LifecycleOwner) context).getLifecycle().addObserver(this);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(com.elrorel.smarthome.R.layout.dialog_voice_scene_setting);
        // Full width and content height, anchored to the bottom of the screen.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.BOTTOM);

        showEditSceneDialogView();
    }

    /**
     * Builds the summary from the current bean; it is also the way back from the input view, after
     * cancel and after a successful save.
     */
    private void showEditSceneDialogView() {
        setContentView(com.elrorel.smarthome.R.layout.dialog_voice_scene_setting);
        ViewUtils.setStrokeWidth((TextView) this.findViewById(com.elrorel.smarthome.R.id.tv_set_scene), 0.7f);
        ImageView imv_close = this.findViewById(com.elrorel.smarthome.R.id.imv_close);
        imv_close.setOnClickListener(v -> dismiss());

        // The localized title passed here is later compared with the resource strings to tell
        // which field is being edited, so both clickable rows must keep passing exactly these
        // strings.
        View scene_name = this.findViewById(com.elrorel.smarthome.R.id.clickable_scene_name);
        scene_name.setOnClickListener(v ->
                showEditNameDialogView(context.getString(com.elrorel.smarthome.R.string.scene_name)
                        , voiceSceneDetailBean.sceneName
                        , VoiceConstant.MAX_LENGTH_SCENE_NAME));
        TextView tv_scene_name = this.findViewById(com.elrorel.smarthome.R.id.tv_scene_name);
        tv_scene_name.setText(voiceSceneDetailBean.getSceneName());

        View voice_command = this.findViewById(com.elrorel.smarthome.R.id.clickable_voice_command);
        voice_command.setOnClickListener(v ->
                showEditNameDialogView(context.getString(com.elrorel.smarthome.R.string.voice_command)
                        , voiceSceneDetailBean.voiceCommand
                        , VoiceConstant.MAX_LENGTH_VOICE_COMMAND));
        TextView tv_voice_command = this.findViewById(com.elrorel.smarthome.R.id.tv_voice_command);
        tv_voice_command.setText(voiceSceneDetailBean.getVoiceCommand());

        View scene_function = this.findViewById(com.elrorel.smarthome.R.id.clickable_scene_function);
        // Passes the current device action map to the caller, which edits it elsewhere and is
        // expected to come back through updateSceneAction.
        scene_function.setOnClickListener(v -> actionToSceneAction.call(voiceSceneDetailBean.deviceAction));

        View btn_complete = this.findViewById(com.elrorel.smarthome.R.id.btn_complete);
        btn_complete.setOnClickListener(v -> dismiss());
    }

    /**
     * Replaces the dialog content with a generic input layout prefilled with name; len only feeds
     * the hint, while the enforced limit is derived again from title in getInputFilters.
     */
    private void showEditNameDialogView(String title, String name, int len) {
        setContentView(R.layout.dialog_common_input_two_btn);
        EditText tv_input = (EditText) this.findViewById(com.elrorel.smarthome.R.id.tv_input);
        tv_input.setText(name);
        tv_input.setHint("最多输入" + len + "个字");
        TextView tv_title = this.findViewById(com.elrorel.smarthome.R.id.tv_title);
        tv_title.setText(title);
        tv_input.setFilters(getInputFilters(title));
        //清空输入按钮
        View iv_delete = this.findViewById(com.elrorel.smarthome.R.id.iv_delete);
        iv_delete.setVisibility(View.VISIBLE);
        iv_delete.setOnClickListener(v -> tv_input.setText(""));
        tv_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while there is text to clear.
                if (s.length() > 0) {
                    iv_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.GONE);
                }
            }
        });
        TextView tv_cancel = this.findViewById(com.elrorel.smarthome.R.id.btn_cancel);
        tv_cancel.setOnClickListener(v -> showEditSceneDialogView());
        TextView tv_confirm = this.findViewById(com.elrorel.smarthome.R.id.btn_ok);
        // An empty value is refused for either field with a field-specific toast; any other title
        // falls through to updateSceneDetail, which then changes no field.
        tv_confirm.setOnClickListener(v -> {
            if (tv_input.getText().toString().isEmpty()
                    && title.equals(context.getString(com.elrorel.smarthome.R.string.scene_name))) {
                MyToast.show(context.getString(com.elrorel.smarthome.R.string.common_scene_name_input));
                return;
            } else if (tv_input.getText().toString().isEmpty()
                    && title.equals(context.getString(com.elrorel.smarthome.R.string.voice_command))) {
                MyToast.show(context.getString(com.elrorel.smarthome.R.string.common_scene_voice_command_input));
                return;
            }
            updateSceneDetail(title, tv_input.getText().toString());
        });

        // Focuses the field, puts the cursor after the prefilled text and asks for the soft
        // keyboard, so editing can start without another tap.
        InputMethodManager inputMethodManager = (InputMethodManager) tv_input.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        tv_input.requestFocus();
        tv_input.setSelection(tv_input.getText().length());
        inputMethodManager.showSoftInput(tv_input, InputMethodManager.SHOW_IMPLICIT);
    }

    private InputFilter[] getInputFilters(String title) {
        // The limit is 10 for the scene name and 6 for any other title, taken from VoiceConstant.
        int MaxNumber = title.equals(context.getString(com.elrorel.smarthome.R.string.scene_name)) ?
                VoiceConstant.MAX_LENGTH_SCENE_NAME : VoiceConstant.MAX_LENGTH_VOICE_COMMAND;
        // Accepts only CJK unified ideographs, ASCII letters and digits; an inserted chunk holding
        // any other character is dropped whole, not trimmed.
        String REGEX = "^[\\u4e00-\\u9fa5a-zA-Z0-9]+$";
        InputFilter[] filter = new InputFilter[]{
                new InputFilter.LengthFilter(MaxNumber) {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Warns once the resulting text length would exceed the limit; super
                        // still truncates the insert.
                        if (dest.length() - (dend - dstart) + (end - start) > MaxNumber)
                            MyToast.show(String.format(context.getString(com.elrorel.smarthome.R.string.common_length_not_more_than)
                                    , title, MaxNumber));
                        // A deletion passes an empty source, which fails the one-or-more pattern
                        // and returns an empty string, the same result a deletion gives, so
                        // deleting still works. The length toast above runs before this check, so
                        // an over-long invalid paste warns and is still rejected. Example: name
                        // limit 10, 9 characters present, typing 3 valid ones gives 9 - 0 + 3 =
                        // 12, so the toast shows and super keeps only 1.
                        if (!source.toString().matches(REGEX))
                            return "";
                        return super.filter(source, start, end, dest, dstart, dend);
                    }
                },
                new EmojiFilter()
        };
        return filter;
    }

    private void updateSceneDetail(String title, String text) {
        // Works on a clone so that a failed request leaves the dialog's bean unchanged; the title
        // comparison picks the field that receives text.
        VoiceSceneDetailBean voiceSceneDetailBean = this.voiceSceneDetailBean.clone();
        if (title.equals(context.getString(com.elrorel.smarthome.R.string.scene_name))) {
            voiceSceneDetailBean.sceneName = text;
        } else if (title.equals(context.getString(com.elrorel.smarthome.R.string.voice_command))) {
            voiceSceneDetailBean.voiceCommand = text;
        }
        requestUpdateScene(voiceSceneDetailBean);
    }

    /**
     * Takes the edited device action map that comes back from actionToSceneAction and saves it in
     * the same way as a name change.
     */
    public void updateSceneAction(Map<String, String> deviceAction) {
        VoiceSceneDetailBean voiceSceneDetailBean = this.voiceSceneDetailBean.clone();
        voiceSceneDetailBean.deviceAction = deviceAction;
        requestUpdateScene(voiceSceneDetailBean);
    }

    private void requestUpdateScene(VoiceSceneDetailBean voiceSceneDetailBean) {
        AuxApi.getApi().updateSpeechScene(voiceSceneDetailBean)
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail() {
                    @Override
                    public void onFail(String msg) {
                        // After the base failure handling, the whole dialog is dismissed rather
                        // than returned to the summary.
                        super.onFail(msg);
                        SpeechSceneSettingDialog.this.dismiss();
                    }
                }))
                .subscribe(bean -> {
                    MyToast.show(com.elrorel.smarthome.R.string.common_account_edit_success);
                    this.voiceSceneDetailBean = voiceSceneDetailBean;
                    showEditSceneDialogView();
                    actionRefresh.call();
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        if (isShowing()) dismiss();
    }
}
