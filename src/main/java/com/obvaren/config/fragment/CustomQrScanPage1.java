/*
 * Camera scanning page that reads a code from the live preview or from an image picked from the
 * album. The camera starts only after the preview surface exists and camera permission is granted,
 * and a flag on CaptureHelper limits this to one start per surface. The "isContinuousScan" extra
 * on the host activity's intent sets the mode. In continuous mode results go to analysisResult,
 * which subclasses override. Otherwise an album decode returns its text as the "data" extra with
 * RESULT_OK and closes the activity. CaptureHelper also handles the flash toggle and the host
 * activity's touch events.
 */
package com.obvaren.config.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.dormelor.device.MyToast;
import com.dormelor.logic.SystemBarHelper;
import com.dormelor.postcard.MainLooper;
import com.elrorel.pages.page.AuxFineActivity2;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.permission.AuxPermissionManager;
import com.elrorel.scan.CaptureHelper;
import com.elrorel.scan.OnCaptureCallback;
import com.elrorel.scan.ViewfinderView;
import com.elrorel.scan.camera.open.OpenCamera;
import com.elrorel.scan.util.CodeUtils;
import com.elrorel.widget.supert.SuperTitlebar;
import com.obvaren.config.R;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import zz.base.lib.log.Finelog;

/**
 * 类说明：自定义扫描界面
 */
public class CustomQrScanPage1 extends AuxFineFragment implements OnCaptureCallback, AuxFineActivity2.FragmentTouchListener {
    public static final int REQUEST_CODE_PHOTO = 2;

    /**
     * Created in initUI; the lifecycle, touch and flash methods below all call it, so initUI must
     * run before them.
     */
    protected CaptureHelper mCaptureHelper;

    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;

    /**
     * Set when the surface is created; until then it is null, which makes initScan do nothing.
     */
    private SurfaceHolder mSurfaceHolder;

    /**
     * Tracks whether the torch is on; onPause resets it together with its label.
     */
    private boolean isOpen = false;
    private boolean isContinuousScan;

    private void initScan() {
        if (mSurfaceHolder != null) {
            // 每个surface只初始化一次相机
            if (!mCaptureHelper.hasSurface) {
                mCaptureHelper.hasSurface = true;
                // The camera is opened on the UI thread after a 100 ms delay, not right away.
                MainLooper.runOnUiThread(100, () -> mCaptureHelper.initCamera(mSurfaceHolder));
            }
        }
    }

    @Override
    public int getlayout() {
        return R.layout.custom_activity;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        //设置状态栏
        SystemBarHelper.immersiveStatusBar(context, 0);
        SystemBarHelper.setStatusBarLightMode(context);
        ((AuxFineActivity2) getActivity()).registerFragmentTouchListener(this);

        initUI();
    }

