/*
 * A camera QR-code scanning screen built on CaptureHelper. Codes decoded from the live preview
 * (onResultCallback) or from a photo picked from the album (parsePhoto) go to
 * ScanAnalysisUtil.analysisResult. Its error callback opens a retry dialog that restarts decoding
 * after 500 ms. The camera is opened only from initScan, which needs camera permission and a
 * surface holder captured in surfaceCreated. It is reached from the permission grant, from
 * surfaceCreated and from onResume. CaptureHelper.hasSurface stops repeat calls from opening the
 * camera twice. The page also drives a torch toggle through the open camera's parameters.
 */
package com.elrorel.smarthome.activity.configdevice.v2.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dormelor.device.MyToast;
import com.dormelor.postcard.MainLooper;
import com.dormelor.utils.SpHelper;
import com.elrorel.base.BaseAuxPage;
import com.elrorel.base.NoViewModel;
import com.elrorel.pages.web.BaseWebPage;
import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.route.AuxRouter;
import com.elrorel.scan.CaptureHelper;
import com.elrorel.scan.OnCaptureCallback;
import com.elrorel.scan.util.CodeUtils;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.databinding.HomeScanQrActivityBinding;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.smarthome.utils.scan.ScanAnalysisUtil;
import com.elrorel.widget.bottom.ModelCodeBottomDialog;
import com.velrodex.rxlife1.RxLife;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import zz.base.lib.log.Finelog;

public class HomeQrScanPage extends BaseAuxPage<NoViewModel, HomeScanQrActivityBinding> implements OnCaptureCallback {
    private CaptureHelper mCaptureHelper;
    /**
     * Torch state as the page tracks it; it is flipped before the camera call and reset to off in
     * onPause.
     */
    private boolean isOpen = false;
    /**
     * Used only to post the delayed restart from the retry dialog; onDestroy clears its queue so a
     * pending restart cannot run after CaptureHelper.onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Set in surfaceCreated; the delayed initCamera lambda in initScan reads this field when it
     * runs, 100 ms after being posted, not when it is posted.
     */
    private SurfaceHolder mSurfaceHolder;
    private boolean shouldInitScan;

