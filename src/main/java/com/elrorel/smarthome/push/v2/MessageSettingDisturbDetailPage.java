/*
 * Do-not-disturb settings page, opened with type and settings snapshot in a Bundle. It shows the
 * saved on/off state and time window, and the time section is visible only while the switch is on.
 * The four time fields are shared by the toggle handler, both time-picker callbacks and save().
 * Each change is saved at once through the view model as a type-0 map that carries the whole
 * window.
 */
package com.elrorel.smarthome.push.v2;

import android.os.Bundle;
import android.view.View;

import com.dormelor.device.MyToast;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.http.req.PushMsgSettingDetailData;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.databinding.PageMessagePushSettingDisturbDetailBinding;

public class MessageSettingDisturbDetailPage extends BaseAuxPage<MessagePushSettingViewModel, PageMessagePushSettingDisturbDetailBinding> {

    private int type = -1;
    private PushMsgSettingDetailData data;
    //免打扰的开始时间
    private int startTimeH = 22;
    private int startTimeM = 0;

    //免打扰的结束时间
    private int endTimeH = 7;
    private int endTimeM = 0;

    public static void enterDisturbDetail(int type, PushMsgSettingDetailData data) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("data", data);
        AuxRouter.toAuxActivity(MessageSettingDisturbDetailPage.class, bundle);
    }

    @Override
    protected int getLayout() {
        return R.layout.page_message_push_setting_disturb_detail;
    }

    @Override
    protected void onViewInit() {
        super.onViewInit();
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            data = (PushMsgSettingDetailData) getArguments().getSerializable("data");
        }

        if (type == -1) return;
        initView();

    }


    private void initView() {
        // Returning here leaves every listener unset, so the page shows only its layout.
        if (data == null || data.getUserPushAuth() == null) return;

        startTimeH = data.getUserPushAuth().getDisturbStartHour();
        startTimeM = data.getUserPushAuth().getDisturbStartMinute();
        endTimeH = data.getUserPushAuth().getDisturbEndHour();
        endTimeM = data.getUserPushAuth().getDisturbEndMinute();


        // Each part is padded, so hour 7 and minute 5 show as "07:05".
        bindingView.tvStartTime.setText(viewModel.formatMinutes(startTimeH) + ":" + viewModel.formatMinutes(startTimeM));
        bindingView.tvEndTime.setText(viewModel.formatMinutes(endTimeH) + ":" + viewModel.formatMinutes(endTimeM));
        bindingView.titlebar.getCenterTV().setText("消息免打扰");
        bindingView.imvMsgOnOff.setSelected(data.getUserPushAuth().isDisturb());
        // The request sends the flipped state with the current window. Only on success does the
        // switch flip and the time section show or hide.
        bindingView.imvMsgOnOff.setOnClickListener(v -> {
            viewModel.setPushUser(getContext(), this, result -> {
                if (!result) return;
                v.setSelected(!v.isSelected());
                isShowTimer(v.isSelected());
            }, viewModel.getMapByType(type, !v.isSelected(),startTimeH,startTimeM,endTimeH,endTimeM));
        });

        // Sets the first visibility of the time section from the saved state.
        isShowTimer(bindingView.imvMsgOnOff.isSelected());

        bindingView.btnStart.setOnClickListener(v -> {
                    //免打扰开始时间
                    new MsgPushChooseTimeDialog(requireActivity(), startTimeH,
                            startTimeM, (startHour, startTime) -> {
                        // The dialog hands back hour and minute as strings, and they are parsed
                        // for the fields but shown as given.
                        int startH  = Integer.parseInt(startHour);
                        int startT  = Integer.parseInt(startTime);
                        // A start equal to the current end is refused with a toast and the old
                        // start is kept. A window crossing midnight such as 22:00–07:00 is
                        // accepted.
                        if (isEqualTime(startH,startT,endTimeH,endTimeM)) {return;}
                        startTimeH = startH;
                        startTimeM = startT;
                        bindingView.tvStartTime.setText(startHour + ":" + startTime);
                        // Fields are updated before save so the request carries the new time.
                        save();
                    }).show();
                }
        );


        bindingView.btnEnd.setOnClickListener(v -> {
                    //免打扰结束时间
                    new MsgPushChooseTimeDialog(requireActivity(), endTimeH, endTimeM,
                            (endHour, endTime) -> {
                                int endH  = Integer.parseInt(endHour);
                                int endT  = Integer.parseInt(endTime);

                                // The same rule applies from the end side: picking the current
                                // start as end is refused.
                                if (isEqualTime(startTimeH, startTimeM, endH, endT)) { return; }

                                endTimeH = endH;
                                endTimeM = endT;
                                bindingView.tvEndTime.setText(endHour + ":" + endTime);
                                save();
                    }).show();
                }
        );
    }


    /**
     * Shows the toast itself and returns true when both parts match, and each caller then returns
     * early.
     */
    private boolean isEqualTime(int startTimeH,int startTimeM, int endTimeH, int endTimeM) {
        if (startTimeH == endTimeH && startTimeM == endTimeM) {
            MyToast.show("开始时间和结束时间不能相同");
            return true;
        }

        return false;
    }

    private void save() {
        // It always sends the disturb flag as true with the full window. The callback ignores the
        // result, so the new time stays on screen even if the save fails.
        viewModel.setPushUser(getContext(), this, result -> {

        }, viewModel.getMapByType(type, true,startTimeH,startTimeM,endTimeH,endTimeM));
    }

    private void isShowTimer(boolean isOn) {
        // GONE rather than INVISIBLE, so the hidden section takes no space.
        bindingView.linNoDisturbOn.setVisibility(isOn ? View.VISIBLE : View.GONE);
    }
}
