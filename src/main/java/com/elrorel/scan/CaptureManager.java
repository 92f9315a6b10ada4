/*
 * Gives access to the capture's camera, beep, inactivity timer and ambient light managers.
 */
package com.elrorel.scan;

import com.elrorel.scan.camera.CameraManager;

public interface CaptureManager {
    CameraManager getCameraManager();

    BeepManager getBeepManager();

    InactivityTimer getInactivityTimer();

    AmbientLightManager getAmbientLightManager();
}
