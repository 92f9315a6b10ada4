/*
 * Lets the user choose a list or grid layout for the device page. The choice is stored in
 * `SpHelper` under "device_page_style", with "list" as the default. Two indicator views are kept
 * mutually exclusive by the row click handlers, and the title bar's right text saves the choice.
 * Saving shows a loading view, writes the value, waits one second, then shows a toast and finishes
 * the activity.
 */
package com.elrorel.smarthome.setting;

import android.text.TextUtils;

import com.dormelor.device.MyToast;
import com.dormelor.utils.SpHelper;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.smarthome.myprofile.databinding.FragmentDeviceDisplayStyleBinding;
import com.velrodex.rxlife1.RxLife;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class DeviceDisplayStyleFragment extends BaseAuxPage<NoViewModel, FragmentDeviceDisplayStyleBinding> {
    @Override
    protected int getLayout() {
        return R.layout.fragment_device_display_style;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        String deviceStyle = SpHelper.getInstance().getStringValue("device_page_style", "list");
        // Any stored value other than "list" selects the grid indicator.
        if (TextUtils.equals(deviceStyle, "list")) {
            bindingView.ivSelectList.setSelected(true);
        } else {
            bindingView.ivSelectGrid.setSelected(true);
        }
        bindingView.titlebar.getRightTV().setOnClickListener(view ->
                setDeviceDisplayStyle());
        bindingView.llShowGrid.setOnClickListener(view -> {
            // The switch happens only if the other option is selected, so clicking the
            // already-chosen row does nothing.
            if (bindingView.ivSelectList.isSelected()) {
                bindingView.ivSelectGrid.setSelected(true);
                bindingView.ivSelectList.setSelected(false);
            }
        });
        bindingView.llShowList.setOnClickListener(view -> {
            if (bindingView.ivSelectGrid.isSelected()) {
                bindingView.ivSelectGrid.setSelected(false);
                bindingView.ivSelectList.setSelected(true);
            }
        });
    }

    private void setDeviceDisplayStyle() {
        IProgressImpl progress = new IProgressImpl(requireContext());
        // `Observable.just` evaluates its argument immediately, so `onSaveStart` shows the
        // progress and writes the preference before subscription. The one-second delay only keeps
        // the loading view visible.
        Observable.just(onSaveStart(progress))
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(RxLife.with(this).bindOnDestroy())
                .subscribe(aBoolean -> {
                    progress.cancelLoadingView();
                    MyToast.show(zz.base.lib.R.string.common_save_success);
                    requireActivity().finish();
                });
    }

    private boolean onSaveStart(IProgressImpl progress) {
        progress.showLoadingView();
        // Grid is saved whenever list is not selected.
        if (bindingView.ivSelectList.isSelected()) {
            SpHelper.getInstance().putStringValue("device_page_style", "list");
        } else {
            SpHelper.getInstance().putStringValue("device_page_style", "grid");

        }
        return true;
    }
}
