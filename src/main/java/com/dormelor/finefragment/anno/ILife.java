package com.dormelor.finefragment.anno;

import android.view.View;

/** A part of a page that follows the page's lifecycle. */
public interface ILife {
    void onCreate();

    void onCreateView(View contentView);

    void onResume();

    void onPause();

    void onDestroy();
}
