package com.elrorel.scan.camera;

import com.elrorel.scan.camera.open.OpenCamera;

/**
 * Holds the camera that the scan screen opened (null while none is open).
 */
public final class CameraManager {

    private OpenCamera openCamera;

    public synchronized OpenCamera getOpenCamera() {
        return openCamera;
    }

    public synchronized void setOpenCamera(OpenCamera openCamera) {
        this.openCamera = openCamera;
    }
}
