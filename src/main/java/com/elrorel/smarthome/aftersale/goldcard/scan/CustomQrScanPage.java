/*
 * Camera QR scanning screen, hosted in an AuxFineActivity2, that can also decode a QR code from a
 * picture chosen in the album. onFinishedCreate styles the status bar, registers for forwarded
 * touch events and builds the UI, where CaptureHelper is given the surface, the viewfinder and a
 * surface callback. When the surface appears, camera permission is requested, and on grant
 * initScan opens the camera. The hasSurface flag on CaptureHelper, set in initScan and cleared
 * when the surface is destroyed, stops a second camera start. Lifecycle and touch events are
 * passed on to CaptureHelper. A decoded album image either finishes the host with the text or, in
 * continuous mode, goes to the overridable analysisResult.
 */
package com.elrorel.smarthome.aftersale.goldcard.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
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
import com.elrorel.smarthome.aftersale.R;
import com.elrorel.widget.supert.SuperTitlebar;


import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import zz.base.lib.log.Finelog;

/**
 * 扫二维码
 *
 */
public class CustomQrScanPage extends AuxFineFragment implements OnCaptureCallback, AuxFineActivity2.FragmentTouchListener {
    private SurfaceView surfaceView;
    /**
     * Set only in surfaceCreated; while it is null, initScan does nothing.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * Created in initUI; the lifecycle, touch and torch methods all dereference it.
     */
    protected CaptureHelper mCaptureHelper;
    private ViewfinderView viewfinderView;
    /**
     * Read from the host intent's "isContinuousScan" extra, false when absent.
     */
    private boolean isContinuousScan;
    /**
     * Torch state as toggled by the user; onPause resets it to false.
     */
    private boolean isOpen = false;
    public static final int REQUEST_CODE_PHOTO = 2;

