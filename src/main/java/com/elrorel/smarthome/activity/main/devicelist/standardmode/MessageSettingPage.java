/*
 * Runs the message settings screen: a push switch and a notification-time row. The switch starts
 * from the app user held by the application-wide UserInfoViewModel. A tap flips it at once and
 * sends the new value to the server. A failed request flips the switch back. A successful one
 * writes the value into that same user bean and publishes it again. The time row opens a bottom
 * dialog, and the confirmed hour and minute are passed to the view model.
 */
package com.elrorel.smarthome.activity.main.devicelist.standardmode;

import com.elrorel.AuxBaseApplication;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.dialog.SelectTimeBottomDialog;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.user.AppUserBean;
import com.elrorel.smarthome.databinding.PageMessageSettingBinding;
import com.elrorel.viewmodel.UserInfoViewModel;
import com.velrodex.rxlife1.RxLife;

import java.util.HashMap;

public class MessageSettingPage extends BaseAuxPage<MessageSettingViewModel, PageMessageSettingBinding> {

    @Override
    protected int getLayout() {
        return R.layout.page_message_setting;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        UserInfoViewModel userInfoViewModel = ((AuxBaseApplication) requireActivity().getApplication()).getUserInfoViewModel();
        // Read once, when the page is built, and captured by the click handler below, so a later
        // user object is not seen here; it is null if user info has not loaded yet.
        final AppUserBean value = userInfoViewModel.appUserLiveData.getValue();

        if (value != null) {
            bindingView.imvMsgOnOff.setSelected(value.getPush());
        }
        bindingView.imvMsgOnOff.setOnClickListener(v -> {
            // The switch flips before the request so it reacts at once, and the request carries
            // this new state: a switch that was off sends true.
            v.setSelected(!v.isSelected());

            final HashMap<String, Object> map = new HashMap<>();
            map.put("push", v.isSelected());

            AuxApi.getApi().switchPushMsg(map)
                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail() {
                        @Override
                        public void onFail(String msg) {
                            // The base failure handling runs first, then the switch is reverted
                            // from the value that was sent.
                            super.onFail(msg);
                            // The server kept the old setting, so show it again.
                            v.setSelected(!(Boolean) map.get("push"));
                        }
                    }))
                    .compose(RxLife.with(this).bindOnDestroy())
                    .subscribe(aVoid -> {
                        // The bean changes only after the server accepts the value; publishing it
                        // again lets observers of appUserLiveData see it, and a null bean is
                        // published as null.
                        if (value != null) {
                            value.setPush(v.isSelected());
                        }
                        userInfoViewModel.appUserLiveData.setValue(value);
                    });
        });

        bindingView.containerNotificationTime.setOnClickListener(v -> {
            showNotificationTimeDialog();
        });
    }


    private void showNotificationTimeDialog() {
        new SelectTimeBottomDialog(requireActivity())
                .setTitle(getString(R.string.notification_time))
                .setConfirm(getString(R.string.complete), (hour, minute) -> {
                    // Only a confirmed choice reaches the view model; cancel passes no handler.
                    viewModel.requestUpdateNotificationTime(hour,minute);

                })
                .setCancel(getString(R.string.cancel), null)
                .show();
    }
}
