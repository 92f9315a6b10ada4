/*
 * Edits a device's serial number. It shows the SN edit dialog, sends the trimmed value to the
 * server, and if the model id in the reply differs from the one passed in, offers to move the
 * device to that model. Each request shows a progress indicator and reports failures through
 * OnToastDataFail. The model-change request is sent only if the user confirms the second dialog.
 */
package com.elrorel.smarthome.activity.control.v2.setting;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dormelor.device.MyToast;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.activity.control.v2.component.AuxDeviceUtil;
import com.elrorel.smarthome.bean.DeviceModel;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * Change sn.
 */
public class UpdateSnPresenter {

    /**
     * An empty or blank SN keeps the dialog open and shows a hint. onDone gets the trimmed SN,
     * which is also what gets sent.
     */
    public void showEditSnDialog(@NonNull Fragment fragment, String deviceId, String productName, String modelId, String deviceUri, String sn, @Nullable Action1<String> onDone, @Nullable Action1 onChangeDeviceModel) {
        // The dialog opens with the current sn and deviceUri. Its callback gets the dialog and the
        // typed text.
        AuxDeviceUtil.showSNEditDialog(fragment, deviceUri, sn, (dialog, text) -> {
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                MyToast.show(R.string.common_device_pls_input_sn);
                return;
            }
            // The dialog closes before the request is sent. If the update fails, the user sees
            // only the error toast and has to reopen the dialog to retry.
            dialog.dismiss();
            Map<String, Object> param = new HashMap<>();
            param.put("deviceId", deviceId);
            param.put("sn", text.trim());
            AuxApi.getApi()
                    .updateDeviceSn(param)
                    .compose(ComposeHelper.response(new IProgressImpl(fragment.getContext()), new OnToastDataFail()))
                    .subscribe(deviceModel -> {
                        dialog.dismiss();
                        if (onDone != null) {
                            onDone.call(text.trim());
                        }
                        // The model check is skipped when the reply has no model id or the caller
                        // gave an empty modelId. Example: modelId "A" and a reply of "B" opens the
                        // change dialog, while a reply of "A" does nothing more.
                        if (deviceModel.getModelId() != null && !TextUtils.isEmpty(modelId)) {
                            if (!modelId.equals(deviceModel.getModelId())) {
                                // is a different model
                                showChangeDeviceModelDialog(deviceModel, productName, fragment.getContext(), deviceId, onChangeDeviceModel);
                            }
                        }
                    });
        });
    }

    /**
     * Tell the user that the model has changed. Whether to change is the user's decision.
     *
     * @param context Context.
     */
    private void showChangeDeviceModelDialog(DeviceModel model, String productName, Context context, String deviceId, Action1 onDone) {
        // On confirm, sends the reply's model id for this device. After success onDone is called
        // with 0. Action1 is raw here, so the argument carries no type.
        ChangeDeviceModelDialog dialog = new ChangeDeviceModelDialog(context, productName, model.getDeviceMainUri(), () -> {
                Map<String, Object> param = new HashMap<>();
                param.put("deviceId", deviceId);
                param.put("modelId", model.getModelId());
                AuxApi.getApi()
                        .updateDeviceModel(param)
                        .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail()))
                        .subscribe(o -> {
                            if (onDone != null) {
                                onDone.call(0);
                            }
                        });
        });
        dialog.show();
    }

}
