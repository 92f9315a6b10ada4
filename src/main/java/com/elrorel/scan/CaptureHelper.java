/*
 * The screen calls onCreate to register its surface callback and sets hasSurface while the surface
 * exists; onResume then opens the camera through initCamera, which records it in cameraManager so
 * it is held at most once. Frames arrive one at a time through a one-shot preview callback. A
 * frame without a code asks for the next while decoding is set, and a decoded text goes to
 * onResult, which posts the next request to the main thread when scanning should go on. onPause
 * clears decoding and closes the camera, and onDestroy also removes the surface callback.
 */
package com.elrorel.scan;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elrorel.scan.camera.CameraManager;
import com.elrorel.scan.camera.open.OpenCamera;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Runs the scan screen: opens the back camera on the given surface, decodes its preview frames with ZXing and
 * hands each text read to the OnCaptureCallback.
 */
public class CaptureHelper implements CaptureManager, CaptureLifecycle, CaptureTouchEvent, Camera.PreviewCallback {

    /** Set by the screen while its surface exists, so the camera is opened once per surface. */
    public boolean hasSurface;

    private final Context context;
    private final SurfaceView surfaceView;
    private final ViewfinderView viewfinderView;
    private final SurfaceHolder.Callback callback;
    /**
     * The open camera stored here is the single record of whether a camera is held: initCamera
     * checks it and closeCamera clears it.
     */
    private final CameraManager cameraManager = new CameraManager();
    private final BeepManager beepManager = new BeepManager();
    private final InactivityTimer inactivityTimer = new InactivityTimer();
    private final AmbientLightManager ambientLightManager = new AmbientLightManager();
    /**
     * One reader serves every frame, which is why decode resets it after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCaptureCallback onCaptureCallback;
    private boolean vibrate;
    private boolean fullScreenScan;
    private boolean supportVerticalCode;
    /**
     * Starts true, so unless its setter turns it off, a result the callback did not handle leads
     * to the next frame being requested.
     */
    private boolean autoRestartPreviewAndDecode = true;
    private boolean continuousScan;
    /**
     * Gates only the retry after a frame without a code; onResume and restartPreviewAndDecode set
     * it, and onPause clears it.
     */
    private boolean decoding;

    public CaptureHelper(Context context, SurfaceView surfaceView, ViewfinderView viewfinderView,
                         SurfaceHolder.Callback callback) {
        this.context = context;
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
        this.callback = callback;
    }

    public void setOnCaptureCallback(OnCaptureCallback onCaptureCallback) {
        this.onCaptureCallback = onCaptureCallback;
    }

