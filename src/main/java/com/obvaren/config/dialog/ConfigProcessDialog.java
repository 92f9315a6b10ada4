/*
 * A bottom-docked, non-cancelable progress dialog for device configuration. It marks three stages
 * complete as callers report them, shows a progress text, and plays an animated GIF. Stage and
 * progress updates are posted to the UI thread, so they may be called from any thread. While the
 * dialog is started, an Rx interval cycles a hint line every five seconds with a fade out and fade
 * in. The interval is disposed in onStop and created again in the next onStart.
 */
package com.obvaren.config.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dormelor.postcard.MainLooper;
import com.dormelor.utils.ViewUtils;
import com.elrorel.dialog.BaseLifecycleDialog;
import com.elrorel.widget.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import rx.functions.Action0;

/**
 * Styles, colours, icons and the GIF come from the imported widget R; layout and view ids use the
 * config module's R.
 */
public class ConfigProcessDialog extends BaseLifecycleDialog {
    private final Context context;

    TextView tvTitle;
    TextView tvHint;
    TextView tvConfiguring;
    TextView tvConfigSuccess;
    TextView tvBindSuccess;
    ImageView imvClose;
    ImageView imvConfiguring;
    ImageView imvConfigSuccess;
    ImageView imvBindSuccess;
    View imvProgress1_1;
    View imvProgress1_2;
    View imvProgress2;
    View imvProgress3;
    TextView tvProgress;
    ImageView animConfiguring;

    /**
     * This holds three hint messages that are shown in turn.
     */
    private final String[] hints = {"保持设备处于通电状态", "保持网络稳定", "请停留在当前页面，避免切换"};
    /**
     * The index survives stop and start, so the rotation resumes where it left off.
     */
    private int currentIndex = 0;
    private Disposable displayHintDisposable;
    private GifDrawable gifDrawable; // GIF动画

    public ConfigProcessDialog(Context context) {

        super(context, R.style.BottomDialogs);
        setContentView(com.obvaren.config.R.layout.dialog_config_process);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        this.context = context;
        tvTitle = findViewById(com.obvaren.config.R.id.tv_title);
        tvHint = findViewById(com.obvaren.config.R.id.tv_hint);
        tvConfiguring = findViewById(com.obvaren.config.R.id.tv_configuring);
        tvConfigSuccess = findViewById(com.obvaren.config.R.id.tv_config_success);
        tvBindSuccess = findViewById(com.obvaren.config.R.id.tv_bind_success);
        imvClose = findViewById(com.obvaren.config.R.id.btn_close);
        animConfiguring = findViewById(com.obvaren.config.R.id.anim_configuring);
        imvConfiguring = findViewById(com.obvaren.config.R.id.imv_configuring);
        imvConfigSuccess = findViewById(com.obvaren.config.R.id.imv_config_success);
        imvBindSuccess = findViewById(com.obvaren.config.R.id.imv_bind_success);
        imvProgress1_1 = findViewById(com.obvaren.config.R.id.imv_progress1_1);
        imvProgress1_2 = findViewById(com.obvaren.config.R.id.imv_progress1_2);
        imvProgress2 = findViewById(com.obvaren.config.R.id.imv_progress2);
        imvProgress3 = findViewById(com.obvaren.config.R.id.imv_progress3);
        tvProgress = findViewById(com.obvaren.config.R.id.tv_progress);

        ViewUtils.setStrokeWidth(tvTitle, 1f);
        ViewUtils.setStrokeWidth(tvProgress, 0.8f);

        // Glide decodes the GIF and plays it in animConfiguring, tied to the given context's
        // lifecycle.
        Glide.with(context).asGif().load(R.drawable.configuring).into(animConfiguring);
    }

    /**
     * Null or empty progress strings are ignored, so the last non-empty text stays visible.
     */
    public void setProgress(String progress){
        MainLooper.runOnUiThread(() -> {
            if (!TextUtils.isEmpty(progress) && tvProgress != null){
                tvProgress.setText(progress);
            }
        });
    }

    /**
     * Stage one is the only stage with two progress segments, and both turn blue together.
     */
    public void isConfiguring() {
        MainLooper.runOnUiThread(() -> {
            tvConfiguring.setTextColor(ContextCompat.getColor(context, R.color.color_primary_black));
            imvConfiguring.setImageResource(R.mipmap.icon_check);
            imvProgress1_1.setBackgroundColor(ContextCompat.getColor(context, R.color.color_primary_blue));
            imvProgress1_2.setBackgroundColor(ContextCompat.getColor(context, R.color.color_primary_blue));
        });
    }

    /**
     * The stage methods do not check order, so a later stage can be marked before an earlier one.
     */
    public void isConfigSuccess() {
        MainLooper.runOnUiThread(() -> {
            tvConfigSuccess.setTextColor(ContextCompat.getColor(context, R.color.color_primary_black));
            imvConfigSuccess.setImageResource(R.mipmap.icon_check);
            imvProgress2.setBackgroundColor(ContextCompat.getColor(context, R.color.color_primary_blue));
        });
    }

    /**
     * The final stage turns the third segment blue and checks its icon.
     */
    public void isBindSuccess() {
        MainLooper.runOnUiThread(() -> {
            tvBindSuccess.setTextColor(ContextCompat.getColor(context, R.color.color_primary_black));
            imvBindSuccess.setImageResource(R.mipmap.icon_check);
            imvProgress3.setBackgroundColor(ContextCompat.getColor(context, R.color.color_primary_blue));
        });
    }

    /**
     * The listener calls action directly without a null check, so a non-null action is needed
     * before close is tapped.
     */
    public ConfigProcessDialog setCloseAction(Action0 action) {
        imvClose.setOnClickListener(view -> action.call());
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 初始化 Rx 定时器 (again after each stop)
        if (displayHintDisposable == null || displayHintDisposable.isDisposed()) {
            // The initial delay of 0 fires the first tick at once. Ticks come at 0, 5 s and 10 s,
            // showing hints 1, 2 and then 0, since each tick advances before showing the next
            // hint. Ticks are moved to the main thread because they start animators.
            displayHintDisposable = Observable.interval(0, 5000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ignore -> animateDisplayHint());
        }
    }

    @Override
    protected void onStop() {
        // Disposing here stops hint ticks while the dialog is not visible. The isDisposed check in
        // onStart lets a new interval start afterwards.
        if (displayHintDisposable != null) {
            displayHintDisposable.dispose();
        }
        super.onStop();
    }

    /**
     * Fades the hint out over 500 ms, switches the text, then fades it in over 500 ms, taking 1 s
     * of each 5 s period.
     */
    private void animateDisplayHint() {
        // 创建 tvHint 的透明度动画
        final ObjectAnimator animator = ObjectAnimator.ofFloat(tvHint, "alpha", 1.0f, 0.0f);
        animator.setDuration(500);

        // 创建下一 hint 的透明度动画
        final ObjectAnimator nextAnimator = ObjectAnimator.ofFloat(tvHint, "alpha", 0.0f, 1.0f);
        nextAnimator.setDuration(500);

        // 设置动画结束的监听器
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 切换到下一个 hint
                currentIndex = (currentIndex + 1) % hints.length;
                // The text changes only while alpha is 0, so the switch is never visible.
                tvHint.setText(hints[currentIndex]);

                // 启动下一个 tvHint 出现的动画
                nextAnimator.start();
            }
        });

        // 启动动画
        animator.start();
    }
}
