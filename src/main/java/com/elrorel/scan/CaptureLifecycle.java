/*
 * Four lifecycle callbacks for a capture component: create, resume, pause and destroy.
 */
package com.elrorel.scan;

public interface CaptureLifecycle {
    void onCreate();

    void onResume();

    void onDestroy();

    void onPause();
}
