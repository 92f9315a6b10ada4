package com.elrorel.scan.camera.open;

/**
 * Identifies which camera to use.
 */
public enum CameraFacing {
  /**
   * Direction the camera faces relative to device screen.
   */
  BACK,
  /**
   * Direction the camera faces relative to device screen.
   */
  FRONT;
}
