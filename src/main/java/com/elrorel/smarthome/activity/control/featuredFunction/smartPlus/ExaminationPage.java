/*
 * A device self-check page. It fetches the device's last examination result on creation, runs a
 * new check on demand, opens a repair request when faults were found, and resets the filter usage
 * time. showDetail is the only method that fills the result views, and every request's result goes
 * through it. The action button's label serves as the page's state: "开始体检" (start check) triggers
 * a new examination and any other text leads to the repair flow. The loading spinner animates
 * while a check is running, and onDestroy clears the animation.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnDataFail;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.http.req.DevicePhysicalDto;
import com.elrorel.http.req.ExaminationDetailBean;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.route.AuxRouter;
import com.elrorel.rpc.PassportService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.control.BaseControlPage;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.utils.UmengDataTagManager;
import com.velrodex.rxlife1.RxLife;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class ExaminationPage extends BaseControlPage {

    private TextView tvExaminationParam, tvFilterUseTime, tvAccompanyTime, tvFaultNum,
            tvFaultInfo, tvStartExamine, tvNoGrade, tvGradeDetail, tvBeforeTime;
    private LinearLayout llGradeDetail;
    private ImageView ivLoading, ivFilterUseTime;
    /**
     * Rotation used as the spinner while a new examination runs.
     */
    private Animation mAnimation;

    @Override
    public int getlayout() {
        return R.layout.fragment_examination;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        tvExaminationParam = (TextView) findViewById(R.id.tv_examination_param);
        tvFilterUseTime = (TextView) findViewById(R.id.tv_filter_use_time);
        tvAccompanyTime = (TextView) findViewById(R.id.tv_accompany_time);
        tvFaultNum = (TextView) findViewById(R.id.tv_fault_num);
        tvFaultInfo = (TextView) findViewById(R.id.tv_fault_info);
        tvStartExamine = (TextView) findViewById(R.id.tv_start_examine);
        tvNoGrade = (TextView) findViewById(R.id.tv_no_grade);
        ivLoading = (ImageView) findViewById(R.id.iv_loading);
        ivFilterUseTime = (ImageView) findViewById(R.id.iv_filter_use_time);
        llGradeDetail = (LinearLayout) findViewById(R.id.ll_grade_detail);
        tvGradeDetail = (TextView) findViewById(R.id.tv_grade_detail);
        tvBeforeTime = (TextView) findViewById(R.id.tv_before_time);

        mAnimation = AnimationUtils.loadAnimation(context, com.beldenix.basemodule.R.anim.loading_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // Gives the rotation a constant speed, so repeated turns show no pause or easing.
        mAnimation.setInterpolator(lin);

        findViewById(R.id.btn_start_examine).setOnClickListener(v -> {
            startExamine();
        });
        findViewById(R.id.ll_clear_time).setOnClickListener(v -> {
            clearTime();
        });
        //查询体检数据
        AuxApi.getApi().getExamineData(vDevice.getDeviceId())
                .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                .compose(RxLife.with(page).bindOnDestroy())
                .subscribe(examinationDetailBean -> {
                    showDetail(examinationDetailBean);
                    // Forces the label back to "开始体检" after showDetail, even when faults were
                    // found. The first tap on a freshly loaded page therefore always starts a new
                    // check instead of the repair flow.
                    tvStartExamine.setText("开始体检");
                }, Finelog::e);
    }

    /**
     * 展示体检数据
     */
    private void showDetail(ExaminationDetailBean examinationDetailBean) {
        // A null result means the device has no examination yet. The page then shows the "no
        // grade" text and hides the score, the time and the spinner.
        if (examinationDetailBean != null) {
            tvExaminationParam.setText(examinationDetailBean.getParamNum() + "项");
            tvFilterUseTime.setText(examinationDetailBean.getFilterTime() + "小时");
            tvAccompanyTime.setText(examinationDetailBean.getUseTime() + "天");
            tvFaultNum.setText(examinationDetailBean.getFaultNum() + "个故障");
            tvFaultInfo.setText(examinationDetailBean.getFaultMsg());
            // A fault count of 0 replaces the server's fault message with "无" (none).
            if (examinationDetailBean.getFaultNum() == 0) {
                tvFaultInfo.setText("无");
            }
            tvNoGrade.setVisibility(View.GONE);
            ivFilterUseTime.setVisibility(View.VISIBLE);
            ivLoading.setVisibility(View.GONE);
            llGradeDetail.setVisibility(View.VISIBLE);
            tvBeforeTime.setVisibility(View.VISIBLE);
            tvGradeDetail.setText(examinationDetailBean.getScore());
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
            // The server time is in seconds. It is multiplied by 1000 to get the milliseconds that
            // Date expects.
            tvBeforeTime.setText("上一次体检时间：" + sd.format(new Date(examinationDetailBean.getTime() * 1000)));
            // Sets the label that startExamine reads: "一键报修" (one-tap repair) when faults exist,
            // otherwise "开始体检".
            if (examinationDetailBean.getFaultNum() != 0) {
                tvStartExamine.setText("一键报修");
            } else {
                tvStartExamine.setText("开始体检");
            }
        } else {
            tvNoGrade.setVisibility(View.VISIBLE);
            ivFilterUseTime.setVisibility(View.GONE);
            ivLoading.setVisibility(View.GONE);
            llGradeDetail.setVisibility(View.GONE);
            tvBeforeTime.setVisibility(View.GONE);
        }
    }

    private void startExamine() {
        // The label set by showDetail decides the branch. Any text other than "开始体检" takes the
        // repair path below.
        if ("开始体检".equals(tvStartExamine.getText().toString())) {
            tvNoGrade.setVisibility(View.GONE);
            ivLoading.setVisibility(View.VISIBLE);
            llGradeDetail.setVisibility(View.GONE);
            tvBeforeTime.setVisibility(View.GONE);
            ivLoading.startAnimation(mAnimation);
            DevicePhysicalDto dto = new DevicePhysicalDto();
            dto.setDeviceId(vDevice.getDeviceId());
            AuxApi.getApi().createExamineData(dto)
                    .delay(3, TimeUnit.SECONDS)
                    .compose(ComposeHelper.response(null, new OnDataFail()))
                    .compose(RxLife.with(page).bindOnDestroy())
                    .subscribe(examinationDetailBean -> {
                        ivLoading.clearAnimation();
                        showDetail(examinationDetailBean);
                    }, Finelog::e);
        } else {
            Bundle bundle = new Bundle();
            // The repair page receives the currently shown fault text under the "error" key.
            bundle.putString("error", tvFaultInfo.getText().toString());
            ARouter.getInstance().navigation(PassportService.class)
                    .interceptorPhone(context)
                    .subscribe(aBoolean -> {
                        // PassportService emits a boolean, and only true opens the repair page;
                        // false stays here.
                        if (aBoolean) {
                            AuxRouter.toAuxFineActivity("/aftersale/repair", bundle);
                        }
                    }, Finelog::e);
        }
    }

    /**
     * 滤网累计清时
     */
    private void clearTime() {
        // Does nothing while the filter time text is empty.
        if (tvFilterUseTime.getText().toString().isEmpty()) {
            return;
        }
        DialogNewUtils.showCommonDialog(context, "温馨提醒", R.string.common_device_filter_already_clean,
                true, () -> {
                    HashMap map = new HashMap<>();
                    map.put("deviceId", vDevice.getDeviceId());
                    AuxApi.getApi().cleanAirFilter(map)
                            .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                            .compose(RxLife.with(this).bindToLifecycle())
                            .subscribe(o -> {
                                // Shows zero at once, before the new examination arrives three
                                // seconds later and showDetail replaces the figures.
                                tvFilterUseTime.setText("0小时");
                                //自动重新生成体检数据
                                DevicePhysicalDto dto = new DevicePhysicalDto();
                                dto.setDeviceId(vDevice.getDeviceId());
                                AuxApi.getApi().createExamineData(dto)
                                        .delay(3, TimeUnit.SECONDS)
                                        .compose(ComposeHelper.response(new IProgressImpl(context), new OnDataFail()))
                                        .compose(RxLife.with(page).bindOnDestroy())
                                        .subscribe(this::showDetail, Finelog::e);
                            }, Finelog::e);

                }, () -> {
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the spinner if the page is destroyed while a check is still pending.
        ivLoading.clearAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPagePause under the same page tag, so time spent on this page is recorded
        // between resume and pause.
        UmengDataTagManager.onPageResume("page_checkSelf");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengDataTagManager.onPagePause("page_checkSelf");
    }

    @Override
    public void dealStatus() {

    }
}
