/*
 * A single callback that carries a configuration step number and its info text.
 */
package com.obvaren.config.callback;

/**
 * 配网进度回调接口
 */
public interface OnConfigProcessListener {
    void onStepProcessed(int step, String info);
}
