/*
 * Gates QR scanning behind the runtime camera permission: the scan page opens only after the
 * permission is granted, and the scanned string goes back to the caller's callback. A stored flag,
 * "denied_camera_permission", remembers a refusal. While it is set, the user is offered the app's
 * settings page instead of a new request, and the flag is cleared whenever the permission is found
 * granted. Image picker results go through parsePhoto, which decodes the QR code off the main
 * thread and hands any text to ScanAnalysisUtil. Its errors appear in a retry dialog. Both result
 * launchers are field initializers, so they are registered while the fragment is constructed,
 * before it is created, as the Activity Result API requires.
 */
package com.elrorel.smarthome.utils.Permisssion;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.dormelor.device.MyToast;
import com.dormelor.finefragment.result.ResultData;
import com.dormelor.utils.SpHelper;
import com.elrorel.route.AuxRouter;
import com.elrorel.scan.CaptureHelper;
import com.elrorel.scan.util.CodeUtils;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.aftersale.goldcard.scan.CustomQrScanPage;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.smarthome.utils.scan.ScanAnalysisUtil;
import com.elrorel.utils.dialog.CommonDialog;
import com.elrorel.utils.permissionx.PermissionXUtil;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import zz.base.lib.log.Finelog;

public class PermissionFragment extends Fragment {
    private CaptureHelper mCaptureHelper;
    private Handler handler;

    {
        // A no-argument Handler binds to the looper of the thread that constructs the fragment;
        // here it only delays the preview restart after the retry dialog.
        handler = new Handler();
    }

    /**
     * Cancelled picks, and OK results without an Intent, are ignored; only an OK result with data
     * reaches parsePhoto.
     */
    private final ActivityResultLauncher<Intent> pickFromAlbumLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    parsePhoto(result.getData());
                }
            }
    );

    /**
     * Used by the settings dialog in requestCameraPermissionNow; its callback re-checks the camera
     * grant when the user returns from the app details page.
     */
    private final ActivityResultLauncher<Intent> forwardToScanSettingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> PermissionXUtil.isGranted(this, Manifest.permission.CAMERA)
    );

    /**
     * data.getData() is the content URI of the chosen image. An empty decode result and an error
     * in the stream both end in the same toast, and the outer catch covers failures thrown while
     * the chain is being built.
     */
    private void parsePhoto(Intent data) {
        try {
            // The bitmap is decoded on the io scheduler together with the QR parse. A failed read
            // reaches the error handler, which tells the user.
            Observable.fromCallable(() -> MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), data.getData()))
                    .map(bitmap -> CodeUtils.parseCode(bitmap))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        Finelog.d(s);
                        // Only non-empty text is analysed; ScanAnalysisUtil reports problems
                        // through ErrorCallback, which opens the retry dialog.
                        if (!TextUtils.isEmpty(s)) {
                            ScanAnalysisUtil.analysisResult(this, s, new ScanAnalysisUtil.ErrorCallback() {
                                @Override
                                public void onError(String msg) {
                                    showErrorDialog(msg);
                                }
                            });

                        } else {
                            MyToast.show(R.string.common_identify_valid_info);
                        }
                    }, throwable -> {
                        Finelog.e(throwable);
                        MyToast.show(R.string.common_identify_valid_info);
                    });
        } catch (Exception e) {
            e.printStackTrace();
            MyToast.show(R.string.common_identify_valid_info);
        }
    }

    public void showErrorDialog(String message) {
        // Skipped when detached or finishing, because requireActivity throws once the fragment has
        // no activity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            DialogUtils.showDialog(requireActivity(),
                    this.getString(R.string.retry),
                    message,
                    false, new Action0() {
                        @Override
                        public void call() {
                            // Confirming the dialog restarts preview and decoding 500 ms later on
                            // the handler's thread rather than immediately.
                            PermissionFragment.this.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // mCaptureHelper is never assigned in this class, so the restart
                                    // runs only when a helper is present.
                                    if (mCaptureHelper != null) {
                                        mCaptureHelper.restartPreviewAndDecode();
                                    }
                                }
                            }, 500);
                        }
                    });
        }
    }


    public void requestCameraPermissionNow(Action1<String> callback) {
        // A live grant, for example one given on the settings page, clears the stored refusal so
        // the normal request path is used again.
        if (PermissionXUtil.isGranted(this, Manifest.permission.CAMERA)) {
            SpHelper.getInstance().putBooleanValue("denied_camera_permission", false);
        }

        // Example: the first call is refused, so the flag becomes true; the second call shows this
        // settings dialog, and the callback is never invoked on this path.
        if (SpHelper.getInstance().getBooleanValue("denied_camera_permission")) {
            CommonDialog.showForwardSettingDialog(requireActivity(), R.string.common_refuse_camare_permission_to_scan, () -> {
                // 无权限 提示去设置
                Intent intentDetail = new Intent();
                intentDetail.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intentDetail.setData(Uri.fromParts("package", requireActivity().getPackageName(), null));
                forwardToScanSettingsLauncher.launch(intentDetail);
            });
        } else {
            // Granting opens the scan page, while refusing stores the flag that sends the next
            // call to the settings dialog.
            PermissionXUtil.requestPermission(
                    this,
                    Manifest.permission.CAMERA,
                    getString(R.string.prompt_request_permission_camera),
                    getString(R.string.prompt_content_permission_scan),
                    false,
                    () -> gotoQrPage(callback),
                    () -> SpHelper.getInstance().putBooleanValue("denied_camera_permission", true)
            );
        }
    }

    private void gotoQrPage(Action1<String> callback) {
        // Opens CustomQrScanPage for a result, and only OK results reach the callback; the scanned
        // text is read from the "data" key.
        AuxRouter.toAuxFineActivityForResult(CustomQrScanPage.class, new Bundle(), this.requireContext()).subscribe(new Action1<ResultData>() {
            @Override
            public void call(ResultData resultData) {
                if (resultData.isOk()) {
                    String result = resultData.getBundle().getString("data");
                    if (result.contains("http")) {
                        try {
                            Uri uri = Uri.parse(result);
                            Map<String, String> paramsMap = com.alibaba.android.arouter.utils.TextUtils.splitQueryParameters(uri);
                            result = paramsMap.get("sn");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    callback.call(result);
                }
            }
        });
    }
}
