/*
 * Shows the step-by-step guide image for the selected device model and holds the user on it until
 * a five-second countdown ends. After that the user can tick the confirmation row and go on. The
 * image comes from Constant.stepUri through Glide, and the fragment falls back to a bundled image
 * chosen by category and hardware type if the URI is empty or the load fails. Setup also fetches
 * the app code through the presenter and reports this step (type 4) with the saved model id and
 * Constant.configSn. Tapping next hands control to ConfigGuidePresenter, which picks the
 * configuration path.
 */
package com.elrorel.smarthome.activity.configdevice.v2.start;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelor.utils.SpHelper;
import com.elrorel.app.Constant;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnDataFail;
import com.elrorel.http.req.ConfigIntentBean;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.widget.iwidget.img.IImageView;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velrodex.rxlife1.RxLife;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class ConfigGuideFragment1 extends AuxFineFragment {
    /**
     * Created in onAttach and used in onFinishedCreate; the presenter's constructor calls
     * requireContext(), which only works once the fragment is attached.
     */
    private ConfigGuidePresenter configGuidePresenter;
    private ITextView tvNext;
    private ImageView imageView;
    private LinearLayout llCheck;
    private ImageView imvLoadingView;
    private TextView tvStepsChecked;
    private CountDownTimer countDownTimer;
    /**
     * Seconds left on the countdown. It starts at 5, so the button reads 4, 3, 2, 1 on the first
     * four ticks and switches to the next-step text on the fifth.
     */
    private int timerNum = 5;
    /**
     * Kept so the tick handler can stop the interval itself once timerNum reaches 0.
     */
    private Subscription subscribe;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        configGuidePresenter = new ConfigGuidePresenter(this);
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        configGuidePresenter.getApCode();
        imageView = (ImageView) findViewById(R.id.imv_config_guide);
        imvLoadingView = (ImageView) findViewById(R.id.imv_loadingView);
        tvStepsChecked = (TextView) findViewById(R.id.tv_steps_checked);
        tvNext = (ITextView) findViewById(R.id.btn_next);
        tvNext.setOnClickListener(v -> {
                    configGuidePresenter.onClickNext();
                }
        );
        llCheck = (LinearLayout) findViewById(R.id.ll_check);
        IImageView imageCheck = (IImageView) findViewById(R.id.imv_steps_checked);
        // The initial color follows the checkbox state. After that, each tap on the row flips the
        // checkbox and sets the next button's enabled state and color to match.
        tvNext.setTextColor(imageCheck.isSelected() ? getResources().getColor(R.color.color_primary_blue) : getResources().getColor(R.color.color_primary_blue_unable));
        // The confirmation row stays disabled until the countdown finishes, so the checkbox cannot
        // be ticked before then.
        llCheck.setEnabled(false);
        llCheck.setOnClickListener(v -> {
            imageCheck.setSelected(!imageCheck.isSelected());
            tvNext.setEnabled(imageCheck.isSelected());
            tvNext.setTextColor(imageCheck.isSelected() ? getResources().getColor(R.color.color_primary_blue) : getResources().getColor(R.color.color_primary_blue_unable));
        });

        if (!TextUtils.isEmpty(Constant.stepUri)) {
            // 请求网络的配网步骤背景图
            Finelog.d("读取网络配网图片", Constant.stepUri);
            // The result goes to simpleTarget, whose callbacks show and hide the loading view and
            // fall back to the local image on failure.
            Glide.with(requireContext())
                    .load(Constant.stepUri)
                    .placeholder(R.mipmap.background_config_loading)
                    .into(simpleTarget);
        } else {
            // 读取本地的配网步骤背景图
            loadLocalConfigImage();
        }
        tvNext.setText(String.format("倒计时%s秒", timerNum));
        // Ticks once per second on the main thread. RxLife ends the subscription on destroy, so
        // the ticks stop even if the countdown has not finished.
        subscribe = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLife.with(this).bindOnDestroy())
                .subscribe(aLong -> {
                    timerNum--;
                    // When the count hits zero the stream is unsubscribed, so timerNum never goes
                    // below zero and the button text is set only once.
                    if (timerNum == 0) {
                        if (subscribe != null) {
                            subscribe.unsubscribe();
                            subscribe = null;
                        }
                        llCheck.setEnabled(true);
                        tvNext.setText("下一步");
                        tvStepsChecked.setTextColor(getResources().getColor(R.color.color_primary_black));
                    } else {
                        tvNext.setText(String.format("倒计时%s秒", timerNum));
                    }
                });
        // Reports this guide step as type 4, using the model id that ConfigDeviceRecordPage saved
        // and the current serial number (null if that page cleared it). The result is ignored, and
        // failures go to OnDataFail.
        String modelId = SpHelper.getInstance().getStringValue("configModelId");
        ConfigIntentBean bean = new ConfigIntentBean();
        bean.setType(4);
        bean.setModelId(modelId);
        bean.setSn(Constant.configSn);
        AuxApi.getApi().uploadConfigDesire(bean)
                .compose(ComposeHelper.response(null, new OnDataFail()))
                .subscribe();
    }

    /**
     * Created with the fragment, but its callbacks use imvLoadingView and imageView. This works
     * because the load that triggers it starts only after onFinishedCreate has set those views.
     */
    SimpleTarget<Drawable> simpleTarget = new SimpleTarget<Drawable>() {
        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            imvLoadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            imvLoadingView.setVisibility(View.GONE);
            imageView.setImageDrawable(resource);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            Finelog.e("onLoadFailed");
            imvLoadingView.setVisibility(View.GONE);
            // If the remote step image fails, the bundled image for the model is shown instead.
            loadLocalConfigImage();
        }
    };

    /**
     * Category is checked first, so category 2 always gets the unit image whatever its hardware
     * type. For example, category 2 with hardware type 4 shows the unit image, and category 1 with
     * type 6 shows the AP image. All other cases get the EZ image.
     */
    private void loadLocalConfigImage() {
        int resId;
        if (Constant.configCategory == 2) {
            resId = R.mipmap.background_config_unit;
        } else if (Constant.configHardwareType == 4 || Constant.configHardwareType == 6) {
            resId = R.mipmap.background_config_ap;
        } else {
            resId = R.mipmap.background_config_ez;
        }
        Finelog.d("读取本地配网图片", getResources().getResourceName(resId));
        Glide.with(requireContext())
                .load(resId)
                .into(imageView);
    }

    @Override
    public int getlayout() {
        return R.layout.fragment_config_guide;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