    // 跳转设置界面权限Dialog回调
    private final ActivityResultLauncher<Intent> forwardToSettingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // do nothing
    });

    // 从相册选择
    private final ActivityResultLauncher<Intent> pickFromAlbumLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // A cancelled pick or one with no data is ignored without any message.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            parsePhoto(result.getData());
        }
    });

    private void initScan() {
        // Needs a created surface and no camera started yet. The flag is set before posting, so a
        // second permission grant does not schedule a second initCamera.
        if (mSurfaceHolder != null && !mCaptureHelper.hasSurface) {
            mCaptureHelper.hasSurface = true;
            MainLooper.runOnUiThread(100, () -> mCaptureHelper.initCamera(mSurfaceHolder));
        }
    }

    @Override
    public int getlayout() {
        return R.layout.custom_activity;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        SystemBarHelper.immersiveStatusBar(context, 0f);
        SystemBarHelper.setStatusBarLightMode(context);
        ((AuxFineActivity2) getActivity()).registerFragmentTouchListener(this);
        initUI();
    }


    //从相册选择
    private void pickFromAlbum() {
        // An image-only pick from external storage; the result arrives in pickFromAlbumLauncher.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        pickFromAlbumLauncher.launch(intent);
    }

    private void initUI() {
        SuperTitlebar titlebar = (SuperTitlebar) findViewById(R.id.titlebar);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinderView);
        TextView tvDemoQrcode = (TextView) findViewById(R.id.tv_album);
        tvDemoQrcode.setOnClickListener(v -> pickFromAlbum());
        // With no arguments, Wi-Fi mode is off. In Wi-Fi mode the title and viewfinder label
        // change and the album entry is hidden.
        boolean isWifi = getArguments() != null ? getArguments().getBoolean("isWifi", false) : false;
        if (isWifi) {
            titlebar.setTitle("扫二维码");
            viewfinderView.setLabelText("请对准WiFi二维码");
            tvDemoQrcode.setVisibility(View.GONE);
        }

        LinearLayout llLight = (LinearLayout) findViewById(R.id.ll_light);//打开手电筒
        llLight.setOnClickListener(v -> {
            // The state is flipped first, then applied to the camera; the tip text is looked up
            // again on each tap and skipped if the view is missing.
            isOpen = !isOpen;
            if (isOpen) {
                //open
                openFlash();
            } else {
                //close
                offFlash();
            }
            TextView light_tip = (TextView) findViewById(R.id.tv_light_tip);
            if (light_tip != null) {//轻触关灯    轻触开灯
                light_tip.setText(isOpen ? "轻触关灯" : "轻触开灯");
            }
        });
        Intent intent = getIntent();
        isContinuousScan = intent.getBooleanExtra("isContinuousScan", false);
        mCaptureHelper = new CaptureHelper(context, surfaceView, viewfinderView, new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The permission check runs on each surface creation, for example on returning to
                // the screen; initScan's guard prevents a duplicate camera start.
                mSurfaceHolder = holder;
                checkCameraPermission();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Clearing the flag lets initScan start the camera again once a new surface is
                // created.
                mCaptureHelper.hasSurface = false;
            }
        });
        mCaptureHelper.setOnCaptureCallback(this);
        // onCreate runs after the callback is set; the chain then turns vibration off, scans the
        // full screen, accepts vertical codes and sets continuous mode from the extra.
        mCaptureHelper.onCreate();
        mCaptureHelper.vibrate(false)
                .fullScreenScan(true)//全屏扫码
                .supportVerticalCode(true)// 支持竖屏扫码
                .continuousScan(isContinuousScan);// 设置是否连续扫码
    }


    /**
     * 权限处理
     */
    private void checkCameraPermission() {
        // On grant, initScan runs. The description dialog and the forward-to-settings dialog cover
        // refusal, and the launcher's result is ignored.
        new AuxPermissionManager(this)
                .setPermission(Manifest.permission.CAMERA)
                .setDescriptionDialog(getString(zz.base.lib.R.string.description_camera_permission), getString(zz.base.lib.R.string.content_camera_permission_scan))
                .setActionGrant(this::initScan)
                .setForwardSettingDialog(getString(zz.base.lib.R.string.common_refuse_camare_permission_to_scan))
                .setForwardSettingLauncher(forwardToSettingsLauncher)
                .requestPermission();
    }

    /**
     * 处理选择的图片
     */
    private void parsePhoto(Intent data) {
        // The try only covers building and subscribing the chain; anything thrown later arrives in
        // the throwable callback.
        try {
            // The bitmap is decoded with the QR parse on the io scheduler; a failed read reaches
            // the error handler, which tells the user.
            Observable.fromCallable(() -> MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                    data.getData()))
                    .map(bitmap -> {
                        // A null or empty result counts as "no code found" in the
                        // TextUtils.isEmpty check below.
                        String parseCode = CodeUtils.parseCode(bitmap);
                        return parseCode;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> {
                        // Despite its name, the lambda parameter here is the decoded text, not an
                        // image.
                        Finelog.d(bitmap);
                        if (!TextUtils.isEmpty(bitmap)) {
                            // In continuous mode the screen stays open and the text goes to
                            // analysisResult, which does nothing here.
                            if (isContinuousScan) {
                                analysisResult(bitmap);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("data", bitmap);
                                // The decoded text is in the "data" extra.
                                context.setResult(Activity.RESULT_OK, intent);
                                context.finish();
                            }
                        } else {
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

    /**
     * Empty hook for continuous mode; subclasses override it to act on album results.
     */
    protected void analysisResult(String bitmap) {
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
        mCaptureHelper.onPause();
        TextView light_tip = (TextView) findViewById(R.id.tv_light_tip);
        // Pausing CaptureHelper leaves the torch treated as off, so the flag and tip are reset and
        // the next tap turns it on.
        isOpen = false;
        if (light_tip != null) {
            light_tip.setText("轻触开灯");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCaptureHelper.onDestroy();
    }

    @Override
    public boolean onResultCallback(String result) {
        // Camera results are only logged here, plus a toast in continuous mode.
        Finelog.i("扫码结果", "result：" + result);
        if (isContinuousScan) {
            MyToast.show(result);
        }
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches forwarded by the host activity go to CaptureHelper; returning false leaves the
        // event unconsumed.
        mCaptureHelper.onTouchEvent(event);
        return false;
    }


    private void offFlash() {//关闭手电筒
        OpenCamera camera = mCaptureHelper.getCameraManager().getOpenCamera();
        // getOpenCamera is null until the camera has been opened, in which case the hardware is
        // left unchanged.
        if (camera != null) {
            Camera theLaunchCamera = camera.getCamera();
            Camera.Parameters mParameters;
            // Uses the legacy Camera API read-modify-write: fetch the parameters, change the flash
            // mode, write them back.
            mParameters = theLaunchCamera.getParameters();
            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            theLaunchCamera.setParameters(mParameters);
        }
    }

    public void openFlash() { //打开手电筒
        OpenCamera camera = mCaptureHelper.getCameraManager().getOpenCamera();
        if (camera != null) {
            Camera theLaunchCamera = camera.getCamera();
            Camera.Parameters mParameters;
            mParameters = theLaunchCamera.getParameters();
            // TORCH keeps the flash lit continuously until FLASH_MODE_OFF is set.
            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            theLaunchCamera.setParameters(mParameters);
        }
    }
}