    /**
     * Each option setter returns this so the options can be chained at setup, before frames
     * arrive.
     */
    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CaptureHelper fullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        this.supportVerticalCode = supportVerticalCode;
        return this;
    }

    public CaptureHelper autoRestartPreviewAndDecode(boolean autoRestartPreviewAndDecode) {
        this.autoRestartPreviewAndDecode = autoRestartPreviewAndDecode;
        return this;
    }

    public CaptureHelper continuousScan(boolean continuousScan) {
        this.continuousScan = continuousScan;
        return this;
    }

    @Override
    public void onCreate() {
        // With either the view or the callback missing, nothing is registered; onDestroy checks
        // the same pair before removing it.
        if (surfaceView != null && callback != null) {
            surfaceView.getHolder().addCallback(callback);
        }
    }

    @Override
    public void onResume() {
        decoding = true;
        // Without a surface yet, nothing opens here, and initCamera must be called later with the
        // holder.
        if (hasSurface && surfaceView != null) {
            initCamera(surfaceView.getHolder());
        }
    }

    @Override
    public void onPause() {
        // Clearing decoding before closing stops a frame already in flight from asking for
        // another.
        decoding = false;
        closeCamera();
    }

    @Override
    public void onDestroy() {
        closeCamera();
        if (surfaceView != null && callback != null) {
            surfaceView.getHolder().removeCallback(callback);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns false, so no touch is consumed here.
        return false;
    }

    /** Opens the back camera on the holder and starts decoding its preview. */
    public void initCamera(SurfaceHolder holder) {
        // A second call while a camera is held returns at once, keeping one open camera.
        if (cameraManager.getOpenCamera() != null) {
            return;
        }
        try {
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // when the device has none.
            Camera camera = Camera.open();
            if (camera == null) {
                return;
            }
            // Recorded as camera index 0, back-facing and turned 90 degrees; these values are
            // fixed here, not read from the device.
            cameraManager.setOpenCamera(new OpenCamera(0, camera, com.elrorel.scan.camera.open.CameraFacing.BACK, 90));
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // The preview has to be running before the one-shot callback can deliver a frame.
            restartPreviewAndDecode();
        } catch (Exception e) {
            // Releases any camera already recorded, so cameraManager is left empty and a later
            // initCamera can try again.
            closeCamera();
        }
    }

    /** Asks for the next preview frame to decode. */
    public void restartPreviewAndDecode() {
        OpenCamera openCamera = cameraManager.getOpenCamera();
        decoding = true;
        if (openCamera != null) {
            // A one-shot callback delivers one frame and is then dropped, so each further frame
            // has to be asked for again.
            openCamera.getCamera().setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read on each frame and gives the width and height used to crop and decode
        // the buffer.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Result result = decode(data, size.width, size.height);
        // The second pass makes a rotated copy of the frame and runs only when the first finds
        // nothing and supportVerticalCode is on.
        if (result == null && supportVerticalCode) {
            // a bar code standing upright: read the frame turned a quarter
            result = decode(rotate(data, size.width, size.height), size.height, size.width);
        }
        if (result == null) {
            // Once onPause has cleared decoding, no further frame is requested and the loop ends.
            if (decoding) {
                restartPreviewAndDecode();
            }
            return;
        }
        onResult(result.getText());
    }

    /** Reads a code in the frame's luminance: in the whole frame (fullScreenScan) or in the viewfinder's square only. */
    private Result decode(byte[] data, int width, int height) {
        // For a 1280x720 frame with fullScreenScan on, the crop is 0,0 to 1280,720; with it off,
        // only the square ViewfinderView.frame returns for that size is read.
        Rect area = fullScreenScan ? new Rect(0, 0, width, height) : ViewfinderView.frame(width, height);
        try {
            // Only the first width*height bytes, the luminance plane, are read, cropped to area. A
            // crop outside the frame makes the constructor throw, which the catch turns into null,
            // and false means no mirror flip.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    area.left, area.top, area.width(), area.height(), false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            return null; // no code in this frame
        } finally {
            // Running in finally, reset happens after both a hit and a miss, so no state carries
            // into the next frame.
            reader.reset();
        }
    }

    /** The luminance plane of a width x height frame turned clockwise (height x width). */
    private static byte[] rotate(byte[] data, int width, int height) {
        // Copies only the luminance plane. For width 4 and height 2, the pixel at x=1, y=0 goes to
        // 1*2+2-1-0 = 3, which is row 1, column 1 of the 2-wide result, so the top row becomes the
        // right column.
        byte[] turned = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                turned[x * height + height - 1 - y] = data[y * width + x];
            }
        }
        return turned;
    }

    /** Hands a decoded text to the callback; scanning goes on when continuous or when the callback left it. */
    void onResult(String text) {
        // A missing callback counts as not handled; a true return means the callback took the
        // result.
        boolean handled = onCaptureCallback != null && onCaptureCallback.onResultCallback(text);
        // With continuousScan off, a true return stops scanning until restartPreviewAndDecode is
        // called, while false requests the next frame. With autoRestartPreviewAndDecode off,
        // neither case restarts.
        if ((continuousScan || !handled) && autoRestartPreviewAndDecode) {
            // Posted rather than called directly, so the request runs on the main thread after the
            // current frame callback returns.
            handler.post(this::restartPreviewAndDecode);
        }
    }

    private void closeCamera() {
        OpenCamera openCamera = cameraManager.getOpenCamera();
        if (openCamera != null) {
            // The callback is cleared and the preview stopped before release, in that order, so no
            // new frame is requested from a released camera.
            openCamera.getCamera().setOneShotPreviewCallback(null);
            openCamera.getCamera().stopPreview();
            openCamera.getCamera().release();
            // Clearing the record lets the next initCamera open a camera again.
            cameraManager.setOpenCamera(null);
        }
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public BeepManager getBeepManager() {
        return beepManager;
    }

    @Override
    public InactivityTimer getInactivityTimer() {
        return inactivityTimer;
    }

    @Override
    public AmbientLightManager getAmbientLightManager() {
        return ambientLightManager;
    }
}