    @Override
    protected int getLayout() {
        return R.layout.home_scan_qr_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission request is posted through MainLooper with an 800 ms delay instead of
        // running inline during onCreate.
        MainLooper.runOnUiThread(800, this::requestCameraPermission);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Finelog.i("HomeQrScanPage", "onViewCreated");

        bindingView.btBack.setOnClickListener(v -> requireActivity().finish());
        bindingView.btnCommonIssue.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://help-center.example/aplus6/views/help/normalQuestion.html");
            AuxRouter.toAuxWebActivity(BaseWebPage.class, bundle);
        });
        bindingView.tvHelp.setOnClickListener(v -> new ModelCodeBottomDialog(getContext()).show());
        bindingView.tvAlbum.setOnClickListener(v -> pickFromAlbum());

        // Any exception from the camera parameter calls lands in the catch and shows the
        // torch-not-supported toast.
        bindingView.llLight.setOnClickListener(v -> {
            try {
                isOpen = !isOpen;
                if (isOpen) {
                    openFlash();
                } else {
                    offFlash();
                }
                // The tip text is chosen from the new value of isOpen, so it always names the
                // action the next tap will perform.
                bindingView.tvLightTip.setText(isOpen ? "轻触关灯" : "轻触开灯");
            } catch (Exception e) {
                e.printStackTrace();
                MyToast.show(R.string.common_light_this_device_not_support);
            }
        });

        mCaptureHelper = new CaptureHelper(context, bindingView.surfaceView, bindingView.viewfinderView, new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder sh) {
                Finelog.i("HomeQrScanPage", "surfaceCreated" + isResumed());
                mSurfaceHolder = sh;
                // A surface created while the page is not resumed only records the holder;
                // onResume then calls initScan once the page is active.
                if (!isResumed()) {
                    shouldInitScan = false;
                    return;
                }
                // Both a surface and camera permission are needed here; when permission arrives
                // later, the grant action in requestCameraPermission calls initScan instead.
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    initScan();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder sh, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder sh) {
                Finelog.i("HomeQrScanPage", "surfaceDestroyed");
                // Clearing the flag lets the next initScan open the camera again on a fresh
                // surface.
                mCaptureHelper.hasSurface = false;
            }
        });
        mCaptureHelper.setOnCaptureCallback(this);
        mCaptureHelper.onCreate();
        // Automatic restart is off, so after a result the page restarts decoding itself through
        // restartPreviewAndDecode in showErrorDialog's retry action.
        mCaptureHelper.vibrate(false)
                .fullScreenScan(true)//全屏扫码
                .supportVerticalCode(true)
                .autoRestartPreviewAndDecode(false)
                .continuousScan(true);
    }
    /**
     * Can run several times, from surfaceCreated, the permission grant and onResume. The
     * hasSurface guard posts initCamera only once until surfaceDestroyed clears it.
     */
    private void initScan() {
        if (mCaptureHelper != null) {
            if (!mCaptureHelper.hasSurface) {
                mCaptureHelper.hasSurface = true;
                MainLooper.runOnUiThread(100, () -> mCaptureHelper.initCamera(mSurfaceHolder));
            }
        }
        // Show the model-code hint dialog only once
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && !SpHelper.getInstance().getBooleanValue("has_show_model_code", false)) {
            SpHelper.getInstance().putBooleanValue("has_show_model_code", true);
            // The flag is saved before the 50 ms timer fires, so if the page dies in that window
            // the hint is never shown. bindToLifecycle drops the timer with the page, and timer
            // errors are ignored.
            Observable.timer(50, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLife.with(this).bindToLifecycle())
                    .subscribe(aLong -> new ModelCodeBottomDialog(getContext()).show(), throwable -> {
                    });
        }
    }
    /**
     * On grant this calls initScan. On refusal the user is sent to settings through
     * forwardToSettingsLauncher, whose result is ignored; returning to the page triggers onResume,
     * which checks the permission again.
     */
    private void requestCameraPermission() {
        Finelog.e("requestCameraPermission");
        new AuxPermissionManager(requireActivity())
                .setPermission(Manifest.permission.CAMERA)
                .setDescriptionDialog(getString(R.string.description_camera_permission), getString(R.string.content_camera_permission_scan))
                .setActionGrant(HomeQrScanPage.this::initScan)
                .setForwardSettingDialog(getString(R.string.common_refuse_camare_permission_to_scan))
                .setForwardSettingLauncher(forwardToSettingsLauncher)
                .requestPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCaptureHelper.onResume();
        // Covers returning from settings or another screen with permission now held; initScan's
        // hasSurface guard keeps a second camera open from happening.
        if (!shouldInitScan && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            initScan();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mCaptureHelper.onPause();
        // Flag and label are reset to off on pause so that the next tap turns the torch on.
        isOpen = false;
        bindingView.tvLightTip.setText("轻触开灯");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCaptureHelper.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    private void offFlash() {
        if (mCaptureHelper.getCameraManager().getOpenCamera() == null) {
            return;
        }
        Camera camera = mCaptureHelper.getCameraManager().getOpenCamera().getCamera();
        // The parameters are read, changed and written back as a whole; FLASH_MODE_TORCH keeps the
        // light on continuously, unlike a flash that fires per shot.
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);

    }

    public void openFlash() {
        if (mCaptureHelper.getCameraManager().getOpenCamera() == null) {
            return;
        }

        Camera camera = mCaptureHelper.getCameraManager().getOpenCamera().getCamera();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
    }

    @Override
    public boolean onResultCallback(String result) {
        ScanAnalysisUtil.analysisResult(this, result, new ScanAnalysisUtil.ErrorCallback() {
            @Override
            public void onError(String errorMsg) {
                // A failed analysis shows the retry dialog, whose action restarts the preview
                // decode.
                showErrorDialog(errorMsg);
            }
        });
        return true;
    }



    public void showErrorDialog(String errorMsg) {

        // No dialog is shown once the activity is finishing, since it could not be displayed.
        if (requireActivity() == null || requireActivity().isFinishing()) {
            return;
        }
        DialogUtils.showDialog(requireActivity(), getString(R.string.retry), errorMsg, false, new Action0() {
            @Override
            public void call() {
                // The restart waits 500 ms after the retry tap before decoding resumes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCaptureHelper.restartPreviewAndDecode();
                    }
                }, 500);
            }
        });
    }
    /**
     * Registered as a field initializer so it exists before the fragment starts, as the Activity
     * Result API requires.
     */
    private final ActivityResultLauncher<Intent> pickFromAlbumLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // A cancelled pick, or a result with no data, is ignored without any message.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    parsePhoto(result.getData());
                }
            }
    );
    private final ActivityResultLauncher<Intent> forwardToSettingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
            }
    );

    private void pickFromAlbum() {
        Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        pickFromAlbumLauncher.launch(innerIntent);
    }

    private void parsePhoto(Intent data) {
        try {
            // getBitmap runs with parseCode on the io thread; a failed read reaches the error
            // handler, which tells the user.
            Observable.fromCallable(() -> MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), data.getData()))
                    .map(CodeUtils::parseCode).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        Finelog.d(result);
                        // An empty decode result means no code was found in the photo and gets the
                        // same toast as a read failure.
                        if (!TextUtils.isEmpty(result)) {
                            ScanAnalysisUtil.analysisResult(this, result, new ScanAnalysisUtil.ErrorCallback() {
                                @Override
                                public void onError(String errorMsg) {
                                    showErrorDialog(errorMsg);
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
            // This catch covers only errors thrown while building or subscribing the chain; errors
            // during the background work go to the throwable handler above.
            e.printStackTrace();
            MyToast.show(R.string.common_identify_valid_info);
        }
    }

    @Override
    protected boolean hasContainer() {
        return false;
    }
}
