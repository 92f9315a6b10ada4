/*
 * Runs the temperature panel of a device control page. It binds the temperature progress view and
 * room temperature label, and pushes add and minus clicks into subjects. It also fetches grid
 * power-limit status from the server for single, real, non-group devices whose source is 1. A
 * notice is shown once per job id, and the returned src is kept for the limit detail page. Both
 * places that set the limit icon follow one rule: shown only while the device is powered on and
 * power limited.
 */
package com.elrorel.smarthome.activity.control.v2.component;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.finefragment.anno.ILifeEnable;
import com.dormelor.utils.SpHelper;
import com.dormelor.viewcomponent.AViewComponent;
import com.elrorel.device.VDevice;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.control.limit.DeviceLimitInfoPage;
import com.elrorel.smarthome.bean.GuoWangLimitStatusBean;
import com.elrorel.smarthome.utils.DialogNewUtils;
import com.elrorel.smarthome.widget.TempProgressView;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

import zz.base.lib.log.Finelog;

/**
 * 调温控制中心，控制空调的温度，环境温度显示
 */
public class CirclePaneComponent extends AViewComponent {


    /**
     * Each add or minus click emits the clicked view into its subject.
     */
    private final PublishSubject<View> addSubject = PublishSubject.create();
    private final PublishSubject<View> minusSubject = PublishSubject.create();


    public TempProgressView circle_temp_sb;

    public TextView room_temp;
    private TextView tvTimerInfo;
    private ImageView ivGuowangLimit;

    private String limitSrc;

    public CirclePaneComponent(ILifeEnable iLifeEnable, int resId) {
        super(iLifeEnable, resId);
    }

    private CountDownTimer countDownTimer;

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // Views are looked up only here, so the public fields are null until onFinishedCreate has
        // run.
        circle_temp_sb = getView(R.id.circle_temp_sb);
        room_temp = getView(R.id.room_temp);
        tvTimerInfo = getView(R.id.tv_timer_info);
        ivGuowangLimit = getView(R.id.iv_guowang_limit);

        setOnClickListener(R.id.addBtn, it -> {
            addSubject.onNext(it);
        });
        setOnClickListener(R.id.minusBtn, it -> {
            this.minusSubject.onNext(it);
        });
    }


    public void getGuoWangLimitStatus(VDevice vDevice) {
        // Every condition must hold. For virtual, grouped or other-source devices no request is
        // made, though the icon's click listener below is still attached.
        if (vDevice.isPowerLimit() && vDevice.getSource() == 1 && vDevice.isSingle() && !vDevice.isVirtual() && !vDevice.isGroup() && !vDevice.isGroupMulti()) {
            AuxApi.getApi().getGuoWangLimitStatus(vDevice.getDeviceId()).compose(ComposeHelper.response(null, null))
                    .subscribe(new Action1<GuoWangLimitStatusBean>() {
                        @Override
                        public void call(GuoWangLimitStatusBean result) {
                            if (result == null) {
                                return;
                            }

                            // The job id is stored in shared preferences under "guowang_limit", so
                            // the notice appears once per new job id. A repeated or empty id shows
                            // nothing.
                            if (!TextUtils.isEmpty(result.getJobId()) && !TextUtils.equals(SpHelper.getInstance().getStringValue("guowang_limit"), result.getJobId())) {
                                SpHelper.getInstance().putStringValue("guowang_limit", result.getJobId());
                                // The first button only closes the dialog. The second opens the
                                // limit detail page; it runs on a later click, so limitSrc has
                                // been set below by then.
                                DialogNewUtils.showDialogLatest(getActivity(), context.getString(R.string.dialog_title), result.getInfo(), "我知道了", "查看详情", true, () -> {

                                }, () -> {
                                    goDeviceLimitInfo(vDevice);
                                });
                            }

                            // Kept for goDeviceLimitInfo, which sends it as "src". It stays null
                            // until a status response arrives.
                            limitSrc = result.getSrc();
                        }
                    }, it -> {
                        Finelog.e(it);
                    });
        }

        ivGuowangLimit.setOnClickListener(view->{
            goDeviceLimitInfo(vDevice);
        });

    }


    /**
     * Opens the limit detail page with mac, address, src and type 1. On an OK result the local
     * power limit is set to 0 and the icon is re-evaluated, so it hides unless isPowerLimit still
     * reports true.
     */
    private void goDeviceLimitInfo(VDevice vDevice) {
        Bundle bundle = new Bundle();
        bundle.putString("mac", vDevice.getMac());
        bundle.putInt("address", vDevice.address);
        bundle.putString("src", limitSrc);
        bundle.putInt("type", 1);
        AuxRouter.toAuxFineActivityForResult(DeviceLimitInfoPage.class, bundle, context).subscribe(resultData1 -> {
            if (resultData1.isOk()) {
                vDevice.getSelfControlInfo().setPowerLimit(0);

                if (vDevice.isPowerOn() && vDevice.isPowerLimit()) {
                    ivGuowangLimit.setVisibility(View.VISIBLE);
                } else {
                    ivGuowangLimit.setVisibility(View.GONE);
                }

            }
        });
    }


    /**
     * needAnimate is not read; only the icon visibility is updated.
     */
    public void renderPowerOn(VDevice vDevice, boolean needAnimate) {
        if (vDevice.isPowerOn() && vDevice.isPowerLimit()) {
            ivGuowangLimit.setVisibility(View.VISIBLE);
        } else {
            ivGuowangLimit.setVisibility(View.GONE);
        }
    }


    /**
     * A null value leaves the flag untouched. A value of 1 sets wash true, and any other number,
     * such as 0 or 2, sets it false.
     */
    public void updateFilter(VDevice vDevice, Integer wash) {
        if (wash != null) {
            Finelog.i("onReceivePayloadJson filter: " + wash);
            vDevice.netDevice.wash = wash == 1;
        }
    }


}