    /**
     * Registered at construction because the Activity Result API needs launchers registered before
     * the fragment starts; its result is ignored.
     */
    private final ActivityResultLauncher<Intent> forwardToSettingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),

            result -> {

            });

    private final ActivityResultLauncher<Intent> pickFromAlbumLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // A cancelled pick, or one that returns no data, is ignored.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {

                    parsePhoto(result.getData());

                }
            });

    private void pickFromAlbum() {

        // Picks one image from external media; the read grant lets parsePhoto open the returned
        // URI.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        pickFromAlbumLauncher.launch(intent);

    }

    private void initUI() {
        SuperTitlebar titlebar = findViewById(R.id.titlebar);

        surfaceView = findViewById(R.id.surfaceView);

        viewfinderView = findViewById(R.id.viewfinderView);

        TextView tvAlbum = (TextView) findViewById(R.id.tv_album);

        tvAlbum.setOnClickListener(v -> pickFromAlbum());

        Bundle bundle = getArguments();

        // With no arguments the page acts as a non-Wi-Fi scan.
        boolean isWifi = bundle != null ? bundle.getBoolean("isWifi", false) : false;

        // Wi-Fi mode changes the title and viewfinder label and hides the album button, so only
        // the camera can be used.
        if (isWifi) {
            titlebar.setTitle("扫二维码");
            viewfinderView.setLabelText("请对准WiFi二维码");
            tvAlbum.setVisibility(View.GONE);
        }

        LinearLayout llLight = findViewById(R.id.ll_light);

        // The flag flips first and then drives both the camera call and the label text.
        llLight.setOnClickListener(v -> {
            isOpen = !isOpen;

            if (isOpen) {
                openFlash();
            } else {
                offFlash();
            }
            TextView textView = findViewById(R.id.tv_light_tip);

            if (textView != null) {
                textView.setText(isOpen ? "轻触关灯" : "轻触开灯");
            }
        });

        // Read from the host activity's intent, not from the fragment arguments.
        isContinuousScan = getIntent().getBooleanExtra("isContinuousScan", false);

        mCaptureHelper = new CaptureHelper(context, surfaceView, viewfinderView, new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Permission is checked on every surface creation; when it is granted, initScan
                // runs.
                mSurfaceHolder = holder;

                checkCameraPermission();

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mCaptureHelper.hasSurface = false;
            }
        });
        mCaptureHelper.setOnCaptureCallback(this);
        mCaptureHelper.onCreate();

        // Turns off vibration, scans the whole preview, accepts vertical codes and applies the
        // mode read above.
        mCaptureHelper.vibrate(false)
                .fullScreenScan(true)//全屏扫码
                .supportVerticalCode(true)//支持竖屏条码识别
                .continuousScan(isContinuousScan);
    }

    private void checkCameraPermission() {

        new AuxPermissionManager(this)

                .setPermission(Manifest.permission.CAMERA)

                .setDescriptionDialog(
                        getString(zz.base.lib.R.string.description_camera_permission),

                        getString(zz.base.lib.R.string.content_camera_permission_scan))

                .setActionGrant(this::initScan)

                .setForwardSettingDialog(getString(zz.base.lib.R.string.common_refuse_camare_permission_to_scan))

                .setForwardSettingLauncher(forwardToSettingsLauncher)

                .requestPermission();
    }


    /**
     * 连续扫码时处理扫码结果，供子类重写
     */
    protected void analysisResult(String result) {

    }

    /**
     * 解析图片
     */
    private void parsePhoto(Intent data) {

        // The try only catches errors thrown while the chain is being built; failures inside the
        // chain go to the error callback.
        try {

            // Decoding the bitmap runs with the code parsing on the io thread; a failed read
            // reaches the error handler, which tells the user.
            Observable.fromCallable(() -> MediaStore.Images.Media.getBitmap(context.getContentResolver(), data.getData()))
                    .map(bitmap1 -> CodeUtils.parseCode(bitmap1))

                    .subscribeOn(Schedulers.io())

                    .observeOn(AndroidSchedulers.mainThread())


                    .subscribe(s -> {

                        Finelog.d(s);

                        if (!TextUtils.isEmpty(s)) {

                            // In continuous mode the page stays open and the decoded text goes to
                            // the hook.
                            if (isContinuousScan) {

                                analysisResult(s);

                            } else {

                                Intent resultIntent = new Intent();

                                resultIntent.putExtra("data", s);

                                // The result is set on the host activity, which then closes and
                                // returns the decoded text as "data".
                                context.setResult(Activity.RESULT_OK, resultIntent);

                                context.finish();
                            }

                        } else {

                            // An empty decode gets the same message as a failure.
                            MyToast.show(zz.base.lib.R.string.common_identify_valid_info);

                        }

                    }, throwable -> {

                        Finelog.e(throwable);
                        MyToast.show(zz.base.lib.R.string.common_identify_valid_info);

                    });

        } catch (Exception e) {
            e.printStackTrace();
            MyToast.show(zz.base.lib.R.string.common_identify_valid_info);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Finelog.d("onResume");
        mCaptureHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the flag and label are reset here, so the next tap on the light button calls
        // openFlash.
        mCaptureHelper.onPause();
        TextView textView = findViewById(R.id.tv_light_tip);
        isOpen = false;
        if (textView != null) {
            textView.setText("轻触开灯");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCaptureHelper.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Forwards every touch to the helper and always returns false.
        mCaptureHelper.onTouchEvent(event);
        return false;
    }

    private void offFlash() {

        // Skipped while no camera is open. Otherwise it reads the current parameters, changes only
        // the flash mode and writes them back.
        OpenCamera openCamera = mCaptureHelper.getCameraManager().getOpenCamera();

        if (openCamera != null) {

            Camera mCamera = openCamera.getCamera();

            Camera.Parameters mParameters = mCamera.getParameters();

            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

            mCamera.setParameters(mParameters);
        }
    }

    /**
     * 开启闪光灯
     */
    public void openFlash() {
        // Torch mode keeps the light on continuously. As in offFlash, nothing happens when no
        // camera is open.
        OpenCamera openCamera = mCaptureHelper.getCameraManager().getOpenCamera();

        if (openCamera != null) {

            Camera mCamera = openCamera.getCamera();

            Camera.Parameters mParameters = mCamera.getParameters();

            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

            mCamera.setParameters(mParameters);
        }
    }

    /**
     * Returns false in both modes; in continuous mode a toast is shown and the result goes to
     * analysisResult.
     */
    @Override
    public boolean onResultCallback(String result) {
        Finelog.i("扫码结果", "result：" + result);

        if (isContinuousScan) {
            MyToast.show(result);
            analysisResult(result);
            return false;
        } else {
            return false;
        }
    }
}
