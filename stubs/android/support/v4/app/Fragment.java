package android.support.v4.app;

import android.os.Bundle;

/**
 * Stand-in for the support library's Fragment (com.android.support:support-v4, left out of the build
 * beside AndroidX): ARouter 1.5.2 tests a routed page against it before handing it its arguments. The
 * app's pages are AndroidX fragments, so the test fails and the host activity gives the page its
 * arguments.
 */
public class Fragment {
    public void setArguments(Bundle args) {
    }
}
