package com.dormelor.logic;

/** Shows and hides a loading view while a request runs. */
public interface IProgress {
    void showLoadingView();

    void cancelLoadingView();
}
