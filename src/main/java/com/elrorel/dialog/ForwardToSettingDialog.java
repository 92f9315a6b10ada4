/*
 * Bottom-anchored dialog asking the user to go to a settings page, with a settings button and a
 * cancel button. Cancel dismisses by default, while the settings button has no listener until
 * setActionConfirm sets one. Both action setters dismiss before running the action. Views are
 * looked up on each call rather than kept in fields.
 */
package com.elrorel.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dormelor.device.ToastMapper;
import com.dormelor.utils.ViewUtils;
import com.beldenix.basemodule.R;

import rx.functions.Action0;

/*提示跳转到设置页面*/
public class ForwardToSettingDialog extends BaseLifecycleDialog {

    public ForwardToSettingDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_forward_setting);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        TextView btnCancel = findViewById(R.id.btn_cancel);
        ViewUtils.setStrokeWidth(btnCancel, 0.6f);
        btnCancel.setOnClickListener(e -> dismiss());
    }

    /**
     * idRes is passed to ToastMapper and the text it returns is shown; the String overload sets
     * the text directly.
     */
    public ForwardToSettingDialog setContent(int idRes){
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(ToastMapper.getInstance().getToastMsg(idRes));
        return this;
    }

    public ForwardToSettingDialog setContent(String content){
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(content);
        return this;
    }

    public ForwardToSettingDialog setActionConfirm(Action0 act){
        TextView btnToSetting = findViewById(R.id.btn_to_setting);
        // The dismiss runs first, then the action if it is non-null.
        btnToSetting.setOnClickListener(e -> {
            dismiss();
            if (act != null)
                act.call();
        });
        return this;
    }

    public ForwardToSettingDialog setActionCancel(Action0 act){
        TextView btnCancel = findViewById(R.id.btn_cancel);
        // Replaces the constructor's plain dismiss listener.
        btnCancel.setOnClickListener(e -> {
            dismiss();
            if (act != null)
                act.call();
        });
        return this;
    }
}
